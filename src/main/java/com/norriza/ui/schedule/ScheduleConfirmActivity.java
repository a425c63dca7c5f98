/*
 * Shows a read-only summary of a work order received as JSON and, when the user confirms, sends it
 * to the server either for one chosen worker or as a broadcast to nearby workers. onCreate parses
 * the extra into WorkOrder, binds the views, fills the summary and the answered form questions,
 * then subscribes to two LiveData responses of ScheduleConfirmViewModel. The done action picks the
 * path by workerId: zero goes through a confirmation dialog to sendBroadcastRequest, and any other
 * value goes straight to onDonePressed. Both paths copy WorkOrder into a request object and hand
 * it to the model. On success, the matching observer opens WorkOrderActivity with the new id and
 * finishes this screen.
 */
package com.norriza.ui.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.request.WorkOrderBroadcastRequestRequest;
import com.norriza.data.network.model.request.WorkOrderReqRequest;
import com.norriza.data.network.model.response.WorkOrderBroadcastRequestResponse;
import com.norriza.data.network.model.response.WorkOrderReqResponse;
import com.norriza.ui.adapter.DynamicFormAdapter;
import com.norriza.ui.adapter.dynamicform.Input2;
import com.norriza.ui.adapter.dynamicform.MultiOption2;
import com.norriza.ui.adapter.dynamicform.OneOption2;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.schedule.viewmodel.ScheduleConfirmViewModel;
import com.norriza.ui.workorder.WorkOrderActivity;
import com.norriza.utils.ArrayHelper;
import com.norriza.utils.DateHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleConfirmActivity extends CraftyActivity {

	private ScheduleConfirmViewModel mModel;
	private Toolbar toolbar;
	private NestedScrollView scroll;
	private RecyclerView mRecyclerView;
	private DynamicFormAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	/**
	 * This is the same list instance the adapter was built with; addItems changes it in place so
	 * the adapter sees the new rows.
	 */
	private List<DynamicFormAdapter.Item> mItems;
	/**
	 * Parsed once in initIntent and read by every later step, from the summary views to both
	 * request builders.
	 */
	private WorkOrder workOrder;
	private TextView occupationText;
	private TextView addressText;
	private TextView nextDaysText;
	private TextView weekDaysText;
	private TextView daysPeriodText;
	private TextView moreInfo;
	private TextView nextDaysLabel;
	private TextView weekDaysLabel;
	private TextView daysPeriodLabel;
	private TextView moreInfoLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_confirm);
		// The order matters: configViews reads workOrder and the bound views, and configModel must
		// set mModel before any done action or onDestroy uses it.
		initIntent();
		initLayout();
		configViews();
		configModel();
		refresh();
	}

	@Override
	protected void onDestroy() {
		mModel.getWorkOrderBroadcastRequestResponse().removeObservers(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.form_schedule_confirm, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.action_done:
				// No chosen worker means a broadcast (fast search) request
				if (workOrder.getWorkerId() == 0) {
					onDoneFastSearchPressed();
				} else {
					onDonePressed();
				}
			default: return super.onOptionsItemSelected(item);
		}
	}

	private void initIntent() {
		Gson gson = new Gson();
		// Expects the whole work order as a JSON string under this key; every later step
		// dereferences workOrder, so the extra must be present.
		workOrder = gson.fromJson(getIntent().getStringExtra("schedule_work_order"), WorkOrder.class);
	}

	private void initLayout() {
		toolbar = findViewById(R.id.toolbar);
		scroll = findViewById(R.id.schedule_confirm_scroll);
		mRecyclerView = findViewById(R.id.schedule_confirm_recycler);
		occupationText = findViewById(R.id.occupation_text);
		addressText = findViewById(R.id.address_text);
		nextDaysText = findViewById(R.id.next_days_text);
		weekDaysText = findViewById(R.id.week_days_text);
		daysPeriodText = findViewById(R.id.days_period_text);
		moreInfo = findViewById(R.id.more_info_text);
		nextDaysLabel = findViewById(R.id.next_days_label);
		weekDaysLabel = findViewById(R.id.week_days_label);
		daysPeriodLabel = findViewById(R.id.days_period_label);
		moreInfoLabel = findViewById(R.id.more_info_label);
	}

	private void configViews() {
		setSupportActionBar(toolbar);
		setTitle(R.string.sschedule_confirm_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setupRecycler();
		addressText.setText(workOrder.getAddressText());
		occupationText.setText(workOrder.getOccupationName());

		// getNextDays returns null when nextDays holds the -1 marker, and then both the value and
		// its label are hidden.
		if (getNextDays() != null) {
			nextDaysText.setText(getNextDays());
		} else {
			nextDaysText.setVisibility(View.GONE);
			nextDaysLabel.setVisibility(View.GONE);
		}

		// A null or empty weekday text hides the row; the sections below follow the same rule for
		// their own values.
		if (getWeekDays() != null && getWeekDays().length() > 0) {
			weekDaysText.setText(getWeekDays());
		} else {
			weekDaysText.setVisibility(View.GONE);
			weekDaysLabel.setVisibility(View.GONE);
		}

		if (workOrder.getDaysPeriod() != null && workOrder.getDaysPeriod().size() > 0) {
			daysPeriodText.setText(DateHelper.getDaysPeriod(this, workOrder.getDaysPeriod()));
		} else {
			daysPeriodText.setVisibility(View.GONE);
			daysPeriodLabel.setVisibility(View.GONE);
		}

		if (workOrder.getData() != null && workOrder.getData().getText() != null && workOrder.getData().getText().length() > 0) {
			moreInfo.setText(workOrder.getData().getText());
		} else {
			moreInfo.setVisibility(View.GONE);
			moreInfoLabel.setVisibility(View.GONE);
		}

		// This runs after setupRecycler so that mItems and mAdapter exist when addItems fills
		// them.
		buildDynamicForm();
	}

	private void configModel() {
		mModel = ViewModelProviders.of(this).get(ScheduleConfirmViewModel.class);
		mModel.getWorkOrderReqResponse().observe(this, resource -> {
			switch (resource.status) {
				case LOADING:
					showLoading();
					break;
				case SUCCESS:
					Intent i = new Intent(this, WorkOrderActivity.class);
					i.putExtra("work_order_id", ((WorkOrderReqResponse) resource.data).getWorkOrderId());
					// Request code 28 is shared with the broadcast path; this activity finishes
					// right after, and onActivityResult here only forwards to super.
					startActivityForResult(i, 28);
					showToast(getString(R.string.sschedule_sent));
					// RESULT_OK tells the caller that the order was sent, before this screen
					// closes.
					setResult(Activity.RESULT_OK);
					finish();
					break;
				case ERROR:
					onModelError(resource.code, resource.message);
					break;
			}
		});

		mModel.getWorkOrderBroadcastRequestResponse().observe(this, resource -> {
			switch (resource.status) {
				case LOADING:
					showLoading();
					break;
				case SUCCESS:
					// A success without a work order id does not navigate; showContent returns the
					// user to this summary so they can try again.
					if (resource.data != null && ((WorkOrderBroadcastRequestResponse) resource.data).getWorkOrderId() != null) {
						Intent intent = new Intent(this, WorkOrderActivity.class);
						intent.putExtra("work_order_id", ((WorkOrderBroadcastRequestResponse) resource.data).getWorkOrderId());
						startActivityForResult(intent, 28);
						showToast(getString(R.string.ssearchfast_sent));
						setResult(Activity.RESULT_OK);
						finish();

					} else {
						showContent();
					}
					break;
				case ERROR:
					onModelError(resource.code, resource.message);
					break;
			}
		});
	}

	/**
	 * There is nothing to fetch on open, so this only switches to the content view.
	 */
	private void refresh() {
		showContent();
	}

	private void setupRecycler(){
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mItems = new ArrayList<>();
		// The adapter keeps a reference to mItems, so later updates go through addItems rather
		// than through a new list.
		mAdapter = new DynamicFormAdapter(mItems);
		mRecyclerView.setAdapter(mAdapter);
	}

	private void onDonePressed() {
		WorkOrderReqRequest request = new WorkOrderReqRequest();
		WorkOrderReqRequest.Data data = new WorkOrderReqRequest.Data();
		List<WorkOrderReqRequest.Form> forms = new ArrayList<>();

		// Unlike the broadcast request, this one carries the chosen worker id.
		request.setWorkerId(workOrder.getWorkerId());
		request.setAddressId(workOrder.getAddressId());
		request.setOccupationId(workOrder.getOccupationId());
		request.setDaysPeriod(workOrder.getDaysPeriod());
		request.setNextDays(workOrder.getNextDays());
		request.setWeekDays(workOrder.getWeekDays());

		// data is always attached, with null fields when the order has no extra info.
		if (workOrder.getData() != null) {
			data.setText(workOrder.getData().getText());
			data.setAudio(workOrder.getData().getAudio());
			data.setImage(workOrder.getData().getImage());
		}
		request.setData(data);

		for (WorkOrder.Form form : workOrder.getForm()) {
			WorkOrderReqRequest.Form f;
			// A multioptions question keeps its whole answer list. For any other type only the
			// first entry is sent: an input with answer ["A","B"] sends "A", and an empty or null
			// list sends null.
			if(form.getType().equals("multioptions")) {
				f = new WorkOrderReqRequest.Form<>();
				f.setAnswer(form.getAnswer());
			} else {
				f = new WorkOrderReqRequest.Form<>();
				f.setAnswer(form.getAnswer() != null && form.getAnswer().size() > 0 ? form.getAnswer().get(0) : null);
			}
			f.setId(form.getId());
			f.setQuestion(form.getQuestion());
			f.setType(form.getType());
			forms.add(f);
		}
		request.setForm(forms);

		mModel.request(request);
	}

	private void onDoneFastSearchPressed() {
		// No request is sent here; sendBroadcastRequest runs only from the dialog's confirm
		// button.
		userSearchConfirm(workOrder.getWorkerCount(), workOrder.getDistance());
	}

	/**
	 * This builds the same payload as onDonePressed but sets no worker id; any change to the form
	 * mapping has to be made in both methods.
	 */
	private void sendBroadcastRequest() {
		WorkOrderBroadcastRequestRequest request = new WorkOrderBroadcastRequestRequest();
		WorkOrderBroadcastRequestRequest.Data data = new WorkOrderBroadcastRequestRequest.Data();
		List<WorkOrderBroadcastRequestRequest.Form> forms = new ArrayList<>();

		request.setAddressId(workOrder.getAddressId());
		request.setOccupationId(workOrder.getOccupationId());
		request.setDaysPeriod(workOrder.getDaysPeriod());
		request.setNextDays(workOrder.getNextDays());
		request.setWeekDays(workOrder.getWeekDays());

		if (workOrder.getData() != null) {
			data.setText(workOrder.getData().getText());
			data.setAudio(workOrder.getData().getAudio());
			data.setImage(workOrder.getData().getImage());
		}
		request.setData(data);

		for (WorkOrder.Form form : workOrder.getForm()) {
			WorkOrderBroadcastRequestRequest.Form f;
			if(form.getType().equals("multioptions")) {
				f = new WorkOrderBroadcastRequestRequest.Form<>();
				f.setAnswer(form.getAnswer());
			} else {
				f = new WorkOrderBroadcastRequestRequest.Form<>();
				f.setAnswer(form.getAnswer() != null && form.getAnswer().size() > 0 ? form.getAnswer().get(0) : null);
			}
			f.setId(form.getId());
			f.setQuestion(form.getQuestion());
			f.setType(form.getType());
			forms.add(f);
		}
		request.setForm(forms);
		mModel.broadcastRequest(request);
	}

	private void userSearchConfirm(Integer numberWorkers, Double distance) {
		// distance is in meters. For example, 2500 gives distanceKm 2.5, and the first message
		// shows 2.5 Km with the default locale's decimal separator. Unboxing here requires
		// distance to be non-null.
		double distanceKm = distance / 1000;
		String text;
		if (distance >= 1000) {
			text = String.format(Locale.getDefault(),
					"Sua solicitação será enviada a %d profissionais num raio de até %.1f Km. Deseja confirmar?", numberWorkers, distanceKm);
		} else {
			// Any distance under 1000 uses this fixed message instead of the computed value, so
			// 300 and 800 produce the same text.
			text = String.format(Locale.getDefault(),
					"Sua solicitação será enviada a %d profissionais num raio de até 500 mts. Deseja confirmar?", numberWorkers);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.sdialog_title);
		// The dialog cannot be dismissed by back or an outside tap, so the user must choose;
		// cancel closes it without sending anything.
		builder.setMessage(text)
				.setCancelable(false)
				.setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						sendBroadcastRequest();
					}
				})
				.setNegativeButton(R.string.sdialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		// Skips showing the dialog once the activity is finishing, so that no dialog is attached
		// to a closing window.
		if (!isFinishing()) {
			alert.show();
		}
	}

	private String getNextDays() {
		// -1 marks that no next-days choice was made. Any other number is passed as a string key
		// to ArrayHelper.getCorresponding, together with the raw and display arrays.
		if (workOrder.getNextDays() != -1) {
			return ArrayHelper.getCorresponding(
					this,
					R.array.schedule_next_days_raw,
					R.array.schedule_next_days,
					Integer.toString(workOrder.getNextDays()));
		}
		return null;
	}

	private String getWeekDays() {
		// The result may be null or empty; configViews checks for both before showing the row.
		return DateHelper.getLongDow(workOrder.getWeekDays());
	}

	private void buildDynamicForm() {
		List<DynamicFormAdapter.Item> items = new ArrayList<>();

		for (WorkOrder.Form form : workOrder.getForm()) {

			// Questions with no answers are left out of the summary, but they are still sent in
			// both requests.
			if(form.answer != null && form.answer.size() > 0) {
				switch (form.getType()) {
					// Both spellings of the one-option type render the same way; a type not listed
					// here is skipped silently.
					case "one-option":
						items.add(new OneOption2(this, form.getId(), form.getQuestion(), form.getAnswer()));
						break;
					case "one_option":
						items.add(new OneOption2(this, form.getId(), form.getQuestion(), form.getAnswer()));
						break;
					case "input":
						items.add(new Input2(this, form.getId(), form.getQuestion(), form.getAnswer()));
						break;
					case "multioptions":
						items.add(new MultiOption2(this, form.getId(), form.getQuestion(), form.getAnswer()));
						break;
				}
			}
		}
		addItems(items);
	}

	/**
	 * Add new forms in the adapter
	 *
	 * @param list: new list of the form
	 */
	private void addItems(List<DynamicFormAdapter.Item> list) {
		mItems.clear();
		mItems.addAll(list);
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Mirrors the JSON extra and is filled by Gson, so the field names must match the sender's
	 * keys. workerId 0 selects the broadcast path and nextDays -1 means no next-days choice.
	 * workerCount and distance, in meters, are read only for the broadcast dialog.
	 */
	public static class WorkOrder{
		private long addressId;
		private long occupationId;
		private String occupationName;
		private long workerId;
		private String addressText;
		private int nextDays;
		private List<String> weekDays;
		private List<String> daysPeriod;
		private Data data;
		private List<Form> form;
		private Integer workerCount;
		private Double distance;
		private Double latitude;
		private Double longitude;

		public long getOccupationId() {
			return occupationId;
		}

		public void setOccupationId(long occupationId) {
			this.occupationId = occupationId;
		}

		public String getOccupationName() {
			return occupationName;
		}

		public void setOccupationName(String occupationName) {
			this.occupationName = occupationName;
		}

		public long getWorkerId() {
			return workerId;
		}

		public void setWorkerId(long workerId) {
			this.workerId = workerId;
		}

		public long getAddressId() {
			return addressId;
		}

		public void setAddressId(long addressId) {
			this.addressId = addressId;
		}

		public String getAddressText() {
			return addressText;
		}

		public void setAddressText(String addressText) {
			this.addressText = addressText;
		}

		public int getNextDays() {
			return nextDays;
		}

		public void setNextDays(int nextDays) {
			this.nextDays = nextDays;
		}

		public List<String> getWeekDays() {
			return weekDays;
		}

		public void setWeekDays(List<String> weekDays) {
			this.weekDays = weekDays;
		}

		public List<String> getDaysPeriod() {
			return daysPeriod;
		}

		public void setDaysPeriod(List<String> daysPeriod) {
			this.daysPeriod = daysPeriod;
		}

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public List<Form> getForm() {
			return form;
		}

		public void setForm(List<Form> form) {
			this.form = form;
		}

		public Integer getWorkerCount() {
			return workerCount;
		}

		public void setWorkerCount(Integer workerCount) {
			this.workerCount = workerCount;
		}

		public Double getDistance() {
			return distance;
		}

		public void setDistance(Double distance) {
			this.distance = distance;
		}

		public Double getLatitude() {
			return latitude;
		}

		public void setLatitude(Double latitude) {
			this.latitude = latitude;
		}

		public Double getLongitude() {
			return longitude;
		}

		public void setLongitude(Double longitude) {
			this.longitude = longitude;
		}

		/**
		 * text fills the more-info section, and an absent or empty value hides it; audio and image
		 * are forwarded unchanged into both request types.
		 */
		public static class Data {
			private String text;
			private String audio;
			private String image;

			public String getText() {
				return text;
			}

			public void setText(String text) {
				this.text = text;
			}

			public String getAudio() {
				return audio;
			}

			public void setAudio(String audio) {
				this.audio = audio;
			}

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}


		}
		/**
		 * type decides both how the question is shown and how its answer is sent; the summary
		 * recognizes the values multioptions, one-option, one_option and input.
		 */
		public static class Form {
			private long id;
			private String question;
			private String type;
			private List<String> answer;

			public Form() {
			}

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

			public String getQuestion() {
				return question;
			}

			public void setQuestion(String question) {
				this.question = question;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public List<String> getAnswer() {
				return answer;
			}

			public void setAnswer(List<String> answer) {
				this.answer = answer;
			}
		}
	}
}

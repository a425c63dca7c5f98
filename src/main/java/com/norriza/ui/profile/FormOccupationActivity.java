/*
 * Lets a user add, edit or delete one of their occupations: the form holds years of experience, an
 * optional professional registration, daily and half-daily prices shown only for the CLEANER_ID
 * occupation, and a set of work days that share one start and end time. onCreate reads the intent
 * extras and saved state, binds the views, and then configModel registers LiveData observers and
 * picks one of three start paths: load an existing user occupation, open the occupation picker, or
 * restore the last pick from PreferencesHelper. The picker's answer comes back through
 * onActivityResult under request code 10. Saving validates the form, builds a
 * UserOccupationRequest and calls insert or update on the view model. A successful insert, update
 * or delete sets RESULT_OK and finishes.
 */
package com.norriza.ui.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.UserOccupationRequest;
import com.norriza.data.network.model.response.UserOccupationResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.profile.viewmodel.FormOccupationViewModel;
import com.norriza.ui.schedule.viewmodel.ScheduleDynamicFormViewModel;
import com.norriza.ui.view.CircleCheckBox;
import com.norriza.ui.view.CurrencyEditText;
import com.norriza.ui.view.TimePickerEditText;
import com.norriza.utils.validator.TimeValidator;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FormOccupationActivity extends CraftyActivity
    implements View.OnClickListener {
  /**
   * Bundle keys for the state read back in initIntent, so that the picked occupation and whether
   * the picker was already opened both survive recreation.
   */
  private final String STATE_OCCUPATION_ID = "occupation_id";
  private final String STATE_OPEN_CHOOSE_OCCUPATION = "open_choose_occupation";
  /**
   * Occupation id for which the daily and half-daily price section is shown, filled and sent.
   */
  private final long CLEANER_ID = 27;
  private FormOccupationViewModel mModel;
  private ScheduleDynamicFormViewModel mOccupationModel;
  /**
   * Id of the user's saved occupation, or 0 when creating one; it chooses insert or update,
   * removes the delete action and stops the occupation from being changed.
   */
  private long userOccupationId;
  /**
   * Catalog occupation chosen for the form, set from the intent, saved state, the picker result,
   * preferences or a loaded entry.
   */
  private long occupationId;
  private Boolean professionalRegister;
  private Toolbar toolbar;
  private EditText experienceEdit;
  private EditText professionalRegEdit;
  private TextView professionalRegText;
  private TextView occupationText;
  private LinearLayout dailySettings;
  private CurrencyEditText dailyEdit;
  private CurrencyEditText halfDailyEdit;
  private CircleCheckBox sundayCheck;
  private CircleCheckBox mondayCheck;
  private CircleCheckBox tuesdayCheck;
  private CircleCheckBox wednesdayCheck;
  private CircleCheckBox thursdayCheck;
  private CircleCheckBox fridayCheck;
  private CircleCheckBox saturdayCheck;
  private TimePickerEditText workTimeStart;
  private TimePickerEditText workTimeEnd;
  /**
   * From the no_back extra; when true, back and the up arrow do nothing and the up arrow is not
   * shown.
   */
  private Boolean noBack;
  /**
   * Starts true so a new entry opens the picker once; it is cleared before the launch and kept in
   * the bundle so recreation does not open it again.
   */
  private Boolean openChooseOccupation = true;

  /**
   * Only occupationId and the picker flag are saved; userOccupationId and noBack are read again
   * from the intent.
   */
  @Override protected void onSaveInstanceState(@NonNull Bundle bundle) {

    bundle.putLong(STATE_OCCUPATION_ID, this.occupationId);
    bundle.putBoolean(STATE_OPEN_CHOOSE_OCCUPATION, this.openChooseOccupation);

    super.onSaveInstanceState(bundle);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_form_occupation);

    // Must run first: configViews reads noBack, and configModel branches on the ids and flag read
    // here.
    this.initIntent(savedInstanceState);

    // Views must be bound before configViews and configModel use them.
    this.initLayout();

    this.configViews();

    this.configModel();
  }

  @Override protected void onDestroy() {

    // Detaches the five observers that configModel registered with this activity as owner.
    this.mModel.getUserOccupationResponse().removeObservers(this);
    this.mModel.getDeleteOccupationResponse().removeObservers(this);
    this.mModel.getUpdateOccupationResponse().removeObservers(this);
    this.mModel.getInsertOccupationResponse().removeObservers(this);

    this.mOccupationModel.getOccupationResponse().removeObservers(this);

    super.onDestroy();
  }

  @Override protected void onStart() {

    super.onStart();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.form_occupation, menu);

    // Remove delete option if the occupation is new
    if (this.userOccupationId == 0) {
      menu.removeItem(R.id.action_delete);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow goes through onBackPressed, so noBack blocks it too.
        onBackPressed();
        return true;

      case R.id.action_done:
        this.saveOccupation();
        return true;

      case R.id.action_delete:
        this.deleteOccupation();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {

    // With noBack set, back is swallowed, though a successful save or delete still finishes the
    // activity.
    if (!this.noBack) super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // Answer from SelectOccupationActivity, started with request code 10.
      case 10:
        if (resultCode == Activity.RESULT_OK) {
          // data is read only on RESULT_OK; a missing occupation_id extra gives 0.
          this.occupationId = data.getLongExtra("occupation_id", 0);
          this.occupationText.setText(data.getStringExtra("occupation_name"));
          this.professionalRegister = data.getBooleanExtra("occupation_reg", false);
          // Registration views are shown or hidden to match the picked occupation.
          if (!this.professionalRegister) {
            this.professionalRegText.setVisibility(View.GONE);
            this.professionalRegEdit.setVisibility(View.GONE);
          } else {
            this.professionalRegText.setVisibility(View.VISIBLE);
            this.professionalRegEdit.setVisibility(View.VISIBLE);
          }

          // Stored so configModel can restore the id and name when the activity starts with a
          // nonzero occupationId and no userOccupationId.
          PreferencesHelper.setOccupationId(this.occupationId);
          PreferencesHelper.setOccupationText(this.occupationText.getText().toString());

          if (this.occupationId == this.CLEANER_ID) {
            this.dailySettings.setVisibility(View.VISIBLE);
          } else {
            this.dailySettings.setVisibility(View.GONE);
          }
        } else if (this.occupationId == 0) {
          finish();
        }
        break;
    }
  }

  @Override public void onClick(View view) {

    switch (view.getId()) {
      case R.id.occupation_text:
        // The occupation can be changed only for a new entry; an existing user occupation keeps
        // the one it was saved with.
        if (this.userOccupationId == 0) {
          this.startSelectOccupationActivity();
        }
        break;
    }
  }

  private void initIntent(Bundle savedInstanceState) {

    // Defaults of 0 mean a new entry and no occupation chosen yet.
    this.userOccupationId = getIntent().getLongExtra("user_occupation_id", 0);
    this.occupationId = getIntent().getLongExtra("occupation_id", 0);
    this.noBack = getIntent().getBooleanExtra("no_back", false);

    // Saved values replace the intent's, keeping a pick made before recreation.
    if (savedInstanceState != null) {
      this.occupationId = savedInstanceState.getLong(STATE_OCCUPATION_ID);
      this.openChooseOccupation = savedInstanceState.getBoolean(STATE_OPEN_CHOOSE_OCCUPATION);
    }
  }

  private void initLayout() {

    this.toolbar = findViewById(R.id.toolbar);
    this.occupationText = findViewById(R.id.occupation_text);
    this.experienceEdit = findViewById(R.id.experience_edit_text);
    this.professionalRegText = findViewById(R.id.occupation_text_license);
    this.professionalRegEdit = findViewById(R.id.occupation_edit_license);
    this.dailySettings = findViewById(R.id.daily_settings);
    this.dailyEdit = findViewById(R.id.daily_edit_text);
    this.halfDailyEdit = findViewById(R.id.half_daily_edit_text);
    this.sundayCheck = findViewById(R.id.sunday_check);
    this.mondayCheck = findViewById(R.id.monday_check);
    this.tuesdayCheck = findViewById(R.id.tuesday_check);
    this.wednesdayCheck = findViewById(R.id.wednesday_check);
    this.thursdayCheck = findViewById(R.id.thursday_check);
    this.fridayCheck = findViewById(R.id.friday_check);
    this.saturdayCheck = findViewById(R.id.saturday_check);
    this.workTimeStart = findViewById(R.id.work_time_start);
    this.workTimeEnd = findViewById(R.id.work_time_end);
  }

  private void configViews() {

    setSupportActionBar(this.toolbar);

    this.setTitle(R.string.soccupation_form_title);

    ActionBar actionBar = getSupportActionBar();
    // The up arrow is left off when back is blocked.
    if (!this.noBack) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // The short weekday names are indexed by the Calendar day constants, 1 for Sunday to 7 for
    // Saturday, so the labels follow the device locale.
    String[] weekDays = DateFormatSymbols.getInstance().getShortWeekdays();
    this.sundayCheck.setText(weekDays[Calendar.SUNDAY]);
    this.mondayCheck.setText(weekDays[Calendar.MONDAY]);
    this.tuesdayCheck.setText(weekDays[Calendar.TUESDAY]);
    this.wednesdayCheck.setText(weekDays[Calendar.WEDNESDAY]);
    this.thursdayCheck.setText(weekDays[Calendar.THURSDAY]);
    this.fridayCheck.setText(weekDays[Calendar.FRIDAY]);
    this.saturdayCheck.setText(weekDays[Calendar.SATURDAY]);

    this.occupationText.setOnClickListener(this);
  }

  private void configModel() {

    // Both view models are scoped to this activity and are kept across configuration changes.
    this.mModel = ViewModelProviders.of(this).get(FormOccupationViewModel.class);
    this.mOccupationModel = ViewModelProviders.of(this).get(ScheduleDynamicFormViewModel.class);

    // Insert, update and delete share one pattern: LOADING shows a progress dialog, SUCCESS
    // dismisses it, shows a toast, returns RESULT_OK and finishes, and ERROR goes to onModelError.
    this.mModel.getInsertOccupationResponse().observe(this, userOccupationResponse -> {
      switch (userOccupationResponse.status) {
        case LOADING:
          this.showProgressDialog(getString(android.R.string.dialog_alert_title),
              getString(R.string.loading));
          break;

        case SUCCESS:
          this.dismissProgressDialog();

          this.showToast(getString(R.string.soccupation_saved));
          setResult(AppCompatActivity.RESULT_OK);
          finish();
          break;

        case ERROR:
          this.onModelError(userOccupationResponse.code, userOccupationResponse.message);
          break;
      }
    });
    this.mModel.getUpdateOccupationResponse().observe(this, userOccupationResponse -> {
      switch (userOccupationResponse.status) {
        case LOADING:
          this.showProgressDialog(getString(android.R.string.dialog_alert_title),
              getString(R.string.loading));
          break;

        case SUCCESS:
          this.dismissProgressDialog();

          this.showToast(getString(R.string.soccupation_saved));
          setResult(AppCompatActivity.RESULT_OK);
          finish();
          break;

        case ERROR:
          this.onModelError(userOccupationResponse.code, userOccupationResponse.message);
          break;
      }
    });
    this.mModel.getUserOccupationResponse().observe(this, userOccupationResponse -> {
      switch (userOccupationResponse.status) {
        case LOADING:
          this.showProgressDialog(getString(android.R.string.dialog_alert_title),
              getString(R.string.loading));
          break;

        case SUCCESS:
          // Only the first occupation in the response is shown, since the request names one
          // userOccupationId.
          this.fillForm(userOccupationResponse.data.getOccupations().get(0));
          this.dismissProgressDialog();
          break;

        case ERROR:
          this.onModelError(userOccupationResponse.code, userOccupationResponse.message);
          break;
      }
    });
    this.mModel.getDeleteOccupationResponse().observe(this, userOccupationResponse -> {
      switch (userOccupationResponse.status) {
        case LOADING:
          this.showProgressDialog(getString(android.R.string.dialog_alert_title),
              getString(R.string.loading));
          break;

        case SUCCESS:
          this.dismissProgressDialog();

          this.showToast(getString(R.string.soccupation_deleted));
          setResult(AppCompatActivity.RESULT_OK);
          finish();
          break;

        case ERROR:
          this.onModelError(userOccupationResponse.code, userOccupationResponse.message);
          break;
      }
    });

    // Catalog lookup for a restored pick; it only hides the registration fields when the
    // occupation needs none, leaving them visible otherwise.
    this.mOccupationModel.getOccupationResponse().observe(this, occupationResponse -> {
      switch (occupationResponse.status) {
        case LOADING:
          this.showProgressDialog(getString(android.R.string.dialog_alert_title),
              getString(R.string.loading));
          break;

        case SUCCESS:
          this.dismissProgressDialog();

          if (occupationResponse.data != null
              && !occupationResponse.data.getProfessionalRegistration()) {
            this.professionalRegText.setVisibility(View.GONE);
            this.professionalRegEdit.setVisibility(View.GONE);
          }
          break;

        case ERROR:
          this.onModelError(occupationResponse.code, occupationResponse.message);
          break;
      }
    });

    // Start path: an existing entry is loaded from the server; a new entry with nothing chosen
    // opens the picker, at most once; otherwise the last pick comes from preferences.
    if (this.userOccupationId > 0) {
      this.mModel.getUserOccupation(PreferencesHelper.getUserId(), this.userOccupationId);
    } else if (this.occupationId == 0) {
      if (this.openChooseOccupation) {
        this.openChooseOccupation = false;
        this.startSelectOccupationActivity();
      }
    } else {
      // The id from preferences replaces the one from the intent or saved state; onActivityResult
      // writes both the id and the name on each pick.
      this.occupationId = PreferencesHelper.getOccupationId();
      this.occupationText.setText(PreferencesHelper.getOccupationText());

      // Fetches the catalog occupation so the observer above can hide the registration fields.
      this.mOccupationModel.occupation(this.occupationId);
      if (this.occupationId == this.CLEANER_ID) {
        this.dailySettings.setVisibility(View.VISIBLE);
      } else {
        this.dailySettings.setVisibility(View.GONE);
      }
    }

    // Called on every path, even while a load or the picker is still pending.
    this.showContent();
  }

  /**
   * Copies a loaded user occupation into the form; an experience of 0 or a zero price leaves its
   * field empty, and the registration text is set even when its fields are hidden.
   */
  private void fillForm(UserOccupationResponse.Occupation data) {

    this.occupationId = data.getOccupationId();
    this.occupationText.setText(data.getName());
    if (data.getExperience() > 0) {
      this.experienceEdit.setText(Integer.toString(data.getExperience()));
    }
    if (data.getOccupationId() == this.CLEANER_ID) {
      // compareTo is used rather than equals, so both 0 and 0.00 count as zero and leave the field
      // empty.
      if (data.getExtraFields() != null
          && data.getExtraFields().getDailyPrice() != null
          && data.getExtraFields().getDailyPrice().compareTo(new BigDecimal(0)) != 0) {
        this.dailyEdit.setText(String.format(Locale.getDefault(), "%s",
            data.getExtraFields().getDailyPrice().toString()));
      }
      if (data.getExtraFields() != null
          && data.getExtraFields().getHalfDailyPrice() != null
          && data.getExtraFields().getHalfDailyPrice().compareTo(new BigDecimal(0)) != 0) {
        this.halfDailyEdit.setText(String.format(Locale.getDefault(), "%s",
            data.getExtraFields().getHalfDailyPrice().toString()));
      }
      this.dailySettings.setVisibility(View.VISIBLE);
    } else {
      this.dailySettings.setVisibility(View.GONE);
    }

    if (!data.getProfessionalRegistration()) {
      this.professionalRegText.setVisibility(View.GONE);
      this.professionalRegEdit.setVisibility(View.GONE);
    }
    if (data.getExtraFields() != null
        && data.getExtraFields().getRegistration() != null) {
      this.professionalRegEdit.setText(data.getExtraFields().getRegistration());
    }
    // Each listed day checks its box and rewrites the shared time fields, so the last listed day
    // decides the start and end shown; any other dow string is skipped.
    for (UserOccupationResponse.Occupation.WorkSchedule schedule: data.getWorkSchedule()) {
      switch (schedule.getDow()) {
        case "sunday":
          this.sundayCheck.setChecked(true);
          this.setWorkTime(schedule.getStart1(), schedule.getEnd1());
          break;

        case "monday":
          this.mondayCheck.setChecked(true);
          this.setWorkTime(schedule.getStart1(), schedule.getEnd1());
          break;

        case "tuesday":
          this.tuesdayCheck.setChecked(true);
          this.setWorkTime(schedule.getStart1(), schedule.getEnd1());
          break;

        case "wednesday":
          this.wednesdayCheck.setChecked(true);
          this.setWorkTime(schedule.getStart1(), schedule.getEnd1());
          break;

        case "thursday":
          this.thursdayCheck.setChecked(true);
          this.setWorkTime(schedule.getStart1(), schedule.getEnd1());
          break;

        case "friday":
          this.fridayCheck.setChecked(true);
          this.setWorkTime(schedule.getStart1(), schedule.getEnd1());
          break;

        case "saturday":
          this.saturdayCheck.setChecked(true);
          this.setWorkTime(schedule.getStart1(), schedule.getEnd1());
          break;
      }
    }
  }

  private void setWorkTime(String start, String end) {

    this.workTimeStart.setText("");
    this.workTimeStart.setText(start);
    this.workTimeEnd.setText("");
    this.workTimeEnd.setText(end);
  }

  private void startSelectOccupationActivity() {

    // Request code 10 is the case handled in onActivityResult.
    startActivityForResult(new Intent(this, SelectOccupationActivity.class), 10);
  }

  /**
   * extraFields is always attached, even when empty; each price and the registration are sent only
   * when their field has text.
   */
  private void saveOccupation() {
    UserOccupationRequest.ExtraFields extraFields = new UserOccupationRequest.ExtraFields();

    if (this.validateFields()) {
      UserOccupationRequest userOccupation = new UserOccupationRequest();
      userOccupation.setOccupationId(this.occupationId);
      if (this.experienceEdit.length() > 0) {
        // isValidExperience has already parsed this text, so it yields a non-negative int here.
        userOccupation.setExperience(Integer.parseInt(this.experienceEdit.getText().toString()));
      }
      if (this.dailyEdit.length() > 0) {
        extraFields.setDailyPrice(this.dailyEdit.getValue());
      }
      if (this.professionalRegEdit.length() > 0) {
        extraFields.setRegistration(this.professionalRegEdit.getText().toString());
      }
      if (this.halfDailyEdit.length() > 0) {
        extraFields.setHalfDailyPrice(this.halfDailyEdit.getValue());
      }
      userOccupation.setExtraFields(extraFields);
      userOccupation.setWorkSchedule(this.getWorkSchedule());

      // A userOccupationId of 0 means a new entry, so insert; otherwise update that entry.
      if (this.userOccupationId == 0) {
        this.mModel.insertOccupation(PreferencesHelper.getUserId(), userOccupation);
      } else {
        this.mModel.updateOccupation(PreferencesHelper.getUserId(), this.userOccupationId,
            userOccupation);
      }
    }
  }

  /**
   * Deletion runs only after the user taps yes; setCancelable(false) keeps back or an outside
   * touch from closing the dialog, and no leaves things as they are.
   */
  private void deleteOccupation() {

    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.sdialog_title);
    builder.setMessage(R.string.sdialog_delete_occupation_message).setCancelable(false)
        .setPositiveButton(R.string.sdialog_yes, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            FormOccupationActivity.this.mModel.deleteOccupation(PreferencesHelper.getUserId(),
                FormOccupationActivity.this.userOccupationId);
          }
        }).setNegativeButton(R.string.sdialog_no, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        });

    AlertDialog deleteDialog = builder.create();

    // The dialog is not shown once the activity is finishing.
    if (!this.isFinishing()) deleteDialog.show();
  }

  /**
   * Builds one entry per checked day in Sunday-to-Saturday order, each with the same start and end
   * time; the dow strings match those read in fillForm.
   */
  private List<UserOccupationRequest.WorkSchedule> getWorkSchedule() {

    List<UserOccupationRequest.WorkSchedule> workSchedules = new ArrayList<>();
    if (this.sundayCheck.isChecked()) {
      workSchedules.add(this.getDay(this.sundayCheck, "sunday"));
    }
    if (this.mondayCheck.isChecked()) {
      workSchedules.add(this.getDay(this.mondayCheck, "monday"));
    }
    if (this.tuesdayCheck.isChecked()) {
      workSchedules.add(this.getDay(this.tuesdayCheck, "tuesday"));
    }
    if (this.wednesdayCheck.isChecked()) {
      workSchedules.add(this.getDay(this.wednesdayCheck, "wednesday"));
    }
    if (this.thursdayCheck.isChecked()) {
      workSchedules.add(this.getDay(this.thursdayCheck, "thursday"));
    }
    if (this.fridayCheck.isChecked()) {
      workSchedules.add(this.getDay(this.fridayCheck, "friday"));
    }
    if (this.saturdayCheck.isChecked()) {
      workSchedules.add(this.getDay(this.saturdayCheck, "saturday"));
    }

    return workSchedules;
  }

  /**
   * Start and end are copied from the shared time fields, the same for every day.
   */
  private UserOccupationRequest.WorkSchedule getDay(CircleCheckBox checkBox, String dayOfWeek) {
    UserOccupationRequest.WorkSchedule workSchedule = new UserOccupationRequest.WorkSchedule();
    workSchedule.setStart1(this.workTimeStart.getText().toString());
    workSchedule.setEnd1(this.workTimeEnd.getText().toString());
    workSchedule.setDow(dayOfWeek);

    return workSchedule;
  }

  /**
   * Runs every check but shows a toast only for the first failure, in the order days, time,
   * experience; for example, no day checked plus a bad time shows only the day message.
   */
  private boolean validateFields() {
    boolean isValid = true;

    if (!this.isValidDays()) {
      isValid = false;
      this.showToast(this.getString(R.string.soccupation_day_invalid));
    }

    if (!this.isValidTime()) {
      if (isValid) {
        this.showToast(this.getString(R.string.soccupation_time_invalid));
      }
      isValid = false;
    }

    if (!this.isValidExperience()) {
      if (isValid) {
        this.showToast(this.getString(R.string.soccupation_experience_invalid));
      }
      isValid = false;
    }

    return isValid;
  }

  private boolean isValidExperience() {

    // An empty experience is allowed and is then left out of the request.
    if (this.experienceEdit.getText().length() == 0) return true;

    try {
      int experience = Integer.parseInt(this.experienceEdit.getText().toString());

      // For example, 5 passes, -1 fails, and text that is not a number or is past int range throws
      // and fails.
      return experience >= 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * True when at least one day is checked.
   */
  private boolean isValidDays() {

    if (this.sundayCheck.isChecked()) return true;
    else if (this.mondayCheck.isChecked()) return true;
    else if (this.tuesdayCheck.isChecked()) return true;
    else if (this.wednesdayCheck.isChecked()) return true;
    else if (this.thursdayCheck.isChecked()) return true;
    else if (this.fridayCheck.isChecked()) return true;
    else if (this.saturdayCheck.isChecked()) return true;

    return false;
  }

  private boolean isValidTime() {

    // Both times are required, and each must also pass TimeValidator.
    if (this.workTimeStart.getText().length() == 0
        || this.workTimeEnd.getText().length() == 0) return false;

    TimeValidator timeValidator = new TimeValidator();
    return timeValidator.validate(this.workTimeStart.getText().toString())
        && timeValidator.validate(this.workTimeEnd.getText().toString());
  }
}

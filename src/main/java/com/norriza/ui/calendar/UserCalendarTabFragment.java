/*
 * Shows one tab of the user's work-order schedule as a paged list with pull-to-refresh, and takes
 * the tab's filter type from the fragment arguments. refresh() builds a SchedulesRequest from
 * filterType and pageSearch and hands it to UserCalendarViewModel. The observer set up in
 * configModel() turns each successful SchedulesResponse into list items, appends them and moves
 * pageSearch forward. The observer, the scroll listener, onRefresh and onActivityResult share
 * isLoading, nextPage and pageSearch, and these decide when the next page may be requested.
 * onViewCreated must run initLayout before configViews and configModel, because both use the views
 * it finds.
 */
package com.norriza.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.request.SchedulesRequest;
import com.norriza.data.network.model.response.SchedulesResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.UserCalendarAdapter;
import com.norriza.ui.adapter.usercalendar.UserCalendarItem1;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.calendar.viewmodel.UserCalendarViewModel;
import com.norriza.ui.workorder.WorkOrderActivity;
import com.norriza.utils.DateHelper;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCalendarTabFragment extends CraftyFragment implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Set to true whenever a request is sent, and set to false once the observer gets SUCCESS or
   * ERROR. While it is true, the scroll listener and onActivityResult do not load.
   */
  private boolean isLoading;
  private LinearLayoutManager linearLayoutManager;
  private UserCalendarAdapter mAdapter;
  private List<UserCalendarAdapter.Item> mItems;
  private UserCalendarViewModel mModel;
  /**
   * Copied from the last response's next-page flag; the scroll listener asks for more only while
   * it is true.
   */
  private boolean nextPage;
  private LinearLayout noOccupationView;
  private View noSchedule;
  /**
   * Page number for the next request. It starts at 1 and becomes the received page plus one after
   * each success: receiving page 2 makes it 3.
   */
  private int pageSearch;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout refresh;
  /**
   * One of the FILTER_TYPE_ constants, or 0 if the argument is missing. Any other value sends an
   * empty status list and leaves the no-schedule text unchanged.
   */
  private int filterType;
  private TextView noScheduleText;

  public static final int FILTER_TYPE_PENDING = 1;
  public static final int FILTER_TYPE_FINISHED = 2;
  public static final int FILTER_TYPE_CANCELED = 3;

  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(false);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_calendar_tab, container, false);
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initArguments();
    initLayout(view);
    configViews(view);
    configModel();
  }

  public void onDestroyView() {
    mModel.getSchedulesResponse().removeObservers(this);
    super.onDestroyView();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads from page 1 after any returning activity, whatever the request code, but not while a
    // request is still running. The list is emptied first so that the page 1 result is not
    // appended to old rows.
    if (!isLoading) {
      pageSearch = 1;
      nextPage = false;
      isLoading = true;
      mItems.clear();
      mAdapter.notifyDataSetChanged();
      refresh.setRefreshing(false);
      refresh();
    }
  }

  public void onRefresh() {
    pageSearch = 1;
    nextPage = false;
    isLoading = true;
    mItems.clear();
    mAdapter.notifyDataSetChanged();
    // The swipe spinner is stopped at once, not when the response arrives.
    refresh.setRefreshing(false);
    refresh();
  }

  private void initArguments() {
    filterType = getArguments().getInt("user_calendar_filter_type", 0);
  }

  private void showNoData() {
    switch (filterType) {
      case FILTER_TYPE_PENDING:
        noScheduleText.setText(R.string.scalendar_no_schedule_pending);
        break;
      case FILTER_TYPE_FINISHED:
        noScheduleText.setText(R.string.scalendar_no_schedule_finished);
        break;
      case FILTER_TYPE_CANCELED:
        noScheduleText.setText(R.string.scalendar_no_schedule_canceled);
        break;
    }

    noSchedule.setVisibility(View.VISIBLE);
  }

  private void initLayout(View view) {
    refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
    recyclerView = (RecyclerView) view.findViewById(R.id.view_occupations);
    noSchedule = view.findViewById(R.id.no_schedule);
    noScheduleText = (TextView) view.findViewById(R.id.no_schedule_text);
  }

  private void configViews(View view) {
    refresh.setOnRefreshListener(this);
    linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    mItems = new ArrayList<>();
    mAdapter = new UserCalendarAdapter(mItems);
    recyclerView.setAdapter(mAdapter);
    noSchedule.setVisibility(View.GONE);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(dividerItemDecoration);
    // Starts as loading because configModel() sends the first request right after this, which
    // keeps the scroll listener idle until that first response.
    pageSearch = 1;
    nextPage = false;
    isLoading = true;
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Load the next page once the list is scrolled near its end.
        if (!isLoading && linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3 && nextPage) {
          LogUtils.logDebug("Loading more!!");
          refresh();
        }
      }
    });
  }

  private void configModel() {
    mModel = ViewModelProviders.of(this).get(UserCalendarViewModel.class);
    mModel.getSchedulesResponse().observe(getViewLifecycleOwner(), resource -> {
      switch(resource.status) {
        case LOADING:
          break;
        case SUCCESS:
          // An empty work-order list shows the no-schedule view and leaves the list alone, but
          // nextPage and pageSearch are still updated below.
          if (resource.data.getWorkOrders().size() > 0) {
            noSchedule.setVisibility(View.GONE);
            List<UserCalendarAdapter.Item> items = buildItems(resource.data);
            // A first-page response replaces what is shown, so a reload keeps no earlier rows;
            // later pages are appended.
            if (resource.data.getPage() == 1) {
              mItems.clear();
            }
            addItems(items);
          } else {
            showNoData();
          }
          nextPage = resource.data.getNextPage();
          pageSearch = resource.data.getPage() + 1;
          isLoading = false;
          showContent();
          break;
        case ERROR:
          // Clearing the flag lets the user try again by scrolling or by returning from another
          // activity.
          isLoading = false;
          onModelError(resource.code, resource.message);
          break;
      }
    });
    refresh();
  }

  private void refresh() {
    isLoading = true;
    SchedulesRequest request = new SchedulesRequest();

    List<String> statuses = new ArrayList<>();
    // Pending covers six statuses and is the only filter that asks for ascending order; finished
    // and canceled leave the order unset.
    switch (filterType) {
      case FILTER_TYPE_PENDING:
        statuses.add("requested");
        statuses.add("proposal");
        statuses.add("clarifying");
        statuses.add("negotiation");
        statuses.add("accepted");
        statuses.add("broadcast");
        request.setOrder("asc");
        break;
      case FILTER_TYPE_FINISHED:
        statuses.add("completed");
        break;
      case FILTER_TYPE_CANCELED:
        statuses.add("canceled");
        statuses.add("rejected");
        break;
    }
    request.setStatus(statuses);
    request.setPage(pageSearch);
    LogUtils.logDebug("Loading page " + pageSearch);
    mModel.schedules(request);
  }

  private List<UserCalendarAdapter.Item> buildItems(SchedulesResponse response) {
    List<UserCalendarAdapter.Item> items = new ArrayList<>();
    for (SchedulesResponse.WorkOrder workOrder : response.getWorkOrders()) {
      UserCalendarAdapter.Item item;
      // When the current user is the customer, the row shows the worker's name, picture and
      // rating; otherwise it shows the customer's, so each side sees the other party.
      if (workOrder.getCustomer().getId() == PreferencesHelper.getUserId()) {
        item = new UserCalendarItem1(
          getContext(),
          workOrder.getId(),
          workOrder.getCustomer().getId(),
          workOrder.getOccupation().getName(),
          workOrder.getWorker().getName(),
          workOrder.getWorker().getProfilePicture(),
          DateHelper.fromApiDateTime(workOrder.getStart()),
          workOrder.getStatus(),
          workOrder.getPrice(),
          workOrder.getWorker().getRatings_avg(),
          workOrder.getChat()
        );
      } else {
        item = new UserCalendarItem1(
          getContext(),
          workOrder.getId(),
          workOrder.getCustomer().getId(),
          workOrder.getOccupation().getName(),
          workOrder.getCustomer().getName(),
          workOrder.getCustomer().getProfilePicture(),
          DateHelper.fromApiDateTime(workOrder.getStart()),
          workOrder.getStatus(),
          workOrder.getPrice(),
          workOrder.getCustomer().getRatings_avg(),
          workOrder.getChat()
        );
      }
      // Each listener captures its own loop variable, so a tap opens that row's work order. The
      // activity's result comes back to onActivityResult, which reloads the list.
      item.setListener(new UserCalendarAdapter.Item.OnItemClickListener() {
        public void onItemClick(View view) {
          Intent intent = new Intent(getActivity(), WorkOrderActivity.class);
          intent.putExtra("work_order_id", workOrder.getId());
          startActivityForResult(intent, 28);
        }
      });
      items.add(item);
    }
    return items;
  }

  private void addItems(List<UserCalendarAdapter.Item> items) {
    // Appends without clearing; the caller does the clearing on page 1.
    mItems.addAll(items);
    mAdapter.notifyDataSetChanged();
  }
}

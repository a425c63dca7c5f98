/*
 * Shows the signed-in user's notifications in a paged, swipe-to-refresh list and handles taps on
 * each row. Rows come from NotificationsViewModel's list LiveData: each successful page becomes
 * NotificationItem rows appended to mItems, the list the adapter reads. While the server reports a
 * further page, a null entry sits at the end as a load-more placeholder. Scrolling near the end
 * requests the next page, and isLoading keeps it to one request at a time. Row taps open another
 * screen, or ask the model to fetch one notification in expanded form or to delete it; those
 * observers then rewrite mItems around positionSelected, the index the tap recorded.
 */
package com.norriza.ui.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.response.NotificationListResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.NotificationAdapter;
import com.norriza.ui.adapter.notification.NotificationItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.ClubActivity;
import com.norriza.ui.notification.viewmodel.NotificationsViewModel;
import com.norriza.ui.rating.RatingActivity;
import com.norriza.ui.workorder.WorkOrderActivity;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Row views send their clicks here, since each NotificationItem is built with this fragment, and
 * onClick reads the row index from the clicked view's tag. The fragment is also the swipe-refresh
 * listener.
 */
public class NotificationFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    
    private SwipeRefreshLayout refresh;
    
    private RecyclerView notificationsRecycler;
    
    private LinearLayout emptyNotification;
    
    /**
     * Backing list shared with the adapter; null entries are load-more placeholders. onRefresh and
     * the delete observer replace both the list and the adapter together, so the adapter always
     * wraps the current list instance.
     */
    private List<NotificationAdapter.Notification> mItems;
    private NotificationAdapter mAdapter;
    private NotificationsViewModel mModel;

    /**
     * Index in mItems of the last row clicked; delete results are applied to this row whenever
     * they arrive.
     */
    private int positionSelected;
    /**
     * Set when a list request is sent and cleared by addItems once its rows are appended, or when
     * a later page fails; while set, the scroll listener sends no further requests.
     */
    private boolean isLoading;

    /**
     * Page number of the latest list request. It starts at 1, is incremented before each load-more
     * request and is decremented again if that request fails.
     */
    private Integer pageSearch;
    private String orderSearch;
    private String typeSearch;

    /**
     * Copied from the last successful list response; next_page decides whether a placeholder row
     * is kept and whether scrolling asks for another page.
     */
    private Integer page;
    private Boolean next_page;
    private Integer entries;
    private String order;

    private LinearLayoutManager linearLayoutManager;

    /**
     * True from view creation or a refresh until the first successful page; only while it is true
     * does a LOADING state show the full loading view, so load-more requests don't.
     */
    private Boolean firstAcess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, where the menu is emptied.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Detaches the four response observers and empties the row list before the view is torn
        // down.
        mModel.getNotificationsListResponse().removeObservers(this);
        mModel.getNotificationsFindIdResponse().removeObservers(this);
        mModel.getNotificationsCountResponse().removeObservers(this);
        mModel.getNotificationsDeleteIdResponse().removeObservers(this);
        mItems.clear();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the first LOADING state for this new view show the loading screen.
        firstAcess = true;
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: configViews creates mItems and mAdapter, which configModel's observers
        // write into, and configModel sends the first request, so it runs last.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items other components added, leaving this screen with no options menu entries.
        menu.clear();
    }

    /**
     * Defaults for the first request: page 1, "desc" order and an empty type filter.
     */
    private void initArguments() {
        positionSelected = 0;
        isLoading = false;
        pageSearch = 1;
        orderSearch = "desc";
        typeSearch = "";
    }

    private void initLayout(final View view) {
        refresh = view.findViewById(R.id.refresh);
        notificationsRecycler = view.findViewById(R.id.notificationsRecycler);
        setRecyclerLayout();
        emptyNotification = view.findViewById(R.id.empty_notification);
    }

    private void setRecyclerLayout() {
    }

    private void configViews(final View v) {

        linearLayoutManager = new LinearLayoutManager(getContext());
        notificationsRecycler.setLayoutManager(linearLayoutManager);
 
        mItems = new ArrayList<>();
        mAdapter = new NotificationAdapter(mItems);
        notificationsRecycler.setAdapter(mAdapter);

        refresh.setOnRefreshListener(this);

        notificationsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last visible index is within two rows of the end, placeholder
                // included. Example: with 20 rows, last visible index 17 gives 20 < 20, false;
                // index 18 gives 20 < 21, true.
                if(!isLoading && linearLayoutManager.getItemCount() < (linearLayoutManager.findLastVisibleItemPosition() + 3)){
                    if (next_page) {
                        LogUtils.logDebug("Loading more!!");
                        // The pre-increment makes the request ask for the next page, e.g. page 2
                        // after page 1; isLoading is set straight after so later scroll events
                        // skip.
                        mModel.getNotificationsList(PreferencesHelper.getUserId(), ++pageSearch, orderSearch, typeSearch);
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Discards all rows and the adapter and starts again from page 1. The swipe spinner is
        // hidden at once; firstAcess makes the coming LOADING state show the full loading view
        // instead.
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        mAdapter = new NotificationAdapter(mItems);
        notificationsRecycler.setAdapter(mAdapter);
        pageSearch = 1;
        firstAcess = true;
        refresh.setRefreshing(false);
        isLoading = true;
        mModel.getNotificationsList(PreferencesHelper.getUserId(), pageSearch, orderSearch, typeSearch);
    }

    private void configModel() {

        // Scoped to the fragment rather than its view, so the same model is returned when the view
        // is recreated.
        mModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);

        mModel.getNotificationsListResponse().observe(getViewLifecycleOwner(), resource -> {

            if (resource == null) {
                return;
            }

            switch (resource.status) {
                case SUCCESS:

                    if (resource.data != null) {
                        firstAcess = false;
                        page = ((NotificationListResponse) resource.data).getPage();
                        next_page = ((NotificationListResponse) resource.data).getNext_page();
                        order = ((NotificationListResponse) resource.data).getOrder();
                        entries = ((NotificationListResponse) resource.data).getEntries();

                        // A first page with zero entries means the user has no notifications, so
                        // the empty view replaces the list.
                        if((((NotificationListResponse) resource.data).getPage() == 1) && (((NotificationListResponse) resource.data).getEntries() == 0)) {
                            refresh.setVisibility(View.GONE);
                            emptyNotification.setVisibility(View.VISIBLE);
                        } else {
                            refresh.setVisibility(View.VISIBLE);
                            emptyNotification.setVisibility(View.GONE);
                        }

                        if (((NotificationListResponse) resource.data).getPage() > 1) {
                            // Drop the load-more placeholders (null entries) before appending the next page
                            for (int i = 0; (i < mItems.size()); i++) {
                                if (mItems.get(i) == null) {
                                    mItems.remove(i);
                                    // Notify the adapter of the change
                                    mAdapter.notifyItemRemoved(i);
                                    // Steps back so the element that shifted into index i is
                                    // checked too.
                                    i--;
                                }
                            }
                        }

                        List<NotificationAdapter.Notification> newItems = new ArrayList<>();

                        for (NotificationListResponse.Notifications notification : ((NotificationListResponse) resource.data).getNotifications()) {
                            newItems.add(new NotificationItem(notification.getNotification_id(), notification.getType(), notification.getTitle(),
                                    notification.getMessage(), notification.getImage(), notification.getLink(), notification.getWork_order_id(),
                                    notification.getCreated_at(), this, false));
                        }

                        // Rows are appended after the placeholder is stripped, so at most one null
                        // sits at the very end.
                        if (next_page) newItems.add(null);
                        addItems(newItems);
                        showContent();
                    }
                    break;
                case LOADING:
                    // Later pages and refreshes after content appeared skip the loading view.
                    if (firstAcess) showLoading();
                    break;
                case ERROR:
                    // For a failed later page, the increment is undone and isLoading cleared so
                    // the next scroll retries that page; a failed first page leaves isLoading set,
                    // so only a refresh resends it.
                    if (pageSearch > 1) {
                        pageSearch--;
                        isLoading = false;
                    }
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Handles the single-notification fetch started by the knowmore button.
        mModel.getNotificationsFindIdResponse().observe(getViewLifecycleOwner(), resource -> {

            if (resource == null) {
                return;
            }

            switch (resource.status) {
                case SUCCESS:

                    if (resource.data != null) {

                        // Replaces the row with the fetched id (else the clicked row) with the
                        // fetched copy marked expanded; if the index is past the end, the copy is appended.
                        int target = positionSelected;
                        for (int i = 0; i < mItems.size(); i++) {
                            if (mItems.get(i) != null && Objects.equals(((NotificationItem) mItems.get(i)).getNotification_Id(),
                                    ((NotificationListResponse.Notifications) resource.data).getNotification_id())) {
                                target = i;
                                break;
                            }
                        }
                        if (mItems.size() > target) {
                            mItems.remove(target);
                        }
                        mItems.add(target, new NotificationItem(((NotificationListResponse.Notifications) resource.data).getNotification_id(),
                                ((NotificationListResponse.Notifications) resource.data).getType(),
                                ((NotificationListResponse.Notifications) resource.data).getTitle(),
                                ((NotificationListResponse.Notifications) resource.data).getMessage(),
                                ((NotificationListResponse.Notifications) resource.data).getImage(),
                                ((NotificationListResponse.Notifications) resource.data).getLink(),
                                ((NotificationListResponse.Notifications) resource.data).getWork_order_id(),
                                ((NotificationListResponse.Notifications) resource.data).getCreated_at(), this, true));

                        // The row count is unchanged when a row is replaced, so only that row is
                        // redrawn.
                        mAdapter.notifyItemChanged(target);
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }

        });

        // Handles the delete started by the understand button; LOADING shows a progress dialog
        // that SUCCESS dismisses.
        mModel.getNotificationsDeleteIdResponse().observe(getViewLifecycleOwner(), resource -> {

            if (resource == null) {
                return;
            }

            switch (resource.status) {
                case SUCCESS:
                    dismissProgressDialog();

                    if (resource.data != null) {
                        // The placeholder is always last, so stripping it shifts no earlier index
                        // and positionSelected still points at the row that was tapped.
                        if (next_page) {
                            for (int i = 0; (i < mItems.size()); i++) {
                                if (mItems.get(i) == null) {
                                    mItems.remove(i);
                                    // Notify the adapter of the change
                                    mAdapter.notifyItemRemoved(i);
                                    i--;
                                }
                            }
                        }
                        List<NotificationAdapter.Notification> newItems = new ArrayList<>();

                        // Rebuild the list without the deleted notification
                        for (int i = 0; i < mItems.size(); i++) {
                            // Copies every row except the tapped one, keeping each row's expanded
                            // state. Example: five rows with positionSelected 2 keep rows 0, 1, 3
                            // and 4, and the former row 3 becomes row 2.
                            if (i != positionSelected) {
                                NotificationItem item = (NotificationItem) mItems.get(i);
                                newItems.add(new NotificationItem(item.getNotification_Id(), item.getType(), item.getTitle(), item.getMessage(),
                                        item.getImage(), item.getLink(), item.getWork_order_id(), item.getCreated_at(), this, item.getExpanded()));
                            }
                        }

                        // Restores the placeholder at the end when more pages remain.
                        if (next_page) newItems.add(null);
                        mItems.clear();
                        // A fresh list and adapter are built, so the new adapter wraps exactly the
                        // rebuilt rows.
                        mItems = null;
                        mItems = new ArrayList<>();
                        addItems(newItems);
                        mAdapter = null;
                        mAdapter = new NotificationAdapter(mItems);
                        notificationsRecycler.setAdapter(mAdapter);
                        // Keeps the list near where the deleted row stood.
                        linearLayoutManager.scrollToPosition(positionSelected);

                        // The size includes the placeholder, so the empty view appears only when
                        // no rows and no placeholder remain.
                        if (mItems.size() == 0) {
                            refresh.setVisibility(View.GONE);
                            emptyNotification.setVisibility(View.VISIBLE);
                        } else {
                            refresh.setVisibility(View.VISIBLE);
                            emptyNotification.setVisibility(View.GONE);
                        }
                    }
                    break;
                case LOADING:
                    showProgressDialog(getString(R.string.nnotificcationdel), getString(R.string.nnotificcationdelete));
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getNotificationsList(PreferencesHelper.getUserId(), pageSearch, orderSearch, typeSearch);
        isLoading = true;
    }

    /**
     * The single point that finishes a page load: appends the rows, redraws the whole list and
     * lets scrolling request again.
     */
    private void addItems(List<NotificationAdapter.Notification> newItems) {
        mItems.addAll(newItems);
        mAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.checkit:
            case R.id.item_notification:
                // Each tappable view carries its row index as an int tag; that index is also
                // stored in positionSelected for the fetch and delete observers.
                int position = (int) v.getTag();
                NotificationItem notification = (NotificationItem) mItems.get(position);
                LogUtils.logDebug("clicou confira %d (%s)", position, notification.getLink());

                positionSelected = position;

                // A "full" notification opens its link with ACTION_VIEW; a null link does nothing
                // and an empty one shows a toast.
                if (notification.getType().compareTo("full") == 0) {

                    if (notification.getLink() != null) {
                        if (notification.getLink().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notification.getLink()));
                            startActivity(intent);
                        } else {
                            showToast("Link com problemas, por favor tente mais tarde");
                        }
                    }

                } else if (notification.getType().compareTo("work_order") == 0) {

                    Intent intent = new Intent(getActivity(), WorkOrderActivity.class);
                    // The target screen receives the notification's work order id under the
                    // "work_order_id" extra.
                    intent.putExtra("work_order_id", notification.getWork_order_id());
                    startActivityForResult(intent, 28);

                } else if (notification.getType().compareTo("rating") == 0) {

                    Intent intent = new Intent(getActivity(), RatingActivity.class);
                    // Rating and reply notifications both open RatingActivity and differ only in
                    // this extra, 1L here and 2L for reply.
                    intent.putExtra("rating_notification_type", 1L);
                    startActivityForResult(intent, 47);

                }
                else if (notification.getType().compareTo("reply") == 0) {

                    Intent intent = new Intent(getActivity(), RatingActivity.class);
                    intent.putExtra("rating_notification_type", 2L);
                    startActivityForResult(intent, 47);

                }
                else if (notification.getType().compareTo("crafty_club") == 0) {

                  Intent intent = new Intent(getActivity(), ClubActivity.class);
                  startActivityForResult(intent, 55);
                }
                else {
                    showToast("Link ausente, por favor tente mais tarde");
                }

                break;

            case R.id.knowmore:
                position = (int) v.getTag();
                LogUtils.logDebug("clicou saiba mais %d", position);
                notification = (NotificationItem) mItems.get(position);

                positionSelected = position;
                // The fetched notification replaces this row in expanded form in the find-id
                // observer.
                mModel.getNotificationsFindId(PreferencesHelper.getUserId(), notification.getNotification_Id());

                break;

            case R.id.understand:
                position = (int) v.getTag();
                LogUtils.logDebug("clicou entendi %d", position);
                notification = (NotificationItem) mItems.get(position);

                positionSelected = position;
                // On success the delete observer rebuilds the list without the row at
                // positionSelected.
                mModel.getNotificationsDeleteId(PreferencesHelper.getUserId(), notification.getNotification_Id());

                break;
        }
    }

    private void observeNotificationSearchId() {
    }
}

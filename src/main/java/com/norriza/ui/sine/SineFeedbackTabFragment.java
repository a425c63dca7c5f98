/*
 * Shows a paged, pull-to-refresh list of contacts filtered by status, and opens a contact's detail
 * on tap. onViewCreated reads the filter argument, binds the views, attaches the adapter and
 * scroll listener, then registers the observer and requests page 1 through SineViewModel. Each
 * SUCCESS adds that page's items to mItems, replacing the list when it is page 1, and records
 * whether another page exists and which page to ask for next. The fields page, nextPage and
 * isLoading are shared by the scroll listener, onRefresh and the observer, and they gate the
 * scroll-triggered requests.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.request.SineContactsRequest;
import com.norriza.data.network.model.response.SineContactsResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineViewModel;

import java.util.ArrayList;
import java.util.List;

public class SineFeedbackTabFragment extends CraftyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values of the sine_feedback_filter_type argument: refresh() maps them to the status strings
     * sent in the request, and showNoData() maps them to the empty-state text. Any other value,
     * including the default 0, sends an empty status list.
     */
    public static final int FILTER_TYPE_PENDING = 1;
    public static final int FILTER_TYPE_FINISHED = 2;

    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerView;
    private View noContacts;
    private TextView noContactsText;

    private SineViewModel mModel;
    private SineAdapter mAdapter;
    private List<SineAdapter.Item> mItems;

    /**
     * page is the page number the next request will ask for; nextPage records whether the last
     * response reported more pages; isLoading blocks scroll-triggered requests until a response or
     * an error arrives.
     */
    private int filterType;
    private Long page;
    private boolean nextPage;
    private boolean isLoading;

    public SineFeedbackTabFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_feedback_tab, container, false);
    }

    /**
     * initArguments must run before configModel, because configModel ends with refresh(), which
     * reads filterType and page; configViews must create mItems and mAdapter before the observer
     * can touch them.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initArguments();
        initLayout(view);
        configViews(view);
        configModel();

    }

    @Override
    public void onDestroyView() {

        mModel.getSineContactsResponse().removeObservers(this);

        super.onDestroyView();
    }

    /**
     * Resets paging to page 1 and empties the list before requesting it again;
     * setRefreshing(false) hides the swipe spinner at once instead of waiting for the response.
     */
    @Override
    public void onRefresh() {
        mItems.clear();
        mAdapter.notifyDataSetChanged();

        refresh.setRefreshing(false);

        page = 1L;
        nextPage = false;
        refresh();
        isLoading = true;

    }

    /**
     * getArguments() must be non-null here, so the fragment has to be created with an arguments
     * Bundle.
     */
    private void initArguments() {
        filterType = getArguments().getInt("sine_feedback_filter_type", 0);
        page = 1L;
        nextPage = false;
        isLoading = false;
    }

    private void initLayout(@NonNull final View view) {
        refresh = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.view_contacts);
        noContacts = view.findViewById(R.id.no_contacts);
        noContactsText = view.findViewById(R.id.no_contacts_text);
    }

    private void configViews(@NonNull final View view) {
        refresh.setOnRefreshListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull  RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Load the next page when the last visible item is near the end of the list
                        if (!isLoading) {
                            // This fires when the last visible position is within two of the end.
                            // With 20 items, a last visible position of 17 gives 20 < 20, which is
                            // false; 18 gives 20 < 21, which is true. While nextPage is false,
                            // either on the last page or before the first response, no further
                            // request is made.
                            if (linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3) {
                                if (nextPage) {
                                    refresh();
                                    isLoading = true;
                                }
                            }
                        }

                    }
                }
        );

    }

    private void configModel() {

        // The ViewModel is scoped to the fragment, while the observer below is bound to the view
        // lifecycle.
        mModel = ViewModelProviders.of(SineFeedbackTabFragment.this).get(SineViewModel.class);

        mModel.getSineContactsResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    // Only the first page shows the inherited loading state; later pages load
                    // while the list stays on screen. The comparison unboxes the Long.
                    if (page == 1) showLoading();
                    break;

                case SUCCESS:
                    if (resource.data == null) break;

                    if (resource.data.getContacts().size() > 0) {

                        noContacts.setVisibility(View.GONE);

                        List<SineAdapter.Item> items = buildItems(resource.data);

                        // Page 1 replaces the whole list. Any other page first drops the trailing
                        // null, so that the placeholder ends up only after the newest items.
                        if (resource.data.getPage() == 1) {
                            mItems.clear();
                        } else if (mItems.size() > 0) {
                            // A trailing null entry is the placeholder for the next page
                            if (mItems.get(mItems.size() - 1) == null)  {
                                mItems.remove(mItems.size() - 1);
                                mAdapter.notifyItemRemoved(mItems.size());
                            }
                        }

                        mItems.addAll(items);

                        if (resource.data.getNextPage()) {
                            // The null is appended after the items only when the response reports
                            // another page, and it is removed when the next page arrives.
                            mItems.add(null);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page still drops the placeholder; the empty-state view appears
                        // only when nothing at all is left in the list.
                        if (mItems.size() > 0 && mItems.get(mItems.size() - 1) == null) {
                            mItems.remove(mItems.size() - 1);
                            mAdapter.notifyItemRemoved(mItems.size());
                        }
                        if (mItems.isEmpty()) showNoData();
                    }

                    nextPage = resource.data.getNextPage();
                    // The next request asks for the page after the one received, whatever page was
                    // requested: a response for page 3 sets page to 4.
                    page = resource.data.getPage() + 1;
                    isLoading = false;

                    showContent();

                    break;

                case ERROR:
                    // page is unchanged on error, so the next scroll near the end asks for the
                    // same page again.
                    isLoading = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        refresh();

    }

    /**
     * Sends the current page with a status list built from filterType; the result arrives through
     * the observer registered in configModel.
     */
    private void refresh() {

        isLoading = true;

        SineContactsRequest request = new SineContactsRequest();
        List<String> status = new ArrayList<>();

        switch (filterType) {
            case FILTER_TYPE_PENDING:
                status.add("pending");
                break;
            case FILTER_TYPE_FINISHED:
                status.add("completed");
                break;
        }

        request.setStatus(status);
        request.setPage(page);

        mModel.getSineContacts(request);

    }

    /**
     * With a filter value other than the two constants, the text stays as the layout set it and
     * only the visibility changes.
     */
    private void showNoData() {
        switch (filterType) {
            case FILTER_TYPE_PENDING:
                noContactsText.setText(R.string.ssine_no_contacts_pending);
                break;
            case FILTER_TYPE_FINISHED:
                noContactsText.setText(R.string.ssine_no_contacts_finished);
                break;
        }
        noContacts.setVisibility(View.VISIBLE);
    }

    /**
     * Each contact becomes a SineContactItem. A tap on it opens SineContactFragment with the
     * contact id through the host activity, which must be a SineFeedbackActivity for the cast to
     * succeed.
     */
    private List<SineAdapter.Item> buildItems(SineContactsResponse data) {
        List<SineAdapter.Item> items = new ArrayList<>();

        for (SineContactsResponse.Contact contact: data.getContacts()) {
            final SineAdapter.Item<SineContactItem.ViewHolder> item = new SineContactItem(contact);
            item.setListener(new SineAdapter.Item.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    SineContactFragment chartFragment = new SineContactFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("sine_contact_id", contact.getId());
                    chartFragment.setArguments(bundle);
                    ((SineFeedbackActivity) getActivity()).replaceFragment(chartFragment);
                }
            });
            items.add(item);
        }

        return items;
    }

}

/*
 * Shows a company's products as a paged list, loaded through the shared club view model's products
 * response. configModel subscribes to that response and asks for page 1. Each successful reply
 * moves pageSearch to the returned page plus one and records whether another page exists, and the
 * scroll listener asks for that page near the end of the list. A pull to refresh or a return from
 * another activity swaps in a fresh list and adapter and starts again at page 1. An upward swipe
 * at the bottom of the list is passed to the parent ClubEmporiumDataFragment, and tapping a
 * product card opens a ClubProductPopup.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubProductsResponse;
import com.norriza.ui.adapter.ClubEmporiumProductsAdapter;
import com.norriza.ui.adapter.club.ClubEmporiumProductItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;

import java.util.ArrayList;
import java.util.List;

public class ClubEmporiumProductsFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener{

    /**
     * The adapter is built on this same list, so addItems only shows rows while the list and the
     * adapter are replaced together, as onRefresh and reload do.
     */
    private List<ClubEmporiumProductsAdapter.EmporiumProduct> mItems;
    private ClubEmporiumProductsAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ClubViewModel mModel;

    private RecyclerView recyclerView;
    private LinearLayout noProductView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Raw Y where the current gesture started. It stays null until the first DOWN or MOVE and is
     * never cleared, so ACTION_UP compares against the latest recorded start.
     */
    private Float downTouchY;
    /**
     * True when the list cannot scroll further down. It starts true so a swipe on an empty screen
     * still pages forward, each non-empty page sets it false, and the scroll-change listener keeps
     * it current.
     */
    private boolean endScroll;

    /**
     * Page to request next: 1 at start or after a reset, otherwise the last returned page plus
     * one.
     */
    private int pageSearch;
    private String order;
    private long companyId;

    private boolean nextPage;
    /**
     * Set while a request is in flight so the scroll listener does not send the same page twice.
     */
    private boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_emporium_products, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist before configViews uses them, and configModel runs last because it
        // requests page 1 right away and its observer writes to mItems and noProductView.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroyView() {
        mModel.getProductsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its request or result code, reloads the list from page 1.
        reload();
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag holds its position in mItems. Every item there is a
        // ClubEmporiumProductItem built with this fragment as its click listener.
        int pos = (int)v.getTag();
        ClubEmporiumProductItem item = (ClubEmporiumProductItem) mItems.get(pos);
        switch (v.getId()){
            case R.id.item_card:
                ClubProductPopup cpm = new ClubProductPopup();
                ClubProductsResponse.Product d = item.getProduct();
                cpm.setArguments(d.getDescription(), d.getObservation(), d.getPrice(), d.getPicture().getFull());
                // On Lollipop and later the card is shared with the popup under one transition
                // name, product_dialog_ plus the product id, so the transition can match the two
                // views. The transaction is also added to the back stack. Earlier versions show
                // the popup through the child fragment manager without transitions.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    setSharedElementReturnTransition(TransitionInflater.from(
                            getActivity()).inflateTransition(R.transition.change_image_transform));
                    setExitTransition(TransitionInflater.from(
                            getActivity()).inflateTransition(android.R.transition.explode));
                    cpm.setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image_transform));
                    ViewCompat.setTransitionName(v, "product_dialog_"+d.getProduct_id());
                    cpm.show(getFragmentManager().beginTransaction()
                            .addToBackStack("product_transition")
                            .addSharedElement(v, "product_dialog_"+d.getProduct_id()), "product_dialog_"+d.getProduct_id());
                }else{
                    cpm.show(getChildFragmentManager(), "product_dialog_"+d.getProduct_id());
                }
                break;
        }
    }

    private void initArguments(){
        // If the argument is missing, the company id is 0.
        companyId = getArguments().getLong("club_company_id", 0);
    }

    private void initLayout(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.clubEmporiumProductsRecycler);
        noProductView = (LinearLayout)v.findViewById(R.id.empty_search);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh);
    }

    private void configViews(View view){
        this.linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();
        mAdapter = new ClubEmporiumProductsAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Starting paging state: page 1, no next page until the first reply, endScroll true, and
        // "desc" order.
        pageSearch = 1;
        nextPage = false;
        endScroll = true;
        order = "desc";


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 20 items and last visible position 18, 20 < 21, so the next
                // page is requested; at position 16, 20 < 19 is false. The request is sent only
                // when nothing is loading and the last reply reported another page.
                if (!isLoading && linearLayoutManager.getItemCount() < (linearLayoutManager.findLastVisibleItemPosition() + 3)) {
                    if(nextPage){
                        refresh();
                    }
                }

            }
        });

        final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(1) checks downward scrolling, so a false result means the
                // list is at its bottom.
                endScroll = !recyclerView.canScrollVertically(1);
            }
        };
        // The window's observer outlives this view, so the listener follows the view's attachment.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            }
        });
        // The attach callback does not fire for an attachment that has already happened, so the
        // listener is registered directly in that case.
        if (ViewCompat.isAttachedToWindow(recyclerView)) {
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
        recyclerView.setOnTouchListener(this);
        noProductView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            downTouchY = event.getRawY();
        }else if((event.getAction() == MotionEvent.ACTION_MOVE) && (downTouchY == null)){
            downTouchY = event.getRawY();
        }else if((event.getAction() == MotionEvent.ACTION_UP) && endScroll && downTouchY != null){
            if(event.getRawY() < downTouchY){
                ((ClubEmporiumDataFragment)getParentFragment()).swipeNext();
            }
        }
        // The event is passed on to the view's own handler, so scrolling and clicks keep working,
        // and its result is returned.
        return v.onTouchEvent(event);
    }

    @Override
    public void onRefresh() {
        // Resets to a new list and adapter at page 1 and hides the swipe spinner at once. The
        // observer's LOADING case then shows the full loader, because pageSearch is 1.
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        mAdapter = new ClubEmporiumProductsAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        pageSearch = 1;
        nextPage = false;
        refreshLayout.setRefreshing(false);

        mModel.products(companyId, pageSearch, order);
    }

    private void configModel(){
        mModel = new ViewModelProvider(this).get(ClubViewModel.class);

        mModel.getProductsResponse().observe(
        getViewLifecycleOwner(), resource -> {
            List<ClubEmporiumProductsAdapter.EmporiumProduct> emporiumProducts;
            switch (resource.status) {
                case LOADING:
                    // Only the first page covers the screen with a loader; later pages load
                    // quietly at the end of the list.
                    if (pageSearch == 1) {
                        showLoading();
                    }
                    break;
                case SUCCESS:
                    // A null body ends loading and leaves the paging state as it was.
                    if (resource.data == null) {
                        isLoading = false;
                        return;
                    }
                    // For example, a reply for page 2 sets pageSearch to 3.
                    pageSearch = resource.data.getPage() + 1;
                    nextPage = resource.data.getNextPage();
                    endScroll = false;

                    if(resource.data.getProducts() != null &&  resource.data.getProducts().size() > 0) {
                        emporiumProducts = buildItems(resource.data);
                        // A page-1 reply clears any rows left from before, so a reset does not
                        // duplicate rows.
                        if (resource.data.getPage() == 1) mItems.clear();
                        noProductView.setVisibility(View.GONE);
                        addItems(emporiumProducts);
                    }else{
                        // Any empty page shows the no-products view and sets endScroll, so an
                        // upward swipe moves to the parent's next page.
                        noProductView.setVisibility(View.VISIBLE);
                        endScroll = true;
                    }

                    isLoading = false;
                    showContent();
                    break;
                case ERROR:
                    isLoading = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Asks for page 1 once the observer is in place.
        mModel.products(companyId, pageSearch, order);
    }

    private void refresh(){
        // isLoading is marked before the request so the scroll listener does not repeat it. The
        // list is made visible again before the next page arrives.
        isLoading = true;
        recyclerView.setVisibility(View.VISIBLE);
        noProductView.setVisibility(View.GONE);
        mModel.products(companyId, pageSearch, order);
    }

    private List<ClubEmporiumProductsAdapter.EmporiumProduct> buildItems(ClubProductsResponse data) {
        List<ClubEmporiumProductsAdapter.EmporiumProduct> output = new ArrayList<>();
        for (ClubProductsResponse.Product d : data.getProducts()) {
            // Each product is wrapped with this fragment as its click listener, which is what
            // onClick relies on.
            output.add(new ClubEmporiumProductItem(d, this));
        }
        return output;
    }

    private void addItems(List<ClubEmporiumProductsAdapter.EmporiumProduct> newItems) {
        mItems.addAll(newItems);
        // Signals a full data change rather than an inserted range.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same reset as onRefresh, but it leaves the swipe spinner alone.
     */
    private void reload(){
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        mAdapter = new ClubEmporiumProductsAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        pageSearch = 1;
        nextPage = false;
        mModel.products(companyId, pageSearch, order);
    }
}

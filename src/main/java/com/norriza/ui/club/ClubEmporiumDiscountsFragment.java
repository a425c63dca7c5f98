/*
 * Shows a company's club discounts as a paged, scrollable list of partner headers, each followed
 * by its discount offers. Requests go through ClubViewModel; its discounts observer clears the
 * list when page 1 arrives, appends later pages and records the next page number. A scroll
 * listener asks for that next page near the bottom of the list. Pull-to-refresh, returning from
 * another activity and a successful like each rebuild the list from page 1. Taps on rows from both
 * item types come back to onClick, which likes or unlikes, opens the offer link, shows a partner
 * badge popup or shares by WhatsApp.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.request.ClubEmporiumDiscountLike;
import com.norriza.data.network.model.response.ClubDiscountsResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.ClubEmporiumDiscountsAdapter;
import com.norriza.ui.adapter.ClubEmporiumDiscountsAdapter.EmporiumDiscount;
import com.norriza.ui.adapter.club.ClubEmporiumDiscountsItem;
import com.norriza.ui.adapter.club.ClubEmporiumPartnerItem;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click and refresh listeners itself, and buildItems hands this fragment to every
 * item, so all row taps land in onClick.
 */
public class ClubEmporiumDiscountsFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ClubEmporiumDiscountsAdapter mAdapter;
    /**
     * Mixed list of partner header items and discount items; onClick casts entries by position, so
     * the cast type must match the view that was tapped.
     */
    private List<EmporiumDiscount> mItems;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ClubViewModel mModel;
    private LinearLayout noDiscountView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isLoading blocks the scroll listener from firing a second request while one page is pending;
     * nextPage holds the server's flag that more pages exist.
     */
    private boolean isLoading, nextPage;
    /**
     * Page to request next, starting at 1; after each successful response it is the returned page
     * plus one.
     */
    private int pageSearch;
    private long companyId;
    private String companyName;
    /**
     * Remembers whether the last like request was a like or an unlike, so the like observer can
     * choose the matching toast.
     */
    private boolean liked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_emporium_discounts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the arguments supply companyId for the first request, and the views and
        // adapter must exist before configModel's observers and request can deliver data into
        // them.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getDiscountsResponse().removeObservers(this);
        mModel.getEmporiumDiscountLikeResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whatever the request or result code, so the list shows up-to-date
        // like state after the login screen closes.
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like:
                if (!PreferencesHelper.isLogged()) {
                    // A user who is not logged in goes to login with request code 3 instead; the
                    // like itself is not sent.
                    startActivityForResult(new Intent(getContext(), ChooseLoginActivity.class), 3);
                } else {
                    // Each clickable view carries its list position as its tag, which picks the
                    // item that was tapped.
                    int position = (int) v.getTag();
                    ClubEmporiumDiscountsItem item = (ClubEmporiumDiscountsItem) mItems.get(position);
                    LogUtils.logDebug("clicou %d", position);
                    ClubEmporiumDiscountLike like;
                    // The request flips the product's current liked state; only a like sends the
                    // stored latitude and longitude.
                    if (!item.getProduct().getLiked()) {
                        like = new ClubEmporiumDiscountLike();
                        like.setLike(true);
                        like.setLatitude(PreferencesHelper.getLatitude());
                        like.setLongitude(PreferencesHelper.getLongitude());
                        liked = true;
                        mModel.discountLike(item.getProduct().getId(), like);
                    } else {
                        like = new ClubEmporiumDiscountLike();
                        like.setLike(false);
                        liked = false;
                        mModel.discountLike(item.getProduct().getId(), like);
                    }
                }
                break;
            case R.id.offer_layout:
                int position = (int) v.getTag();
                ClubEmporiumDiscountsItem item = (ClubEmporiumDiscountsItem) mItems.get(position);
                // Rows without a URL do nothing; startActivityIfHandled on the host activity opens
                // the link.
                if (item.getProduct().getUrl() != null) {
                    ((CraftyActivity) getActivity()).startActivityIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getProduct().getUrl())));
                }
                break;
            case R.id.partner_image:
                int positionBadge = (int) v.getTag();
                ClubEmporiumPartnerItem badgeItem = (ClubEmporiumPartnerItem) mItems.get(positionBadge);
                ClubBadgePopup popup = new ClubBadgePopup();
                popup.setArguments(badgeItem.getPartner().getBadge(), badgeItem.getPartner().getTitle(), badgeItem.getPartner().getDescription());
                // From Lollipop on, the badge image moves into the popup as a shared element; the
                // transition name includes the partner id so each badge gets its own name, and the
                // popup goes through a back-stack transaction of the fragment manager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.change_image_transform));
                    setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    popup.setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image_transform));
                    ViewCompat.setTransitionName(v, "badge_dialog_" + badgeItem.getPartner().getId());
                    popup.show(getFragmentManager()
                                    .beginTransaction()
                                    .addToBackStack("badge_transition")
                                    .addSharedElement(v, "badge_dialog_" + badgeItem.getPartner().getId())
                            , "badge_dialog_" + badgeItem.getPartner().getId());

                } else {
                    // Older versions show the popup on the child fragment manager with no
                    // transition.
                    popup.show(getChildFragmentManager(), "badge_dialog_" + badgeItem.getPartner().getId());
                }
                break;
            case R.id.share:
                PackageManager pm = getActivity().getPackageManager();
                Intent waIntent = new Intent();

                waIntent.setAction(Intent.ACTION_SEND);

                int positionShare = (int) v.getTag();
                ClubEmporiumDiscountsItem itemShare = (ClubEmporiumDiscountsItem) mItems.get(positionShare);


                // The discount and description parts stay empty when absent; for example, a
                // discount of "20%" becomes "20% de desconto".
                String discount = "";
                if (itemShare.getProduct().getDiscount() != null) {
                    discount = itemShare.getProduct().getDiscount() + " de desconto";
                }

                String description = "";
                if (itemShare.getProduct().getDescription() != null) {
                    description = itemShare.getProduct().getDescription() + "\n";
                }
                String shareMessageTemplate = getResources().getString(R.string.sclub_share_message);
                // Template arguments, in order: company name, product title, discount text,
                // description.
                String shareMessage = String.format(shareMessageTemplate, companyName, itemShare.getProduct().getTitle(), discount, description);
                waIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                waIntent.setType("text/plain");
                // Locking the intent to the WhatsApp package means startActivity throws if the app
                // is not installed, which the catch below turns into an error toast.
                waIntent.setPackage("com.whatsapp");
                try {

                    showToast(getString(R.string.sclub_sharing));
                    startActivity(waIntent);
                } catch (Exception e) {
                    showToast(getString(R.string.sdash_share_error));
                }

                break;
            default:
                break;
        }
    }

    private void initArguments() {
        Bundle args = getArguments();
        // Missing arguments fall back to company id 0 and an empty name.
        companyId = args.getLong("club_company_id", 0);
        companyName = args.getString("club_company_name", "");
    }

    private void initLayout(View contentView) {
        recyclerView = contentView.findViewById(R.id.clubEmporiumDiscountsRecycler);
        noDiscountView = contentView.findViewById(R.id.empty_search);
        refreshLayout = contentView.findViewById(R.id.refresh);
    }

    private void configViews(View contentView) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        recyclerView.setAdapter(mAdapter = new ClubEmporiumDiscountsAdapter(mItems));
        refreshLayout.setOnRefreshListener(this);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        pageSearch = 1;
        nextPage = false;
        // Triggers when the last visible position is within two of the end: with 20 items,
        // position 18 gives 20 < 21 and loads, while position 17 gives 20 < 20 and does not.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading && linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3) {
                    if (nextPage) {
                        refresh();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A new list and a new adapter over it replace the old ones, and paging returns to page 1
        // with no further pages assumed until the response says so.
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        recyclerView.setAdapter(mAdapter = new ClubEmporiumDiscountsAdapter(mItems));
        pageSearch = 1;
        nextPage = false;
        // The swipe spinner is hidden right away; loading feedback for page 1 comes from the
        // LOADING case in the discounts observer.
        refreshLayout.setRefreshing(false);

        mModel.discounts(companyId, pageSearch);
    }

    private void configModel() {
        // The ViewModel is scoped to this fragment, so both observers and every request share one
        // instance.
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        mModel.getDiscountsResponse().observe(getViewLifecycleOwner(),
                resource -> {
                    switch (resource.status) {
                        case LOADING:
                            // Only the first page shows the full loading state; later pages load
                            // while the list stays on screen.
                            if (pageSearch == 1) {
                                showLoading();
                            }
                            break;
                        case SUCCESS:
                            // isLoading is cleared on every response, with or without data.
                            isLoading = false;
                            if (resource.data != null) {
                                if (resource.data.getPartners() != null && resource.data.getPartners().size() > 0) {
                                    noDiscountView.setVisibility(View.GONE);
                                    List<EmporiumDiscount> items = buildItems(resource.data);

                                    // A page 1 response replaces the current list, so a reload
                                    // never duplicates rows; later pages are appended.
                                    if (resource.data.getPage() == 1)
                                        mItems.clear();

                                    addItems(items);
                                } else {
                                    // An empty partner list shows the empty view, yet the page
                                    // counter and nextPage are still updated from the response.
                                    noDiscountView.setVisibility(View.VISIBLE);
                                }
                                pageSearch = resource.data.getPage() + 1;
                                nextPage = resource.data.getNextPage();
                                showContent();
                            }
                            break;
                        case ERROR:
                            isLoading = false;
                            onModelError(resource.code, resource.message);
                            break;
                    }
                }
        );

        mModel.getEmporiumDiscountLikeResponse().observe(getViewLifecycleOwner(),
                resource -> {
                    switch (resource.status) {
                        case SUCCESS:
                            if (liked)
                                showToast(getString(R.string.sclub_liking));
                            else
                                showToast(getString(R.string.sclub_disliking));
                            // After a successful like or unlike, the whole list is fetched again
                            // from page 1 to show the new state.
                            reload();
                            break;
                        case ERROR:
                            onModelError(resource.code, resource.message);
                            break;
                    }
                }
        );

        // First request, for page 1, made only after both observers are registered.
        mModel.discounts(companyId, pageSearch);
    }

    private void refresh() {
        // Scroll-triggered next page: sets isLoading so onScrolled stops asking until a SUCCESS or
        // ERROR response clears it, and shows the list in place of the empty view.
        isLoading = true;
        recyclerView.setVisibility(View.VISIBLE);
        noDiscountView.setVisibility(View.GONE);
        mModel.discounts(companyId, pageSearch);
    }

    //Monta os itens: cada parceiro seguido dos seus descontos
    private List<EmporiumDiscount> buildItems(@NonNull ClubDiscountsResponse data) {
        List<EmporiumDiscount> newItems = new ArrayList<>();
        // Flattens the response: for partners A with 2 offers and B with 1, the result is A, A1,
        // A2, B, B1.
        for (ClubDiscountsResponse.Partners partner : data.getPartners()) {
            if (data.getPartners().size() > 0) {
                newItems.add(new ClubEmporiumPartnerItem(partner, this));
            }
            for (ClubDiscountsResponse.Partners.Products discount : partner.getProducts()) {
                newItems.add(new ClubEmporiumDiscountsItem(discount, this));
            }
        }
        return newItems;
    }

    private void addItems(List<EmporiumDiscount> items) {
        mItems.addAll(items);
        // The whole adapter is refreshed after appending, since a page-1 response may have cleared
        // the list just before.
        mAdapter.notifyDataSetChanged();

    }

    private void reload() {
        // Same reset as onRefresh, but it leaves the swipe spinner alone; it is used after login
        // and after a like response.
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        recyclerView.setAdapter(mAdapter = new ClubEmporiumDiscountsAdapter(mItems));
        pageSearch = 1;
        nextPage = false;
        mModel.discounts(companyId, pageSearch);
    }
}

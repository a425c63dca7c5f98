/*
 * Shows one club company's header (cover picture, name, group, rating, discount) above a tabbed
 * pager of child fragments, and lets the user open its ratings or start a chat. onViewCreated
 * reads the company id from the arguments, binds the views and wires the click listeners. It then
 * registers three LiveData observers on a ClubViewModel before firing the unread and search
 * requests, so the observers are in place when results arrive. The search result fills the header
 * and only then builds the pager, because the discounts tab needs the company name it stores. A
 * chat start result opens the chat screen, any activity result refreshes the unread counter while
 * logged in, and the details tab calls swipeNext and swipePrevious to move between pages.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.network.model.request.ClubChatStartRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.login.ChooseLoginActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for both the see-rating text and the chat button; onClick tells
 * them apart by view id.
 */
public class ClubEmporiumDataFragment
        extends CraftyFragment
        implements View.OnClickListener {

    /**
     * Model.
     */
    private ClubViewModel mModel;

    /**
     * Request codes passed to startActivityForResult; onActivityResult here does not branch on
     * them and only checks login state.
     */
    private static final int REQUEST_CODE_LOGIN = 3;
    private static final int REQUEST_CODE_EMPORIUM_RATING = 51;
    private static final int REQUEST_CODE_CHAT_MESSAGE = 54;

    /**
     * Arguments
     */
    long emporiumId;
    /**
     * Filled from the profile name on a successful search and forwarded to the discounts tab; it
     * stays null if the profile has no name.
     */
    String companyName;

    /**
     * Views
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppCompatImageView backgroundImage;
    private AppCompatTextView name;
    private AppCompatTextView category;
    private AppCompatRatingBar rating;
    private AppCompatTextView ratingAvg;
    private AppCompatTextView ratingCount;
    private AppCompatTextView discountRateLabel;
    private AppCompatTextView discountRate;
    private AppCompatTextView seeRating;
    private FloatingActionButton chat;
    private ImageView chatCounter;
    private TextView chatMessageCounter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_emporium_data, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init
        initArguments();
        initLayout(view);

        // Config
        configViews(view);
        // Runs last because its observers write into the views bound by initLayout, and its
        // requests use the emporiumId read by initArguments.
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getSearchEmporiumResponse().removeObservers(this);
        mModel.getClubChatStartResponse().removeObservers(this);
        mModel.getChatUnreadResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_rating: // SEE RATING
                Intent intent = new Intent(getActivity(), ClubEmporiumRatingActivity.class);
                intent.putExtra("club_company_id", emporiumId);
                startActivityForResult(intent, REQUEST_CODE_EMPORIUM_RATING);
                break;
            case R.id.chat: // CHAT
                // Starting a chat needs a logged-in user; otherwise the login screen opens, and
                // when it returns onActivityResult refreshes the unread count if login succeeded.
                if (PreferencesHelper.isLogged()) {
                    ClubChatStartRequest request = new ClubChatStartRequest();
                    request.setCompanyId(emporiumId);
                    // The result comes back through the chat start observer in configModel, which
                    // opens the chat activity.
                    mModel.chatStart(request);
                } else {
                    startActivityForResult(new Intent(getContext(), ChooseLoginActivity.class), REQUEST_CODE_LOGIN);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including cancelled ones, so returning from
        // rating, login or chat refreshes the unread counter whenever the user is logged in.
        if (PreferencesHelper.isLogged()) mModel.unread();
    }

    /**
     * Init.
     */

    private void initArguments() {
        // A missing key yields 0 from Bundle.getLong, while null arguments throw here.
        emporiumId = getArguments().getLong("club_company_id");
    }

    private void initLayout(View layout) {
        tabLayout = layout.findViewById(R.id.tab_layout);
        viewPager = layout.findViewById(R.id.view_pager);
        backgroundImage = layout.findViewById(R.id.background_image);
        name = layout.findViewById(R.id.name);
        category = layout.findViewById(R.id.category);
        rating = layout.findViewById(R.id.rating);
        ratingAvg = layout.findViewById(R.id.rating_avg);
        ratingCount = layout.findViewById(R.id.rating_count);
        discountRateLabel = layout.findViewById(R.id.discount_rate_label);
        discountRate = layout.findViewById(R.id.discount_rate);
        seeRating = layout.findViewById(R.id.see_rating);
        chat = layout.findViewById(R.id.chat);
        chatCounter = layout.findViewById(R.id.chat_counter);
        chatMessageCounter = layout.findViewById(R.id.chat_message_counter);
    }

    private void configViews(View layout) {
        seeRating.setOnClickListener(this);
        chat.setOnClickListener(this);

        // For this one app id the star bar and average start hidden; the search observer may still
        // set their values, but nothing here makes them visible again.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            rating.setVisibility(View.GONE);
            ratingAvg.setVisibility(View.GONE);
        }
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        // Request result
        mModel.getSearchEmporiumResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data == null) break;

                    if (resource.data.getProfile() != null) {
                        if (resource.data.getProfile().getCoverPicture() != null) {
                            Picasso.get()
                                    .load(resource.data.getProfile().getCoverPicture())
                                    .fit()
                                    .into(backgroundImage);
                        }

                        if (resource.data.getProfile().getName() != null) {
                            name.setText(resource.data.getProfile().getName());
                            companyName = resource.data.getProfile().getName();
                        }

                        if (resource.data.getProfile().getGroup() != null) category.setText(resource.data.getProfile().getGroup());

                        // A zero average is treated as no ratings: the stars and count are hidden
                        // and a fixed label replaces the average. Otherwise an average of 4.26
                        // with 12 ratings renders as " 4.3" and " (12)", with digits and separator
                        // per the default locale.
                        if (resource.data.getProfile().getRatingsAvg() != 0) {
                            rating.setRating(resource.data.getProfile().getRatingsAvg());
                            ratingAvg.setText(String.format(Locale.getDefault(), " %.1f", resource.data.getProfile().getRatingsAvg()));
                            // A null count leaves the count text as it was in the layout.
                            if (resource.data.getProfile().getRatingsCount() != null) {
                                ratingCount.setText(String.format(Locale.getDefault(), " (%d)", resource.data.getProfile().getRatingsCount()));
                            }
                        } else {
                            rating.setVisibility(View.GONE);
                            ratingCount.setVisibility(View.GONE);
                            ratingAvg.setText("Novo");
                        }

                        // Without a discount, both the label and the value are hidden instead of
                        // showing an empty field.
                        if (resource.data.getProfile().getDiscount() != null) {
                            discountRate.setText(resource.data.getProfile().getDiscount());
                        } else {
                            discountRateLabel.setVisibility(View.GONE);
                            discountRate.setVisibility(View.GONE);
                        }

                        // Hides the chat button when the profile turns chat off; nothing here
                        // shows it again.
                        if (!resource.data.getProfile().getChat()) {
                            chat.setVisibility(View.GONE);
                        }

                        // Built after companyName is stored so addDiscountTab can pass it on; each
                        // successful search builds a fresh adapter that replaces the previous one.
                        setupViewPager();

                        showContent();
                    }

                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getClubChatStartResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data == null) return;

                    showContent();

                    // Without a chat id nothing opens, though the loading state has already been
                    // cleared. The picture extra is added only when a company picture exists, so
                    // the chat screen may receive it or not.
                    if (resource.data.getChatId() != null) {
                        Intent intent = new Intent(getActivity(), ClubChatActivity.class);
                        intent.putExtra("club_chat_id", resource.data.getChatId());
                        intent.putExtra("club_company_name", resource.data.getCompanyName());
                        if (resource.data.getCompanyPicture() != null) intent.putExtra("club_company_picture", resource.data.getCompanyPicture().getThumbnail());
                        intent.putExtra("club_chat_blocked", resource.data.getBlocked());
                        intent.putExtra("club_chat_silenced", resource.data.getSilent());
                        startActivityForResult(intent, REQUEST_CODE_CHAT_MESSAGE);
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Has no LOADING case, so refreshing the counter never shows the loading state. A count of
        // 3 shows the badge with "3", zero or below hides it, and a null count leaves the badge
        // unchanged.
        mModel.getChatUnreadResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data == null) return;

                    if (resource.data.getCount() != null) {
                        if (resource.data.getCount() > 0) {
                            chatCounter.setVisibility(View.VISIBLE);
                            chatMessageCounter.setVisibility(View.VISIBLE);
                            chatMessageCounter.setText(String.format(Locale.getDefault(), "%d", resource.data.getCount()));
                        } else {
                            chatCounter.setVisibility(View.GONE);
                            chatMessageCounter.setVisibility(View.GONE);
                        }
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Read
        if (PreferencesHelper.isLogged()) mModel.unread(emporiumId);
        mModel.searchEmporium(emporiumId);
    }

    /**
     * View pager.
     */

    private void setupViewPager() {
        // Adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Tab set and order depend on the app id: this app gets products, details and
        // localization, all others get details, discounts and localization, so the details tab
        // sits at index 1 or 0.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            // Products
            addProductTab(adapter);

            // Details
            addDetailsTab(adapter);

            // Localization
            addLocalizationTab(adapter);
        } else {
            // Details
            addDetailsTab(adapter);

            // Discounts
            addDiscountTab(adapter);

            // Localization
            addLocalizationTab(adapter);
        }

        // Config
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's count and page titles, so the tab
        // count matches the number of added fragments.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void swipeNext() {
        // Bounds come from the tab strip: with 3 tabs and current item 2 the next index is 3 and
        // nothing happens, while from item 1 it moves to 2.
        int nextTabIndex =  viewPager.getCurrentItem()+1;
        if(nextTabIndex < tabLayout.getTabCount()) {
            viewPager.setCurrentItem(nextTabIndex);
        }
    }

    public void swipePrevious() {
        // Stops at the first page: from item 0 the candidate is -1 and is ignored.
        int prevTabIndex =  viewPager.getCurrentItem()-1;
        if(prevTabIndex >= 0) {
            viewPager.setCurrentItem(prevTabIndex);
        }
    }

    /**
     * Each tab gets the company id under the same key its fragment reads, and is created through
     * Fragment.instantiate with those arguments.
     */
    private void addProductTab(@NonNull ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("club_company_id", emporiumId);
        adapter.addFragment(Fragment.instantiate(getContext(), ClubEmporiumProductsFragment.class.getName(), args), getString(R.string.sclub_tab_emporium_products));
    }

    private void addDetailsTab(@NonNull ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("club_company_id", emporiumId);
        adapter.addFragment(Fragment.instantiate(getContext(), ClubEmporiumDetailsFragment.class.getName(), args), getString(R.string.sclub_tab_emporium_details));
    }

    private void addDiscountTab(@NonNull ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("club_company_id", emporiumId);
        // companyName may still be null here if the profile had no name.
        args.putString("club_company_name", companyName);
        adapter.addFragment(Fragment.instantiate(getContext(), ClubEmporiumDiscountsFragment.class.getName(), args), getString(R.string.sclub_tab_emporium_discounts));
    }

    private void addLocalizationTab(@NonNull ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("club_company_id", emporiumId);
        adapter.addFragment(Fragment.instantiate(getContext(), ClubEmporiumLocalizationFragment.class.getName(), args), getString(R.string.sclub_tab_emporium_localization));
    }

    /**
     * Adapter
     */

    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The two lists are parallel: addFragment appends to both, so position i holds fragment i
         * and title i, and getCount uses the fragment list size.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public List<Fragment> getFragmentList() {
            return this.mFragmentList;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }
}

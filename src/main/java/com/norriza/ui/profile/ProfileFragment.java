/*
 * Shows a user's profile screen: a header with name, picture, occupation subtitle and rating,
 * above a tabbed pager whose tabs depend on the app id and on whether the viewer owns the profile.
 * onViewCreated reads the arguments, binds the views, sets up the toolbar and the hidden add
 * buttons, then observes the activity-scoped ProfileViewModel's full-profile LiveData and asks it
 * to load userId. Each SUCCESS value refills the header, but the pager is built only once per
 * view, which tabsCreated tracks. The add buttons and the edit menu item start form activities for
 * a result, and an OK result with request code 4, 5 or 9 reloads data through the same model.
 */
package com.norriza.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.network.model.User;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProfileFragment extends CraftyFragment implements View.OnClickListener {
    private ProfileViewModel mModel;
    /**
     * Id of the profile being shown, read from the "user_id" argument; when logged in, comparing
     * it with PreferencesHelper.getUserId() decides the owner-only menu, tabs and buttons.
     */
    private long userId;
    /**
     * Occupation to focus on; the default 0 makes the rating fall back to the worker averages, and
     * only an occupation whose id equals this value sets the subtitle.
     */
    private long occupationId;
    /**
     * When true the fragment does not install its own toolbar as the action bar.
     */
    private Boolean isHiring;

    private FloatingActionButton addAddressBtn;
    private FloatingActionButton addOccupationBtn;
    private TextView profileNameText;
    private TextView profileOccupationText;
    private AppCompatRatingBar rating;
    private TextView ratingText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView profileImage;
    /**
     * Address count from the last load; startEditAddressActivity marks the new address as primary
     * when it is 0.
     */
    private int addresses = 0;
    /**
     * Read by setupViewPager, so only its value at the first successful load for a view decides
     * the visitor tabs.
     */
    private boolean isWorker;
    /**
     * Reset in onDestroyView so that a recreated view builds its pager again.
     */
    private boolean tabsCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the observers are dropped while the view still exists; clearing
        // tabsCreated lets the next view rebuild its tabs.
        mModel.getFullProfileResponse().removeObservers(this);
        this.tabsCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever items the menu already holds, so the my_profile menu appears only when
        // the logged-in user is viewing their own profile.
        menu.clear();
        if (PreferencesHelper.isLogged() && PreferencesHelper.getUserId() == this.userId) {
            getActivity().getMenuInflater().inflate(R.menu.my_profile, menu);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address_btn:
                startEditAddressActivity();
                break;
            case R.id.add_occupation_btn:
                startEditOccupationActivity();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is the Up arrow that configViews enables inside ProfileActivity.
                getActivity().onBackPressed();
                return true;
            case R.id.action_edit:
                onEditProfileClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results trigger a reload: code 4 from the address form reloads addresses
        // only, while 5 from the profile form and 9 from the occupation form reload the full
        // profile, which runs setupProfileData again through the observer.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            mModel.addresses(this.userId);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            mModel.fullProfile(this.userId);
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            mModel.fullProfile(this.userId);
        }
    }

    private void initArguments() {
        // Needs the arguments bundle to be set; missing keys default to 0 or false.
        Bundle bundle = getArguments();
        this.userId = bundle.getLong("user_id", 0);
        this.occupationId = bundle.getLong("occupation_id", 0);
        this.isHiring = bundle.getBoolean("search_hiring", false);
    }

    private void initLayout(View view) {
        this.addAddressBtn = view.findViewById(R.id.add_address_btn);
        this.addOccupationBtn = view.findViewById(R.id.add_occupation_btn);
        this.profileOccupationText = view.findViewById(R.id.profile_occupation_text);
        this.profileNameText = view.findViewById(R.id.profile_name_text);
        this.rating = view.findViewById(R.id.rating);
        this.ratingText = view.findViewById(R.id.rating_text);
        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.viewPager = view.findViewById(R.id.view_pager);
        this.profileImage = view.findViewById(R.id.profile_image);
    }

    private void configViews(View view) {
        // Only outside a hiring search does the fragment install its toolbar; inside
        // ProfileActivity it also shows the Up arrow.
        if (!this.isHiring) {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(false);

            if (getActivity() instanceof ProfileActivity) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(false);
                Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            }
        }

        this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.light_accent_text));

        this.addAddressBtn.setOnClickListener(this);
        // Both add buttons start hidden; setupViewPager and the page listener show them only on
        // the viewer's own profile.
        this.addAddressBtn.setVisibility(View.GONE);

        this.addOccupationBtn.setOnClickListener(this);
        this.addOccupationBtn.setVisibility(View.GONE);
    }

    private void configModel() {
        // Scoped to the activity, so other fragments of that activity asking the same way get this
        // same model instance.
        this.mModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        // Tied to the view lifecycle, so no updates arrive after the view is gone; LOADING shows
        // the loader, SUCCESS fills the data before showing content, and ERROR goes to
        // onModelError.
        this.mModel.getFullProfileResponse().observe(getViewLifecycleOwner(), new Observer<Resource<UserFullResponse>>() {
            @Override
            public void onChanged(Resource<UserFullResponse> resource) {
                switch (resource.status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        setupProfileData(resource.data);
                        showContent();
                        break;
                    case ERROR:
                        onModelError(resource.code, resource.message);
                        break;
                }
            }
        });
        // Called after the observer is registered so the result of this load reaches it.
        this.mModel.fullProfile(this.userId);
    }

    /**
     * Runs on every SUCCESS, including reloads after an edit form returns.
     */
    private void setupProfileData(UserFullResponse data) {
        this.profileNameText.setText(data.getProfile().getPublicName());

        // Rating cases are checked in order: three app ids hide it; two others show customer
        // ratings when the logged-in user is viewing their own profile; otherwise an occupationId
        // above 0 shows that occupation's ratings; else the worker averages. Example: an average
        // of 4.25 with 8 ratings prints "4.3 (8)" in an English locale, and a count of 0 shows the
        // new-user string instead.
        if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            this.rating.setVisibility(View.GONE);
            this.ratingText.setVisibility(View.GONE);
        } else if ((PreferencesHelper.getAppId().equals("com.norriza") || PreferencesHelper.getAppId().equals("com.norriza.contratamg")) && PreferencesHelper.isLogged() && PreferencesHelper.getUserId() == this.userId) {
            this.rating.setRating(data.getProfile().getCustomerRatingsAvg());
            if (data.getProfile().getCustomerRatingsCount() > 0) {
                this.ratingText.setText(String.format("%.1f", data.getProfile().getCustomerRatingsAvg()) + " (" + data.getProfile().getCustomerRatingsCount() + ")");
            } else {
                this.ratingText.setText(R.string.sprofile_new_user);
            }
        } else if (this.occupationId > 0) {
            // If no occupation matches, the rating views keep their previous values.
            for (User.Occupation occupation : data.getOccupations()) {
                if (occupation.getOccupationId() == this.occupationId) {
                    this.rating.setRating(occupation.getRatingsAvg());
                    if (occupation.getRatingsCount() > 0) {
                        this.ratingText.setText(String.format("%.1f", occupation.getRatingsAvg()) + " (" + occupation.getRatingsCount() + ")");
                    } else {
                        this.ratingText.setText(R.string.sprofile_new_user);
                    }
                }
            }
        } else {
            this.rating.setRating(data.getProfile().getWorkerRatingsAvg());
            if (data.getProfile().getWorkerRatingsCount() > 0) {
                this.ratingText.setText(String.format("%.1f", data.getProfile().getWorkerRatingsAvg()) + " (" + data.getProfile().getWorkerRatingsCount() + ")");
            } else {
                this.ratingText.setText(R.string.sprofile_new_user);
            }
        }

        // With no matching occupation the subtitle keeps its previous text.
        for (User.Occupation occupation : data.getOccupations()) {
            if (occupation.getOccupationId() == this.occupationId) {
                this.profileOccupationText.setText(occupation.getName());
            }
        }

        this.addresses = data.getAddresses().size();
        this.isWorker = data.isWorker();

        // Loads the thumbnail only when its URL is not null; otherwise the image view keeps its
        // current content.
        if (data.getProfile().getProfilePicture().getThumbnail() != null) {
            Picasso.get().load(data.getProfile().getProfilePicture().getThumbnail()).into(this.profileImage);
        }

        // Tabs are built only on the first successful load for each view. Later reloads after an edit refresh
        // the header only.
        if (!this.tabsCreated) {
            setupViewPager();
            this.tabsCreated = true;
        }

        // A login type of 0 is resolved once from the profile: 2 when getFacebookId is non-empty,
        // 3 when getGoogleId is non-empty, 1 otherwise, so later loads skip this block.
        if (PreferencesHelper.getLoginType() == 0) {
            if (data.getProfile().getFacebookId() != null && data.getProfile().getFacebookId().length() > 0) {
                PreferencesHelper.setLoginType(2);
            } else if (data.getProfile().getGoogleId() != null && data.getProfile().getGoogleId().length() > 0) {
                PreferencesHelper.setLoginType(3);
            } else {
                PreferencesHelper.setLoginType(1);
            }
        }
    }

    /**
     * Tabs appear in the order they are added to the adapter.
     */
    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // For app ids outside these five, the owner gets occupations, addresses and documents tabs
        // plus the add-occupation button, which matches the first page; for the five listed ids
        // the owner gets only the addresses tab and the add-address button.
        if (!PreferencesHelper.getAppId().equals("com.norriza") && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") && !PreferencesHelper.getAppId().equals("com.norriza.contratamg") && !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            if (PreferencesHelper.isLogged() && PreferencesHelper.getUserId() == this.userId) {
                addOccupationTab(adapter);
                addAddressTab(adapter);
                addDocumentsTab(adapter);

                this.addOccupationBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (PreferencesHelper.isLogged() && PreferencesHelper.getUserId() == this.userId) {
                addAddressTab(adapter);
                this.addAddressBtn.setVisibility(View.VISIBLE);
            }
        }

        // Anyone other than the owner, logged in or not, gets occupations, localization and
        // reviews tabs only for a worker profile, so a non-worker seen by a visitor has no pages;
        // this case and the owner case above never both apply.
        if ((PreferencesHelper.isLogged() && PreferencesHelper.getUserId() != this.userId) || !PreferencesHelper.isLogged()) {
            if (this.isWorker) {
                addOccupationTab(adapter);
                addLocalizationTab(adapter);
                addReviewsTab(adapter);
            }
        }

        // Show the add button matching the selected tab on the user's own profile
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Chooses the button by comparing the page title with the tab strings, so titles
                // must stay exactly those passed in the add*Tab methods.
                addAddressBtn.setVisibility(View.GONE);
                addOccupationBtn.setVisibility(View.GONE);
                String fragmentTitle = viewPager.getAdapter().getPageTitle(position).toString();
                if (PreferencesHelper.isLogged() && PreferencesHelper.getUserId() == userId) {
                    if (fragmentTitle.equals(getString(R.string.sprofile_tab_address))) {
                        addAddressBtn.setVisibility(View.VISIBLE);
                    } else if (fragmentTitle.equals(getString(R.string.sprofile_tab_occupations))) {
                        addOccupationBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener is not called for the first page shown, which is why the owner
        // branches above set its button directly; setupWithViewPager then makes one tab per page
        // title.
        this.viewPager.setAdapter(adapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    /**
     * Each tab fragment gets user_id in its arguments, and the occupations and reviews tabs also
     * get occupation_id.
     */
    private void addAddressTab(ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("user_id", this.userId);
        adapter.addFragment(Fragment.instantiate(getContext(), ProfileAddressesFragment.class.getName(), args), getString(R.string.sprofile_tab_address));
    }

    private void addOccupationTab(ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("user_id", this.userId);
        args.putLong("occupation_id", this.occupationId);
        adapter.addFragment(Fragment.instantiate(getContext(), ProfileOccupationsFragment.class.getName(), args), getString(R.string.sprofile_tab_occupations));
    }

    private void addDocumentsTab(ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("user_id", this.userId);
        adapter.addFragment(Fragment.instantiate(getContext(), ProfileDocumentsFragment.class.getName(), args), getString(R.string.sprofile_tab_documents));
    }

    private void addReviewsTab(ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("user_id", this.userId);
        args.putLong("occupation_id", this.occupationId);
        adapter.addFragment(Fragment.instantiate(getContext(), ProfileReviewsFragment.class.getName(), args), getString(R.string.sprofile_tab_reviews));
    }

    private void addLocalizationTab(ViewPagerAdapter adapter) {
        Bundle args = new Bundle();
        args.putLong("user_id", this.userId);
        adapter.addFragment(Fragment.instantiate(getContext(), ProfileLocalizationFragment.class.getName(), args), getString(R.string.sprofile_tab_localization));
    }

    private void startEditAddressActivity() {
        Intent intent = new Intent(getContext(), FormAddressActivity.class);
        intent.putExtra("address_id", 0L);
        // Primary only when the last load found no addresses; for example a user with 0 addresses
        // sends true, while a user with 2 sends false.
        intent.putExtra("address_primary", this.addresses == 0);
        startActivityForResult(intent, 4);
    }

    private void startEditOccupationActivity() {
        Intent intent = new Intent(getContext(), FormOccupationActivity.class);
        intent.putExtra("user_occupation_id", 0L);
        startActivityForResult(intent, 9);
    }

    private void onEditProfileClicked() {
        Intent intent = new Intent(getContext(), FormProfileActivity.class);
        startActivityForResult(intent, 5);
    }

    private void refresh() {
    }

    /**
     * Holds pages in two parallel lists filled by addFragment, where index i of each describes
     * page i and getCount follows the fragment list; all pages must be added before the adapter is
     * set on the ViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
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
            return mFragmentList;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}

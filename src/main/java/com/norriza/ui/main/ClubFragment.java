/*
 * Shows a club screen as a toolbar over a tabbed pager whose first tab lists emporiums for a
 * chosen location and filter, with card and transaction tabs added only for a logged-in user. On
 * view creation, initArguments seeds the location and filter fields from preferences, initLayout
 * and configViews bind the views and build the first pager, and configModel gets the
 * activity-scoped ClubViewModel and opens the location picker if no coordinates are known. The
 * location and filter buttons start picker activities. On RESULT_OK their results overwrite the
 * shared location and filter fields, and updateViewPager then rebuilds the tabs from those fields.
 */
package com.norriza.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.ClubCardFragment;
import com.norriza.ui.club.ClubEmporiumFragment;
import com.norriza.ui.club.ClubFilterActivity;
import com.norriza.ui.club.ClubTransactionFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.search.SearchLocationActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ClubFragment extends CraftyFragment implements View.OnClickListener
{
    //Tab Navigation
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Obtained through ViewModelProviders.of(getActivity()), so it is scoped to the host activity
     * and outlives this fragment's view.
     */
    private ClubViewModel mModel;

    //Toolbar
    private Toolbar appToolBar;

    //Tab Params Variables
    private String locationName;
    /**
     * Zero for both coordinates means no location yet: initArguments then falls back to the stored
     * coordinates, and configModel opens the location picker if they are still zero.
     */
    private double locationLatitude;
    private double locationLongitude;
    /**
     * Filter state copied into the emporium tab's arguments, sent to ClubFilterActivity and read
     * back from it under the same club_filter_* keys.
     */
    private String filterName;
    private String filterOrder;
    private long[] filterGroups;

    //Buttons
    private AppCompatImageView changeLocation;
    private AppCompatImageView changeFilter;

    /**
     * Read from the crafty_club argument, false when that key is absent.
     */
    private boolean registeredCraftyClub;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Lets this fragment receive the options menu callbacks, which here only pass through to
        // the superclass.
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_club, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the location and filter fields must be filled before configViews builds
        // the first pager from them, and configModel runs last because it reads the same
        // coordinates to decide whether to open the picker.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView()
    {
        // Removes the register-response observers owned by this fragment, since the
        // activity-scoped view model outlives this view.
        mModel.getRegisterResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View view)
    {
        // Request codes 52 and 53 tag the location and filter pickers so onActivityResult can tell
        // which result arrived.
        switch(view.getId())
        {
            case R.id.change_location:
                Intent selectLocation = new Intent(getActivity(), SearchLocationActivity.class);
                startActivityForResult(selectLocation, 52);
                break;
            case R.id.change_filter:
                Intent selectFilter = new Intent(getActivity(), ClubFilterActivity.class);
                // The current filter is passed in so the filter screen starts from it; the same
                // keys are read back in onActivityResult.
                selectFilter.putExtra("club_filter_name", filterName);
                selectFilter.putExtra("club_filter_order", filterOrder);
                selectFilter.putExtra("club_filter_groups", filterGroups);
                startActivityForResult(selectFilter, 53);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when the picker returned RESULT_OK with data; a cancel leaves
        // the location, the filter and the pager untouched.
        if (requestCode == 52)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    // Missing coordinates fall back to 0.0, which the rest of this class reads as
                    // no location.
                    locationLatitude = data.getDoubleExtra("location_latitude", 0.0);
                    locationLongitude = data.getDoubleExtra("location_longitude", 0.0);
                    locationName = data.getStringExtra("location_name");
                    updateViewPager();
                }
            }
        }
        else if (requestCode == 53)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    filterName = data.getStringExtra("club_filter_name");
                    filterOrder = data.getStringExtra("club_filter_order");
                    // Each extra replaces the old value, so an absent extra yields null and clears
                    // that part of the filter.
                    filterGroups = data.getLongArrayExtra("club_filter_groups");

                    // For one particular app id, an empty or missing order falls back to distance,
                    // the same default initArguments sets.
                    if((filterOrder == null || filterOrder.isEmpty()) && PreferencesHelper.getAppId().equals("com.norriza.mscontratamais"))
                        filterOrder = "distance";

                    updateViewPager();
                }
            }
        }
    }

    private void initArguments()
    {
        registeredCraftyClub = getArguments().getBoolean("crafty_club", false);

        // For one particular app id, distance is the initial sort order.
        if(PreferencesHelper.getAppId().equals("com.norriza.mscontratamais"))  //MS
            filterOrder = "distance";

        // Runs when no location has been picked on this instance yet; a location picked earlier on
        // the same fragment instance is kept rather than replaced by the stored one.
        if(locationLatitude == 0.0 && locationLongitude == 0.0)
        {
            locationLatitude = PreferencesHelper.getLatitude();
            locationLongitude = PreferencesHelper.getLongitude();
            locationName = "";
        }
    }

    private void initLayout(View view)
    {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        appToolBar = view.findViewById(R.id.toolbar);
        changeLocation = view.findViewById(R.id.change_location);
        changeFilter = view.findViewById(R.id.change_filter);
    }

    private void configViews(View view)
    {
        changeLocation.setOnClickListener(this);
        changeFilter.setOnClickListener(this);

        // Looks up the same toolbar as appToolBar and installs it as the activity's action bar,
        // which needs the host to be an AppCompatActivity.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sclub_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.light_accent_text));

        setupViewPager();
    }

    private void configModel()
    {
        mModel = ViewModelProviders.of(getActivity()).get(ClubViewModel.class);
        // A guest gets showContent right away; for a logged-in user only mModel.update() is called
        // here.
        if(!PreferencesHelper.isLogged())
        {
            showContent();
        }
        else
        {
            mModel.update();
        }

        // If neither the fields nor preferences supplied coordinates, the location picker opens at
        // once, and its result rebuilds the pager through onActivityResult.
        if(locationLatitude == 0.0 && locationLongitude == 0.0)
        {
            Intent selectLocation = new Intent(getActivity(), SearchLocationActivity.class);
            startActivityForResult(selectLocation, 52);
        }
    }

    private void setupViewPager()
    {
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Tab order is fixed: emporium at 0, cards at 1, transactions at 2, which the casts in the
        // reselect listener rely on. A guest gets only the emporium tab, and the tab strip is
        // hidden.
        addEmporiumTab(adapter);
        if(PreferencesHelper.isLogged())
        {
            addCardsTab(adapter);
            addTransactionTab(adapter);
        }
        else
        {
            tabLayout.setVisibility(View.GONE);
        }

        // For one particular app id the tab strip is hidden even when a logged-in user has three
        // tabs.
        if(PreferencesHelper.getAppId().equals("com.norriza.mscontratamais"))  //MS
            tabLayout.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){ }

            @Override
            public void onPageSelected(int position){ }

            @Override
            public void onPageScrollStateChanged(int state){ }
        });

        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab){}
            @Override
            public void onTabUnselected(TabLayout.Tab tab){}
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                if(tab.getPosition() == 0)
                {
                    ((ClubEmporiumFragment)adapter.getItem(0)).ShowList();
                }
                else if(tab.getPosition() == 1)
                {
                    ((ClubCardFragment)adapter.getItem(1)).ShowList();
                }
                else if(tab.getPosition() == 2)
                {
                    ((ClubTransactionFragment)adapter.getItem(2)).ShowList();
                }
            }
        });
    }

    private void updateViewPager()
    {
        // A fresh adapter is built so the tab fragments are recreated with arguments taken from
        // the current location and filter fields; the steps mirror setupViewPager without the page
        // change listener.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        addEmporiumTab(adapter);

        if(PreferencesHelper.isLogged())
        {
            addCardsTab(adapter);
            addTransactionTab(adapter);
        }
        else
        {
            tabLayout.setVisibility(View.GONE);
        }

        if(PreferencesHelper.getAppId().equals("com.norriza.mscontratamais"))  //MS
            tabLayout.setVisibility(View.GONE);

        // Replacing the adapter discards the old pages, so no tab keeps the previous location or
        // filter arguments.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab){}
            @Override
            public void onTabUnselected(TabLayout.Tab tab){}
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                if(tab.getPosition() == 0)
                {
                    ((ClubEmporiumFragment)adapter.getItem(0)).ShowList();
                }
                else if(tab.getPosition() == 1)
                {
                    ((ClubCardFragment)adapter.getItem(1)).ShowList();
                }
                else if(tab.getPosition() == 2)
                {
                    ((ClubTransactionFragment)adapter.getItem(2)).ShowList();
                }
            }
        });
    }

    /**
     * Only the emporium tab receives arguments: the current location and filter values, under the
     * same keys the pickers use.
     */
    private void addEmporiumTab(ViewPagerAdapter adapter)
    {
        Bundle bundle = new Bundle();
        bundle.putString("location_name", locationName);
        bundle.putDouble("location_latitude", locationLatitude);
        bundle.putDouble("location_longitude", locationLongitude);
        bundle.putString("club_filter_name", filterName);
        bundle.putString("club_filter_order", filterOrder);
        bundle.putLongArray("club_filter_groups", filterGroups);
        adapter.addFragment(Fragment.instantiate(getContext(), ClubEmporiumFragment.class.getName(), bundle), getString(R.string.sclub_tab_emporium));
    }

    private void addCardsTab(ViewPagerAdapter adapter)
    {
        // Cards and transactions get empty bundles, so they do not depend on location or filter.
        Bundle bundle = new Bundle();

        adapter.addFragment(Fragment.instantiate(getContext(), ClubCardFragment.class.getName(), bundle), getString(R.string.sclub_tab_cards));
    }

    private void addTransactionTab(ViewPagerAdapter adapter)
    {
        Bundle bundle = new Bundle();
        adapter.addFragment(Fragment.instantiate(getContext(), ClubTransactionFragment.class.getName(), bundle), getString(R.string.sclub_tab_transactions));
    }

    //Mostra ou esconde os botões de filtro e localidade
    public void buttonsVisibility(boolean show)
    {
        // GONE rather than INVISIBLE, so hidden buttons give up their space in the layout.
        if(show)
        {
            changeLocation.setVisibility(View.VISIBLE);
            changeFilter.setVisibility(View.VISIBLE);
        }
        else
        {
            changeLocation.setVisibility(View.GONE);
            changeFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * each refers to the same page.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the stored instance rather than creating one, so repeated calls for a
            // position yield the same fragment.
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        //get the fragment list
        public List<Fragment> getFragmentList()
        {
            // Returns the adapter's own list, so a caller's changes to it change the pages.
            return mFragmentList;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
            // so pages are recreated rather than reused.
            return POSITION_NONE;
        }
    }
}

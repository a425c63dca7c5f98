/*
 * Shows the signed-in user's profile tab: a header with name, rating and photo, a notification
 * badge, and a menu list whose entries depend on the app id. onViewCreated sets up the toolbar,
 * then binds views, builds the list, and subscribes to two activity-scoped view models before
 * requesting the full profile for the stored user id. The notification observer drives the badge,
 * and the profile observer fills the header through setupProfileData. onItemClick maps the tapped
 * title back to an action, so it must choose the same string array that configViews used to build
 * the adapter.
 */
package com.norriza.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyListFragment;
import com.norriza.ui.calendar.UserCalendarFragment;
import com.norriza.ui.help.HelpActivity;
import com.norriza.ui.notification.viewmodel.NotificationsViewModel;
import com.norriza.ui.pagseguro.PagSeguroActivity;
import com.norriza.ui.profile.FormProfileActivity;
import com.norriza.ui.profile.ProfileActivity;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.ui.rating.RatingActivity;
import com.norriza.ui.sine.SineFeedbackActivity;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Objects;

/**
 * Acts as both the list item listener and the click listener for the settings button.
 */
public class MainProfileFragment extends CraftyListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    // Notifications Views
    private AppCompatTextView notificationIcon;
    private AppCompatImageView notificationBG;

    // General Views
    private AppCompatImageView settingsBtn;

    // Profile Views
    private TextView profileNameText;
    private AppCompatRatingBar rating;
    private TextView ratingText;
    private ImageView profileImage;

    // Models
    private NotificationsViewModel mNotificationModel;
    private ProfileViewModel mProfileModel;

    /**
     * Last unread count received from the notifications model; it is boxed, so the SUCCESS branch
     * unboxes it when comparing with zero.
     */
    private Integer notificationCount;

    public MainProfileFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment take part in menu creation so onCreateOptionsMenu can clear the
        // toolbar menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // The view models belong to the activity and outlive this view, so observers are detached
        // here before the view goes away.
        mNotificationModel.getNotificationsCountResponse().removeObservers(this);
        mProfileModel.getFullProfileResponse().removeObservers(this);

        super.onDestroyView();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_profile, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar's built-in title is hidden below and its text copied into the custom
        // toolbar_title view, so the title is set on the toolbar first and then read back.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.smainprofile_title);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(toolbar.getTitle());
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(false);

        ((MainActivity) getActivity()).setCustomToolbar(R.id.notification_bell_number);

        // Order matters: configViews uses settingsBtn found by initLayout, and configModel's
        // observers write into those views, so both must run before subscribing.
        initLayout(view);
        configViews(view);
        configModel();
        // The content is shown at once; the profile observer switches to the loading state when
        // the fetch reports LOADING and back to content on SUCCESS.
        showContent();
    }


    public void initLayout(View view){
        notificationIcon = view.findViewById(R.id.notification_number);
        notificationBG = view.findViewById(R.id.notification_number_bg);
        settingsBtn = view.findViewById(R.id.settings_btn);

        profileNameText = view.findViewById(R.id.profile_name_text);
        rating = view.findViewById(R.id.rating);
        ratingText = view.findViewById(R.id.rating_text);
        profileImage = view.findViewById(R.id.profile_image);
    }

    private void configViews(View view){
        // Worker menu by default; the app ids listed below get the other menu. onItemClick repeats
        // this same id check to read the matching array, so the two lists must be changed
        // together.
        int array = R.array.mainprofile_items_worker;

        if (PreferencesHelper.getAppId().equals("com.norriza") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")  || PreferencesHelper.getAppId().equals("com.norriza.contratamg")
        || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")){
            array = R.array.mainprofile_items;
        }

        setListAdapter(ArrayAdapter.createFromResource(
                getActivity(),
                array,
                android.R.layout.simple_list_item_1));

        getListView().setOnItemClickListener(this);
        settingsBtn.setOnClickListener(this);
    }

    private void configModel(){
        // Scoped to the activity, so other screens of the same activity share these models, and a
        // value already held is delivered as soon as observe is called.
        mNotificationModel = ViewModelProviders.of(getActivity()).get(NotificationsViewModel.class);
        mProfileModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        mNotificationModel.getNotificationsCountResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        notificationCount = resource.data.getCount();

                        // A count of 3 shows "3" on the badge; 0 or less hides the badge with
                        // INVISIBLE, which keeps its layout space.
                        if (notificationCount > 0) {
                            notificationIcon.setText(String.format(Locale.getDefault(), "%d", notificationCount));
                            notificationIcon.setVisibility(View.VISIBLE);
                            notificationBG.setVisibility(View.VISIBLE);
                        }else {
                            notificationIcon.setVisibility(View.INVISIBLE);
                            notificationBG.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                default:
                    break;
            }
        });

        mProfileModel.getFullProfileResponse().observe(getViewLifecycleOwner(), resource -> {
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
                default:
                    break;
            }
        });

        // Started only after both observers are registered, so the LOADING, SUCCESS and ERROR
        // updates of this request reach the screen.
        mProfileModel.fullProfile(PreferencesHelper.getUserId());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item put there by the activity or other fragments, leaving the toolbar
        // with no menu while this tab is shown.
        menu.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Actions are matched by title text rather than by position, so entries can be reordered
        // in the arrays without changing this method; a title with no matching branch does
        // nothing.
        String[] titles;

        if ( (PreferencesHelper.getAppId().equals("com.norriza") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")  || PreferencesHelper.getAppId().equals("com.norriza.contratamg")
        || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) ){
            titles = getResources().getStringArray(R.array.mainprofile_items);
        }else {
            titles = getResources().getStringArray(R.array.mainprofile_items_worker);
        }

        if (titles[position].equals(getString(R.string.smainprofile_profile))){
            // In the worker variant with this id the profile entry opens the edit form instead of
            // the read-only profile screen.
            if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {
                onEditProfileClicked();
            }else {
                onProfileClicked();
            }
        }else if (titles[position].equals(getString(R.string.smainprofile_help))){
            onHelpClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_schedule))){
            onScheduleClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_ratings))){
            onRatingsClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_feedback))){
            onFeedbackClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_extract))){
            onExtractClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_pagseguro))){
            onPagSeguroClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_share))){
            onShareClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_work_card))){
            onWorkCardClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_unemployment_insurance))){
            onUnemploymendInsuranceClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_employer))){
            onEmployerClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_unemployed_curriculum))){
            onUnemplyedCurriculumClicked();
        }else if (titles[position].equals(getString(R.string.smainprofile_advertise_job))){
            onAdvertiseJobOpportunity();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_btn) {
            onSettingsClicked();
        }
    }

    private void onSettingsClicked(){
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    private void onProfileClicked(){
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user_id", PreferencesHelper.getUserId());
        startActivity(intent);
    }

    private void onRatingsClicked(){
        Intent intent = new Intent(getActivity(), RatingActivity.class);
        startActivity(intent);
    }

    private void onHelpClicked(){
        Intent intent = new Intent(getActivity(), HelpActivity.class);
        startActivity(intent);
    }

    private void onScheduleClicked(){
        // Replaces the activity's content container with the calendar for the current user and
        // adds it to the back stack, so Back returns to this tab.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        UserCalendarFragment fragment = new UserCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", PreferencesHelper.getUserId());

        fragment.setArguments(bundle);

        ft.replace(R.id.content, fragment);
        ft.addToBackStack("schedule_fragment");
        ft.commit();
    }

    private void onFeedbackClicked() {
        Intent intent = new Intent(getActivity(), SineFeedbackActivity.class);
        startActivity(intent);
    }

    private void onExtractClicked() {
        Intent intent = new Intent(getActivity(), CftyExtractActivity.class);
        startActivity(intent);
    }

    private void onPagSeguroClicked() {
        Intent intent = new Intent(getActivity(), PagSeguroActivity.class);
        startActivity(intent);
    }


    private void onShareClicked() {
        PackageManager pm = getActivity().getPackageManager();
        final String myPackageName = getActivity().getPackageName();

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        // The app ids outside the list get the general share message and the listed ids get the
        // hirer message, which is the inverse of the menu check.
        if ( !(PreferencesHelper.getAppId().equals("com.norriza") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")  || PreferencesHelper.getAppId().equals("com.norriza.contratamg")
        || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) ) {
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sdash_share_message));
        }else{
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sdash_share_message_hirer));
        }

        share.setType("text/plain");
        // Restricts the intent to one messaging app package; if it is not installed, startActivity
        // throws and the catch below shows an error toast instead of a chooser.
        share.setPackage("com.whatsapp");

        try {
            startActivity(share);
        } catch (Exception e) {
            showToast(getString(R.string.sdash_share_error));
        }
    }

    private void onEditProfileClicked() {
        Intent intent = new Intent(getContext(), FormProfileActivity.class);
        // The request codes 5, 75 and 77 identify which of these launches a later onActivityResult
        // belongs to.
        startActivityForResult(intent, 5);
    }

    private void onWorkCardClicked() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gov.br/pt-br/servicos/obter-a-carteira-de-trabalho"));
        startActivity(browserIntent);
    }

    private void onUnemploymendInsuranceClicked() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gov.br/pt-br/servicos/solicitar-o-seguro-desemprego"));
        startActivity(browserIntent);
    }

    private void onEmployerClicked(){
        Intent intent = new Intent(getContext(), TutorialEmployerActivity.class);
        startActivityForResult(intent, 75);
    }

    private void onUnemplyedCurriculumClicked(){
        Intent intent = new Intent(getContext(), TutorialUnemployedCurriculumActivity.class);
        startActivityForResult(intent, 77);
    }


    private void onAdvertiseJobOpportunity(){
        openWebLink();
    }


    /**
     * Opens the web panel address from the string resources in whatever app handles ACTION_VIEW
     * for it.
     */
    private void openWebLink(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.sweb_panel_url)));
        startActivity(intent);
    }


    private void setupProfileData(UserFullResponse data) {
        profileNameText.setText(data.getProfile().getPublicName());

        // Two app ids hide the rating widgets completely; the rest show either customer or worker
        // ratings.
        if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            rating.setVisibility(View.GONE);
            ratingText.setVisibility(View.GONE);
        } else {
            // The && binds before ||, so customer ratings are used when the id is one of the first
            // two and the user is logged in, or when the id is the third one regardless of login;
            // every other case falls to worker ratings.
            if ( (PreferencesHelper.getAppId().equals("com.norriza") || PreferencesHelper.getAppId().equals("com.norriza.contratamg")) && PreferencesHelper.isLogged()
                    || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
                rating.setRating(data.getProfile().getCustomerRatingsAvg());
                if (data.getProfile().getCustomerRatingsCount() > 0) {
                    // An average of 4.5 with 12 ratings shows "4.5 (12)"; the format uses the
                    // default locale, so the decimal separator may be a comma. With no ratings the
                    // new-user text is shown instead.
                    ratingText.setText((String.format("%.1f", data.getProfile().getCustomerRatingsAvg())) + " (" + data.getProfile().getCustomerRatingsCount() + ")");
                }else{
                    ratingText.setText(R.string.sprofile_new_user);
                }
            }else{
                rating.setRating(data.getProfile().getWorkerRatingsAvg());
                if (data.getProfile().getWorkerRatingsCount() > 0) {
                    ratingText.setText((String.format("%.1f", data.getProfile().getWorkerRatingsAvg())) + " (" + data.getProfile().getWorkerRatingsCount() + ")");
                }else{
                    ratingText.setText(R.string.sprofile_new_user);
                }
            }
        }

        // The photo is loaded only when a thumbnail address is present; otherwise the image view
        // keeps what the layout gives it.
        if (data.getProfile().getProfilePicture().getThumbnail() != null) {
            Picasso.get().load(data.getProfile().getProfilePicture().getThumbnail()).into(profileImage);
        }
    }

}

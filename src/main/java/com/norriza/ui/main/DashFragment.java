/*
 * Hosts the dashboard screen, which swaps panels and welcome texts according to the configured app
 * id, the login state and server responses. Each pass goes through refresh(): it asks one of two
 * view models for data, hides the shared panels, then reveals the panels that fit the current app
 * id and login state. LiveData observers registered in configModel() fill in the welcome texts,
 * and they reveal the document or curriculum state as each response arrives. Buttons start other
 * activities for a result, and onActivityResult() either moves the host to a navigation entry or
 * runs refresh() again.
 */
package com.norriza.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.response.SineCurriculumAcademicResponse;
import com.norriza.data.network.model.response.SineCurriculumCourseResponse;
import com.norriza.data.network.model.response.SineCurriculumExperienceResponse;
import com.norriza.data.network.model.response.SineCurriculumRegionResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.main.viewmodel.DashViewModel;
import com.norriza.ui.profile.FormDocumentsActivity;
import com.norriza.ui.sine.SineCurriculumActivity;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;

import java.util.List;

/**
 * The host activity must be MainActivity, because several paths cast getActivity() to it to switch
 * navigation entries or start intents.
 */
public class DashFragment extends CraftyFragment implements View.OnClickListener {

    TextView welcomeTitle;
    TextView welcomeMessage;

    View dashHome;
    View dashInfo;
    View dashActionsRegister;
    View dashActionsSendDocs;
    View dashActionsResendDocs;
    View dashActionsRegisterDone;
    View dashActionsMyCurriculum;

    Button registerBtn;
    Button loginBtn;
    Button helpBtn;

    Button sendDocsBtn;
    Button resendDocsBtn;
    Button myCurriculumBtn;

    Button showDashHomeBtn;

    ImageView cBtn;
    ImageView fBtn;
    ImageView tBtn;
    ImageView yBtn;

    /**
     * A value above zero asks for the login layout instead of the register or home layout. It is
     * read from the arguments and reset to 0 by refresh() once the user is logged in.
     */
    int showLogin;

    private DashViewModel mModel;
    private SineCurriculumViewModel mCurriculumModel;

    /**
     * These five flags start false and are updated one by one as each curriculum response arrives;
     * showCurriculumMessage() reads all five together.
     */
    private boolean hasProfile;
    private boolean hasExperiences;
    private boolean hasAcademics;
    private boolean hasCourses;
    private boolean hasRegions;


    /**
     * The constructor sets showLogin to 0, so the register or home layout is the default when the
     * arguments carry no "dash_show_register" value.
     */
    public DashFragment() {
        showLogin = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts in to onCreateOptionsMenu(), which then clears whatever menu the activity inflated,
        // so the dashboard shows no option items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {

        // Both view models must exist before this runs, because configModel() creates them in
        // onViewCreated().
        mModel.getUserWelcomeResponse().removeObservers(this);
        mModel.getDocsResponse().removeObservers(this);

        mCurriculumModel.getProfileResponse().removeObservers(this);
        mCurriculumModel.getExperiencesResponse().removeObservers(this);
        mCurriculumModel.getAcademicsResponse().removeObservers(this);
        mCurriculumModel.getCoursesResponse().removeObservers(this);
        mCurriculumModel.getRegionsResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Each request code below belongs to an activity this fragment started. 68 and 72 come
        // from the tutorial started by the C button, 69 from its other tutorial, 60 from the
        // chooser, 61 from the F tutorial, 62 from the T tutorial, 63 from the Y tutorial and 3
        // from ChooseLoginActivity. Any other code, including 15 from documents and 73 from the
        // curriculum, and any result that is not RESULT_OK reaches the final refresh().
        if (requestCode == 68 && resultCode == Activity.RESULT_OK) {
            ((MainActivity)getActivity()).click(R.id.nav_search);
        } else if (requestCode == 69 && resultCode == Activity.RESULT_OK) {
            ((MainActivity)getActivity()).click(R.id.nav_sine);
        } else if (requestCode == 72 && resultCode == Activity.RESULT_OK) {
            ((MainActivity)getActivity()).click(R.id.nav_search);
        }

        else if (requestCode == 60 && resultCode == Activity.RESULT_OK) {

            // The chooser answers with the option it wants, and that option becomes the request
            // code of the next tutorial. For example, an answer of 69 starts the second tutorial
            // with code 69, and when that tutorial returns OK the host moves to the nav_sine
            // entry. Any other option starts nothing.
            int dash_c_option = data.getIntExtra("dash_c_option", 0);

            if (dash_c_option == 68) startActivityForResult(new Intent(getContext(), TutorialDashCActivity.class), 68);
            if (dash_c_option == 69) startActivityForResult(new Intent(getContext(), TutorialDashCSineActivity.class), 69);

        }

        else if (requestCode == 61 && resultCode == Activity.RESULT_OK) {
            ((MainActivity)getActivity()).click(R.id.nav_club);
        } else if (requestCode == 62 && resultCode == Activity.RESULT_OK) {

            // On the worker app ids the T result opens the schedule, but only for a logged-in
            // user. On every other app id it opens a store listing through the activity, which
            // starts the intent only if something can handle it.
            if (PreferencesHelper.getAppId().equals("com.norriza.worker") || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {

                if (PreferencesHelper.isLogged()) {
                    ((MainActivity)getActivity()).onScheduleClicked();
                }

            } else {

                // The listing opened depends on the app id: one id gets its own worker listing and
                // all other ids share a second one.
                if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norriza.contratamg.worker"));
                    ((MainActivity)getActivity()).startActivityIfHandled(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norriza.worker"));
                    ((MainActivity)getActivity()).startActivityIfHandled(browserIntent);
                }

            }

        } else if (requestCode == 63 && resultCode == Activity.RESULT_OK){

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.com.crafty.biz"));
            ((MainActivity)getActivity()).startActivityIfHandled(browserIntent);

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && (PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer"))) {

            // Login finished on these app ids, so the back stack is cleared up to and including
            // its first entry before the host moves to a navigation entry. That keeps the
            // dashboard from reappearing on back.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ((MainActivity)getActivity()).click(R.id.nav_sine);

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {

            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ((MainActivity)getActivity()).click(R.id.nav_dash);

        }

        else {
            // This branch also runs when ChooseLoginActivity returns on app ids not listed above,
            // so the dashboard rebuilds itself for the new login state.
            refresh();
        }
	    
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { 
        super.onViewCreated(view, savedInstanceState);

        // The order matters. refresh() calls methods on both view models and touches the views, so
        // running it before initLayout() or configModel() would dereference null fields.
        // initArguments() must also run first so that refresh() sees showLogin.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is cleared after the superclass call, so any items the activity or superclass
        // added are removed.
        menu.clear();

    }
	
    @Override
    public void onClick(View view) {

        // Every view registered in configViews() is routed here by id. The send and resend buttons
        // share one action.
        switch (view.getId()) {
            case R.id.register_btn:

                // On these app ids the flag stored before ChooseLoginActivity starts tells that
                // activity which side to open: 0 for the register button and 1 for the login
                // button. On other ids the flag is left as it was.
                if (PreferencesHelper.getAppId().equals("com.norriza.contratamg") ||
                        PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") ||
                        PreferencesHelper.getAppId().equals("com.norriza.vagacerta") ||
                        PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") ||
                        PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") ||
                        PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

                    PreferencesHelper.setChooseSignupLogin(0);

                }

                startRegisterIntent();

                break;

            case R.id.login_btn:

                if(PreferencesHelper.getAppId().equals("com.norriza.contratamg") ||
                        PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") ||
                        PreferencesHelper.getAppId().equals("com.norriza.vagacerta") ||
                        PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") ||
                        PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") ||
                        PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer"))
                {

                    PreferencesHelper.setChooseSignupLogin(1);

                }

                startRegisterIntent();

                break;

            case R.id.help_btn:

                startHowItWorksIntent();

                break;

            case R.id.send_docs_btn:
            case R.id.resend_docs_btn:

                startDocumentsIntent();

                break;

            case R.id.show_dash_home_btn:

                // Stores the choice to leave the "register done" panel. On the next docs response
                // setDashRegisterDone() will take its setDashHome() branch instead.
                PreferencesHelper.setShowDashHome(true);

                refresh();

                break;

            case R.id.my_curriculum_btn:

                startMyCurriculum();

                break;

            case R.id.c_btn:

                startCIntent();

                break;

            case R.id.f_btn:

                startFIntent();

                break;

            case R.id.t_btn:

                startTIntent();

                break;

            case R.id.y_btn:

                startYIntent();

                break;

        }

    }

    private void initArguments() {

	    Bundle bundle = this.getArguments();

	    if (bundle != null) {
            // A missing key keeps 0. Without arguments at all, showLogin keeps the value set by
            // the constructor.
            showLogin = bundle.getInt("dash_show_register", 0);
        }

    }

    private void initLayout(View view) {
	    welcomeTitle = (TextView) view.findViewById(R.id.welcome_title);
        welcomeMessage = (TextView) view.findViewById(R.id.welcome_message);

        dashHome = (View) view.findViewById(R.id.dash_home);
        dashInfo = (View) view.findViewById(R.id.dash_info);
        dashActionsRegister = (View) view.findViewById(R.id.dash_actions_register);
        dashActionsSendDocs = (View) view.findViewById(R.id.dash_actions_send_docs);
        dashActionsResendDocs = (View) view.findViewById(R.id.dash_actions_resend_docs);
        dashActionsRegisterDone = (View) view.findViewById(R.id.dash_actions_register_done);
        dashActionsMyCurriculum = (View) view.findViewById(R.id.dash_actions_my_curriculum);

        registerBtn = (Button) view.findViewById(R.id.register_btn);
        loginBtn = (Button) view.findViewById(R.id.login_btn);
        helpBtn = (Button) view.findViewById(R.id.help_btn);
        sendDocsBtn = (Button) view.findViewById(R.id.send_docs_btn);
        resendDocsBtn = (Button) view.findViewById(R.id.resend_docs_btn);
        showDashHomeBtn = (Button) view.findViewById(R.id.show_dash_home_btn);
        myCurriculumBtn = (Button) view.findViewById(R.id.my_curriculum_btn);

        cBtn = (ImageView) view.findViewById(R.id.c_btn);
        fBtn = (ImageView) view.findViewById(R.id.f_btn);
        tBtn = (ImageView) view.findViewById(R.id.t_btn);
        yBtn = (ImageView) view.findViewById(R.id.y_btn);
    }

    private void configViews(View view) {
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        sendDocsBtn.setOnClickListener(this);
        resendDocsBtn.setOnClickListener(this);
        showDashHomeBtn.setOnClickListener(this);
        myCurriculumBtn.setOnClickListener(this);

        cBtn.setOnClickListener(this);
        fBtn.setOnClickListener(this);
        tBtn.setOnClickListener(this);
        yBtn.setOnClickListener(this);

        // Only the plain worker app id uses the alternative T button image; every other id keeps
        // the image from the layout.
        if (PreferencesHelper.getAppId().equals("com.norriza.worker")) {
            tBtn.setImageResource(R.drawable.btn_t2);
        }
    }

    private void configModel() {

        // Scoping both view models to this fragment means they persist across view recreation,
        // while the observers are bound to the view lifecycle.
        mModel = ViewModelProviders.of(this).get(DashViewModel.class);

        mModel.getUserWelcomeResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case LOADING:
                    showLoading();
                    break;

                case SUCCESS:  // Called with the results of the API call.

                    // When showLogin is nonzero the server title is skipped, so the login texts
                    // set by setDashLogin() or setDashRegisterLogin() stay on screen.
                    // showContent() still runs either way.
                    if (showLogin == 0) {

                        // Logged-out users of the two worker ids get the local login texts. A
                        // logged-in user of one of those ids gets the pending texts. Everyone else
                        // gets the title and message sent by the server.
                        if (!PreferencesHelper.isLogged() && (PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") ||
                                PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker"))) {

                            welcomeTitle.setText(R.string.sdash_login_welcome_title);
                            welcomeMessage.setText(R.string.sdash_login_welcome_worker);

                        } else  if (PreferencesHelper.isLogged() && PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {

                            welcomeTitle.setText(getString(R.string.sdash_pending_worker_title));
                            welcomeMessage.setText(getString(R.string.sdash_pending_worker_message));

                        } else {

                            welcomeTitle.setText(response.data.getTitle());
                            welcomeMessage.setText(response.data.getMessage());

                        }

                    }

                    showContent();

                    break;

                case ERROR:  // Called when there is any error connecting to the remote API.
                    onModelError(response.code, response.message);
                    break;
            }
        });

        mModel.getDocsResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case LOADING:
                    showLoading();
                    break;

                case SUCCESS:  // Called with the results of the API call.

                    // A null status leaves the document panels as refresh() hid them. The one
                    // exception is a single worker id, for which the info panel is shown anyway.
                    if (response.data.getDocs().getStatus() != null) {

                        switch (response.data.getDocs().getStatus()) {
                            // Each known status picks a panel: "approval_queue" shows only the
                            // info, "pending" asks for documents, and "rejected" asks for them
                            // again. Any other non-null string is treated as a finished
                            // registration.
                            case "approval_queue":
                                setDashDocsSent();
                                break;
                            case "pending":
                                setDashSendDocs();
                                break;
                            case "rejected":
                                setDashResendDocs();
                                break;
                            default:
                                setDashRegisterDone();
                                break;
                        }

                    } else {

                        if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {
                            dashInfo.setVisibility(View.VISIBLE);
                        }

                    }

                    showContent();

                    break;

                case ERROR:  // Called when there is any error connecting to the remote API.
                    onModelError(response.code, response.message);
                    break;
            }
        });

        mCurriculumModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);

        // The five curriculum observers share one pattern. A SUCCESS updates its flag and then
        // rewrites the welcome text from all five flags, while an ERROR only clears its flag and
        // leaves the text as it is.
        mCurriculumModel.getProfileResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case SUCCESS:
                    // Only a non-null profile counts. An empty profile object still sets the flag
                    // to true.
                    hasProfile = response.data.getProfile() != null;
                    showCurriculumMessage();
                    break;
                case ERROR:
                    hasProfile = false;
                    break;
            }
        });

        mCurriculumModel.getExperiencesResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case SUCCESS:
                    List<SineCurriculumExperienceResponse> experiences = response.data.getExperiences();
                    // An empty list counts the same as a missing one. For example, a response with
                    // zero experiences leaves the flag false, and the profile message stays up.
                    hasExperiences =  experiences != null && experiences.size() > 0;
                    showCurriculumMessage();
                    break;
                case ERROR:
                    hasExperiences = false;
                    break;
            }
        });

        mCurriculumModel.getAcademicsResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case SUCCESS:
                    List<SineCurriculumAcademicResponse> academic = response.data.getAcademic();
                    hasAcademics =  academic!= null && academic.size() > 0;
                    showCurriculumMessage();
                    break;
                case ERROR:
                    hasAcademics = false;
                    break;
            }
        });

        mCurriculumModel.getCoursesResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case SUCCESS:
                    List<SineCurriculumCourseResponse> courses = response.data.getCourses();
                    hasCourses = courses != null && courses.size() > 0;
                    showCurriculumMessage();
                    break;
                case ERROR:
                    hasCourses = false;
                    break;
            }
        });

        mCurriculumModel.getRegionsResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case SUCCESS:
                    List<SineCurriculumRegionResponse> regions = response.data.getRegions();
                    hasRegions = regions != null && regions.size() > 0;
                    showCurriculumMessage();
                    break;
                case ERROR:
                    hasRegions = false;
                    break;
            }
        });

    }

    /**
     * The welcome text gets one of four levels, checked in order: logged out, no profile, any of
     * the four lists empty, or all complete. Because responses arrive one at a time, the text can
     * change several times in one refresh. For example, if the profile arrives first, the other
     * flags are still false and the profile message shows; the complete message appears only after
     * the last list arrives non-empty.
     */
    private void showCurriculumMessage() {

        if (!PreferencesHelper.isLogged()) {
            welcomeTitle.setText(getString(R.string.sdash_curriculum_logout_welcome_title));
            welcomeMessage.setText(getString(R.string.sdash_curriculum_logout_welcome_message));
        } else if (!hasProfile) {
            welcomeTitle.setText(getString(R.string.sdash_curriculum_login_welcome_title));
            welcomeMessage.setText(getString(R.string.sdash_curriculum_login_welcome_message));
        } else if (!hasExperiences || !hasAcademics || !hasCourses || !hasRegions) {
            welcomeTitle.setText(getString(R.string.sdash_curriculum_profile_welcome_title));
            welcomeMessage.setText(getString(R.string.sdash_curriculum_profile_welcome_message));
        } else {
            welcomeTitle.setText(getString(R.string.sdash_curriculum_complete_welcome_title));
            welcomeMessage.setText(getString(R.string.sdash_curriculum_complete_welcome_message));
        }

    }

    private void refresh() {

        // Once logged in, a request to show login no longer applies. Clearing it here also lets
        // the welcome observer show the server texts.
        if (PreferencesHelper.isLogged()) {
            showLogin = 0;
        }

        // One worker id loads the five curriculum parts instead of the server welcome. When logged
        // out it has nothing to fetch, so content is shown at once.
        if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {

            if (PreferencesHelper.isLogged()) {

                mCurriculumModel.getProfileData(PreferencesHelper.getUserId());
                mCurriculumModel.getExperiences(PreferencesHelper.getUserId());
                mCurriculumModel.getAcademics(PreferencesHelper.getUserId());
                mCurriculumModel.getCourses(PreferencesHelper.getUserId());
                mCurriculumModel.getRegions(PreferencesHelper.getUserId());

            } else {

                // With no request in flight, showContent() is called directly, because no observer
                // would otherwise call it.
                showContent();

            }

        } else {
            mModel.getUserWelcome();
        }

        // Every panel is hidden first, so that each pass starts from a blank state and the
        // branches below only have to reveal panels. The send, resend and register-done panels are
        // not reset here; the docs helpers hide them instead.
        dashInfo.setVisibility(View.GONE);
        dashHome.setVisibility(View.GONE);
        dashActionsRegister.setVisibility(View.GONE);
        dashActionsMyCurriculum.setVisibility(View.GONE);

        // The plain worker id picks its logged-out layout from showLogin. Once logged in, its
        // panels wait for the docs response.
        if (PreferencesHelper.getAppId().equals("com.norriza.worker")) {

            if (!PreferencesHelper.isLogged()) {

                if (showLogin > 0) {
                    setDashLogin();
                } else {
                    setDashRegister();
                }

            } else {

                // The docs observer then picks the panel from the returned status.
                mModel.docs(PreferencesHelper.getUserId());

            }

        } else if (PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {

            if (!PreferencesHelper.isLogged()) {

                setDashRegisterLogin();

            } else {

                mModel.docs(PreferencesHelper.getUserId());

                // The curriculum shortcut depends on a string resource equal to "1", so it can be
                // switched per build through resources.
                if (getString(R.string.sconfig_worker_curriculum_enabled).equals("1")) {
                    setRegisterCurriculum();
                }

            }

        }  else if (PreferencesHelper.getAppId().equals("com.norriza.contratamg") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

            if (!PreferencesHelper.isLogged()) {

                setDashRegisterLogin();

            } else {

                setDashHome();

            }

        } else if(PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {

            // This app id ignores login state and shows register and login only when the arguments
            // ask for them.
            if (showLogin > 0) {
                setDashRegisterLogin();
            } else {
                setDashHome();
            }


        } else {

            // Any app id not matched above follows the same rule, but shows only the login button
            // instead of both.
            if (showLogin > 0) {
                setDashLogin();
            } else {
                setDashHome();
            }

        }
    }

    private void setDashRegister() {

        // Every setDash helper uses this same list of app ids. Only ids outside the list get a
        // panel background; listed ids keep the background from the layout.
        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            dashInfo.setBackgroundResource(R.drawable.bg_inicio_cadastro);
        }

        dashActionsRegister.setVisibility(View.VISIBLE);
        registerBtn.setVisibility(View.VISIBLE);
        dashInfo.setVisibility(View.VISIBLE);

    }

    private void setDashLogin() {

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            dashInfo.setBackgroundResource(R.drawable.bg_enviar_e_reenviar_docs);
        }

        dashActionsRegister.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);
        dashInfo.setVisibility(View.VISIBLE);

        // The title is always the login title. The message depends on the app id, so this helper
        // also overwrites any text the welcome observer set earlier.
        welcomeTitle.setText(getContext().getString(R.string.sdash_login_welcome_title));

        if (PreferencesHelper.getAppId().equals("com.norriza.worker")) {
            welcomeMessage.setText(getString(R.string.sdash_login_welcome_worker));
        } else {
            welcomeMessage.setText(getString(R.string.sdash_login_welcome_customer));
        }

    }

    private void setDashRegisterLogin() {

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            dashInfo.setBackgroundResource(R.drawable.bg_inicio_cadastro);
        }

        dashActionsRegister.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);
        registerBtn.setVisibility(View.VISIBLE);
        dashInfo.setVisibility(View.VISIBLE);

        welcomeTitle.setText(getContext().getString(R.string.sdash_login_welcome_title));

        // Only the two worker ids get a message here; other ids keep whatever message is already
        // on screen.
        if (PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {
            welcomeMessage.setText(getString(R.string.sdash_login_welcome_worker));
        }

    }

    private void setDashSendDocs() {

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            dashInfo.setBackgroundResource(R.drawable.bg_enviar_e_reenviar_docs);
        }

        // For one worker id the send panel stays hidden, so only the info panel appears.
        if (!PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker"))
            dashActionsSendDocs.setVisibility(View.VISIBLE);
        // Hides a resend panel that an earlier "rejected" status may have shown.
        dashActionsResendDocs.setVisibility(View.GONE);

        dashInfo.setVisibility(View.VISIBLE);

    }

    private void setDashDocsSent() {

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            dashInfo.setBackgroundResource(R.drawable.bg_inicio_cadastro);
        }

        dashInfo.setVisibility(View.VISIBLE);
        dashActionsSendDocs.setVisibility(View.GONE);
        dashActionsResendDocs.setVisibility(View.GONE);

    }

    private void setDashResendDocs() {

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

            dashInfo.setBackgroundResource(R.drawable.bg_enviar_e_reenviar_docs);

        }

        dashActionsResendDocs.setVisibility(View.VISIBLE);
        dashActionsSendDocs.setVisibility(View.GONE);
        dashInfo.setVisibility(View.VISIBLE);

    }

    private void setDashRegisterDone() {

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

            // After the user has chosen to show the dashboard home, it replaces the "register
            // done" panel from then on, because the preference is not reset in this class.
            if (!PreferencesHelper.showDashHome()) {

                dashInfo.setBackgroundResource(R.drawable.bg_cadastro_ok);
                dashActionsRegisterDone.setVisibility(View.VISIBLE);
                dashInfo.setVisibility(View.VISIBLE);
                dashActionsSendDocs.setVisibility(View.GONE);
                dashActionsResendDocs.setVisibility(View.GONE);

            } else {

                setDashHome();

            }

        } else {

            // Listed app ids never show the "register done" panel; they show only the info panel,
            // with both document panels hidden.
            dashActionsRegisterDone.setVisibility(View.GONE);
            dashInfo.setVisibility(View.VISIBLE);
            dashActionsSendDocs.setVisibility(View.GONE);
            dashActionsResendDocs.setVisibility(View.GONE);

        }

    }

    private void setDashHome() {

        dashHome.setVisibility(View.VISIBLE);

    }

    private void setRegisterCurriculum() {

        dashActionsMyCurriculum.setVisibility(View.VISIBLE);

    }

    private void startHowItWorksIntent() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    private void startDocumentsIntent() {

        Intent intent = new Intent(getContext(), FormDocumentsActivity.class);
        intent.putExtra("user_id", PreferencesHelper.getUserId());

        // Code 15 has no branch in onActivityResult(), so returning from the documents form always
        // runs refresh(), and the new document status is fetched.
        startActivityForResult(intent, 15);

    }

    private void startRegisterIntent() {
        // Request code 3 is matched in onActivityResult() for some app ids; for all others it
        // falls through to refresh().
        startActivityForResult(new Intent(getContext(), ChooseLoginActivity.class), 3);
    }

    private void startCIntent() {

        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            startActivityForResult(new Intent(getContext(), TutorialDashCSineActivity.class), 69);
        } else if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")) {
            // The tutorial runs only on the first hire and clears the flag before starting, so
            // later taps go straight to the search entry. Its result code 72 also leads to search.
            if (PreferencesHelper.isFirstHire()) {
                PreferencesHelper.setFirstHire(false);
                startActivityForResult(new Intent(getContext(), TutorialDashCActivity.class), 72);
            } else {
                ((MainActivity)getActivity()).click(R.id.nav_search);
            }
        } else {
            // The chooser returns an option in "dash_c_option". onActivityResult() uses it to
            // start one of the two tutorials.
            startActivityForResult(new Intent(getContext(), TutorialDashCChooseActivity.class),60);
        }

    }

    private void startFIntent() {

        startActivityForResult(new Intent(getContext(), TutorialDashFActivity.class), 61);
    }

    private void startTIntent() {

        // On this app id the T button reuses the C tutorial with code 68, which returns to search
        // instead of taking the schedule or store path.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            startActivityForResult(new Intent(getContext(), TutorialDashCActivity.class), 68);
        } else {
            startActivityForResult(new Intent(getContext(), TutorialDashTActivity.class), 62);
        }

    }

    private void startYIntent() {

        startActivityForResult(new Intent(getContext(), TutorialDashYActivity.class), 63);

    }

    private void startMyCurriculum() {

        Intent intent = new Intent(getContext(), SineCurriculumActivity.class);
        intent.putExtra("user_id", PreferencesHelper.getUserId());

        // Code 73 has no branch in onActivityResult(), so returning from the curriculum runs
        // refresh(), and the curriculum flags and text are reloaded.
        startActivityForResult(intent, 73);

    }

}

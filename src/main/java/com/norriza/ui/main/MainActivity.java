/*
 * Hosts the app's bottom-navigation shell: each tab selection replaces the content container with
 * a fragment and pushes a named back-stack entry, and those names are read back to keep the
 * highlighted tab in sync. On creation it parses push-notification extras into pending actions and
 * wires ViewModel observers. The first login-state emission then calls openMain, which shows the
 * start tab and any pending notification or chat screen. Every start refreshes user data, location
 * and campaign attribution. For worker app ids it also fetches the full profile, which may send
 * the user through required occupation, address or document forms whose results lead back to the
 * profile tab. Values in PreferencesHelper, such as app id, login state and the FCM and campaign
 * flags, decide most branches.
 */
package com.norriza.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.db.model.User;
import com.norriza.data.network.model.request.NotificationsRegisterRequest;
import com.norriza.data.network.model.request.SendLocationRequest;
import com.norriza.data.network.model.request.UserCampaignRequest;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.calendar.UserCalendarFragment;
import com.norriza.ui.club.ClubChatActivity;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.main.viewmodel.MainViewModel;
import com.norriza.ui.notification.NotificationActivity;
import com.norriza.ui.notification.viewmodel.NotificationsViewModel;
import com.norriza.ui.profile.FormAddressActivity;
import com.norriza.ui.profile.FormDocumentsActivity;
import com.norriza.ui.profile.FormOccupationActivity;
import com.norriza.ui.search.SearchFragment;
import com.norriza.ui.sine.SineGroupFragment;
import com.norriza.ui.workorder.WorkOrderChatActivity;
import com.norriza.utils.LogUtils;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

public class MainActivity extends CraftyActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener  {
    /**
     * Bundle keys under which onSaveInstanceState stores the three pending-navigation flags and
     * initIntent reads them back.
     */
    private final String STATE_OPEN_MAIN = "open_main";
    private final String STATE_OPEN_NOTIFICATION = "open_notification";
    private final String STATE_OPEN_CHAT = "open_chat";
    /**
     * Chat kinds chosen from the crafty.chat_type extra; openMain compares chatTypeToOpen against
     * them with equals, since both are boxed Integers.
     */
    private final Integer CHAT_CRAFTY_CLUB = 0;
    private final Integer CHAT_WORK_ORDER = 1;

    private BottomNavigationView bottomNavigationView;

    /**
     * Badge view inflated onto the profile tab by addNotificationView; notificationIcon is its
     * text field showing the unread count.
     */
    private View notificationBadge;
    private AppCompatTextView notificationIcon;
    private Integer notificationCount;

    /**
     * Pending-navigation flags. openMain starts true so the first login-state emission opens the
     * start tab once; openNotification and openChat come from push extras and are cleared when
     * openMain acts on them.
     */
    private boolean openMain = true;
    private boolean openNotification = false;
    private boolean openChat = false;

    /**
     * craftyClubRegistered mirrors the latest club status from user or profile responses and is
     * passed to ClubFragment; craftyClubRegisterSent makes sure register is requested at most once
     * per activity instance.
     */
    private boolean craftyClubRegistered = false;
    private boolean craftyClubRegisterSent = false;

    /**
     * Target of a pending chat push, filled by initIntent; it is not saved in the instance state,
     * so on recreation it is read again from the same intent.
     */
    private Long chatIdToOpen = 0L;
    private Integer chatTypeToOpen = CHAT_CRAFTY_CLUB;

    private NotificationsViewModel mNotificationModel;
    private MainViewModel mModel;
    private ClubViewModel mClubModel;

    /**
     * Overrides
     **/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the flags are saved; after recreation they override the values initIntent just
        // parsed from the still-attached intent, so a notification or chat already opened (flag
        // cleared) is not opened again.
        outState.putBoolean(STATE_OPEN_MAIN, openMain);
        outState.putBoolean(STATE_OPEN_NOTIFICATION, openNotification);
        outState.putBoolean(STATE_OPEN_CHAT, openChat);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Processa o audience campaign
        getDynamicLink();

        //Processa facebook link
        getFacebookDeepLink();

        //Crashlytics Init
        initCrashlytics();

        // The app identity is written on every creation; refresh, openMain, onActivityResult and
        // the worker checks compare against this app id to pick worker or hirer behaviour.
        PreferencesHelper.setAppId("com.norriza");
        PreferencesHelper.setVersionCode(125);
        PreferencesHelper.setVersionName("2.8.6");

        // initIntent must run before configModel: the login-state observer triggers openMain,
        // which consumes the flags set here.
        initIntent(savedInstanceState);
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getFullProfileResponse().removeObservers(this);
        mModel.getUserResponse().removeObservers(this);
        mModel.getNotificationsRegisterResponse().removeObservers(this);
        mModel.getLogoutResponse().removeObservers(this);
        mModel.getCampaignResponse().removeObservers(this);
        mModel.getLocationResponse().removeObservers(this);

        mClubModel.getRegisterResponse().removeObservers(this);
        mClubModel.getUpdateResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start: campaign info only goes out when the condition in sendCampaignInfo
        // holds, and refresh reloads user data or shows the first-open tutorial.
        sendCampaignInfo(false);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The FCM token is checked on each resume, so a changed token or a registration that has
        // not yet succeeded is retried.
        checkFcmToken();
    }

    @Override
    public void onBackPressed() {
        // super pops the top back-stack entry; if that empties the stack, onBackStackChanged
        // finishes the activity and the early return below skips syncing.
        super.onBackPressed();

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) return;
        // The name of the new top entry is the tag given by addToBackStack in the tab handlers and
        // picks the tab to re-check; tags with no case here, such as schedule_fragment, leave the
        // selection as it was.
        String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        Menu menu = bottomNavigationView.getMenu();
        switch (tag) {
            case "dash_fragment":
                menu.findItem(R.id.nav_dash).setChecked(true);
                break;
            case "search_fragment":
                menu.findItem(R.id.nav_search).setChecked(true);
                break;
            case "sine_fragment":
                menu.findItem(R.id.nav_sine).setChecked(true);
                break;
            case "profile_fragment":
                menu.findItem(R.id.nav_profile).setChecked(true);
                break;
            case "club_fragment":
                menu.findItem(R.id.nav_club).setChecked(true);
                break;
        }
    }

    /**
     * Navigation selection
     **/

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Loading is shown before the fragment swap; the club handler's login-notice path calls
        // showContent itself because it pushes no fragment.
        showLoading();
        switch (item.getItemId()) {
            case R.id.nav_dash:
                onDashClicked();
                break;
            case R.id.nav_search:
                onSearchClicked();
                break;
            case R.id.nav_schedule:
                onScheduleClicked();
                break;
            case R.id.nav_sine:
                onRecruitClicked();
                break;
            case R.id.nav_profile:
                onProfileClicked();
                break;
            case R.id.nav_club:
                onClubClicked();
                break;
        }
        // Returning true lets the view mark the tapped item as selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_bell_number:
                Intent i = new Intent(this, NotificationActivity.class);
                // Request code 22 has no branch in onActivityResult, so its return ends in
                // showContent followed by the unread count refresh.
                startActivityForResult(i, 22);
                break;
        }
    }

    /**
     * Handle result from activities or fragments
     **/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 9 (occupation form) and 4 (address form) return to the profile tab only when the
        // form reported success; code 15 from the documents form falls through to showContent.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            click(R.id.nav_profile);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            click(R.id.nav_profile);
        } else if (requestCode == 11) {
            // Code 11 is the worker tutorial: a successful finish in a worker app id leads to
            // ChooseLoginActivity with code 3, otherwise the start tab opens directly.
            if (resultCode == RESULT_OK && (PreferencesHelper.getAppId().equals("com.norriza.worker") || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker"))) {
                Intent intent = new Intent(this, ChooseLoginActivity.class);
                startActivityForResult(intent, 3);
            } else {
                openMain();
            }
        } else if (requestCode == 12) {
            // Code 12 is the hirer tutorial, mirroring the worker branch for hirer app ids.
            if (resultCode == RESULT_OK && (PreferencesHelper.getAppId().equals("com.norriza") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") || PreferencesHelper.getAppId().equals("com.norriza.contratamg") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer"))) {
                Intent intent = new Intent(this, ChooseLoginActivity.class);
                startActivityForResult(intent, 3);
            } else {
                openMain();
            }
        } else if (requestCode == 3) {
            // Code 3 is the login chooser; whatever its result, the start tab and any pending push
            // action follow.
            openMain();
        } else {
            showContent();
        }

        // After any returning activity the unread count is fetched again, since the notification
        // screen or a login may have changed it.
        if (PreferencesHelper.isLogged()) {
            mNotificationModel.getNotificationsCount(PreferencesHelper.getUserId(), "");
        }
    }

    /**
     * Config/Init
     **/

    /**
     * Verifica intent do notification e do fcm
     */
    private void initIntent(Bundle savedInstanceState) {
        // chat_type and chat_id are read after the key loop, and only when fcm_type set openChat.
        // Any fcm_type other than "chat",
        // including a missing value, opens notifications instead.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.equals("crafty.fcm_type")) {
                    String fcmType = extras.getString(key);

                    if (fcmType != null && fcmType.equals("chat")) {
                        openChat = true;
                    } else {
                        openNotification = true;
                    }
                }
            }

                if (openChat && extras.containsKey("crafty.chat_type")) {
                    String chatType = extras.getString("crafty.chat_type");

                    if (chatType != null) {
                        // A missing crafty.chat_type key keeps the default club type; a present
                        // but null or unrecognised value cancels the chat.
                        if (chatType.compareTo("chat_club") == 0) chatTypeToOpen = CHAT_CRAFTY_CLUB;
                        else if (chatType.compareTo("chat_os") == 0) {
                            chatTypeToOpen = CHAT_WORK_ORDER;
                        } else {
                            openChat = false;
                        }
                    } else {
                        openChat = false;
                    }
                }
                if (openChat && extras.containsKey("crafty.chat_id")) {
                    String chatId = extras.getString("crafty.chat_id");

                    if (chatId != null) {
                        // When crafty.chat_id is absent, openChat stays true and chatIdToOpen
                        // keeps its 0L default, so openMain opens the chat with id 0.
                        chatIdToOpen = Long.parseLong(chatId);
                    } else {
                        openChat = false;
                    }
                }
        }

        //Restore state
        if (savedInstanceState != null) {
            // getBoolean defaults to false for absent keys, but onSaveInstanceState writes all
            // three keys.
            openMain = savedInstanceState.getBoolean(STATE_OPEN_MAIN);
            openNotification = savedInstanceState.getBoolean(STATE_OPEN_NOTIFICATION);
            openChat = savedInstanceState.getBoolean(STATE_OPEN_CHAT);
        }
    }

    private void initLayout() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The badge needs bottomNavigationView assigned first, so it is attached right after the
        // lookup.
        addNotificationView();
    }

    private void configViews() {
        // This activity serves as both the tab listener and the back-stack listener.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    private void configModel() {
        // ViewModelProviders scopes each model to this activity, so the same instances survive
        // recreation and their LiveData redeliver the last value to the new observers.
        mModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mNotificationModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        mClubModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        //Observo os resultados dos resources
        mModel.getUserResponse().observe(this, resource -> {
            switch (resource.status) {
                // LOADING falls through to SUCCESS, so data already present while loading updates
                // the club state early.
                case LOADING:
                case SUCCESS:
                    if (resource.data != null) updateUserInfo(resource.data);
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Each login-state emission reloads the user when logged in and, the first time only,
        // opens the start tab through updateSessionInfo.
        mModel.isLogged().observe(this, this::updateSessionInfo);

        mModel.getFullProfileResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        // refresh requests the full profile only for worker app ids, so
                        // checkWorkerProfile runs only there.
                        checkWorkerProfile(resource.data);
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getNotificationsRegisterResponse().observe(this, response -> {
            switch (response.status) {
                case SUCCESS:
                    LogUtils.logDebug("FCM TOKEN SENT");
                    // Clearing the refresh token marks the token as registered; updateFcmToken
                    // only sends while it is non-null.
                    PreferencesHelper.setFcmRefreshToken(null);
                    break;
                case ERROR:
                    onModelError(response.code, response.message);
                    break;
            }
        });

        mModel.getLogoutResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    dismissProgressDialog();

                    // Session flags are reset and a fresh MainActivity replaces this one, so the
                    // logged-out state starts over from the start tab.
                    PreferencesHelper.setLogged(false);
                    PreferencesHelper.setPhoneVerified(false);
                    PreferencesHelper.setAskImportDiarissima(true);
                    PreferencesHelper.setForceSendDocs(true);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getCampaignResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    LogUtils.logDebug("Registrado Campaign");
                    // Success sets the SendImei flag only while wasSentImei is false, and the
                    // SendUserId flag only for a logged-in user with a positive id.
                    if (!PreferencesHelper.wasSentImei()) PreferencesHelper.setSendImei(true);
                    if (PreferencesHelper.isLogged() && PreferencesHelper.getUserId() > 0)
                        PreferencesHelper.setSendUserId(true);
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getLocationResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    LogUtils.logDebug("Localizacao Enviada");
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mClubModel.getRegisterResponse().observe(this, resource -> {
            // A null resource is ignored.
            if (resource == null) return;

            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        // Success with data marks club membership, so the club tab gets the
                        // registered state, and clears the loading view.
                        craftyClubRegistered = true;
                        showContent();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mClubModel.getUpdateResponse().observe(this, resource -> {
            if (resource == null) return;
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        craftyClubRegistered = true;
                        showContent();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mNotificationModel.getNotificationsCountResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null)
                        setNotificationCount(notificationCount = resource.data.getCount());
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    /**
     * View do Notification Bell
     */
    private void addNotificationView() {
        // The first child of BottomNavigationView is its menu view; the badge is inflated with
        // bottomMenu as parent for layout params but not attached, then added to the profile item
        // view so it overlays that tab.
        BottomNavigationMenuView bottomMenu = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemProfile = bottomMenu.findViewById(R.id.nav_profile);
        notificationBadge = LayoutInflater.from(this).inflate(R.layout.fragment_notification_badge, bottomMenu, false);
        notificationIcon = notificationBadge.findViewById(R.id.notification_number);
        itemProfile.addView(notificationBadge);
    }

    private void setNotificationCount(Integer count) {
        notificationCount = count;
        // A count of 0 hides the badge; a count of 3 shows "3", formatted with the default
        // locale's digits.
        if (notificationCount == 0) {
            notificationBadge.setVisibility(View.GONE);
        } else {
            notificationIcon.setText(String.format(Locale.getDefault(), "%d", notificationCount));
            notificationBadge.setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        if (PreferencesHelper.isLogged()) {
            // When logged in, the user is reloaded and the location sent; worker app ids also
            // fetch the full profile, which drives the required-form checks.
            mModel.getUser(PreferencesHelper.getUserId());
            sendLocation();

            if (PreferencesHelper.getAppId().equals("com.norriza.worker") || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {
                mModel.fullProfile(PreferencesHelper.getUserId());
            }

        } else if (PreferencesHelper.isFirstOpen()) {
            // The first-open flag is cleared before launching so the tutorial shows once; code 11
            // or 12 tells onActivityResult which tutorial returned.
            PreferencesHelper.setFirstOpen(false);
            boolean worker = PreferencesHelper.getAppId().equals("com.norriza.worker") || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker");
            startActivityForResult(worker ? new Intent(this, TutorialWorkerActivity.class) : new Intent(this, TutorialHirerActivity.class), worker ? 11 : 12);
        }
    }

    /**
     * Sends the last known location, when the permission was granted
     */
    private void sendLocation() {
        // Without coarse location permission nothing is sent; no permission request is made here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
            // getLastLocation can deliver null when no fix is cached, and then nothing is sent;
            // coordinates are narrowed from double to float for the request.
            if (location != null) {
                SendLocationRequest request = new SendLocationRequest();
                request.setLatitude((float) location.getLatitude());
                request.setLongitude((float) location.getLongitude());
                mModel.location(request);
            }
        });
    }

    /**
     * Get firebase dynamic link data from generated url
     */
    private void getDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // A null result means the intent carried no dynamic link.
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            String campaign = deepLink.getQueryParameter("utm_campaign");
                            // Link and utm_campaign are stored before sendCampaignInfo(true), so
                            // the forced request includes them.
                            PreferencesHelper.setDeepLink(deepLink.toString());
                            PreferencesHelper.setCampaign(campaign);
                            sendCampaignInfo(true);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.logError(e, "getDynamicLink:onFailure");
                    }
                });
    }

    private void getFacebookDeepLink() {
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // Same handling as the dynamic link: the deferred link's target uri and campaign
                // are stored, then campaign info is forced out.
                if (appLinkData != null) {
                    Uri deepLink = appLinkData.getTargetUri();
                    if (deepLink != null) {
                        String campaign = deepLink.getQueryParameter("utm_campaign");
                        PreferencesHelper.setDeepLink(deepLink.toString());
                        PreferencesHelper.setCampaign(campaign);
                        sendCampaignInfo(true);
                    }
                }
            }
        });
    }

    private void initCrashlytics() {
        // The Firebase installation id tags crash reports; a failed lookup is only logged.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                FirebaseCrashlytics.getInstance().setUserId(task.getResult());
            } else {
                LogUtils.logError("Unable to get Installation ID");
            }
        });
    }

    /**
     * Callbacks
     **/

    private void updateUserInfo(User user) {
        // Register is requested once for a logged-in user outside the club; craftyClubRegisterSent
        // blocks repeats when getUser runs again from onStart or the login observer.
        if (PreferencesHelper.isLogged() && !user.isCraftyClub() && !craftyClubRegisterSent) {
            craftyClubRegisterSent = true;
            mClubModel.register();
        }

        // The flag follows the server value, so it stays false after register was sent until a
        // response reports membership; register success sets it true.
        craftyClubRegistered = user.isCraftyClub();
    }

    private void updateSessionInfo(Boolean isLogged) {
        if (isLogged) {
            mModel.getUser(PreferencesHelper.getUserId());
        }

        // openMain is cleared first, so later emissions, for example after login, only reload the
        // user and do not reset the tab.
        if (openMain) {
            openMain = false;
            openMain();
        }
    }

    private void openMain() {
        // The start tab depends on app id: two ids open the sine tab, all others the dashboard.
        if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) click(R.id.nav_sine);
        else click(R.id.nav_dash);

        if (openNotification) {
            // Pending flags are cleared before the login check, so a push action arriving while
            // logged out is dropped rather than kept for later.
            openNotification = false;

            if (PreferencesHelper.isLogged()) {
                Intent i = new Intent(this, NotificationActivity.class);
                startActivityForResult(i, 22);
            }
        }
        if (openChat) {
            openChat = false;

            if (PreferencesHelper.isLogged()) {
                // Club chats open with code 54 and work order chats with code 64; neither has a
                // branch in onActivityResult, so their return shows content.
                if (chatTypeToOpen.equals(CHAT_CRAFTY_CLUB)) {
                    Intent i = new Intent(this, ClubChatActivity.class);
                    i.putExtra("club_chat_id", chatIdToOpen);
                    startActivityForResult(i, 54);
                } else if (chatTypeToOpen.equals(CHAT_WORK_ORDER)) {
                    Intent i = new Intent(this, WorkOrderChatActivity.class);
                    i.putExtra("work_order_chat_id", chatIdToOpen);
                    startActivityForResult(i, 64);
                }
            }
        }
    }

    private void checkWorkerProfile(UserFullResponse response) {
        // Same one-time club registration as updateUserInfo, fed by the full profile instead.
        if (PreferencesHelper.isLogged() && !response.isCraftyClub() && !craftyClubRegisterSent) {
            craftyClubRegisterSent = true;
            mClubModel.register();
        }

        craftyClubRegistered = response.isCraftyClub();

        // A non-worker account in a worker app is offered migration; for the vagacerta worker id
        // neither the dialog nor checkWorkerData runs.
        if (!response.isWorker()) {
            if (!PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker"))
                showMigrateUserDialog(response);
        } else {
            checkWorkerData(response);
        }

        // A login type of 0 is inferred from the profile: a non-empty Facebook id gives 2, else a
        // non-empty Google id gives 3, else 1; for example a null Facebook id and Google id "g1"
        // sets 3.
        if (PreferencesHelper.getLoginType() == 0) {
            if (response.getProfile().getFacebookId() != null && response.getProfile().getFacebookId().length() > 0) {
                PreferencesHelper.setLoginType(2);
            } else if (response.getProfile().getGoogleId() != null && response.getProfile().getGoogleId().length() > 0) {
                PreferencesHelper.setLoginType(3);
            } else {
                PreferencesHelper.setLoginType(1);
            }
        }
    }

    private void checkWorkerData(UserFullResponse response) {
        // Only the first missing item opens a form per call, in the order occupation, address,
        // documents, and each requirement applies only when its config string is "1"; on return,
        // onStart's refresh fetches the full profile again and this check moves on to the next
        // missing item.
        if (response.getOccupations().size() == 0 && getString(R.string.sconfig_worker_force_register_occupation).equals("1")) {
            startOccupationActivity();
        } else if (response.getAddresses().size() == 0 && getString(R.string.sconfig_worker_force_register_address).equals("1")) {
            startAddressActivity();
        } else if (response.getDocs() != null && response.getDocs().getStatus() != null && response.getDocs().getStatus().equals("pending") && PreferencesHelper.forceSendDocs() && getString(R.string.sconfig_worker_force_send_docs).equals("1")) {
            startDocumentsActivity();
        }
    }

    /**
     * Dialog Migrar Usuario
     */
    private void showMigrateUserDialog(UserFullResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sdialog_migrate_user_title);
        builder.setMessage(R.string.sdialog_migrate_user_description);
        builder.setPositiveButton(R.string.sdialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                checkWorkerData(response);
            }
        });
        builder.setNegativeButton(R.string.sdialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mModel.logout();
            }
        });
        // Not cancelable, so the user must choose: yes continues to the required-data checks, no
        // logs out.
        builder.setCancelable(false);
        // Showing is skipped while the activity is finishing.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Action Activity Result
     **/
    private void startAddressActivity() {
        Intent intent = new Intent(this, FormAddressActivity.class);
        // Address id 0 with primary set opens the form for a new primary address; no_back is
        // passed to each forced form.
        intent.putExtra("address_id", 0L);
        intent.putExtra("address_primary", true);
        intent.putExtra("no_back", true);
        startActivityForResult(intent, 4);
    }

    private void startOccupationActivity() {
        Intent intent = new Intent(this, FormOccupationActivity.class);
        intent.putExtra("occupation_id", PreferencesHelper.getOccupationId());
        intent.putExtra("no_back", true);
        // Code 9 routes a successful result back to the profile tab.
        startActivityForResult(intent, 9);
    }

    private void startDocumentsActivity() {
        Intent intent = new Intent(this, FormDocumentsActivity.class);
        intent.putExtra("user_id", PreferencesHelper.getUserId());
        intent.putExtra("no_back", true);
        // Code 15 has no branch in onActivityResult, so returning just shows content.
        startActivityForResult(intent, 15);
    }

    /**
     * Gerencia the custom toolbar
     **/

    public void setCustomToolbar(Integer NotificationBellId) {
        // Only logged-in users get the bell: the given layout becomes visible, its clicks go to
        // onClick, which reacts only to notification_bell_number, and the unread count is fetched
        // to fill the badge.
        if (PreferencesHelper.isLogged()) {
            RelativeLayout layout = findViewById(NotificationBellId);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(this);

            //Notification
            mNotificationModel.getNotificationsCount(PreferencesHelper.getUserId(), "");
        }
    }

    /**
     * Public methods
     **/

    public void click(int item) {
        Menu m = bottomNavigationView.getMenu();
        // setChecked only moves the highlight, so onNavigationItemSelected is called directly to
        // swap the fragment; openMain and onActivityResult switch tabs this way.
        m.findItem(item).setChecked(true);
        onNavigationItemSelected(m.findItem(item));

        //Notification
        if (PreferencesHelper.isLogged()) {
            // Each programmatic tab switch also refreshes the unread count for logged-in users.
            mNotificationModel.getNotificationsCount(PreferencesHelper.getUserId(), "");
        }
    }

    /**
     * Handle clicks on navigation items
     **/

    private void onDashClicked() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each tab replaces the content container and pushes its own named entry, so repeated tab
        // taps grow the back stack and back walks through earlier tabs.
        fragmentTransaction.replace(R.id.content, new DashFragment());
        fragmentTransaction.addToBackStack("dash_fragment");
        commitFragmentTransaction(fragmentTransaction);
    }

    private void onProfileClicked() {
        if (!PreferencesHelper.isLogged()) {
            // Logged-out users get the dashboard with dash_show_register set to 1, still tagged
            // profile_fragment so back re-checks the profile tab.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            DashFragment dashFragment = new DashFragment();
            Bundle args = new Bundle();
            args.putInt("dash_show_register", 1);
            dashFragment.setArguments(args);
            fragmentTransaction.replace(R.id.content, dashFragment);
            fragmentTransaction.addToBackStack("profile_fragment");
            commitFragmentTransaction(fragmentTransaction);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, new MainProfileFragment());
            fragmentTransaction.addToBackStack("profile_fragment");
            commitFragmentTransaction(fragmentTransaction);
        }
    }

    public void onScheduleClicked() {
        // Same logged-out fallback as the profile tab; logged-in users get the calendar for their
        // own user id.
        if (!PreferencesHelper.isLogged()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            DashFragment dashFragment = new DashFragment();

            Bundle args = new Bundle();
            args.putInt("dash_show_register", 1);
            dashFragment.setArguments(args);

            fragmentTransaction.replace(R.id.content, dashFragment);
            fragmentTransaction.addToBackStack("schedule_fragment");
            commitFragmentTransaction(fragmentTransaction);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            UserCalendarFragment calendarFragment = new UserCalendarFragment();

            Bundle args = new Bundle();
            args.putLong("user_id", PreferencesHelper.getUserId());
            calendarFragment.setArguments(args);

            fragmentTransaction.replace(R.id.content, calendarFragment);
            fragmentTransaction.addToBackStack("schedule_fragment");
            commitFragmentTransaction(fragmentTransaction);
        }
    }

    private void onRecruitClicked() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, new SineGroupFragment());
        fragmentTransaction.addToBackStack("sine_fragment");
        commitFragmentTransaction(fragmentTransaction);
    }

    /**
     * Fetches the Firebase push token
     */
    private void checkFcmToken() {
        // The token fetch is asynchronous; failures are only logged and tried again on the next
        // resume.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    LogUtils.logError("Unable to get token");
                    return;
                }

                updateFcmToken(task.getResult());
            }
        });
    }

    /**
     * Updates the push user token
     */
    void updateFcmToken(String token) {
        // A token differing from the stored one is saved both as current token and as pending
        // refresh token; for example stored "a" and new "b" make both "b" and it is sent, while an
        // unchanged token whose refresh value was cleared sends nothing.
        if (token != null && !token.equals(PreferencesHelper.getFcmToken())) {
            PreferencesHelper.setFcmRefreshToken(token);
            PreferencesHelper.setFcmToken(token);
        }

        // Sending waits for login; a token left pending while logged out goes out on the first
        // resume after login.
        if (PreferencesHelper.getFcmRefreshToken() != null && PreferencesHelper.isLogged()) {
            NotificationsRegisterRequest notificationRequest = new NotificationsRegisterRequest();
            notificationRequest.setFcmToken(PreferencesHelper.getFcmRefreshToken());
            mModel.notificationsRegister(notificationRequest);
        }
    }

    private void onSearchClicked() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, new SearchFragment());
        fragmentTransaction.addToBackStack("search_fragment");
        commitFragmentTransaction(fragmentTransaction);
    }

    /**
     * Send campaign info
     **/

    void sendCampaignInfo(boolean forceSend) {
        // && binds tighter than ||, so this reads (logged in with id > 0 and user id not sent) or
        // installation id not sent or forced; for example logged out, wasSentImei true and
        // forceSend false sends nothing.
        if ((PreferencesHelper.isLogged() && PreferencesHelper.getUserId() > 0) && !PreferencesHelper.wasSentUserId() || !PreferencesHelper.wasSentImei() || forceSend) {
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    UserCampaignRequest request = new UserCampaignRequest();
                    request.setCampaign(PreferencesHelper.getCampaign());
                    request.setDeepLink(PreferencesHelper.getDeepLink());
                    // The Firebase installation id is sent in the imei field.
                    request.setImei(task.getResult());
                    request.setUserId(PreferencesHelper.getUserId());
                    mModel.campaign(request);
                } else {
                    LogUtils.logError("Unable to get Installation ID");
                }
            });
        }
    }

    private void onClubClicked() {
        // Logged-out users see a dismissible notice instead of the club, except for the
        // mscontratamais id, which opens the club while logged out.
        if (!PreferencesHelper.isLogged() && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.sdialog_title);
            builder.setMessage(R.string.sdialog_club_login).setCancelable(true).setPositiveButton(R.string.nunderstand, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            AlertDialog alert11 = builder.create();
            if (!isFinishing()) {
                alert11.show();
            }

            // showContent clears the loading shown by onNavigationItemSelected, since no fragment
            // is pushed here.
            showContent();
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ClubFragment clubFragment = new ClubFragment();
        Bundle bundle = new Bundle();
        // Club status at tap time is passed as an argument; later changes do not reach a fragment
        // already shown.
        bundle.putBoolean("crafty_club", craftyClubRegistered);
        clubFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, clubFragment);
        fragmentTransaction.addToBackStack("club_fragment");
        commitFragmentTransaction(fragmentTransaction);
    }

    /**
     * Protected to prevent "Can not perform this action after onSaveInstanceState" error
     * @param fragmentTransaction the transaction to commit
     */
    private void commitFragmentTransaction(FragmentTransaction fragmentTransaction){
        // When the commit throws, the transaction is logged and dropped, not retried.
        try {
            fragmentTransaction.commit();
        }catch (IllegalStateException e){
            LogUtils.logError(e, e.getMessage());
        }
    }

    @Override
    public void onBackStackChanged() {
        // An empty back stack means the last fragment was popped, so the activity closes rather
        // than showing an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0){
            finish();
        }
    }
}

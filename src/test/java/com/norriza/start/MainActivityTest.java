/*
 * Tests MainActivity as the app's entry: what it shows and starts for logged-out and logged-in
 * users, for push intents, and from each bottom tab and profile entry, all against the stub
 * ApiServer. setUp starts the server and resets preferences. start builds each activity and
 * records its controller so tearDown can destroy it, and logIn adds a user to the store and writes
 * its session into preferences. logged searches the server's request log for what the app sent for
 * a user. assertStarted and assertOpens check that a started intent names the expected screen and
 * that the screen comes up from it.
 */
package com.norriza.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.squareup.picasso.PicassoProvider;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.norriza.ui.calendar.UserCalendarFragment;
import com.norriza.ui.club.ClubChatActivity;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.main.ClubFragment;
import com.norriza.ui.main.DashFragment;
import com.norriza.ui.main.MainActivity;
import com.norriza.ui.main.MainProfileFragment;
import com.norriza.ui.main.SettingsActivity;
import com.norriza.ui.main.TutorialHirerActivity;
import com.norriza.ui.notification.NotificationActivity;
import com.norriza.ui.profile.ProfileActivity;
import com.norriza.ui.search.SearchFragment;
import com.norriza.ui.sine.SineGroupFragment;
import com.norriza.ui.workorder.WorkOrderChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Store store;
    /**
     * Every MainActivity built by start, so tearDown can close each one.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        ApiServer.start();
        store = ApiServer.store();
        // Loads preferences for the test application and clears them, so no setting carries over
        // from another test.
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        // The session's LiveData outlives a test; this tells it too.
        PreferencesHelper.setLogged(false);
        // Runs what the logged-out change posted before the test begins.
        ShadowLooper.idleMainLooper();
        // Picasso takes its context from its provider, which its AAR's manifest would register.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // A closed screen drops its observers, so no answer still on its way reaches the next test.
        for (ActivityController<MainActivity> controller : started) {
            // Taken down in order from resumed to destroyed.
            controller.pause().stop().destroy();
        }
        // Clears the location override that one test sets, so later tests don't inherit it.
        System.clearProperty("norriza.location");
    }

    private long logIn() {
        // A fresh store id in the e-mail keeps each user's address distinct.
        JsonObject user = store.addUser("Rita Alves", "rita" + store.nextId() + ".start@example.com", "segredo123", false);
        PreferencesHelper.setLogged(true);
        // Writes the new user's id and key as the session, as a real login would leave them.
        PreferencesHelper.setUserId(user.get("user_id").getAsLong());
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
        return user.get("user_id").getAsLong();
    }

    private MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        // Runs what create and resume posted to the main looper before the activity is handed
        // back.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Fragment shown(MainActivity main) {
        // Idling first lets a pending fragment transaction commit before the content is looked up.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The server's log entry of this kind for this user (beside the entry or in its body), or null. */
    private JsonObject logged(String key, long userId) {
        // Locks the store for the whole scan; the log keeps growing while tests wait on it.
        synchronized (store) {
            for (JsonObject entry : store.log) {
                if (entry.has(key)) {
                    // The user id sits either beside the key in the entry or inside the object
                    // under the key, as in an entry with an fcm_token string and a user_id field,
                    // or a location object carrying its own user_id.
                    JsonElement owner = entry.has("user_id") ? entry.get("user_id") : entry.getAsJsonObject(key).get("user_id");
                    // An entry with no owner, or a JSON null one, is passed over.
                    if (owner != null && !owner.isJsonNull() && owner.getAsLong() == userId) {
                        // Returns the object under the key when there is one, else the whole
                        // entry: for fcm_token the entry, read as get("fcm_token"); for location
                        // the object, read for its latitude.
                        return entry.get(key).isJsonObject() ? entry.getAsJsonObject(key) : entry;
                    }
                }
            }
        }
        // Null while nothing matching is logged yet, which the waits in the tests rely on.
        return null;
    }

    private static Activity assertStarted(ShadowActivity.IntentForResult started, Class<?> screen, int requestCode) {
        // The request code must match as well as the screen.
        assertEquals(requestCode, started.requestCode);
        return assertOpens(started.intent, screen);
    }

    /** The intent names the screen, and the screen comes up from it. */
    private static Activity assertOpens(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds and sets up the named class from that very intent; a screen that finishes at once
        // fails the next check.
        Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void firstStartLoggedOutShowsTheTutorialThenTheLoginChoice() {
        MainActivity main = start(new Intent());
        // The dash is shown first, even logged out.
        assertTrue(shown(main) instanceof DashFragment);

        ShadowActivity.IntentForResult tutorial = shadowOf(main).getNextStartedActivityForResult();
        // The tutorial is started for a result with request code 12.
        Activity pages = assertStarted(tutorial, TutorialHirerActivity.class, 12);
        // Skipping the tutorial sets RESULT_OK.
        pages.findViewById(R.id.skip_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pages).getResultCode());

        // The result is fed back by hand, since Robolectric does not link the two activities.
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_OK, null);
        // After the tutorial comes the login choice, with request code 3.
        assertStarted(shadowOf(main).getNextStartedActivityForResult(), ChooseLoginActivity.class, 3);

        // The installation is reported as the campaign, the push token waits for a login, and a
        // later start shows no tutorial.
        String token = PreferencesHelper.getFcmToken();
        // Waits for the campaign report of the installation.
        Waits.until(() -> PreferencesHelper.wasSentImei());
        // The refresh token still equals the push token, as it has not been sent.
        assertEquals(token, PreferencesHelper.getFcmRefreshToken());
        // Drains every intent queued so far, so the check below sees only the second start's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the earlier screens started
        }
        // A second start queues nothing, so the tutorial is not shown again.
        assertNull(shadowOf(start(new Intent())).getNextStartedActivity());
    }

    @Test
    public void startLoggedInShowsTheDashAndRegistersTokenCampaignAndLocation() {
        long userId = logIn();
        // The checks below expect the app to report exactly these coordinates.
        System.setProperty("norriza.location", "-20.4697,-54.6201");
        // Coarse location permission is granted so the app can read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start(new Intent());

        // All three are sent asynchronously, so the test waits for each.
        Waits.until(() -> logged("fcm_token", userId) != null && logged("location", userId) != null && PreferencesHelper.wasSentUserId());
        assertTrue(shown(main) instanceof DashFragment);
        // A logged-in start opens no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(PreferencesHelper.getFcmToken(), logged("fcm_token", userId).get("fcm_token").getAsString());
        // Once the token has been sent, the refresh token is cleared.
        Waits.until(() -> PreferencesHelper.getFcmRefreshToken() == null);
        JsonObject location = logged("location", userId);
        // Compared within 1e-4 of the coordinates set above.
        assertEquals(-20.4697, location.get("latitude").getAsDouble(), 1e-4);
        assertEquals(-54.6201, location.get("longitude").getAsDouble(), 1e-4);
        // The campaign report carries a non-empty imei.
        assertTrue(logged("campaign", userId).get("imei").getAsString().length() > 0);
    }

    @Test
    public void pushIntentOpensTheNotificationsOrTheChatItNames() {
        logIn();
        Intent notification = new Intent().putExtra("crafty.fcm_type", "work_order");
        // A work_order push opens the notifications, with request code 22.
        assertStarted(shadowOf(start(notification)).getNextStartedActivityForResult(), NotificationActivity.class, 22);

        // The chat id arrives as a string and is passed on as a long: "42" becomes 42L under
        // work_order_chat_id.
        Intent orderChat = new Intent().putExtra("crafty.fcm_type", "chat")
                .putExtra("crafty.chat_type", "chat_os").putExtra("crafty.chat_id", "42");
        ShadowActivity.IntentForResult started = shadowOf(start(orderChat)).getNextStartedActivityForResult();
        assertStarted(started, WorkOrderChatActivity.class, 64);
        assertEquals(42L, started.intent.getLongExtra("work_order_chat_id", 0));

        Intent clubChat = new Intent().putExtra("crafty.fcm_type", "chat")
                .putExtra("crafty.chat_type", "chat_club").putExtra("crafty.chat_id", "7");
        started = shadowOf(start(clubChat)).getNextStartedActivityForResult();
        // A club chat opens ClubChatActivity with request code 54, its id passed on as a long
        // under club_chat_id.
        assertStarted(started, ClubChatActivity.class, 54);
        assertEquals(7L, started.intent.getLongExtra("club_chat_id", 0));
    }

    @Test
    public void eachTabOpensItsScreenAndTheProfileTabItsEntries() throws Exception {
        long userId = logIn();
        MainActivity main = start(new Intent());
        // Tabs and expected fragments are paired by index.
        int[] tabs = {R.id.nav_search, R.id.nav_sine, R.id.nav_club, R.id.nav_dash, R.id.nav_profile};
        Class<?>[] screens = {SearchFragment.class, SineGroupFragment.class, ClubFragment.class, DashFragment.class, MainProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // shown idles the looper, so the tab's transaction is committed before the check.
            assertEquals(screens[i], shown(main).getClass());
        }
        // Waits for the logged-in user's name from the store.
        Waits.until(() -> "Rita Alves".equals(((TextView) main.findViewById(R.id.profile_name_text)).getText().toString()));

        // The profile tab's bar: the bell opens the notifications, the gear the settings.
        main.findViewById(R.id.notification_bell_number).performClick();
        assertStarted(shadowOf(main).getNextStartedActivityForResult(), NotificationActivity.class, 22);
        main.findViewById(R.id.settings_btn).performClick();
        assertOpens(shadowOf(main).getNextStartedActivity(), SettingsActivity.class);
        // The profile tab's entries; entry 0 opens the user's own profile with their id.
        ListView entries = main.findViewById(android.R.id.list);
        shadowOf(entries).performItemClick(0);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertOpens(profile, ProfileActivity.class);
        assertEquals(userId, profile.getLongExtra("user_id", 0));
        // Every other entry of the hirer's list and of the worker's opens its screen.
        for (String appId : new String[]{"com.norriza.worker", "com.norriza"}) {
            // Leaving the tab and coming back makes the fragment build its list anew under the new
            // app id.
            PreferencesHelper.setAppId(appId);
            main.findViewById(R.id.nav_dash).performClick();
            main.findViewById(R.id.nav_profile).performClick();
            ListView list = ((MainProfileFragment) shown(main)).getListView();
            // Starts at 1, since entry 0 was checked above.
            for (int i = 1; i < list.getCount(); i++) {
                // The schedule entry is skipped: it swaps a fragment in place of starting a
                // screen, as the end of the test shows.
                if (list.getItemAtPosition(i).equals(main.getString(R.string.smainprofile_schedule))) continue;
                shadowOf(list).performItemClick(i);
                Intent opened = shadowOf(main).getNextStartedActivity();
                // An intent with no component is not opened.
                if (opened.getComponent() != null) assertOpens(opened, Class.forName(opened.getComponent().getClassName()));
            }
        }

        // The schedule has no tab of its own: the dash and the profile open it.
        main.onScheduleClicked();
        // The schedule is shown in the content area, and the bottom navigation stays visible.
        assertEquals(UserCalendarFragment.class, shown(main).getClass());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
    }
}

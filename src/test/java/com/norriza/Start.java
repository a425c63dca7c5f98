package com.norriza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norriza.data.network.ApiClient;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.ui.login.LoginActivity;
import com.norriza.ui.main.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The app's start under Robolectric, its host: starts the API stand-in on 127.0.0.1, opens the
 * launcher activity (MainActivity) pointed at it, runs the looper until its calls have answered and
 * prints the texts of the visible views, then those of the activity it started, if any.
 * With -Dnorriza.start.login=EMAIL:PASSWORD the user first logs in on the app's login screen; with
 * -Dnorriza.location=LAT,LNG the device knows its place and the app may read it.
 * Its name matches none of surefire's test patterns, so only {@code -Dtest=Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    @Test
    public void start() {
        System.out.println("API stand-in: " + ApiServer.start());
        // The host's part: the content provider Picasso's AAR manifest registers.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        if (System.getProperty("norriza.location") != null) {
            // A device that knows its place: the user has let the app read it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        String login = System.getProperty("norriza.start.login");
        if (login != null) {
            logIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        settle();
        print(main);

        Intent started = shadowOf(main).peekNextStartedActivity();
        if (started != null) {
            print(Robolectric.buildActivity(activityClass(started), started).setup().get());
        }
    }

    /** What the user does on the login screen: types the e-mail and password and taps the button. */
    private static void logIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_text)).setText(email);
        ((EditText) activity.findViewById(R.id.password_text)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        Waits.until(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (!PreferencesHelper.isLogged()) {
            throw new AssertionError("Login refused: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Logged in as user " + PreferencesHelper.getUserId());
    }

    /** Runs the main looper until no call to the server has been in flight for half a second. */
    private static void settle() {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        long[] quietSince = {System.currentTimeMillis()};
        Waits.until(() -> {
            if (client.dispatcher().runningCallsCount() > 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 500;
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        settle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        List<String> texts = new ArrayList<>();
        collect(root, 0, 0, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), 0, 0, texts);
            System.out.println("== dialog ==");
            for (String text : texts) {
                System.out.println("  " + text);
            }
        }
    }

    /** The texts of the shown views that lie on the 1080x1920 screen (x, y: where the parent's content starts). */
    private static void collect(View view, int x, int y, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int left = x + view.getLeft();
        int top = y + view.getTop();
        boolean onScreen = left < WIDTH && top < HEIGHT && left + view.getWidth() > 0 && top + view.getHeight() > 0;
        if (view instanceof TextView && onScreen) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), left - view.getScrollX(), top - view.getScrollY(), texts);
            }
        }
    }
}

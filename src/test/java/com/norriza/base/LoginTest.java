package com.norriza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.login.LoginActivity;
import com.norriza.ui.profile.FormProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Store store;

    /**
     * Marks the phone as verified so the login screens don't send the user to phone verification
     * first.
     */
    @Before
    public void setUp() {
        ApiServer.start();
        store = ApiServer.store();
        Base.reset("com.norriza");
        // The phone was verified before, so the screen does not open the phone step first.
        PreferencesHelper.setPhoneVerified(true);
    }

    /**
     * System properties are global to the JVM, so an account set by one test would otherwise still
     * be in effect in the tests that run after it.
     */
    @After
    public void tearDown() {
        System.clearProperty("norriza.google.account");
        System.clearProperty("norriza.facebook.account");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the login screen from ChooseLoginActivity, as the user does. */
    private ShadowActivity.IntentForResult openEmailLogin(ChooseLoginActivity choose) {
        // Two taps are needed: the first shows the login options, and the second picks e-mail
        // login, which starts LoginActivity for a result.
        choose.findViewById(R.id.login_btn).performClick();
        choose.findViewById(R.id.email_login_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /**
     * Types the login and password and taps the button. The answer may come later, so callers wait
     * as needed.
     */
    private LoginActivity login(Intent intent, String login, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.login_text, login);
        type(activity, R.id.password_text, password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void logsInWithEmailAndPassword() {
        long userId = store.addUser("Ana Lima", "ana.base@example.com", "segredo123", false).get("user_id").getAsLong();
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        ShadowActivity.IntentForResult started = openEmailLogin(choose);

        // The server keeps md5(password): the login passes only if the screen hashed it.
        LoginActivity activity = login(started.intent, "ana.base@example.com", "segredo123");
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PreferencesHelper.isLogged());
        assertEquals(userId, PreferencesHelper.getUserId());
        assertEquals(1, PreferencesHelper.getLoginType());
        assertEquals(PreferencesHelper.getApiKey(), store.user(userId).get("api_key").getAsString());

        // Once the login screen returns OK, ChooseLoginActivity finishes too.
        shadowOf(choose).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void screenRefusesABadEmailOrAnEmptyPassword() {
        // "ana@" has no domain, so it fails the e-mail pattern, and the field gets an error.
        LoginActivity activity = login(new Intent(), "ana@", "segredo123");
        assertNotNull(((EditText) activity.findViewById(R.id.login_text)).getError());
        activity = login(new Intent(), "ana.base@example.com", "");
        assertNotNull(((EditText) activity.findViewById(R.id.password_text)).getError());
        // Idling the looper lets any posted work run, so the checks below hold even after that
        // work; no login took place.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertFalse(PreferencesHelper.isLogged());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        store.addUser("Rui Dias", "rui.base@example.com", "segredo123", false);
        LoginActivity activity = login(new Intent(), "rui.base@example.com", "outrasenha9");
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("E-mail/CPF ou senha inválidos", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(PreferencesHelper.isLogged());
    }

    /** Fills and saves the sign-up form ChooseLoginActivity opened; returns the form. */
    private FormProfileActivity signUp(Intent intent, String name, String email, String cpf, String password) {
        // A null name, e-mail or password is left untyped, keeping what the intent prefilled; a
        // password is typed into both fields, so the confirmation matches.
        FormProfileActivity form = Robolectric.buildActivity(FormProfileActivity.class, intent).setup().get();
        if (name != null) type(form, R.id.name_text, name);
        if (email != null) type(form, R.id.email_text, email);
        type(form, R.id.cpf_text, cpf);
        if (password != null) {
            type(form, R.id.password_text, password);
            type(form, R.id.confirm_password_text, password);
        }
        shadowOf(form).clickMenuItem(R.id.action_done);
        return form;
    }

    @Test
    public void signsUpWithEmailThroughTheProfileForm() {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.email_sign_up_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(FormProfileActivity.class.getName(), started.intent.getComponent().getClassName());

        // Base.cpf(1) gives a valid CPF not used by the other sign-ups in this class.
        FormProfileActivity form = signUp(started.intent, "Carla Souza", "carla.base@example.com", Base.cpf(1), "segredo123");
        Waits.until(form::isFinishing);
        JsonObject user = store.user(PreferencesHelper.getUserId());
        assertEquals("carla.base@example.com", user.getAsJsonObject("profile").get("email").getAsString());
        // The store keeps the MD5 of the password, so this passes only if the app sent the hash.
        assertEquals(Store.md5("segredo123"), user.get("password").getAsString());
        assertFalse(user.get("is_worker").getAsBoolean());
        assertTrue(PreferencesHelper.isLogged());
        // An e-mail sign-up also logs the user in, with login type 1.
        assertEquals(1, PreferencesHelper.getLoginType());

        shadowOf(choose).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void signUpFormRefusesMissingFields() {
        // Every field here is invalid, so each of the four must show an error and the form must
        // not finish.
        FormProfileActivity form = signUp(new Intent(), "Carla", "carla@", "123.456.789-00", "curta");
        for (int id : new int[]{R.id.name_text, R.id.email_text, R.id.cpf_text, R.id.password_text}) {
            assertNotNull(((EditText) form.findViewById(id)).getError());
        }
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
    }

    /** A new session: the provider's login button alone logs the user in. */
    private void logInAgainWith(int button, long userId, int loginType) {
        // Resetting the preferences drops the earlier login, as a new session would, while the
        // user stays in the store.
        Base.reset("com.norriza");
        PreferencesHelper.setPhoneVerified(true);
        ChooseLoginActivity again = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        again.findViewById(R.id.login_btn).performClick();
        again.findViewById(button).performClick();
        // Delivering OK with an empty intent stands for the provider's screen returning; the
        // account itself comes from the system property.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        Waits.until(again::isFinishing);
        assertEquals(userId, PreferencesHelper.getUserId());
        assertEquals(loginType, PreferencesHelper.getLoginType());
    }

    @Test
    public void signsUpAndLogsInWithGoogle() {
        // The Google account is given as four comma-separated fields: id, e-mail, name and token;
        // the token is checked below.
        System.setProperty("norriza.google.account", "g-77,bia.base@example.com,Bia Souza,google-token-77");
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.google_sign_up_btn).performClick();
        ShadowActivity.IntentForResult google = shadowOf(choose).getNextStartedActivityForResult();
        // The Google sign-in was started with request code 1000.
        assertEquals(1000, google.requestCode);
        shadowOf(choose).receiveResult(google.intent, Activity.RESULT_OK, new Intent());

        // The Google account fills the form; no password is asked.
        ShadowActivity.IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
        // After Google answers, ChooseLoginActivity opens the sign-up form with the Google token
        // as an extra.
        assertEquals("google-token-77", started.intent.getStringExtra("google_token"));
        FormProfileActivity form = signUp(started.intent, null, null, Base.cpf(2), null);
        assertEquals("Bia Souza", ((EditText) form.findViewById(R.id.name_text)).getText().toString());
        assertEquals("bia.base@example.com", ((EditText) form.findViewById(R.id.email_text)).getText().toString());
        Waits.until(form::isFinishing);
        long userId = PreferencesHelper.getUserId();
        assertEquals("google-token-77", store.user(userId).get("google_token").getAsString());

        // Later, Google alone logs the same user in.
        logInAgainWith(R.id.google_login_btn, userId, 3);
    }

    @Test
    public void signsUpAndLogsInWithFacebook() {
        System.setProperty("norriza.facebook.account", "f-88,caio.base@example.com,Caio Reis,facebook-token-88");
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.facebook_sign_up_btn).performClick();
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The Facebook answer is handled through the looper, so it must be idled before the form's
        // intent is there.
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
        // The form is opened with the Facebook id from the property's first field.
        assertEquals("f-88", started.intent.getStringExtra("facebook_id"));
        FormProfileActivity form = signUp(started.intent, null, null, Base.cpf(3), null);
        assertEquals("caio.base@example.com", ((EditText) form.findViewById(R.id.email_text)).getText().toString());
        Waits.until(form::isFinishing);
        long userId = PreferencesHelper.getUserId();

        // Login type 2 marks a Facebook login.
        logInAgainWith(R.id.facebook_login_btn, userId, 2);
    }

    @Test
    public void cancelledGoogleSignInShowsAnError() {
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.login_btn).performClick();
        choose.findViewById(R.id.google_login_btn).performClick();
        // A cancelled Google result shows the error toast, starts nothing and leaves the screen
        // open.
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(choose.getString(R.string.slogin_google_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivityForResult());
        assertFalse(choose.isFinishing());
    }
}

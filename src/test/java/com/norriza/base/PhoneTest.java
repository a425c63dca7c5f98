package com.norriza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.norriza.ui.login.InsertPhoneActivity;
import com.norriza.ui.login.InsertTokenActivity;
import com.norriza.ui.login.VerifyPhoneActivity;
import com.norriza.ui.main.MobileVerifyActivity;
import com.norriza.ui.main.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private Store store;

    @Before
    public void setUp() {
        ApiServer.start();
        store = ApiServer.store();
        Base.reset("com.norriza");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the code the server sent into InsertTokenActivity and confirms it. */
    private InsertTokenActivity confirm(Intent intent) {
        // InsertTokenActivity shows the number it received in local format, so "+5511987654321"
        // appears as "(11) 98765-4321".
        InsertTokenActivity token = Robolectric.buildActivity(InsertTokenActivity.class, intent).setup().get();
        assertEquals("(11) 98765-4321", ((TextView) token.findViewById(R.id.phone_text)).getText().toString());
        // The code that was sent is found through the validation id saved in the preferences, so
        // this has to run after the send request has been answered.
        JsonObject sent = store.mobileCodes.get(PreferencesHelper.getCodeValidate());
        type(token, R.id.token_edit, sent.get("code").getAsString());
        token.findViewById(R.id.continue_btn).performClick();
        // A correct code makes the screen finish with RESULT_OK.
        Waits.until(token::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(token).getResultCode());
        return token;
    }

    @Test
    public void verifiesThePhoneWithTheCodeSent() {
        InsertPhoneActivity phone = Robolectric.buildActivity(InsertPhoneActivity.class).setup().get();
        type(phone, R.id.phone_edit, "11987654321");
        phone.findViewById(R.id.continue_btn).performClick();
        Waits.until(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(phone).getNextStartedActivityForResult();
        // The typed number is normalized by adding the "+55" prefix: "11987654321" becomes
        // "+5511987654321".
        assertEquals("+5511987654321", started.intent.getStringExtra("phone"));

        confirm(started.intent);
        assertTrue(PreferencesHelper.isPhoneVerified());
        assertEquals("+5511987654321", PreferencesHelper.getPhone());
        shadowOf(phone).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(phone.isFinishing());
    }

    @Test
    public void wrongCodeOrBadNumberIsRefused() {
        InsertPhoneActivity phone = Robolectric.buildActivity(InsertPhoneActivity.class).setup().get();
        // A seven-digit number is refused on the spot: the field gets an error and no screen is
        // started.
        type(phone, R.id.phone_edit, "1198765");
        phone.findViewById(R.id.continue_btn).performClick();
        assertNotNull(((EditText) phone.findViewById(R.id.phone_edit)).getError());
        assertEquals(null, shadowOf(phone).getNextStartedActivityForResult());

        type(phone, R.id.phone_edit, "11987654321");
        phone.findViewById(R.id.continue_btn).performClick();
        Waits.until(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        InsertTokenActivity token = Robolectric.buildActivity(InsertTokenActivity.class,
                shadowOf(phone).getNextStartedActivityForResult().intent).setup().get();
        String code = store.mobileCodes.get(PreferencesHelper.getCodeValidate()).get("code").getAsString();
        // Chooses a code that is certainly not the one sent: "111111" if the sent code is
        // "000000", and "000000" otherwise.
        type(token, R.id.token_edit, code.equals("000000") ? "111111" : "000000");
        token.findViewById(R.id.continue_btn).performClick();
        Waits.until(() -> "Código inválido".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(token.isFinishing());
        assertFalse(PreferencesHelper.isPhoneVerified());
    }

    @Test
    public void appsWithoutSmsOnlyCheckTheNumberTwice() {
        // Under this app id, continuing opens VerifyPhoneActivity at once, with no server call and
        // so no wait.
        PreferencesHelper.setAppId("com.norriza.vagacerta");
        InsertPhoneActivity phone = Robolectric.buildActivity(InsertPhoneActivity.class).setup().get();
        type(phone, R.id.phone_edit, "11987654321");
        phone.findViewById(R.id.continue_btn).performClick();
        Intent intent = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(VerifyPhoneActivity.class.getName(), intent.getComponent().getClassName());

        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        // A second number that differs from the first gets the "not match" error and keeps the
        // screen open.
        type(verify, R.id.phone_edit, "11912345678");
        verify.findViewById(R.id.continue_btn).performClick();
        assertEquals(verify.getString(R.string.sphone_verify_not_match),
                ((EditText) verify.findViewById(R.id.phone_edit)).getError().toString());
        type(verify, R.id.phone_edit, "11987654321");
        verify.findViewById(R.id.continue_btn).performClick();
        // When the two numbers match, the screen finishes and stores the normalized number,
        // without marking it as verified.
        assertTrue(verify.isFinishing());
        assertEquals("+5511987654321", PreferencesHelper.getPhone());
        assertFalse(PreferencesHelper.isPhoneVerified());
    }

    @Test
    public void settingsVerifyTheLoggedUsersPhone() {
        // Sets up a logged e-mail user whose phone is known but not yet verified.
        JsonObject user = store.addUser("Davi Melo", "davi.base@example.com", "segredo123", false);
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(user.get("user_id").getAsLong());
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
        PreferencesHelper.setLoginType(1);
        PreferencesHelper.setPhone("+5511987654321");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        // The item's position is found from the string array for an unverified phone, so the click
        // lands on the mobile-verify entry.
        int position = java.util.Arrays.asList(settings.getResources().getStringArray(R.array.settings_items_not_verified))
                .indexOf(settings.getString(R.string.ssettings_mobile_verify));
        list.performItemClick(null, position, position);
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MobileVerifyActivity.class.getName(), started.intent.getComponent().getClassName());

        MobileVerifyActivity mobile = Robolectric.buildActivity(MobileVerifyActivity.class, started.intent).setup().get();
        assertEquals("(11) 98765-4321", ((TextView) mobile.findViewById(R.id.phone_number)).getText().toString());
        mobile.findViewById(R.id.continue_btn).performClick();
        Waits.until(() -> shadowOf(mobile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult token = shadowOf(mobile).getNextStartedActivityForResult();
        confirm(token.intent);
        // After confirmation, the server-side profile holds the verified number.
        assertEquals("+5511987654321", store.user(user.get("user_id").getAsLong())
                .getAsJsonObject("profile").get("cellphone_number").getAsString());

        shadowOf(mobile).receiveResult(token.intent, Activity.RESULT_OK, null);
        assertTrue(mobile.isFinishing());
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Returning OK to the settings screen shows the success toast.
        assertEquals("Telefone verificado com sucesso!", ShadowToast.getTextOfLatestToast());
    }
}

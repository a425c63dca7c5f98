/*
 * Tests SineCurriculumActivity, the tabbed curriculum screen, against curricula held in the
 * ApiServer store. setUp logs in a fresh user, and most tests then call seed to put a full
 * curriculum under that user's id. open starts the screen and waits for the name field, which is
 * filled once the fetch arrives. tab moves the ViewPager and waits for a page's list to reach a
 * given count. Profile tests change fields, click save_info, and read the store's curricula map to
 * see what was sent; SineCurriculumEditTest reuses seed.
 */
package com.norriza.sine;

import static com.norriza.sine.Sine.choose;
import static com.norriza.sine.Sine.next;
import static com.norriza.sine.Sine.row;
import static com.norriza.sine.Sine.rows;
import static com.norriza.sine.Sine.text;
import static com.norriza.sine.Sine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.ui.sine.SineCurriculumActivity;
import com.norriza.ui.sine.SineCurriculumEditActivity;
import com.norriza.ui.sine.SineMultiOptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The curriculum: each tab shows what the server holds, and the profile tab edits and saves. */
@RunWith(RobolectricTestRunner.class)
public class SineCurriculumTest {
    /**
     * Key of the seeded curriculum in the store and the "user_id" extra the screen is opened with.
     */
    private long userId;

    @Before
    public void setUp() {
        userId = Sine.login().get("user_id").getAsLong();
    }

    /** A curriculum with one of everything; experience 6 is an interest (company and location "n/a"). */
    static JsonObject seed(long userId) {
        // The JSON uses single quotes for readability, and every one becomes a double quote before
        // parsing, so no value may contain an apostrophe. Ids 1 to 7 are unique across all arrays;
        // the edit tests look records up by these ids.
        JsonObject c = JsonParser.parseString(("{'user_id':" + userId + ",'profile':{'name':'Rita Campos','gender':'female',"
                + "'birthday':'1990-03-15','schooling':'Médio completo','driver_license':'B','is_student':true,'vehicles':['Moto'],"
                + "'address':{'postal_code':'01310-100','street':'Avenida Paulista','street_number':1000,'district':'Bela Vista',"
                + "'city':'São Paulo','state_abbrev':'SP'},'emails':[{'id':1,'email':'rita@exemplo.com.br','primary':true}],"
                + "'phone_numbers':[{'id':2,'number':'(11) 98765-4321','primary':true}]},"
                + "'academic':[{'id':3,'university':'USP','course':'Administração','academic_degree':'Bacharelado',"
                + "'start_date':'2010-02-01','end_date':'2014-12-01'}],"
                + "'courses':[{'id':4,'name':'Excel','institution':'SENAC','duration':40,'end_date':'2018-06-01'}],"
                + "'work_experience':[{'id':5,'occupation_id':5134,'occupation':'Garçom','company':'Bar Central','location':'Santos',"
                + "'start_date':'2015-01-01','end_date':'2017-01-01','description':'Salão','last_wage':1500,'work_type':'Tempo integral'},"
                + "{'id':6,'occupation_id':5211,'occupation':'Vendedor de comércio varejista','company':'n/a','location':'n/a',"
                + "'start_date':'2000-01-01','end_date':'2000-01-01','work_type':'Tempo integral'}],"
                + "'region_interest':[{'id':7,'region':'Centro','city':'Campinas','state_abbrev':'SP'}]}").replace('\'', '"'))
                .getAsJsonObject();
        // Must run after Sine.login, which clears the preferences, including this flag.
        ApiServer.store().curricula.put(userId, c);
        PreferencesHelper.setHasSineProfile(true);
        return c;
    }

    private SineCurriculumActivity open() {
        // Waits for the seeded name as proof the curriculum has loaded.
        SineCurriculumActivity activity = Sine.start(SineCurriculumActivity.class, new Intent().putExtra("user_id", userId));
        Waits.until(() -> "Rita Campos".equals(text(activity, R.id.name_text)));
        return activity;
    }

    private static void tab(Activity activity, int position, int list, int count) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        // The page's list may not exist until the ViewPager creates that page, so the null check
        // comes first. rows reads 0 while no adapter is set.
        Waits.until(() -> activity.findViewById(list) != null && rows(activity, list) == count);
    }

    @Test
    public void eachTabShowsWhatTheServerHolds() {
        JsonObject curriculum = seed(userId);
        SineCurriculumActivity activity = open();
        // The stored "female" is shown as "Feminino"; the birthday 1990-03-15 is shown as
        // DD/MM/AAAA.
        assertEquals("Feminino", text(activity, R.id.gender_text));
        assertEquals("15/03/1990", text(activity, R.id.birthdate_text));
        assertEquals("B", text(activity, R.id.driver_license_text));
        assertEquals("Avenida Paulista", text(activity, R.id.address_text));
        assertEquals("Moto", text(activity, R.id.vehicles_text));
        // seed's vehicles list is not empty and is_student is true, so both switches are on.
        assertTrue(((CompoundButton) activity.findViewById(R.id.vehicles_switch)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.student_switch)).isChecked());
        // Page 0 is the profile, and pages 1 to 5 are academic, courses, experiences, regions,
        // then emails with phones.
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());

        tab(activity, 1, R.id.view_academics, 1);
        View academic = row(activity.findViewById(R.id.view_academics), 0);
        assertTrue(text(academic, R.id.academic_course_name_text).endsWith("Administração"));
        tab(activity, 2, R.id.view_courses, 1);
        assertTrue(text(row(activity.findViewById(R.id.view_courses), 0), R.id.course_institution_text).endsWith("SENAC"));
        tab(activity, 3, R.id.view_experiences, 2);
        assertTrue(text(row(activity.findViewById(R.id.view_experiences), 0), R.id.location_text).endsWith("Santos"));
        // The interest (record 6) is listed in the experiences tab next to record 5, hence the
        // count of 2.
        assertTrue(text(row(activity.findViewById(R.id.view_experiences), 1), R.id.occupation_text).endsWith("varejista"));
        tab(activity, 4, R.id.view_regions, 1);
        assertTrue(text(row(activity.findViewById(R.id.view_regions), 0), R.id.city_state_text).endsWith("Campinas - SP"));
        tab(activity, 5, R.id.view_emails, 1);
        assertTrue(text(row(activity.findViewById(R.id.view_emails), 0), R.id.email_text).endsWith("rita@exemplo.com.br"));
        // Phones share page 5 with emails, so no tab change is needed.
        assertEquals(1, rows(activity, R.id.view_phones));

        // the tabs open the edit forms, and show the server's list again when the form closes
        tab(activity, 1, R.id.view_academics, 1);
        row(activity.findViewById(R.id.view_academics), 0).findViewById(R.id.edit_btn).performClick();
        Intent edit = next(activity);
        // The edit button sends ACADEMIC and the row's record id, 3; the add button sends no id.
        assertEquals(SineCurriculumEditActivity.EDIT_TYPE.ACADEMIC, edit.getSerializableExtra("sine_curriculum_edit"));
        assertEquals(3L, edit.getLongExtra("sine_curriculum_academics_id", 0));
        activity.findViewById(R.id.add_academic_btn).performClick();
        Intent add = next(activity);
        assertFalse(add.hasExtra("sine_curriculum_academics_id"));
        // The server gains a record, and the add form's RESULT_OK is delivered by hand. The list
        // reaching 2 shows the screen fetched again.
        curriculum.getAsJsonArray("academic").add(JsonParser.parseString("{\"id\":8,\"university\":\"FGV\",\"course\":\"Economia\"}"));
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        Waits.until(() -> rows(activity, R.id.view_academics) == 2);
    }

    @Test
    public void aNewCurriculumStartsFromTheAccountAndAddsTheOtherTabs() {
        // No seed here, and login cleared the flag, so this user has no curriculum yet.
        assertFalse(PreferencesHelper.getHasSineProfile());
        // a seeded account: its name, first/last name and gender as the stand-in keeps them
        PreferencesHelper.setUserId(1L);
        // Switches to store user 1 with a fresh key from newKey. The wait needs both the account's
        // name and the has-profile flag, which is set once the new curriculum exists.
        PreferencesHelper.setApiKey(ApiServer.store().newKey(ApiServer.store().user(1)));
        SineCurriculumActivity activity = Sine.start(SineCurriculumActivity.class, new Intent().putExtra("user_id", 1L));
        Waits.until(() -> "Maria Souza".equals(text(activity, R.id.name_text)) && PreferencesHelper.getHasSineProfile());
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("Feminino", text(activity, R.id.gender_text));
    }

    @Test
    public void theProfileIsEditedAndSaved() {
        seed(userId);
        SineCurriculumActivity activity = open();
        type(activity, R.id.birthdate_text, "20/04/1991");
        // Choice 5 of the schooling dialog is stored as "Superior completo".
        choose(activity, R.id.schooling_text, 5);
        type(activity, R.id.cep_text, "");
        type(activity, R.id.cep_text, "20040020");
        // The postal-code lookup fills street and city later, hence the wait.
        Waits.until(() -> "Avenida Rio Branco".equals(text(activity, R.id.address_text)));
        assertEquals("Rio de Janeiro", text(activity, R.id.city_text));
        type(activity, R.id.number_text, "15");

        // turning a CustomSwitch off clears its options; turning it on opens them, and those chosen come back
        activity.findViewById(R.id.vehicles_switch).performClick();
        // Turning the switch off hides the list of vehicles, and seed's "Moto" is dropped.
        assertEquals(View.GONE, activity.findViewById(R.id.vehicles_text).getVisibility());
        activity.findViewById(R.id.vehicles_switch).performClick();
        // Robolectric records started activities without running them, so the test starts the
        // options screen from the recorded intent.
        Intent toOptions = next(activity);
        assertEquals(SineMultiOptionsActivity.class.getName(), toOptions.getComponent().getClassName());
        SineMultiOptionsActivity options = Sine.start(SineMultiOptionsActivity.class, toOptions);
        ViewGroup boxes = row(options.findViewById(R.id.dynamic_form), 0).findViewById(R.id.options);
        assertEquals("Carro", ((TextView) boxes.getChildAt(0)).getText().toString());
        boxes.getChildAt(0).performClick();
        // Back sets the options screen's result; receiveResult hands that intent back to the
        // curriculum screen.
        options.onBackPressed();
        shadowOf(activity).receiveResult(toOptions, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        assertEquals("Carro", text(activity, R.id.vehicles_text));

        activity.findViewById(R.id.save_info).performClick();
        // The toast marks the save's reply; after it the store's profile holds what was sent.
        Waits.until(() -> "Currículo salvo".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject profile = ApiServer.store().curricula.get(userId).getAsJsonObject("profile");
        // The birthday is sent as ISO yyyy-MM-dd; the number "15" is stored as a number.
        assertEquals("1991-04-20", profile.get("birthday").getAsString());
        assertEquals("Superior completo", profile.get("schooling").getAsString());
        assertEquals("Carro", profile.getAsJsonArray("vehicles").get(0).getAsString());
        // Only "Carro": "Moto" was cleared when the switch went off.
        assertEquals(1, profile.getAsJsonArray("vehicles").size());
        assertEquals("Avenida Rio Branco", profile.getAsJsonObject("address").get("street").getAsString());
        assertEquals(15, profile.getAsJsonObject("address").get("street_number").getAsInt());
    }

    @Test
    public void theProfileRefusesABadBirthdateAnUnderageOneAndAMissingPostalCode() {
        seed(userId);
        SineCurriculumActivity activity = open();
        TextView birthdate = activity.findViewById(R.id.birthdate_text);

        // 31 February doesn't exist, so it is refused. Each later step fixes the field an earlier
        // step broke, so every click shows a single new error.
        type(activity, R.id.birthdate_text, "31/02/1990");
        activity.findViewById(R.id.save_info).performClick();
        assertEquals("Informe a data de nascimento (DD/MM/AAAA)", birthdate.getError().toString());
        // A real date but too recent, so it fails the age check.
        type(activity, R.id.birthdate_text, "01/01/2020");
        activity.findViewById(R.id.save_info).performClick();
        assertEquals("Idade abaixo da mínima permitida", birthdate.getError().toString());
        type(activity, R.id.birthdate_text, "15/03/1990");
        type(activity, R.id.cep_text, "");
        activity.findViewById(R.id.save_info).performClick();
        assertEquals("CEP inválido", ((TextView) activity.findViewById(R.id.cep_text)).getError().toString());

        // The store still holds seed's birthday, and the saved toast never appeared, so no refused
        // click saved anything.
        assertEquals("1990-03-15", ApiServer.store().curricula.get(userId).getAsJsonObject("profile").get("birthday").getAsString());
        assertFalse("Currículo salvo".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Drives SineCurriculumEditActivity through each EDIT_TYPE form, using the curriculum that setUp
 * seeds into the ApiServer store, then checks that store's JSON arrays directly. Each test builds
 * the intent the curriculum tabs would send (form for records, contact for emails and phones),
 * fills views through the Sine helpers, then taps done or delete and blocks until the activity
 * finishes. seed returns the same object it puts in the store's curricula map, and the assertions
 * read that object rather than asking the server again. Record ids 1 to 7 come from seed; an added
 * record's id is read back with last. Refusal cases tap done without waiting, then check the
 * field's error and that the screen stays open.
 */
package com.norriza.sine;

import static com.norriza.sine.Sine.choose;
import static com.norriza.sine.Sine.done;
import static com.norriza.sine.Sine.row;
import static com.norriza.sine.Sine.rows;
import static com.norriza.sine.Sine.text;
import static com.norriza.sine.Sine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.sine.SineCurriculumEditActivity;
import com.norriza.ui.sine.SineCurriculumEditActivity.EDIT_TYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The curriculum forms: add, edit and delete each kind of record, as the tabs open them. */
@RunWith(RobolectricTestRunner.class)
public class SineCurriculumEditTest {
    /**
     * The curriculum seed placed in the store for the logged-in user; its arrays are read after
     * each form closes.
     */
    private JsonObject curriculum;

    @Before
    public void setUp() {
        // login must run first: it clears the preferences, which would wipe the has-profile flag
        // that seed sets.
        curriculum = SineCurriculumTest.seed(Sine.login().get("user_id").getAsLong());
    }

    /**
     * A null idKey opens an empty add form and id is ignored; otherwise the record's id rides
     * under idKey, as an edit or delete. Sine.start runs setup, so the form is created, started
     * and resumed before it returns.
     */
    private static SineCurriculumEditActivity form(EDIT_TYPE type, String idKey, long id) {
        Intent intent = new Intent().putExtra("sine_curriculum_edit", type);
        if (idKey != null) {
            intent.putExtra(idKey, id);
        }
        return Sine.start(SineCurriculumEditActivity.class, intent);
    }

    /**
     * Like Sine.done, it treats the activity finishing as the sign that the server has answered.
     */
    private static void delete(SineCurriculumEditActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Waits.until(activity::isFinishing);
    }

    /**
     * Linear search on the numeric "id". It returns null when nothing matches, which is what the
     * delete checks assert; an element without "id" would throw.
     */
    private static JsonObject item(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The entry an add appended; throws on an empty array.
     */
    private static JsonObject last(JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /**
     * The text set by setError on the field, or null when the field has no error.
     */
    private static String error(SineCurriculumEditActivity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void anAcademicRecordIsAddedEditedAndDeleted() {
        JsonArray academic = curriculum.getAsJsonArray("academic");
        SineCurriculumEditActivity add = form(EDIT_TYPE.ACADEMIC, null, 0);
        type(add, R.id.university_text, "FGV");
        type(add, R.id.course_text, "Economia");
        choose(add, R.id.degree_text, 1);
        type(add, R.id.academics_start_text, "02/2015");
        done(add);
        // seed holds one academic record, so 2 means exactly one was appended.
        assertEquals(2, academic.size());
        // Choice 1 of the degree dialog is stored as "Bacharelado". The month/year "02/2015" is
        // sent as the first day of that month, 2015-02-01.
        assertEquals("Bacharelado", last(academic).get("academic_degree").getAsString());
        assertEquals("2015-02-01", last(academic).get("start_date").getAsString());

        SineCurriculumEditActivity edit = form(EDIT_TYPE.ACADEMIC, "sine_curriculum_academics_id", 3);
        // The edit form fills record 3 after it is created, so the test waits for seed's course
        // before typing; typing earlier would race with that load.
        Waits.until(() -> "Administração".equals(text(edit, R.id.course_text)));
        // seed's end_date 2014-12-01 is shown as MM/AAAA, "12/2014".
        assertEquals("12/2014", text(edit, R.id.academics_end_text));
        type(edit, R.id.course_text, "Contabilidade");
        done(edit);
        assertEquals("Contabilidade", item(academic, 3).get("course").getAsString());

        // Delete needs only the id, so it does not wait for the fields to load.
        delete(form(EDIT_TYPE.ACADEMIC, "sine_curriculum_academics_id", 3));
        assertNull(item(academic, 3));
    }

    @Test
    public void aCourseIsAddedEditedAndDeleted() {
        JsonArray courses = curriculum.getAsJsonArray("courses");
        SineCurriculumEditActivity add = form(EDIT_TYPE.COURSE, null, 0);
        type(add, R.id.course_name_text, "Inglês");
        type(add, R.id.course_institution_text, "CCAA");
        type(add, R.id.course_duration_text, "120");
        type(add, R.id.course_end_text, "11/2020");
        done(add);
        // The typed "120" is stored as the number 120; "11/2020" becomes 2020-11-01.
        assertEquals(120, last(courses).get("duration").getAsInt());
        assertEquals("2020-11-01", last(courses).get("end_date").getAsString());

        SineCurriculumEditActivity edit = form(EDIT_TYPE.COURSE, "sine_curriculum_course_id", 4);
        Waits.until(() -> "Excel".equals(text(edit, R.id.course_name_text)));
        assertEquals("06/2018", text(edit, R.id.course_end_text));
        type(edit, R.id.course_institution_text, "SENAI");
        done(edit);
        assertEquals("SENAI", item(courses, 4).get("institution").getAsString());

        delete(form(EDIT_TYPE.COURSE, "sine_curriculum_course_id", 4));
        assertNull(item(courses, 4));
    }

    /** Types into the occupation search and picks the first occupation found. */
    private static void pickOccupation(SineCurriculumEditActivity activity, String query) {
        // Setting the text starts the search. The results list fills later, so the test waits for
        // any row, then lays the list out and clicks the first row.
        type(activity, R.id.sine_search, query);
        Waits.until(() -> rows(activity, R.id.search_view) > 0);
        row(activity.findViewById(R.id.search_view), 0).performClick();
    }

    @Test
    public void anExperienceIsAddedEditedAndDeleted() {
        JsonArray experiences = curriculum.getAsJsonArray("work_experience");
        SineCurriculumEditActivity add = form(EDIT_TYPE.EXPERIENCE, null, 0);
        // A partial query; its first result must be the one asserted below.
        pickOccupation(add, "pedr");
        assertEquals("Pedreiro", text(add, R.id.occupation_name_text));
        type(add, R.id.company_text, "Construtora Alfa");
        type(add, R.id.company_location_text, "Osasco");
        type(add, R.id.company_start_text, "03/2018");
        // Choice 2 of the work-type dialog is stored as "Temporário".
        choose(add, R.id.company_work_type_text, 2);
        done(add);
        JsonObject added = last(experiences);
        // The record carries the picked occupation's id, not just its name.
        assertEquals(7152, added.get("occupation_id").getAsInt());
        assertEquals("Osasco", added.get("location").getAsString());
        assertEquals("Temporário", added.get("work_type").getAsString());
        assertEquals("2018-03-01", added.get("start_date").getAsString());

        SineCurriculumEditActivity edit = form(EDIT_TYPE.EXPERIENCE, "sine_curriculum_experience_id", 5);
        Waits.until(() -> "Bar Central".equals(text(edit, R.id.company_text)));
        assertEquals("Santos", text(edit, R.id.company_location_text));
        assertEquals("01/2015", text(edit, R.id.company_start_text));
        type(edit, R.id.company_description_text, "Salão e caixa");
        done(edit);
        assertEquals("Salão e caixa", item(experiences, 5).get("description").getAsString());
        // Only the description was typed, yet location is still "Santos": the loaded fields are
        // sent back unchanged.
        assertEquals("Santos", item(experiences, 5).get("location").getAsString());

        delete(form(EDIT_TYPE.EXPERIENCE, "sine_curriculum_experience_id", 5));
        assertNull(item(experiences, 5));
    }

    @Test
    public void anInterestIsAddedEditedAndDeleted() {
        // Interests are kept in work_experience, not in an array of their own.
        JsonArray experiences = curriculum.getAsJsonArray("work_experience");
        SineCurriculumEditActivity add = form(EDIT_TYPE.INTEREST, null, 0);
        pickOccupation(add, "garç");
        done(add);
        assertEquals("Garçom", last(experiences).get("occupation").getAsString());
        // The interest form asks only for an occupation, and the record is saved with company
        // "n/a", like seed's record 6.
        assertEquals("n/a", last(experiences).get("company").getAsString());

        SineCurriculumEditActivity edit = form(EDIT_TYPE.INTEREST, "sine_curriculum_experience_id", 6);
        Waits.until(() -> "Vendedor de comércio varejista".equals(text(edit, R.id.occupation_name_text)));
        pickOccupation(edit, "pedr");
        done(edit);
        // A new search during the edit replaces record 6's occupation id.
        assertEquals(7152, item(experiences, 6).get("occupation_id").getAsInt());

        delete(form(EDIT_TYPE.INTEREST, "sine_curriculum_experience_id", 6));
        assertNull(item(experiences, 6));
    }

    @Test
    public void aRegionIsAddedEditedAndDeleted() {
        JsonArray regions = curriculum.getAsJsonArray("region_interest");
        SineCurriculumEditActivity add = form(EDIT_TYPE.REGION, null, 0);
        type(add, R.id.sine_search, "ribeirao");
        // Asserted without waiting, so the municipality list must already be filtered once the
        // text is set; the unaccented query has to match the accented name.
        assertEquals(1, rows(add, R.id.sine_view));
        row(add.findViewById(R.id.sine_view), 0).performClick();
        assertEquals("Ribeirão Preto - SP", text(add, R.id.city_state_text));
        type(add, R.id.region_text, "Zona Sul");
        done(add);
        // The chosen row shows "city - state" and is stored split into city and state_abbrev.
        assertEquals("Ribeirão Preto", last(regions).get("city").getAsString());
        assertEquals("SP", last(regions).get("state_abbrev").getAsString());
        assertEquals("Zona Sul", last(regions).get("region").getAsString());

        SineCurriculumEditActivity edit = form(EDIT_TYPE.REGION, "sine_curriculum_region_id", 7);
        Waits.until(() -> "Centro".equals(text(edit, R.id.region_text)));
        assertEquals("Campinas - SP", text(edit, R.id.city_state_text));
        type(edit, R.id.region_text, "Barão Geraldo");
        done(edit);
        assertEquals("Barão Geraldo", item(regions, 7).get("region").getAsString());

        delete(form(EDIT_TYPE.REGION, "sine_curriculum_region_id", 7));
        assertNull(item(regions, 7));
    }

    /**
     * Emails and phones are opened by value, not looked up: key + "_id" carries the id and key
     * carries the current text. A null value builds an add intent and ignores id; primary is
     * passed in every case.
     */
    private static SineCurriculumEditActivity contact(EDIT_TYPE type, String key, long id, String value, boolean primary) {
        Intent intent = new Intent().putExtra("sine_curriculum_edit", type).putExtra("sine_curriculum_primary", primary);
        if (value != null) {
            intent.putExtra(key + "_id", id).putExtra(key, value);
        }
        return Sine.start(SineCurriculumEditActivity.class, intent);
    }

    @Test
    public void anEmailIsAddedEditedAndDeletedAndABadOneRefused() {
        JsonArray emails = curriculum.getAsJsonObject("profile").getAsJsonArray("emails");
        SineCurriculumEditActivity add = contact(EDIT_TYPE.EMAIL, "sine_curriculum_email", 0, null, false);
        type(add, R.id.email_text, "rita@");
        // done is not used here: it waits for the screen to finish, and a refused value keeps it
        // open.
        shadowOf(add).clickMenuItem(R.id.action_done);
        assertEquals("E-mail inválido", error(add, R.id.email_text));
        assertFalse(add.isFinishing());
        type(add, R.id.email_text, "rita.trabalho@exemplo.com.br");
        done(add);
        // seed holds one email, so 2 means one was added; primary false went in the intent, so it
        // is stored as not primary.
        assertEquals(2, emails.size());
        assertEquals("rita.trabalho@exemplo.com.br", last(emails).get("email").getAsString());
        assertFalse(last(emails).get("primary").getAsBoolean());

        SineCurriculumEditActivity edit = contact(EDIT_TYPE.EMAIL, "sine_curriculum_email", 1, "rita@exemplo.com.br", true);
        type(edit, R.id.email_text, "rita.campos@exemplo.com.br");
        done(edit);
        assertEquals("rita.campos@exemplo.com.br", item(emails, 1).get("email").getAsString());
        // The primary flag passed in the edit intent is kept.
        assertTrue(item(emails, 1).get("primary").getAsBoolean());

        // The server assigns the added email's id, so it is read from the list before the delete.
        long added = last(emails).get("id").getAsLong();
        delete(contact(EDIT_TYPE.EMAIL, "sine_curriculum_email", added, "rita.trabalho@exemplo.com.br", false));
        assertNull(item(emails, added));
    }

    @Test
    public void aPhoneIsAddedEditedAndDeletedAndABadOneRefused() {
        JsonArray phones = curriculum.getAsJsonObject("profile").getAsJsonArray("phone_numbers");
        SineCurriculumEditActivity add = contact(EDIT_TYPE.PHONE, "sine_curriculum_phone", 0, null, false);
        type(add, R.id.phone_text, "0123");
        shadowOf(add).clickMenuItem(R.id.action_done);
        assertEquals("Telefone inválido", error(add, R.id.phone_text));
        type(add, R.id.phone_text, "11912345678");
        done(add);
        assertEquals(2, phones.size());
        // The 11 typed digits are stored formatted: area code in parentheses, then 5 digits, a
        // hyphen and 4 digits.
        assertEquals("(11) 91234-5678", last(phones).get("number").getAsString());

        SineCurriculumEditActivity edit = contact(EDIT_TYPE.PHONE, "sine_curriculum_phone", 2, "(11) 98765-4321", true);
        type(edit, R.id.phone_text, "11955554444");
        done(edit);
        assertEquals("(11) 95555-4444", item(phones, 2).get("number").getAsString());
        assertTrue(item(phones, 2).get("primary").getAsBoolean());

        long added = last(phones).get("id").getAsLong();
        delete(contact(EDIT_TYPE.PHONE, "sine_curriculum_phone", added, "(11) 91234-5678", false));
        assertNull(item(phones, added));
    }

    @Test
    public void theFormsRefuseBadDatesAndMissingChoices() {
        SineCurriculumEditActivity academic = form(EDIT_TYPE.ACADEMIC, null, 0);
        type(academic, R.id.university_text, "FGV");
        type(academic, R.id.course_text, "Economia");
        choose(academic, R.id.degree_text, 1);
        type(academic, R.id.academics_start_text, "13/2015");
        shadowOf(academic).clickMenuItem(R.id.action_done);
        // Month 13 is refused for the start date.
        assertEquals("Data de início inválida (MM/AAAA)", error(academic, R.id.academics_start_text));
        type(academic, R.id.academics_start_text, "02/2015");
        // "2019" has no month, so the end date is refused once the start is valid.
        type(academic, R.id.academics_end_text, "2019");
        shadowOf(academic).clickMenuItem(R.id.action_done);
        assertEquals("Data de término inválida (MM/AAAA)", error(academic, R.id.academics_end_text));

        SineCurriculumEditActivity course = form(EDIT_TYPE.COURSE, null, 0);
        shadowOf(course).clickMenuItem(R.id.action_done);
        // On an empty course form, the error lands on the course name.
        assertEquals("Informe o nome do curso", error(course, R.id.course_name_text));

        SineCurriculumEditActivity experience = form(EDIT_TYPE.EXPERIENCE, null, 0);
        shadowOf(experience).clickMenuItem(R.id.action_done);
        // Without a row picked from the search, the error lands on the search field, even though
        // the occupation name field stays empty.
        assertEquals("Busque e escolha uma ocupação", error(experience, R.id.sine_search));

        SineCurriculumEditActivity region = form(EDIT_TYPE.REGION, null, 0);
        shadowOf(region).clickMenuItem(R.id.action_done);
        assertEquals("Busque e escolha um município", error(region, R.id.sine_search));

        // The counts are still seed's, so no refused form saved anything, and none of the four
        // finished.
        assertEquals(1, curriculum.getAsJsonArray("academic").size());
        assertEquals(1, curriculum.getAsJsonArray("courses").size());
        assertFalse(academic.isFinishing() || course.isFinishing() || experience.isFinishing() || region.isFinishing());
    }
}

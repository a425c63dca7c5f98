/*
 * Opens a worker's profile as a customer and checks what each of its three tabs shows. worker
 * builds the worker record straight in the server's store under its lock, with bio, discount, a
 * badge, one work address, two occupations and a completed order with this customer's review; open
 * starts ProfileActivity on that user with occupation 21 and waits for the name. page switches
 * tabs and returns the fragment, and OccupationTest uses it too. The tests cover a worker with a
 * public address, an unknown user id, and a worker with a private address and only_phone set.
 */
package com.norriza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.stubs.Store;
import com.norriza.ui.profile.ProfileActivity;
import com.norriza.ui.profile.ProfileBadgePopup;
import com.norriza.ui.profile.ProfileLocalizationFragment;
import com.norriza.ui.schedule.ScheduleAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The profile screen as a customer sees a worker found in a search: data, reviews, badges, map. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {

    /**
     * A customer session, "Ana Lima", under the customer app id; fresh for each test.
     */
    private final Session s = new Session("com.norriza", false);

    private long worker(boolean publicAddress) {
        JsonObject w = s.newUser("Rui Campos", true);
        long id = w.get("user_id").getAsLong();
        // The order id is reserved first, so the order and its review can refer to it.
        long order = s.store.nextId();
        // Edits go under the same monitor Session.list holds when it reads the store.
        synchronized (s.store) {
            JsonObject p = w.getAsJsonObject("profile");
            p.addProperty("bio", "Pintor caprichoso");
            p.addProperty("discount", "10,00");
            // A private-address worker also gets only_phone, which the third test expects in a
            // dialog instead of scheduling.
            if (!publicAddress) {
                w.addProperty("only_phone", "5511999990000");
            }
            // json returns an object, so the badge array is wrapped under "b" and pulled out with
            // get.
            p.add("badges", Session.json("{\"b\":[{\"title\":\"Pontual\",\"description\":\"Chega sempre no horário\"}]}").get("b"));
            w.getAsJsonArray("addresses").add(Session.json("{\"address_id\":" + s.store.nextId() + ",\"name\":\"Trabalho\","
                    + "\"address_type\":\"work\",\"cep\":\"01310-100\",\"street_name\":\"Avenida Paulista\",\"street_number\":1000,"
                    + "\"district\":\"Bela Vista\",\"city\":\"São Paulo\",\"state\":\"SP\",\"country\":\"Brasil\","
                    + "\"latitude\":-23.5614,\"longitude\":-46.6559,\"primary\":true,\"public\":" + publicAddress + "}"));
            // Occupation 21 carries the registration extra and a Monday 08:00 to 17:00 schedule,
            // which tab 0 shows as license and hours.
            w.getAsJsonArray("occupations").add(Session.json("{\"user_occupation_id\":" + s.store.nextId() + ",\"occupation_id\":21,"
                    + "\"name\":\"Pintor\",\"extra_fields\":{\"registration\":\"CAU 123\"},"
                    + "\"work_schedule\":[{\"dow\":\"monday\",\"start1\":\"08:00\",\"end1\":\"17:00\"}]}"));
            // Occupation 20 has no schedule; it appears only in the list of other occupations.
            w.getAsJsonArray("occupations").add(Session.json("{\"user_occupation_id\":" + s.store.nextId() + ",\"occupation_id\":20,"
                    + "\"name\":\"Eletricista\",\"extra_fields\":{},\"work_schedule\":[]}"));
            // A completed order from this customer to the worker; the review below refers to it by
            // work_order_id.
            s.store.workOrders.put(order, Session.json("{\"id\":" + order + ",\"customer_id\":" + s.userId + ",\"worker_id\":" + id
                    + ",\"occupation_id\":21,\"status\":\"completed\",\"created_at\":\"" + Store.now() + "\"}"));
            // One review rated 4 gives the header's average and count, and the reviews tab's
            // single row.
            s.store.reviews.add(Session.json("{\"rating_id\":" + s.store.nextId() + ",\"work_order_id\":" + order + ",\"from_id\":" + s.userId
                    + ",\"to_id\":" + id + ",\"profile\":\"worker\",\"from\":\"customer\",\"review\":\"Ótimo trabalho\",\"rating\":4,"
                    + "\"created_at\":\"" + Store.now() + "\"}"));
        }
        // Returns the worker's user id, for open.
        return id;
    }

    private FragmentActivity open(long workerId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("user_id", workerId);
        // occupation_id 21 chooses which occupation the header and tab 0 show as selected.
        intent.putExtra("occupation_id", 21L);
        FragmentActivity a = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.profile_name_text);
        // The name text filling in marks the profile as loaded.
        Waits.until(() -> "Rui Campos".equals(name.getText().toString()));
        Session.layout(a);
        return a;
    }

    /** Shows tab i and returns its fragment. */
    static Fragment page(FragmentActivity a, int i) {
        // Switching without animation, then laying out, lets the pager attach that page, so the
        // fragment has a view when it is returned.
        ViewPager pager = a.findViewById(R.id.view_pager);
        pager.setCurrentItem(i, false);
        Session.layout(a);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void workerProfileShowsDataOccupationReviewsBadgesAndMap() {
        FragmentActivity a = open(worker(true));

        assertEquals("Pintor", ((TextView) a.findViewById(R.id.profile_occupation_text)).getText().toString());
        // Formatted with the default locale, as the screen does: one review rated 4 gives "4.0
        // (1)", or "4,0 (1)" where the decimal mark is a comma.
        assertEquals(String.format(Locale.getDefault(), "%.1f", 4f) + " (1)",
                ((TextView) a.findViewById(R.id.rating_text)).getText().toString());
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // A customer gets no add-address button on someone else's profile.
        assertEquals(View.GONE, a.findViewById(R.id.add_address_btn).getVisibility());

        // Occupations: the chosen one with its hours, the others listed, the bio and a badge.
        View occupations = page(a, 0).getView();
        assertEquals("Pintor", ((TextView) occupations.findViewById(R.id.occupation_selected_text)).getText().toString());
        // The license line is built from the registration in extra_fields.
        assertEquals("Registro Profissional -  CAU 123", ((TextView) occupations.findViewById(R.id.occupation_license)).getText().toString());
        assertEquals("08:00 - 17:00", ((TextView) occupations.findViewById(R.id.work_time_text)).getText().toString());
        assertEquals("Eletricista", ((TextView) occupations.findViewById(R.id.occupation_others_text)).getText().toString());
        assertEquals("Pintor caprichoso", ((TextView) occupations.findViewById(R.id.bio_text)).getText().toString());
        // The stored discount "10,00" is shown as "10% de desconto".
        assertTrue(((TextView) occupations.findViewById(R.id.discount_text)).getText().toString().contains("10% de desconto"));
        occupations.findViewById(R.id.schedule_btn).performClick();
        // Scheduling starts ScheduleAddressActivity with the selected occupation's name.
        Intent hire = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScheduleAddressActivity.class.getName(), hire.getComponent().getClassName());
        assertEquals("Pintor", hire.getStringExtra("occupation_name"));

        Fragment occupationsPage = page(a, 0);
        Session.row(occupationsPage.getView().findViewById(R.id.badges_recycler), 1, 0).performClick();
        // The badge click shows ProfileBadgePopup through a fragment transaction; idling the main
        // looper runs it so the tag lookup finds it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProfileBadgePopup popup = (ProfileBadgePopup) occupationsPage.getChildFragmentManager().findFragmentByTag("badge_dialog");
        assertEquals("Pontual", ((TextView) popup.getView().findViewById(R.id.badge_title)).getText().toString());
        popup.getView().findViewById(R.id.understand).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The understand button dismisses the popup, and after another idle the tag no longer
        // resolves.
        assertTrue(occupationsPage.getChildFragmentManager().findFragmentByTag("badge_dialog") == null);

        // Localization: the public primary address as text and a marker on the map.
        ProfileLocalizationFragment localization = (ProfileLocalizationFragment) page(a, 1);
        TextView address = localization.getView().findViewById(R.id.address_text);
        Waits.until(() -> address.getText().length() > 0);
        // Address text is name, street and number, district, city, state and country, e.g.
        // "Trabalho - Avenida Paulista, 1000, Bela Vista - São Paulo, SP, Brasil".
        assertEquals("Trabalho - Avenida Paulista, 1000, Bela Vista - São Paulo, SP, Brasil", address.getText().toString());
        // A one-slot array lets the map callback lambda hand the map out; the test waits for one
        // marker at the address's latitude, within 0.001.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) localization.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Waits.until(() -> map[0] != null && map[0].getMarkers().size() == 1);
        assertEquals(-23.5614, map[0].getMarkers().get(0).getPosition().latitude, 0.001);

        // Reviews: the one this customer left.
        RecyclerView reviews = page(a, 2).getView().findViewById(R.id.view_reviews);
        // The reviews tab lists only the review written in worker.
        View review = Session.row(reviews, 1, 0);
        assertEquals("Ótimo trabalho", ((TextView) review.findViewById(R.id.review_text)).getText().toString());
    }

    @Test
    public void unknownUserShowsTheServerMessage() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProfileActivity.class);
        // No user was created with this id.
        intent.putExtra("user_id", 987654321L);
        Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        // The server's 404 message reaches the user as a toast.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Usuário"));
    }

    @Test
    public void privateAddressShowsNoMapAndOnlyPhoneWorkerIsCalled() {
        FragmentActivity a = open(worker(false));
        // With only_phone set, scheduling shows a dialog with the phone number and starts no
        // activity.
        page(a, 0).getView().findViewById(R.id.schedule_btn).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("5511999990000"));
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        View localization = page(a, 1).getView();
        // A private address shows no_localization and hides the map.
        Waits.until(() -> localization.findViewById(R.id.no_localization).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, localization.findViewById(R.id.address_map).getVisibility());
    }
}

/*
 * Exercises the company side of the club with Robolectric against the Club fixture. It covers the
 * search list and the filter screen that feeds it through an activity result, and a company's page
 * with its tabs, discount likes, map marker, ratings and chat button. The filter screen is checked
 * both for what it returns when done or cleaned and for how it reopens from a previous choice
 * passed in as extras. The products-app tests build the fixture with that package name, which
 * changes the tabs, the rating row and the order options.
 */
package com.norriza.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.tabs.TabLayout;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.base.CraftyMapFragment;
import com.norriza.ui.club.ClubActivity;
import com.norriza.ui.club.ClubChatActivity;
import com.norriza.ui.club.ClubEmporiumActivity;
import com.norriza.ui.club.ClubEmporiumRatingActivity;
import com.norriza.ui.club.ClubFilterActivity;
import com.norriza.ui.view.RectCheckBox;
import com.norriza.ui.view.SelectableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Companies: the search and its filter, a company's page with its tabs, ratings and chat. */
@RunWith(RobolectricTestRunner.class)
public class ClubEmporiumTest {

    @Test
    public void searchesCompaniesWithTheFilter() {
        // The Club is created only for its side effects; no reference to it is kept.
        new Club("", true);
        // NotificationFragment opens the club with a plain intent.
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
        // The first load shows two companies: the bakery with its discount, and an online shop
        // whose distance text is " Loja Online", with a leading space.
        RecyclerView list = Club.list(activity, R.id.clubSearchRecycler, 2);
        assertEquals("Padaria Pão Quente", Club.text(Club.row(list, 0), R.id.emporium_name));
        assertEquals("10% no café da manhã", Club.text(Club.row(list, 0), R.id.emporium_discount));
        assertEquals(" Loja Online", Club.text(Club.row(list, 1), R.id.distance));

        activity.findViewById(R.id.change_filter).performClick();
        Intent filter = Club.started(activity, ClubFilterActivity.class);
        ClubFilterActivity picker = Robolectric.buildActivity(ClubFilterActivity.class, filter).setup().get();
        // The first group's option row holds two checkboxes; checking index 1 is what makes the
        // result carry group id 2.
        ViewGroup groups = Club.row(Club.list(picker, R.id.groupsRecycler, 1), 0).findViewById(R.id.options);
        assertEquals(2, groups.getChildCount());
        ((EditText) picker.findViewById(R.id.name_filter)).setText("farm");
        ((RectCheckBox) groups.getChildAt(1)).setChecked(true);
        shadowOf(picker).clickMenuItem(R.id.action_done);
        Intent result = shadowOf(picker).getResultIntent();
        // The order comes back as distance although only the name and group were touched, so
        // distance is the default.
        assertEquals("distance", result.getStringExtra("club_filter_order"));
        assertEquals(2L, result.getLongArrayExtra("club_filter_groups")[0]);

        // Passing the filter's result back to the club screen reloads the search; with name "farm"
        // and group 2, only the pharmacy remains.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, result);
        list = Club.list(activity, R.id.clubSearchRecycler, 1);
        assertEquals("Farmácia Vida", Club.text(Club.row(list, 0), R.id.emporium_name));

        // A company opens its page.
        Club.row(list, 0).performClick();
        // The company id travels under club_company_id, and the pharmacy is company 2.
        assertEquals(2L, Club.started(activity, ClubEmporiumActivity.class).getLongExtra("club_company_id", 0));
    }

    @Test
    public void theFilterReopensWithThePreviousChoiceAndCleans() {
        new Club("", true);
        // These extras mirror a previous choice, with a name, an order and one group id, so the
        // screen must restore all three.
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), ClubFilterActivity.class)
                .putExtra("club_filter_name", "pão").putExtra("club_filter_order", "rating")
                .putExtra("club_filter_groups", new long[]{1L});
        ClubFilterActivity picker = Robolectric.buildActivity(ClubFilterActivity.class, filter).setup().get();
        ViewGroup groups = Club.row(Club.list(picker, R.id.groupsRecycler, 1), 0).findViewById(R.id.options);
        // Group id 1 maps to the first checkbox and group id 2 to the second, matching the check
        // made in the search test.
        assertTrue(((RectCheckBox) groups.getChildAt(0)).isChecked());
        assertFalse(((RectCheckBox) groups.getChildAt(1)).isChecked());
        assertEquals("pão", ((EditText) picker.findViewById(R.id.name_filter)).getText().toString());
        assertEquals("rating", ((SelectableEditText) picker.findViewById(R.id.order_filter)).getSelection());

        // Cleaning still ends with RESULT_OK and carries an empty name and an empty group array
        // rather than dropping the extras.
        shadowOf(picker).clickMenuItem(R.id.clean_filter);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("", result.getStringExtra("club_filter_name"));
        assertEquals(0, result.getLongArrayExtra("club_filter_groups").length);
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyView() {
        new Club("", true);
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
        Club.list(activity, R.id.clubSearchRecycler, 2);
        activity.findViewById(R.id.change_filter).performClick();
        Intent filter = Club.started(activity, ClubFilterActivity.class);
        // The result holds only a name, with no order or groups, and no company matches
        // "sapataria".
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("club_filter_name", "sapataria"));
        Waits.until(() -> {
            // The activity is laid out on each try so that a newly shown empty view can be found.
            Club.layout(activity);
            View empty = activity.findViewById(R.id.empty_search);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void aCompanyShowsItsDataDiscountsMapRatingsAndChat() {
        Club club = new Club("", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubEmporiumActivity.class)
                .putExtra("club_company_id", 1L);
        ClubEmporiumActivity activity = Robolectric.buildActivity(ClubEmporiumActivity.class, intent).setup().get();
        // Company 1 is the bakery; its header is polled because the page fills only after loading.
        Waits.until(() -> "Padaria Pão Quente".equals(Club.text(activity.findViewById(R.id.content), R.id.name)));
        assertEquals("Alimentação", Club.text(activity.findViewById(R.id.content), R.id.category));
        assertEquals("10% no café da manhã", Club.text(activity.findViewById(R.id.content), R.id.discount_rate));
        // " (1)" has a leading space and counts the single rating the fixture holds for this
        // company.
        assertEquals(" (1)", Club.text(activity.findViewById(R.id.content), R.id.rating_count));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Detalhes", tabs.getTabAt(0).getText().toString());
        Waits.until(() -> {
            Club.layout(activity);
            View bio = activity.findViewById(R.id.bio_text);
            // The bio view may not exist until the tab page is laid out, hence the null check
            // inside the poll.
            return bio != null && "Pães fresquinhos o dia todo.".equals(Club.text(bio.getRootView(), R.id.bio_text));
        });

        // Discounts: the partner, then its two offers; liking one keeps it on the server.
        tabs.getTabAt(1).select();
        // Three rows are expected: a partner header showing its abbreviation, then the two offers.
        RecyclerView discounts = Club.list(activity, R.id.clubEmporiumDiscountsRecycler, 3);
        assertEquals("CM", Club.text(Club.row(discounts, 0), R.id.partner_abbrev));
        assertEquals("Café com leite", Club.text(Club.row(discounts, 1), R.id.discount_title));
        Club.row(discounts, 1).findViewById(R.id.like).performClick();
        // A like is stored as "userId:discountId"; 11 is the id of the offer in row 1.
        Waits.until(() -> club.store.likes.contains(club.userId + ":11"));
        Waits.until(() -> "Você curtiu este desconto".equals(ShadowToast.getTextOfLatestToast()));
        // The list is fetched again instead of reusing the old row, and the wait ends once that
        // row shows its dislike control.
        Waits.until(() -> Club.row(Club.list(activity, R.id.clubEmporiumDiscountsRecycler, 3), 1)
                .findViewById(R.id.discount_dislike).getVisibility() == View.VISIBLE);

        // The map tab: the address and a marker on it.
        tabs.getTabAt(2).select();
        Waits.until(() -> {
            Club.layout(activity);
            View address = activity.findViewById(R.id.address_text);
            return address != null && Club.text(address.getRootView(), R.id.address_text).length() > 0;
        });
        // This is read from the decor view only after the wait has confirmed the address text is
        // not empty.
        assertEquals("Avenida Paulista, 1500, Bela Vista - São Paulo, SP, Brasil",
                Club.text(activity.getWindow().getDecorView(), R.id.address_text));
        // The one-slot array lets the callback hand the map out, and the wait then looks for
        // exactly one marker on it.
        GoogleMap[] map = new GoogleMap[1];
        Club.fragment(activity.getSupportFragmentManager(), CraftyMapFragment.class).getMapAsync(m -> map[0] = m);
        Waits.until(() -> map[0] != null && map[0].getMarkers().size() == 1);
        // The marker's latitude is compared within 0.0001 degrees.
        assertEquals(-23.561, map[0].getMarkers().get(0).getPosition().latitude, 0.0001);

        // Ratings open on their own screen.
        activity.findViewById(R.id.see_rating).performClick();
        Intent ratings = Club.started(activity, ClubEmporiumRatingActivity.class);
        assertEquals(1L, ratings.getLongExtra("club_company_id", 0));
        // The rating screen is built from the intent the page started, which carries company id 1.
        Activity ratingScreen = Robolectric.buildActivity(ClubEmporiumRatingActivity.class, ratings).setup().get();
        View review = Club.row(Club.list(ratingScreen, R.id.rating_recycler, 1), 0);
        assertEquals("João Lima", Club.text(review, R.id.user_name));
        assertEquals("Ótimo atendimento", Club.text(review, R.id.review_text));

        // The chat button starts (or finds) the chat with the company and opens it.
        activity.findViewById(R.id.chat).performClick();
        // The chat is launched for a result and not at once, so the test waits for a started
        // intent before taking it.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chat = Club.started(activity, ClubChatActivity.class);
        assertEquals("Padaria Pão Quente", chat.getStringExtra("club_company_name"));
        synchronized (club.store) {
            // The chat id passed on must exist in the fixture's chat map, whether the chat was
            // just made or already there.
            assertTrue(club.store.clubChats.containsKey(chat.getLongExtra("club_chat_id", 0)));
        }
    }

    @Test
    public void aCompanyWithoutChatDiscountsOrRatings() {
        new Club("", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubEmporiumActivity.class)
                .putExtra("club_company_id", 2L);
        ClubEmporiumActivity activity = Robolectric.buildActivity(ClubEmporiumActivity.class, intent).setup().get();
        Waits.until(() -> "Farmácia Vida".equals(Club.text(activity.findViewById(R.id.content), R.id.name)));
        assertEquals(View.GONE, activity.findViewById(R.id.chat).getVisibility());
        // With no ratings, the average shows "Novo" instead of a number.
        assertEquals("Novo", Club.text(activity.findViewById(R.id.content), R.id.rating_avg));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Waits.until(() -> {
            Club.layout(activity);
            View empty = activity.findViewById(R.id.empty_search);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void theProductsAppShowsProductsFirstAndTheirPopup() {
        // The package name selects the products app, which puts a Produtos tab first, keeps three
        // tabs and hides the rating row.
        new Club("com.norriza.mscontratamais", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubEmporiumActivity.class)
                .putExtra("club_company_id", 1L);
        ClubEmporiumActivity activity = Robolectric.buildActivity(ClubEmporiumActivity.class, intent).setup().get();
        Waits.until(() -> ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount() == 3);
        assertEquals("Produtos", ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rating).getVisibility());

        // Dearest first ("desc"); a product opens its popup.
        RecyclerView products = Club.list(activity, R.id.clubEmporiumProductsRecycler, 2);
        assertEquals("Bolo de fubá", Club.text(Club.row(products, 0), R.id.product_description));
        Club.row(products, 0).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Bolo de fubá", ((TextView) popup.findViewById(R.id.product_description)).getText().toString());
        // The price is matched with contains because its text uses a comma decimal and may carry
        // extra characters around the number.
        assertTrue(((TextView) popup.findViewById(R.id.product_price)).getText().toString().contains("22,50"));
        // Pressing understand is expected to dismiss the popup.
        popup.findViewById(R.id.understand).performClick();
        Waits.until(() -> !popup.isShowing());
    }

    @Test
    public void theProductsAppOrdersByDistanceOnly() {
        new Club("com.norriza.mscontratamais", true);
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), ClubFilterActivity.class);
        ClubFilterActivity picker = Robolectric.buildActivity(ClubFilterActivity.class, filter).setup().get();
        Club.list(picker, R.id.groupsRecycler, 1);
        SelectableEditText order = picker.findViewById(R.id.order_filter);
        // In the products app, distance is the default order and the order menu offers it as its
        // only item.
        assertEquals("distance", order.getSelection());
        order.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, menu.getListView().getAdapter().getCount());
    }
}

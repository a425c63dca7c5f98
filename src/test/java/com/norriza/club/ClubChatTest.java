/*
 * Drives the club chat screens under Robolectric against a Club fixture that holds one chat with
 * the bakery. It checks the unread badge on the club screen, the chat list row, the opened chat, a
 * sent message landing in the fixture's store, and the block and silence menu actions. Each screen
 * is built from the intent the previous screen started, so the test follows the same navigation a
 * user takes. Reads of club.store are made while holding its monitor. A second test opens a chat
 * by its id alone and expects the header to load.
 */
package com.norriza.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.club.ClubActivity;
import com.norriza.ui.club.ClubChatActivity;
import com.norriza.ui.club.ClubChatListActivity;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The club chat: unread count, the chat list, a chat, sending, blocking and silencing. */
@RunWith(RobolectricTestRunner.class)
public class ClubChatTest {

    @Test
    public void countsUnreadListsOpensSendsBlocksAndSilences() {
        // chatWithBakery returns the id that the chat intent must carry later; the assertions
        // below expect this chat to start with one unread message.
        Club club = new Club("", true);
        long chatId = club.chatWithBakery();
        ActivityController<ClubActivity> clubController = Robolectric.buildActivity(ClubActivity.class).setup();
        ClubActivity activity = clubController.get();
        // Club.list is given the row count the search list should reach, two companies here,
        // before the unread badge is checked.
        Club.list(activity, R.id.clubSearchRecycler, 2);
        // The badge's visibility is polled before its text is read, so the text is not read before
        // the count has arrived.
        Waits.until(() -> activity.findViewById(R.id.chat_message_counter).getVisibility() == View.VISIBLE);
        assertEquals("1", Club.text(activity.getWindow().getDecorView(), R.id.chat_message_counter));

        activity.findViewById(R.id.chat).performClick();
        // Club.started returns the intent the club screen launched; building the list screen from
        // it keeps whatever extras the club screen put in.
        Intent chats = Club.started(activity, ClubChatListActivity.class);
        ActivityController<ClubChatListActivity> listController = Robolectric.buildActivity(ClubChatListActivity.class, chats).setup();
        Activity listScreen = listController.get();
        // Row 0 is the only chat; its name, last message and unread count all come from the
        // fixture's bakery chat.
        View row = Club.row(Club.list(listScreen, R.id.recycler_chat, 1), 0);
        assertEquals("Padaria Pão Quente", Club.text(row, R.id.chat_name));
        assertEquals("Olá! Como podemos ajudar?", Club.text(row, R.id.chat_last_message));
        assertEquals("1", Club.text(row, R.id.chat_message_counter));

        row.performClick();
        Intent open = Club.started(listScreen, ClubChatActivity.class);
        // The list passes the chat id on under club_chat_id; 0 is the default, so a missing extra
        // fails against the fixture's id.
        assertEquals(chatId, open.getLongExtra("club_chat_id", 0));
        // The thread set is taken before the chat screen is built, so the set given to Club.settle
        // predates the screen's reload timer.
        Set<Thread> timers = Club.timers();
        ActivityController<ClubChatActivity> controller = Robolectric.buildActivity(ClubChatActivity.class, open).setup();
        ClubChatActivity chat = controller.get();
        RecyclerView messages = Club.list(chat, R.id.recycler_chat, 1);
        // The screen's reload Timer ticks at once on its own thread: its tick reloads page 1 if the
        // first page is already shown, so it must be done before a send reloads that page too.
        Club.settle(timers);
        messages = Club.list(chat, R.id.recycler_chat, 1);
        assertEquals("Olá! Como podemos ajudar?", Club.text(Club.row(messages, 0), R.id.chat_message_received));
        assertEquals("Padaria Pão Quente", Club.text(chat.findViewById(R.id.toolbar), R.id.chat_name));

        ((EditText) chat.findViewById(R.id.edit_message)).setText("Quero um café");
        chat.findViewById(R.id.send_message).performClick();
        // A send is expected to grow the list to two rows with the new message at row 0, so the
        // newest message is shown first.
        messages = Club.list(chat, R.id.recycler_chat, 2);
        assertEquals("Quero um café", Club.text(Club.row(messages, 0), R.id.chat_message_sent));
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_message)).getText().toString());
        JsonObject stored = club.store.clubChats.get(chatId);
        synchronized (club.store) {
            // Index 0 holds the bakery's greeting, so index 1 is the message just sent, and it
            // must carry the club user's id.
            assertEquals(club.userId, stored.getAsJsonArray("messages").get(1).getAsJsonObject().get("user_id").getAsLong());
        }

        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu();
        // Before blocking, the toolbar offers no unblock item.
        assertNull(menu.findItem(R.id.action_unblock));
        shadowOf(chat).clickMenuItem(R.id.action_block);
        // Blocking is confirmed in three polled steps: the stored flag, the toast, and then the
        // menu swapped to offer unblock.
        Waits.until(() -> stored.has("blocked") && stored.get("blocked").getAsBoolean());
        Waits.until(() -> ShadowToast.showedToast("Conversa bloqueada."));
        Waits.until(() -> ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_unblock) != null);
        // Silencing is checked the same way: first the stored silent flag, then the unsilence item
        // in the rebuilt menu.
        shadowOf(chat).clickMenuItem(R.id.action_silence);
        Waits.until(() -> stored.has("silent") && stored.get("silent").getAsBoolean());
        Waits.until(() -> ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_unsilence) != null);

        // A blocked chat takes no more messages; an empty one is never sent.
        ((EditText) chat.findViewById(R.id.edit_message)).setText("Oi?");
        chat.findViewById(R.id.send_message).performClick();
        Waits.until(() -> "Conversa bloqueada".equals(ShadowToast.getTextOfLatestToast()));
        chat.findViewById(R.id.send_message).performClick();
        synchronized (club.store) {
            // There are still only the greeting and the message sent before blocking, so neither
            // click made after blocking added a message.
            assertEquals(2, stored.getAsJsonArray("messages").size());
        }
        // Recreated, the screen gets the last block and silence answers again, and must not crash.
        controller.recreate();
        // The controllers are torn down starting with the innermost screen.
        controller.pause().stop().destroy();
        listController.pause().stop().destroy();
        clubController.pause().stop().destroy();
    }

    @Test
    public void aChatOpenedByItsIdLoadsItsHeader() {
        Club club = new Club("", true);
        long chatId = club.chatWithBakery();
        // MainActivity opens a pushed club chat with its id only.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ClubChatActivity.class).putExtra("club_chat_id", chatId);
        ActivityController<ClubChatActivity> controller = Robolectric.buildActivity(ClubChatActivity.class, open).setup();
        ClubChatActivity chat = controller.get();
        // The name is polled because this intent has no club_company_name extra, so the header can
        // only fill once the chat has loaded.
        Waits.until(() -> "Padaria Pão Quente".equals(Club.text(chat.findViewById(R.id.toolbar), R.id.chat_name)));
        // The menu offers block, so it was built for a chat that is not blocked.
        assertNotNull(((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_block));
        controller.pause().stop().destroy();
    }
}

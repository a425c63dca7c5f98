/*
 * Checks the local user cache. A UserFullResponse parsed from JSON is saved into the database off
 * the main thread, and its address row is read back with SQL. LocalRepository.getUser then emits
 * the saved user while loading, followed by the profile fetched from ApiServer after it is saved
 * and read again. A second test, run logged out, expects a 403 error that still carries the stored
 * user.
 */
package com.norriza.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norriza.Waits;
import com.norriza.data.db.DbHelper;
import com.norriza.data.db.model.User;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.data.repository.local.LocalRepository;
import com.norriza.data.repository.resource.Resource;
import com.norriza.stubs.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local database: what a full user answer saves, and LocalRepository showing it and then
 * refreshing it from the server's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRepositoryTest {

    /**
     * This is a template for a full user answer; %d takes the user id, so the saved rows match the
     * id later used in the query and in getUser.
     */
    private static final String FULL = "{\"user_id\":%d,\"is_worker\":true,\"crafty_club\":true,"
            + "\"profile\":{\"first_name\":\"Ana\",\"last_name\":\"Souza\",\"nickname\":\"Aninha\","
            + "\"profile_picture\":{\"full\":\"http://127.0.0.1/f.png\",\"thumbnail\":\"http://127.0.0.1/t.png\"}},"
            + "\"addresses\":[{\"address_id\":31,\"name\":\"Casa\",\"primary\":true,\"cep\":\"01310-100\","
            + "\"street_name\":\"Av. Paulista\",\"street_number\":1000,\"district\":\"Bela Vista\","
            + "\"city\":\"São Paulo\",\"state\":\"SP\",\"country\":\"Brasil\"}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the work on a new thread and joins it, so the save has finished before the next line
     * reads the database.
     */
    private static void offMainThread(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    @Test
    public void savedUserIsReadBackAndRefreshedFromTheServer() throws InterruptedException {
        ApiServer.start();
        // addUser returns the server's stored JsonObject. Its user_id and api_key are used below,
        // and its profile is edited in place to change what the server answers.
        JsonObject stored = ApiServer.store().addUser("Ana Souza", "ana@example.com", "senha123", false);
        long id = stored.get("user_id").getAsLong();
        UserFullResponse full = new Gson().fromJson(String.format(FULL, id), UserFullResponse.class);

        // Room refuses the main thread, as the app's own saves run off it.
        offMainThread(() -> full.save(context));

        try (Cursor c = DbHelper.getInstance(context).getOpenHelper().getReadableDatabase().query(
                "SELECT name, street_number, is_primary FROM addresses WHERE user_id = ?", new Object[]{id})) {
            assertTrue(c.moveToFirst());
            assertEquals("Casa", c.getString(0));
            assertEquals(1000, c.getInt(1));
            assertEquals(1, c.getInt(2));
            assertFalse(c.moveToNext());
        }

        // The server now holds another profile for the same user.
        synchronized (ApiServer.store()) {
            // The edits are made while holding the store's monitor, the same one the other tests
            // take when reading the store.
            JsonObject profile = stored.getAsJsonObject("profile");
            profile.addProperty("first_name", "Ana Maria");
            profile.addProperty("last_name", "Souza");
            profile.add("profile_picture", JsonParser.parseString("{\"full\":\"http://127.0.0.1/f2.png\",\"thumbnail\":\"http://127.0.0.1/t2.png\"}"));
        }
        PreferencesHelper.load(context);
        PreferencesHelper.setLogged(true);
        // Logging in with the stored user's key lets the profile request be accepted.
        PreferencesHelper.setApiKey(stored.get("api_key").getAsString());

        List<Resource<User>> seen = new ArrayList<>();
        LocalRepository.getUser(context, id).observeForever(seen::add);
        // Waits for the SUCCESS that follows the refresh; any LOADING values arrive before it.
        Waits.until(() -> seen.size() > 0 && seen.get(seen.size() - 1).status == Resource.Status.SUCCESS);

        // First what the database held...
        User saved = null;
        // The first LOADING value that carries data is the database copy shown while the server is
        // asked.
        for (Resource<User> r : seen) {
            if (r.status == Resource.Status.LOADING && r.data != null) {
                saved = r.data;
                break;
            }
        }
        assertEquals("Ana", saved.getFirstName());
        assertEquals("Aninha", saved.getNickname());
        assertTrue(saved.isWorker());
        assertTrue(saved.isCraftyClub());
        assertEquals("http://127.0.0.1/t.png", saved.getProfilePictureThumbnail());

        // ...then the server's profile, saved and read back from the database.
        User refreshed = seen.get(seen.size() - 1).data;
        assertEquals(id, refreshed.getUserId());
        assertEquals("Ana Maria", refreshed.getFirstName());
        // isWorker turns false although the saved answer said true, so the refresh replaced the
        // stored values instead of merging with them.
        assertFalse(refreshed.isWorker());
        assertEquals("http://127.0.0.1/f2.png", refreshed.getProfilePictureFull());
    }

    @Test
    public void serverErrorKeepsTheStoredUser() throws InterruptedException {
        ApiServer.start();
        // This id is used only for this test's saved row.
        long id = 424242;
        UserFullResponse full = new Gson().fromJson(String.format(FULL, id), UserFullResponse.class);
        offMainThread(() -> full.save(context));
        PreferencesHelper.load(context);
        // While logged out, the profile request is expected to be answered with 403.
        PreferencesHelper.setLogged(false);

        List<Resource<User>> seen = new ArrayList<>();
        LocalRepository.getUser(context, id).observeForever(seen::add);
        Waits.until(() -> seen.size() > 0 && seen.get(seen.size() - 1).status == Resource.Status.ERROR);

        Resource<User> error = seen.get(seen.size() - 1);
        assertEquals(403, error.code);
        // The error keeps the database copy as its data, so the stored user is still available
        // alongside the failure.
        assertEquals("Ana", error.data.getFirstName());
    }
}

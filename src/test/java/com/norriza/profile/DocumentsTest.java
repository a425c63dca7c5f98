/*
 * Tests a worker's documents on their own profile. The per-document states in the store choose
 * each row's icon. The form first offers an import, refuses to finish while required photos are
 * missing, and uploads each photo once all are taken. takePhoto does what the camera app would: it
 * writes a JPEG at the file named in the capture intent and answers OK. Uploads are checked
 * through the "docs" states and "doc_files" paths on the user in the store, copied under the
 * store's lock. The last test accepts the import when the NIN proof is already approved, and the
 * form restarts itself with an import flag.
 */
package com.norriza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.profile.FormDocumentsActivity;
import com.norriza.ui.profile.ProfileActivity;
import com.norriza.utils.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Documents on a worker's own profile: their states, a photo of each, and the multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * The five documents photographed and uploaded in the first test. criminal_record is not among
     * them, and the form hides its row.
     */
    private static final String[] DOCS = {"selfie_picture", "photo_id_front", "photo_id_back", "proof_of_nin", "proof_of_residence"};

    private final Session s = new Session("com.norriza.worker", true);

    /**
     * Replaces the user's "docs" object in the store under its lock; the JSON text is parsed by
     * Session.json.
     */
    private void states(String json) {
        synchronized (s.store) {
            s.user.add("docs", Session.json(json));
        }
    }

    /** The camera app's part: writes a photo where the capture intent asks, then answers OK. */
    private static void takePhoto(FormDocumentsActivity f, int row) throws Exception {
        // The row click starts the image-capture intent. The target file name is the last path
        // segment of its EXTRA_OUTPUT uri.
        f.findViewById(row).performClick();
        Intent camera = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String name = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // FileManager.openImageFile resolves that name to the file the form will read, and a
        // 640x480 JPEG at quality 90 is written there.
        try (FileOutputStream out = new FileOutputStream(FileManager.openImageFile(f, name))) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(f).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void statesShowAndEachPhotoIsUploaded() throws Exception {
        // photo_id_back is rejected and criminal_record approved; the icon assertions below check
        // these two rows.
        states("{\"status\":\"pending\",\"selfie_picture\":\"pending\",\"photo_id_front\":\"pending\",\"photo_id_back\":\"rejected\","
                + "\"proof_of_nin\":\"pending\",\"proof_of_residence\":\"pending\",\"criminal_record\":\"approved\"}");
        // Camera permission is granted up front so the row click goes straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("user_id", s.userId);
        FragmentActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The add-occupation button becomes visible only once a worker's own profile has loaded.
        Waits.until(() -> profile.findViewById(R.id.add_occupation_btn).getVisibility() == View.VISIBLE);
        Session.layout(profile);

        // The documents tab: a rejected one is marked, an approved one checked.
        RecyclerView docs = ProfileScreenTest.page(profile, 2).getView().findViewById(R.id.view_docs);
        // Six rows: the five documents plus criminal_record. Row 2 is the rejected photo_id_back
        // and row 5 the approved criminal_record.
        View rejected = Session.row(docs, 6, 2);
        assertEquals(R.drawable.doc_rej, shadowOf(((ImageView) rejected.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        View approved = Session.row(docs, 6, 5);
        assertEquals(R.drawable.input_ic_check_pq, shadowOf(((ImageView) approved.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());

        // A pending one opens the form; the import offer is declined.
        Session.row(docs, 6, 0).performClick();
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        FormDocumentsActivity f = Robolectric.buildActivity(FormDocumentsActivity.class, open).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The criminal_record row is hidden in the form, which the wait checks.
        Waits.until(() -> f.findViewById(R.id.criminal_record).getVisibility() == View.GONE);

        // Done before any photo: the required ones are missing.
        AddressTest.menu(f, R.id.action_done);
        // Submitting with no photos is refused with a toast listing the required documents.
        assertEquals(f.getString(R.string.sdocuments_required), ShadowToast.getTextOfLatestToast());

        int[] rows = {R.id.selfie_picture, R.id.photo_id_front, R.id.photo_id_back, R.id.proof_of_nin, R.id.proof_of_residence};
        // Takes the photos in row order, the residence proof last.
        for (int row : rows) {
            takePhoto(f, row);
        }
        // After its photo, the residence proof is marked as sent.
        assertEquals(View.VISIBLE, f.findViewById(R.id.proof_of_residence_sent).getVisibility());
        AddressTest.menu(f, R.id.action_done);
        Waits.until(f::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());

        // Each photo went up as its own multipart file and waits for approval.
        JsonObject held = docsOnServer();
        JsonObject files;
        synchronized (s.store) {
            files = s.user.getAsJsonObject("doc_files");
        }
        for (String doc : DOCS) {
            // Each document is now waiting for approval. Its stored file path ends in
            // "/<name>.jpg", so each one went up as its own part named after the document.
            assertEquals(doc, "approval_queue", held.get(doc).getAsString());
            assertTrue(doc, files.get(doc).getAsString().endsWith("/" + doc + ".jpg"));
        }
        // Declining the offer leaves no import flag on the server.
        assertFalse(held.has("diarissima_import"));

        // Back on the profile the list is read again.
        shadowOf(profile).receiveResult(open, Activity.RESULT_OK, null);
        // After the result the list is read again and still has six rows.
        Waits.until(() -> docs.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aSeededWorkersOwnProfileListsItsAddressAndApprovedDocuments() {
        // Switches the session to seed worker 1 with a new API key from the store, so this is that
        // worker's own profile.
        PreferencesHelper.setUserId(1L);
        PreferencesHelper.setApiKey(s.store.newKey(s.store.user(1)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("user_id", 1L);
        FragmentActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        Waits.until(() -> profile.findViewById(R.id.add_occupation_btn).getVisibility() == View.VISIBLE);
        Session.layout(profile);

        // Here the addresses are on page 1, while the customer profile in AddressTest has them on
        // page 0.
        RecyclerView addresses = ProfileScreenTest.page(profile, 1).getView().findViewById(R.id.view_addresses);
        assertTrue(((TextView) Session.row(addresses, 1, 0).findViewById(R.id.text)).getText().toString()
                .startsWith("Casa - Avenida Paulista, 1000 - Bela Vista, São Paulo - SP"));
        RecyclerView docs = ProfileScreenTest.page(profile, 2).getView().findViewById(R.id.view_docs);
        // The seeded selfie is approved, so its row shows the check icon.
        View selfie = Session.row(docs, 6, 0);
        assertEquals(R.drawable.input_ic_check_pq, shadowOf(((ImageView) selfie.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void importWithAnApprovedNinProofRunsAtOnce() {
        // Only proof_of_nin is approved, which makes the accepted import run at once.
        states("{\"status\":\"pending\",\"selfie_picture\":\"pending\",\"photo_id_front\":\"pending\",\"photo_id_back\":\"pending\","
                + "\"proof_of_nin\":\"approved\",\"proof_of_residence\":\"pending\",\"criminal_record\":\"pending\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDocumentsActivity.class).putExtra("user_id", s.userId);
        FormDocumentsActivity f = Robolectric.buildActivity(FormDocumentsActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the accept handler start the next form and finish this one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent importing = shadowOf(f).getNextStartedActivityForResult().intent;
        // The form restarts itself with the import_diarissima flag and finishes.
        assertTrue(importing.getBooleanExtra("import_diarissima", false));
        assertTrue(f.isFinishing());

        // A form built from that intent runs the import without further input and finishes.
        FormDocumentsActivity g = Robolectric.buildActivity(FormDocumentsActivity.class, importing).setup().get();
        Waits.until(g::isFinishing);
        assertEquals(g.getString(R.string.sdocuments_imported), ShadowToast.getTextOfLatestToast());
        // The server now holds the import flag, and the form has hidden the selfie row.
        assertTrue(docsOnServer().get("diarissima_import").getAsBoolean());
        assertEquals(View.GONE, g.findViewById(R.id.selfie_picture).getVisibility());
    }

    /**
     * deepCopy is taken under the lock, so later changes to the store can't alter what the caller
     * reads.
     */
    private JsonObject docsOnServer() {
        synchronized (s.store) {
            return s.user.getAsJsonObject("docs").deepCopy();
        }
    }
}

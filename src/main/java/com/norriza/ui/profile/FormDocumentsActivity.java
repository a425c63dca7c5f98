/*
 * Collects a user's document photos from the camera and uploads the newly taken ones one at a time
 * before closing. Each document is an ImagePref that holds its views, request code, resize
 * settings, server state and local path. A tap starts the camera with that document's request
 * code, and onActivityResult maps the code back so processImage can resize the shot and record its
 * path. saveDocuments checks the required documents and uploads the first captured but unsent
 * image; each upload success calls it again until none remain, then it finishes or, in import
 * mode, calls importDocs.
 */
package com.norriza.ui.profile;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.response.UserDocsResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.profile.viewmodel.FormDocumentsViewModel;
import com.norriza.utils.FileManager;
import com.norriza.utils.ImageHelper;
import com.norriza.utils.LogUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Owns the six ImagePref instances and the view model, and acts as the click listener for every
 * document container.
 */
public class FormDocumentsActivity extends CraftyActivity implements View.OnClickListener {

    /**
     * Keys for the saved instance state bundle, one per document, holding the local path of a
     * photo already taken.
     */
    private final String SELFIE_PICTURE_PATH = "selfie_picture_path";
    private final String PHOTO_ID_FRONT_PATH = "photo_id_front_path";
    private final String PHOTO_ID_BACK_PATH = "photo_id_back_path";
    private final String PROOF_OF_NIN_PATH = "proof_of_nin_path";
    private final String PROOF_OF_RESIDENCE_PATH = "proof_of_residence_path";
    private final String CRIMINAL_RECORD_PATH = "criminal_record_path";
    /**
     * Created at field initialization so initIntent can restore paths before any view exists;
     * updateStatus skips view work while sentImg, view and name are still null.
     */
    private ImagePref selfie = new ImagePref();
    private ImagePref photoIdFront = new ImagePref();
    private ImagePref photoIdBack = new ImagePref();
    private ImagePref proofOfNin = new ImagePref();
    private ImagePref proofOfResidence = new ImagePref();
    private ImagePref criminalRecord = new ImagePref();
    private FormDocumentsViewModel mModel;
    /**
     * Defaults to 0 when the "user_id" extra is missing, and is passed to mModel.docs and
     * forwarded to the import instance.
     */
    private long userId;
    private Toolbar toolbar;
    /**
     * Filled from getBooleanExtra, so it is never null once initIntent has run; when true, both
     * the back key and the toolbar home button do nothing.
     */
    private Boolean noBack;
    /**
     * In import mode only proof of NIN is required and shown, the import menu item is removed, and
     * the end of the upload chain calls importDocs instead of finishing directly.
     */
    private boolean isImporting;
    /**
     * Set by the first back press and cleared by mRunnable 1200 ms later.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Created on the main thread without an explicit looper, so mRunnable runs on the main thread
     * that owns the flag.
     */
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paths are kept so that a photo taken before the activity was recreated, for example
        // while the camera app was in front, still counts as sent after restore.
        outState.putString(SELFIE_PICTURE_PATH, selfie.getPath());
        outState.putString(PHOTO_ID_FRONT_PATH, photoIdFront.getPath());
        outState.putString(PHOTO_ID_BACK_PATH, photoIdBack.getPath());
        outState.putString(PROOF_OF_NIN_PATH, proofOfNin.getPath());
        outState.putString(PROOF_OF_RESIDENCE_PATH, proofOfResidence.getPath());
        outState.putString(CRIMINAL_RECORD_PATH, criminalRecord.getPath());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_documents);

        // initIntent must run first because configViews reads noBack and isImporting, and
        // configModel must run last because its observers call saveDocuments, which relies on
        // configured views and names.
        initIntent(savedInstanceState);
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        // Observers are bound to this activity as lifecycle owner and detached here before the
        // activity is destroyed.
        mModel.getDocsResponse().removeObservers(this);
        mModel.getUploadCriminalRecordResponse().removeObservers(this);
        mModel.getUploadCriminalRecordResponse().removeObservers(this);
        mModel.getUploadProofOfResidenceResponse().removeObservers(this);
        mModel.getUploadProofOfNinResponse().removeObservers(this);
        mModel.getUploadPhotoIdBackResponse().removeObservers(this);
        mModel.getUploadPhotoIdFrontResponse().removeObservers(this);
        mModel.getUploadSelfiePictureResponse().removeObservers(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The toolbar home button routes here too, so this check blocks every way back.
        if (noBack) {
            return;
        }

        // Only a second press made within the 1200 ms window reaches the default back behaviour.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        Toast.makeText(this, R.string.schooselogin_press_twice_2back_docs, Toast.LENGTH_SHORT).show();

        // Example: a press at 0 ms shows the toast and sets the flag, and a press at 1000 ms
        // exits; a press at 1300 ms finds the flag already cleared and starts the cycle again.
        mHandler.postDelayed(mRunnable, 1200);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.form_documents, menu);

        // The import item is removed when this instance is already importing, or when the app id
        // matches either of the two listed worker ids.
        if (isImporting || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {
            menu.removeItem(R.id.action_import);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Starts validation and the upload chain; the activity finishes only once every
            // pending photo has been uploaded.
            case R.id.action_done:
                saveDocuments();
                return true;

            case R.id.action_import:
                showImportDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(final View v) {
        // Every document container is clickable, and each click opens the camera for the matching
        // ImagePref.
        switch (v.getId()) {
            case R.id.selfie_picture:
                openCamera(selfie);
                break;

            case R.id.photo_id_front:
                openCamera(photoIdFront);
                break;

            case R.id.photo_id_back:
                openCamera(photoIdBack);
                break;

            case R.id.proof_of_nin:
                openCamera(proofOfNin);
                break;

            case R.id.proof_of_residence:
                openCamera(proofOfResidence);
                break;

            case R.id.criminal_record:
                openCamera(criminalRecord);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 16 to 21 are assigned in configViews. A cancelled or failed capture leaves
        // the ImagePref unchanged, so an earlier photo path is kept.
        if (resultCode == RESULT_OK && requestCode == 16) {
            processImage(selfie);
        } else if (resultCode == RESULT_OK && requestCode == 17) {
            processImage(photoIdFront);
        } else if (resultCode == RESULT_OK && requestCode == 18) {
            processImage(photoIdBack);
        } else if (resultCode == RESULT_OK && requestCode == 19) {
            processImage(proofOfNin);
        } else if (resultCode == RESULT_OK && requestCode == 20) {
            processImage(proofOfResidence);
        } else if (resultCode == RESULT_OK && requestCode == 21) {
            processImage(criminalRecord);
        }
    }

    /**
     * Restored paths come first; a non-empty path marks the document as sent, while a null from
     * the bundle leaves it unchanged.
     */
    private void initIntent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selfie.setPath(savedInstanceState.getString(SELFIE_PICTURE_PATH));
            photoIdFront.setPath(savedInstanceState.getString(PHOTO_ID_FRONT_PATH));
            photoIdBack.setPath(savedInstanceState.getString(PHOTO_ID_BACK_PATH));
            proofOfNin.setPath(savedInstanceState.getString(PROOF_OF_NIN_PATH));
            proofOfResidence.setPath(savedInstanceState.getString(PROOF_OF_RESIDENCE_PATH));
            criminalRecord.setPath(savedInstanceState.getString(CRIMINAL_RECORD_PATH));
        }
        // Extras are read on every creation, including recreation, with false or 0 as the
        // defaults.
        userId = getIntent().getLongExtra("user_id", 0);
        isImporting = getIntent().getBooleanExtra("import_diarissima", false);
        noBack = getIntent().getBooleanExtra("no_back", false);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        selfie.setView(this.<LinearLayout>findViewById(R.id.selfie_picture));
        // setSentImg calls updateStatus, so a path restored in initIntent shows its sent indicator
        // as soon as the view is attached.
        selfie.setSentImg(this.<ImageView>findViewById(R.id.selfie_picture_sent));
        photoIdFront.setView(this.<LinearLayout>findViewById(R.id.photo_id_front));
        photoIdFront.setSentImg(this.<ImageView>findViewById(R.id.photo_id_front_sent));
        photoIdBack.setView(this.<LinearLayout>findViewById(R.id.photo_id_back));
        photoIdBack.setSentImg(this.<ImageView>findViewById(R.id.photo_id_back_sent));
        proofOfNin.setView(this.<LinearLayout>findViewById(R.id.proof_of_nin));
        proofOfNin.setSentImg(this.<ImageView>findViewById(R.id.proof_of_nin_sent));
        proofOfResidence.setView(this.<LinearLayout>findViewById(R.id.proof_of_residence));
        proofOfResidence.setSentImg(this.<ImageView>findViewById(R.id.proof_of_residence_sent));
        criminalRecord.setView(this.<LinearLayout>findViewById(R.id.criminal_record));
        criminalRecord.setSentImg(this.<ImageView>findViewById(R.id.criminal_record_sent));
    }

    private void configViews() {
        setSupportActionBar(toolbar);
        setTitle(R.string.sdocuments_form_title);
        ActionBar actionbar = getSupportActionBar();

        // The up arrow is shown only when going back is allowed.
        if (!noBack) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        // Each document receives the click listener, its request code, a name used as both the
        // image file base name and the multipart field name, and the size and quality used when
        // resizing.
        final Resources resources = getResources();
        selfie.getView().setOnClickListener(this);
        selfie.setReqCode(16);
        selfie.setName(getString(R.string.image_selfie_name));
        selfie.setSize(resources.getInteger(R.integer.image_selfie_size));
        selfie.setQuality(resources.getInteger(R.integer.image_selfie_quality));

        photoIdFront.getView().setOnClickListener(this);
        photoIdFront.setReqCode(17);
        photoIdFront.setName(getString(R.string.image_photo_id_front_name));
        photoIdFront.setSize(resources.getInteger(R.integer.image_photo_id_front_size));
        photoIdFront.setQuality(resources.getInteger(R.integer.image_photo_id_front_quality));

        photoIdBack.getView().setOnClickListener(this);
        photoIdBack.setReqCode(18);
        photoIdBack.setName(getString(R.string.image_photo_id_back_name));
        photoIdBack.setSize(resources.getInteger(R.integer.image_photo_id_back_size));
        photoIdBack.setQuality(resources.getInteger(R.integer.image_photo_id_back_quality));

        proofOfNin.getView().setOnClickListener(this);
        proofOfNin.setReqCode(19);
        proofOfNin.setName(getString(R.string.image_proof_of_nin_name));
        proofOfNin.setSize(resources.getInteger(R.integer.image_proof_of_nin_size));
        proofOfNin.setQuality(resources.getInteger(R.integer.image_proof_of_nin_quality));

        proofOfResidence.getView().setOnClickListener(this);
        proofOfResidence.setReqCode(20);
        proofOfResidence.setName(getString(R.string.image_proof_of_residence_name));
        proofOfResidence.setSize(resources.getInteger(R.integer.image_proof_of_residence_size));
        proofOfResidence.setQuality(resources.getInteger(R.integer.image_proof_of_residence_quality));

        criminalRecord.getView().setOnClickListener(this);
        criminalRecord.setReqCode(21);
        criminalRecord.setName(getString(R.string.image_criminal_record_name));
        criminalRecord.setSize(resources.getInteger(R.integer.image_criminal_record_size));
        criminalRecord.setQuality(resources.getInteger(R.integer.image_criminal_record_quality));

        // For these two app ids the prompt flag is cleared before the check below, so the import
        // dialog never appears.
        if (PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker"))
        {
            PreferencesHelper.setAskImportDiarissima(false);
        }

        // The flag is cleared before the dialog is shown, so the prompt is offered only once.
        if (PreferencesHelper.askImportDiarissima()) {
            PreferencesHelper.setAskImportDiarissima(false);
            showImportDialog();
        }
    }

    private void configModel() {
        // The view model is scoped to this activity and survives configuration changes, so
        // responses may be delivered again to the new instance.
        mModel = ViewModelProviders.of(this).get(FormDocumentsViewModel.class);

        // Each document's server state is applied through setState, which refreshes its views and
        // decides validity for documents without a local photo.
        mModel.getDocsResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    selfie.setState(((UserDocsResponse) resource.data).getDocs().getSelfiePicture());
                    photoIdFront.setState(((UserDocsResponse) resource.data).getDocs().getPhotoIdFront());
                    photoIdBack.setState(((UserDocsResponse) resource.data).getDocs().getPhotoIdBack());
                    proofOfNin.setState(((UserDocsResponse) resource.data).getDocs().getProofOfNin());
                    proofOfResidence.setState(((UserDocsResponse) resource.data).getDocs().getProofOfResidence());
                    criminalRecord.setState(((UserDocsResponse) resource.data).getDocs().getCriminalRecord());

                    // Example: in import mode with proof of NIN in state "approved", isValid is
                    // true and saveDocuments runs at once; with nothing pending it goes straight
                    // to importDocs without showing the form.
                    if (isImporting && proofOfNin.isValid()) {
                        saveDocuments();
                    } else {
                        showContent();
                    }

                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showLoading();
                    break;
            }
        });

        // Success and error both return RESULT_OK and finish; only success shows the imported
        // toast and clears the force send flag.
        mModel.getImportDocsResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    showToast(getString(R.string.sdocuments_imported));
                    if (PreferencesHelper.forceSendDocs()) {
                        PreferencesHelper.setForceSendDocs(false);
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        // On success the document is marked uploaded and saveDocuments is called again, which
        // moves on to the next pending document. Example: with a new selfie and a new photo ID
        // front, this success triggers the photo ID front upload.
        mModel.getUploadSelfiePictureResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    selfie.setUploaded(1);
                    saveDocuments();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        // Second in the upload order; success continues the chain through saveDocuments.
        mModel.getUploadPhotoIdFrontResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    photoIdFront.setUploaded(1);
                    saveDocuments();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        mModel.getUploadPhotoIdBackResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    photoIdBack.setUploaded(1);
                    saveDocuments();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        // Proof of NIN is the only document required in import mode, so in that mode this upload
        // usually runs before importDocs.
        mModel.getUploadProofOfNinResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    proofOfNin.setUploaded(1);
                    saveDocuments();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        mModel.getUploadProofOfResidenceResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    proofOfResidence.setUploaded(1);
                    saveDocuments();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        // Last in the upload order and not required, but uploaded whenever a photo has been taken.
        mModel.getUploadCriminalRecordResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    criminalRecord.setUploaded(1);
                    saveDocuments();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        // The first fetch drives the screen: LOADING shows the loader, and SUCCESS sets the states
        // and then shows the content or continues an import.
        mModel.docs(userId);
    }

    /**
     * The camera wrote to "<name>.jpg", and this rewrites that file in place. The path is stored
     * only after the rewrite succeeds, which marks the document as sent; on IOException the path
     * and sent flag stay as they were.
     */
    private void processImage(ImagePref pref) {
        File auxFile = FileManager.openImageFile(getApplicationContext(), pref.getName() + ".jpg");
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), FileManager.getAuthority(), auxFile);

        try {
            // picture needs to be rotated, resized and compressed before sending to the server
            ImageHelper.saveRotateAndResizePicture(FormDocumentsActivity.this, auxFile.getAbsolutePath(),
                    contentUri.getLastPathSegment(), pref.getSize(), pref.getQuality());
            pref.setPath(auxFile.getAbsolutePath());
        } catch (IOException e) {
            showToast(getString(R.string.sdocuments_failed_get_image));
            LogUtils.logError(e.getMessage());
        }
    }

    /**
     * When the camera permission is missing, the permission is requested with code 3 and nothing
     * is launched in this call.
     */
    private void openCamera(ImagePref pref) {
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);

        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 3);
        } else {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // This is the same file name that processImage reads, so capture and processing share
            // one file and a retake overwrites the previous photo.
            File auxFile = FileManager.openImageFile(getApplicationContext(), pref.getName() + ".jpg");
            if (auxFile == null) {
                showToast(getString(R.string.sprofile_camera_not_found));
                return;
            }

            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), FileManager.getAuthority(), auxFile);
            // With EXTRA_OUTPUT the camera writes the full image to this uri, which is why
            // onActivityResult ignores the returned data.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

            grantUriPermission(contentUri, camera);

            try {
                // Starting the activity throws when no app handles the capture intent, and that
                // case is reported with the same camera not found toast.
                startActivityForResult(camera, pref.getReqCode());
            } catch (Exception e) {
                showToast(getString(R.string.sprofile_camera_not_found));
            }
        }
    }

    /**
     * Outside import mode, all five documents other than the criminal record must be valid; in
     * import mode only proof of NIN must be valid. A document is valid when a photo was taken or
     * the server state is approval_queue or approved.
     */
    private void saveDocuments() {
        if (isImporting) {
            // only check proof of nin on import diarissima
            if (!proofOfNin.isValid()) {
                showToast(getString(R.string.sdocuments_required));
                return;
            }
        } else {
            if (!selfie.isValid() || !photoIdFront.isValid() || !photoIdBack.isValid() || !proofOfNin.isValid() || !proofOfResidence.isValid()) {
                showToast(getString(R.string.sdocuments_required));
                return;
            }
        }

        // Only one upload starts per call, in fixed order. A document qualifies when it has a
        // local photo (sent is 1) that has not been uploaded yet (uploaded is 0).
        if (selfie.getSent() == 1 && selfie.getUploaded() == 0) {
            mModel.uploadSelfiePicture(createMultiPartBody(selfie));
        } else if (photoIdFront.getSent() == 1 && photoIdFront.getUploaded() == 0) {
            mModel.uploadPhotoIdFront(createMultiPartBody(photoIdFront));
        } else if (photoIdBack.getSent() == 1 && photoIdBack.getUploaded() == 0) {
            mModel.uploadPhotoIdBack(createMultiPartBody(photoIdBack));
        } else if (proofOfNin.getSent() == 1 && proofOfNin.getUploaded() == 0) {
            mModel.uploadProofOfNin(createMultiPartBody(proofOfNin));
        } else if (proofOfResidence.getSent() == 1 && proofOfResidence.getUploaded() == 0) {
            mModel.uploadProofOfResidence(createMultiPartBody(proofOfResidence));
        } else if (criminalRecord.getSent() == 1 && criminalRecord.getUploaded() == 0) {
            mModel.uploadCriminalRecord(createMultiPartBody(criminalRecord));
        } else {
            // Reached when no document is waiting for upload, either after the chain ends or when
            // no photo was taken at all.
            if (isImporting) {
                mModel.importDocs();
            } else {
                showToast(getString(R.string.sdocuments_saved));
                if (PreferencesHelper.forceSendDocs()) {
                    PreferencesHelper.setForceSendDocs(false);
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private MultipartBody.Part createMultiPartBody(ImagePref pref) {
        return MultipartBody.Part.createFormData(pref.getName(), Uri.parse(pref.getPath()).getLastPathSegment(),
                RequestBody.create(MediaType.parse("image/*"), FileManager.openImageFile(this, Uri.parse(pref.getPath()).getLastPathSegment())));
    }

    /**
     * Yes replaces this screen with an import instance, and No only dismisses the dialog.
     */
    private void showImportDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.sdialog_import_docs_title);
        alert.setMessage(R.string.sdialog_import_docs_description);

        alert.setPositiveButton(R.string.sdialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                openImportActivity();
            }
        });

        alert.setNegativeButton(R.string.sdialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // no-op
            }
        });

        // The dialog is skipped while the activity is finishing, since its window may no longer be
        // usable.
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Opens a new instance of this same activity in import mode with the same user and back
     * setting, then finishes this one with RESULT_OK so its caller gets a result at once.
     */
    private void openImportActivity() {
        Intent intent = new Intent(this, FormDocumentsActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("import_diarissima", true);
        intent.putExtra("no_back", noBack);

        startActivityForResult(intent, 15);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Below KitKat, read and write access to the photo uri is granted to every activity that can
     * handle the intent; on newer versions nothing is done here. Failures are reported to
     * Crashlytics rather than stopping the capture.
     */
    private void grantUriPermission(Uri photoURI, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Builds a GET_CONTENT intent and grants the uri to the apps that resolve it through the
     * overload above, under the same version check.
     */
    private void grantUriPermission(Uri photoURI) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                String action = "android.intent.action.GET_CONTENT";
                Intent intent = new Intent();
                intent.setAction(action);

                grantUriPermission(photoURI, intent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Per-document state: the container and its sent indicator, camera request code, file and
     * field name, resize settings, server state, local path, and two 0/1 flags for taken and
     * uploaded.
     */
    private class ImagePref {
        private LinearLayout view;
        private ImageView sentImg;
        private int reqCode;
        /**
         * Server state strings: "approval_queue" and "approved" hide the container and count as
         * valid, while "rejected", "pending" and any other value leave it shown and invalid unless
         * a photo was taken.
         */
        private String state = "pending";
        private String name;
        private int size;
        private int quality;
        /**
         * Set to 1 by setPath and never reset to 0 by this class.
         */
        private int sent = 0;
        private String path;
        /**
         * Set to 1 by the upload observers so that saveDocuments skips this document on later
         * passes.
         */
        private int uploaded = 0;

        public LinearLayout getView() {
            return view;
        }

        public void setView(LinearLayout view) {
            this.view = view;
        }

        public ImageView getSentImg() {
            return sentImg;
        }

        public void setSentImg(ImageView sentImg) {
            this.sentImg = sentImg;
            updateStatus();
        }

        public int getReqCode() {
            return reqCode;
        }

        public void setReqCode(int reqCode) {
            this.reqCode = reqCode;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
            updateStatus();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public int getSent() {
            return sent;
        }

        public void setSent(int sent) {
            this.sent = sent;
            updateStatus();
        }

        public String getPath() {
            return path;
        }

        /**
         * A null or empty path leaves the sent flag as it was, so a document already marked as
         * sent stays sent.
         */
        public void setPath(String path) {
            this.path = path;
            if (path != null && path.length() > 0) {
                this.setSent(1);
            }
        }

        public int getUploaded() {
            return uploaded;
        }

        public void setUploaded(int uploaded) {
            this.uploaded = uploaded;
        }

        /**
         * Import mode leaves only the proof of NIN container visible, but only once name is set;
         * setName does not refresh the view, so this takes effect on the next setState or setSent
         * call.
         */
        private void updateStatus() {
            if (isImporting && name != null) {
                if (name.equals(getString(R.string.image_proof_of_nin_name))) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            // The sent indicator is only ever switched on here, never hidden again.
            if (sent == 1 && sentImg != null) {
                sentImg.setVisibility(View.VISIBLE);
            }

            // This runs after the import check, so an approved or queued proof of NIN is hidden
            // even in import mode.
            switch (state) {
                case "approval_queue":
                case "approved":
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    break;
                case "rejected":
                case "pending":
                default:
                    break;
            }
        }

        /**
         * A local photo makes the document valid whatever its server state; otherwise validity
         * follows the server state alone.
         */
        public boolean isValid() {
            if (sent == 1) {
                return true;
            }

            switch (state) {
                case "approval_queue":
                case "approved":
                    return true;
                case "rejected":
                case "pending":
                default:
                    return false;
            }
        }
    }

}

/*
 * Tracks the loading of a user's document list, the uploads of six separate document files and an
 * import step, each through its own Resource stream. Upload methods take a multipart part built by
 * the caller, pass it to RegisterRepository and attach the returned LiveData to the matching
 * stream with addSource. The document list instead goes through follow on a LatestSourceLiveData.
 * No stream depends on another, so uploads can be started in any order or together, and each part
 * of the screen observes only its own getter.
 */
package com.norriza.ui.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.UserDocsResponse;
import com.norriza.data.repository.remote.RegisterRepository;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

import okhttp3.MultipartBody;

public class FormDocumentsViewModel extends AndroidViewModel {

    /**
     * Typed as LatestSourceLiveData so docs can use follow; the getter exposes it as a plain
     * MediatorLiveData.
     */
    private LatestSourceLiveData<Resource<UserDocsResponse>> docsResponse = new LatestSourceLiveData<>();
    /**
     * Giving each document kind its own stream keeps the results of concurrent uploads apart, so
     * the outcome of one file is never reported on another's stream.
     */
    private MediatorLiveData<Resource<EmptyResponse>> uploadSelfiePictureResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> uploadPhotoIdFrontResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> uploadPhotoIdBackResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> uploadProofOfNinResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> uploadProofOfResidenceResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> uploadCriminalRecordResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> importDocsResponse = new MediatorLiveData<>();

    public FormDocumentsViewModel(Application application) {
        super(application);
    }

    /**
     * The getters return the mediator itself, not a read-only LiveData, so an observer can also
     * set values or add sources on it.
     */
    public MediatorLiveData<Resource<UserDocsResponse>> getDocsResponse() {
        return docsResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUploadSelfiePictureResponse() {
        return uploadSelfiePictureResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUploadPhotoIdFrontResponse() {
        return uploadPhotoIdFrontResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUploadPhotoIdBackResponse() {
        return uploadPhotoIdBackResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUploadProofOfNinResponse() {
        return uploadProofOfNinResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUploadProofOfResidenceResponse() {
        return uploadProofOfResidenceResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUploadCriminalRecordResponse() {
        return uploadCriminalRecordResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getImportDocsResponse() {
        return importDocsResponse;
    }

    public void docs(long userId) {
        // Every call replaces the previous source, so only the latest load sets the value.
        docsResponse.follow(UserRepository.docs(userId));
    }

    public void uploadSelfiePicture(MultipartBody.Part file) {
        // The multipart part, including its field name and content type, is built by the caller,
        // and this class does not inspect it. Each call adds another source while earlier ones
        // stay attached, so after a retry the previous upload's LiveData can still post into this
        // stream.
        uploadSelfiePictureResponse.addSource(RegisterRepository.uploadSelfiePicture(file), response -> uploadSelfiePictureResponse.setValue(response));
    }

    public void uploadPhotoIdFront(MultipartBody.Part file) {
        uploadPhotoIdFrontResponse.addSource(RegisterRepository.uploadPhotoIdFront(file), response -> uploadPhotoIdFrontResponse.setValue(response));
    }

    public void uploadPhotoIdBack(MultipartBody.Part file) {
        uploadPhotoIdBackResponse.addSource(RegisterRepository.uploadPhotoIdBack(file), response -> uploadPhotoIdBackResponse.setValue(response));
    }

    public void uploadProofOfNin(MultipartBody.Part file) {
        uploadProofOfNinResponse.addSource(RegisterRepository.uploadProofOfNin(file), response -> uploadProofOfNinResponse.setValue(response));
    }

    public void uploadProofOfResidence(MultipartBody.Part file) {
        uploadProofOfResidenceResponse.addSource(RegisterRepository.uploadProofOfResidence(file), response -> uploadProofOfResidenceResponse.setValue(response));
    }

    public void uploadCriminalRecord(MultipartBody.Part file) {
        uploadCriminalRecordResponse.addSource(RegisterRepository.uploadCriminalRecord(file), response -> uploadCriminalRecordResponse.setValue(response));
    }

    public void importDocs() {
        // Takes no arguments, so what gets imported is decided inside RegisterRepository rather
        // than by any state held in this class.
        importDocsResponse.addSource(RegisterRepository.importDocs(), response -> importDocsResponse.setValue(response));
    }
}

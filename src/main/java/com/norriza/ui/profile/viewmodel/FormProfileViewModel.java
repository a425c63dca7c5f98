/*
 * Backs a profile form: reading a user's profile, creating it as either a customer or a worker,
 * updating it and uploading a profile picture. Reads and updates go to UserRepository, while
 * creation and the picture upload go to RegisterRepository. Each action attaches the repository's
 * LiveData to its stream with addSource, and the screen observes each outcome through the matching
 * getter.
 */
package com.norriza.ui.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.UserProfileRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.UploadProfilePictureResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.network.model.response.UserProfileResponse;
import com.norriza.data.repository.remote.RegisterRepository;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.Resource;

import okhttp3.MultipartBody;

public class FormProfileViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<UserProfileResponse>> profileResponse = new MediatorLiveData<>();
    /**
     * Shared by insertCustomer and insertWorker, so this stream alone does not show which of the
     * two produced a result; both deliver a UserFullResponse.
     */
    private MediatorLiveData<Resource<UserFullResponse>> insertProfileResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> updateProfileResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<UploadProfilePictureResponse>> uploadProfilePictureResponse = new MediatorLiveData<>();

    public FormProfileViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<UserProfileResponse>> getProfileResponse() {
        return profileResponse;
    }

    public MediatorLiveData<Resource<UserFullResponse>> getInsertProfileResponse() {
        return insertProfileResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUpdateProfileResponse() {
        return updateProfileResponse;
    }

    public MediatorLiveData<Resource<UploadProfilePictureResponse>> getUploadProfilePictureResponse() {
        return uploadProfilePictureResponse;
    }

    public void profile(long userId) {
        profileResponse.addSource(UserRepository.profile(userId), response -> profileResponse.setValue(response));
    }

    public void insertCustomer(UserProfileRequest userProfileRequest) {
        // Both insert methods take the same UserProfileRequest type. Whether a customer or a
        // worker is created depends only on which repository method is called.
        insertProfileResponse.addSource(RegisterRepository.insertCustomer(userProfileRequest), response -> insertProfileResponse.setValue(response));
    }

    public void insertWorker(UserProfileRequest userProfileRequest) {
        insertProfileResponse.addSource(RegisterRepository.insertWorker(userProfileRequest), response -> insertProfileResponse.setValue(response));
    }

    public void updateProfile(long userId, UserProfileRequest userProfileRequest) {
        // Update reports only an EmptyResponse. A screen that needs the changed profile data must
        // call profile again and observe getProfileResponse.
        updateProfileResponse.addSource(UserRepository.updateProfile(userId, userProfileRequest), response -> updateProfileResponse.setValue(response));
    }

    public void uploadProfilePicture(MultipartBody.Part profilePicture) {
        // The picture arrives as a multipart part built by the caller. Unlike updateProfile, no
        // user id is passed from here.
        uploadProfilePictureResponse.addSource(RegisterRepository.uploadProfilePicture(profilePicture), response -> uploadProfilePictureResponse.setValue(response));
    }
}

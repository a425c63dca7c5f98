/*
 * Backs an occupation edit form that loads one of a user's occupations and deletes, inserts or
 * updates it through UserRepository. Each action method gets a LiveData from the repository and
 * attaches it with addSource to that operation's stream, which the screen reads through the
 * getters. Insert reports an InsertUserOccupationResponse, while delete and update report only an
 * EmptyResponse. Data describing a newly created record can therefore come only from the insert
 * stream.
 */
package com.norriza.ui.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.UserOccupationRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.InsertUserOccupationResponse;
import com.norriza.data.network.model.response.UserOccupationResponse;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.Resource;

public class FormOccupationViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<EmptyResponse>> deleteOccupationResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<InsertUserOccupationResponse>> insertOccupationResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> updateOccupationResponse = new MediatorLiveData<>();
    /**
     * Filled by getUserOccupation, which is a void action method rather than a getter; read the
     * result through getUserOccupationResponse.
     */
    private MediatorLiveData<Resource<UserOccupationResponse>> userOccupationResponse = new MediatorLiveData<>();

    public FormOccupationViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<EmptyResponse>> getDeleteOccupationResponse() {
        return deleteOccupationResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUpdateOccupationResponse() {
        return updateOccupationResponse;
    }

    public MediatorLiveData<Resource<InsertUserOccupationResponse>> getInsertOccupationResponse() {
        return insertOccupationResponse;
    }

    public MediatorLiveData<Resource<UserOccupationResponse>> getUserOccupationResponse() {
        return userOccupationResponse;
    }

    public void getUserOccupation(long userId, long userOccupationId) {
        // Both ids go to UserRepository.occupation as given. Repeated calls add further sources
        // and keep the earlier ones, so whichever attached source emits last sets the value.
        userOccupationResponse.addSource(UserRepository.occupation(userId, userOccupationId), response -> userOccupationResponse.setValue(response));
    }

    public void deleteOccupation(long userId, long userOccupationId) {
        deleteOccupationResponse.addSource(UserRepository.deleteOccupation(userId, userOccupationId), response -> deleteOccupationResponse.setValue(response));
    }

    public void insertOccupation(long userId, UserOccupationRequest userOccupationRequest) {
        insertOccupationResponse.addSource(UserRepository.insertOccupation(userId, userOccupationRequest), response -> insertOccupationResponse.setValue(response));
    }

    public void updateOccupation(long userId, long userOccupationId, UserOccupationRequest userOccupationRequest) {
        // Update needs both ids plus the full request body, while insert takes only the user id
        // and the body.
        updateOccupationResponse.addSource(UserRepository.updateOccupation(userId, userOccupationId, userOccupationRequest), response -> updateOccupationResponse.setValue(response));
    }
}

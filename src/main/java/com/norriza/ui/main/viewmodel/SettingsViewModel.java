/*
 * Backs an account settings screen with three actions: logout, account disabling and password
 * change. Each reports only success or failure as a Resource of EmptyResponse. Each action asks
 * AccessRepository or UserRepository for a LiveData and attaches it to a dedicated
 * MediatorLiveData output that the screen reads through the matching getter. The outputs are
 * fields of the view model, so they survive configuration changes, and an observer that
 * re-attaches after rotation receives the last forwarded value.
 */
package com.norriza.ui.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.ChangePasswordRequest;
import com.norriza.data.network.model.request.DisableAccountRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.repository.remote.AccessRepository;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.Resource;

public class SettingsViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<EmptyResponse>> logoutResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> disableAccountResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> changePasswordResponse = new MediatorLiveData<>();

    public SettingsViewModel(@NonNull Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<EmptyResponse>> getLogoutResponse() {
        return logoutResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getDisableAccountResponse() {
        return disableAccountResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getChangePasswordResponse() {
        return changePasswordResponse;
    }

    /**
     * Logs out through the same AccessRepository.logout() call as MainViewModel, but the result
     * goes only to this view model's own output.
     */
    public void logout() {
        LiveData<Resource<EmptyResponse>> source = AccessRepository
                .logout();
        logoutResponse.addSource(source, resource -> logoutResponse.setValue(resource));
    }

    public void disableAccount(DisableAccountRequest disableAccountRequest) {
        LiveData<Resource<EmptyResponse>> source = AccessRepository
                .disableAccount(disableAccountRequest);
        disableAccountResponse.addSource(source, resource -> disableAccountResponse.setValue(resource));
    }

    /**
     * Password change goes through UserRepository, unlike the other two actions here, which use
     * AccessRepository.
     */
    public void changePassword(ChangePasswordRequest changePasswordRequest) {
        LiveData<Resource<EmptyResponse>> source = UserRepository
                .changePassword(changePasswordRequest);
        changePasswordResponse.addSource(source, resource -> changePasswordResponse.setValue(resource));
    }
}

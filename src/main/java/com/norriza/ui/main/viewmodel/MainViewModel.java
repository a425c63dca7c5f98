/*
 * Bridges the main screen to several repositories: the remote full profile, a locally stored User,
 * push-notification registration, logout, campaign submission and location upload each get their
 * own MediatorLiveData output. Each request method asks its repository for a LiveData of Resource
 * and attaches it to that output with a forwarding callback. The screen observes the getter once
 * and receives every loading or result value the source emits. Login state is the exception and is
 * returned directly from PreferencesRepository without a mediator. Sources from earlier calls are
 * never removed and keep forwarding.
 */
package com.norriza.ui.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.db.model.User;
import com.norriza.data.network.model.request.NotificationsRegisterRequest;
import com.norriza.data.network.model.request.SendLocationRequest;
import com.norriza.data.network.model.request.UserCampaignRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.repository.local.LocalRepository;
import com.norriza.data.repository.local.PreferencesRepository;
import com.norriza.data.repository.remote.AccessRepository;
import com.norriza.data.repository.remote.NotificationsRepository;
import com.norriza.data.repository.remote.RegisterRepository;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.Resource;

public class MainViewModel extends AndroidViewModel {

    /**
     * A MediatorLiveData observes its sources only while it has an active observer, so a value
     * emitted before the screen starts observing arrives only as the source's latest value once
     * observation begins.
     */
    private MediatorLiveData<Resource<UserFullResponse>> fullProfileResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<User>> userResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> notificationsRegisterResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> logoutResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> campaignResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> sendLocationResponse = new MediatorLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<UserFullResponse>> getFullProfileResponse() {
        return fullProfileResponse;
    }

    public MediatorLiveData<Resource<User>> getUserResponse() {
        return userResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getNotificationsRegisterResponse() {
        return notificationsRegisterResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getLogoutResponse() {
        return logoutResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getCampaignResponse() {
        return campaignResponse;
    }

    /**
     * The getter's name differs from the field: it exposes the output that location() fills.
     */
    public MediatorLiveData<Resource<EmptyResponse>> getLocationResponse() {
        return sendLocationResponse;
    }

    public void fullProfile(long userId) {
        LiveData<Resource<UserFullResponse>> source = UserRepository
                .full(userId);
        fullProfileResponse.addSource(source, resource -> fullProfileResponse.setValue(resource));
    }

    /**
     * Reads from the local store rather than the network; getApplication() supplies the
     * application-wide Context that the local repository call takes, not an Activity's.
     */
    public void getUser(long userId) {
        LiveData<Resource<User>> source = LocalRepository
                .getUser(this.getApplication(), userId);
        userResponse.addSource(source, resource -> userResponse.setValue(resource));
    }

    public void notificationsRegister(NotificationsRegisterRequest notificationsRegisterRequest) {
        LiveData<Resource<EmptyResponse>> source = NotificationsRepository
                .register(notificationsRegisterRequest);
        notificationsRegisterResponse.addSource(source, resource -> notificationsRegisterResponse.setValue(resource));
    }

    public void logout() {
        LiveData<Resource<EmptyResponse>> source = AccessRepository
                .logout();
        logoutResponse.addSource(source, resource -> logoutResponse.setValue(resource));
    }

    /**
     * Unlike the other requests, this hands back the repository's LiveData itself, so each call
     * returns whatever PreferencesRepository.isLogged() produces and nothing is held in this view
     * model.
     */
    public LiveData<Boolean> isLogged() {
        return PreferencesRepository.isLogged();
    }

    public void campaign(UserCampaignRequest userCampaignRequest) {
        LiveData<Resource<EmptyResponse>> source = RegisterRepository
                .campaign(userCampaignRequest);
        campaignResponse.addSource(source, resource -> campaignResponse.setValue(resource));
    }

    /**
     * Uploads the given location through UserRepository.userLocation; only an EmptyResponse status
     * comes back.
     */
    public void location(SendLocationRequest request) {
        LiveData<Resource<EmptyResponse>> source = UserRepository
                .userLocation(request);
        sendLocationResponse.addSource(source, resource -> sendLocationResponse.setValue(resource));
    }
}

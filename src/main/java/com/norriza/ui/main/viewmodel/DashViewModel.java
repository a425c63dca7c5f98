/*
 * Serves a dashboard screen with two outputs. The welcome result is filled by attaching
 * UserRepository.welcome() as a MediatorLiveData source. The documents result is held in a
 * LatestSourceLiveData that is pointed at each new UserRepository.docs query through follow.
 * Observers subscribe through the getters and then trigger loads with the request methods.
 */
package com.norriza.ui.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.UserDocsResponse;
import com.norriza.data.network.model.response.UserWelcomeResponse;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

public class DashViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<UserWelcomeResponse>> userWelcomeResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<UserDocsResponse>> docsResponse = new LatestSourceLiveData<>();

    public DashViewModel(@NonNull Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<UserWelcomeResponse>> getUserWelcomeResponse() {
        return userWelcomeResponse;
    }

    /**
     * The field is a LatestSourceLiveData but is returned as MediatorLiveData, which compiles
     * because that class extends MediatorLiveData; callers see only the base type.
     */
    public MediatorLiveData<Resource<UserDocsResponse>> getDocsResponse() {
        return docsResponse;
    }

    public void getUserWelcome() {
        LiveData<Resource<UserWelcomeResponse>> source = UserRepository
                .welcome();
        userWelcomeResponse.addSource(source, resource -> userWelcomeResponse.setValue(resource));
    }

    public void docs(long userId) {
        docsResponse.follow(UserRepository.docs(userId));
    }
}

/*
 * Exposes the result of a login call as observable state for the screen that offers login choices.
 * The screen observes getLoginResponse and calls login, and each Resource that the repository's
 * LiveData emits is copied into the one mediator the screen watches.
 */
package com.norriza.ui.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.LoginRequest;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.repository.remote.AccessRepository;
import com.norriza.data.repository.resource.Resource;

public class ChooseLoginViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<UserFullResponse>> loginResponse = new MediatorLiveData<>();

    public ChooseLoginViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<UserFullResponse>> getLoginResponse() {
        return loginResponse;
    }

    public void login(LoginRequest loginRequest) {
        // Each call adds another source and none are removed here, so a later emission from any
        // earlier source still reaches loginResponse.
        loginResponse.addSource(AccessRepository.login(loginRequest), response -> loginResponse.setValue(response));
    }
}

/*
 * Backs the screen where a received code is entered. mobileVerify requests a verification again
 * and mobileConfirm submits the confirmation, each through AccessRepository. The two results flow
 * into separate mediators, so the screen can follow a resend and a confirmation independently, and
 * the getters hand them out as read-only LiveData.
 */
package com.norriza.ui.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.MobileConfirmRequest;
import com.norriza.data.network.model.request.MobileVerifyRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.MobileVerifyResponse;
import com.norriza.data.repository.remote.AccessRepository;
import com.norriza.data.repository.resource.Resource;

public class InsertTokenViewModel extends AndroidViewModel {

    /**
     * Holds the relayed verification Resource. It is kept apart from the confirmation result so
     * that one call's loading or error state never overwrites the other's.
     */
    private MediatorLiveData<Resource<MobileVerifyResponse>> mobileVerifyResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> mobileConfirmResponse = new MediatorLiveData<>();

    public InsertTokenViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<MobileVerifyResponse>> getMobileVerifyResponse() {
        return mobileVerifyResponse;
    }

    public LiveData<Resource<EmptyResponse>> getMobileConfirmResponse() {
        return mobileConfirmResponse;
    }

    public void mobileVerify(MobileVerifyRequest mobileVerifyRequest) {
        mobileVerifyResponse.addSource(AccessRepository.mobileVerify(mobileVerifyRequest), data -> mobileVerifyResponse.setValue(data));
    }

    public void mobileConfirm(MobileConfirmRequest mobileConfirmRequest) {
        // Every Resource the repository emits for this confirmation, whether loading, success or
        // error, is passed on unchanged.
        mobileConfirmResponse.addSource(AccessRepository.mobileConfirm(mobileConfirmRequest), data -> mobileConfirmResponse.setValue(data));
    }
}

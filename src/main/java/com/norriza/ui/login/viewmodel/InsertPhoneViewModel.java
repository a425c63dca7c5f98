/*
 * Carries the outcome of a mobile-number verification request to the phone-entry screen.
 * mobileVerify forwards the request to AccessRepository and relays every Resource from the
 * returned LiveData into a single mediator, which the screen reads as read-only LiveData through
 * getMobileVerifyResponse.
 */
package com.norriza.ui.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.MobileVerifyRequest;
import com.norriza.data.network.model.response.MobileVerifyResponse;
import com.norriza.data.repository.remote.AccessRepository;
import com.norriza.data.repository.resource.Resource;

public class InsertPhoneViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<MobileVerifyResponse>> mobileVerifyResponse = new MediatorLiveData<>();

    public InsertPhoneViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<MobileVerifyResponse>> getMobileVerifyResponse() {
        return mobileVerifyResponse;
    }

    public void mobileVerify(MobileVerifyRequest mobileVerifyRequest) {
        // The mediator only listens to its sources while it has an active observer, so results are
        // relayed once the screen is observing.
        mobileVerifyResponse.addSource(AccessRepository.mobileVerify(mobileVerifyRequest), data -> mobileVerifyResponse.setValue(data));
    }
}

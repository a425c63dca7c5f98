/*
 * Holds two separate address lists for the scheduling screens, one for a worker and one for a
 * hirer. Each list is loaded by user id through UserRepository and exposed as Resource-wrapped
 * LiveData for the screen to observe.
 */
package com.norriza.ui.schedule.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.UserAddressesResponse;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.Resource;

public class ScheduleAddressViewModel extends AndroidViewModel {

    /**
     * Both mediators are created once in the constructor and returned by the getters, so an
     * observer attached before a load still receives its results.
     */
    private MediatorLiveData<Resource<UserAddressesResponse>> workerAddressesResponse;
    private MediatorLiveData<Resource<UserAddressesResponse>> hirerAddressesResponse;

    public ScheduleAddressViewModel(@NonNull final Application application) {
        super(application);
        workerAddressesResponse = new MediatorLiveData<>();
        hirerAddressesResponse = new MediatorLiveData<>();
    }

    public MediatorLiveData<Resource<UserAddressesResponse>> getWorkerAddressesResponse() {
        return workerAddressesResponse;
    }

    public MediatorLiveData<Resource<UserAddressesResponse>> getHirerAddressesResponse() {
        return hirerAddressesResponse;
    }

    /**
     * Each call attaches the repository's LiveData for that id as a further source and forwards
     * each emission unchanged; sources added by earlier calls stay attached.
     */
    public void workerAddresses(final long id) {
        workerAddressesResponse.addSource(UserRepository.addresses(id), workerAddressesResponse::setValue);
    }

    public void hirerAddresses(final long id) {
        hirerAddressesResponse.addSource(UserRepository.addresses(id), hirerAddressesResponse::setValue);
    }
}

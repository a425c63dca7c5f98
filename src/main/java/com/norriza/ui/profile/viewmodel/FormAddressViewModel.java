/*
 * Exposes the results of loading, deleting, inserting and updating a user's address, plus a
 * postal-code lookup, as observable Resource streams. There is one stream per operation. Each
 * action method gets a LiveData from UserRepository or SearchRepository and wires it into its own
 * stream, and the screen reads results through the getters. The four address streams attach each
 * returned source with addSource, while the postal-code stream goes through follow on a
 * LatestSourceLiveData. No state is shared between the streams.
 */
package com.norriza.ui.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.UserAddressRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.SearchPostalCodeResponse;
import com.norriza.data.network.model.response.UserAddressResponse;
import com.norriza.data.repository.remote.SearchRepository;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

public class FormAddressViewModel extends AndroidViewModel {

    /**
     * Sources are added on every load and nothing here removes them, so a source from an earlier
     * call keeps forwarding any later values it emits into this same stream.
     */
    private MediatorLiveData<Resource<UserAddressResponse>> addressResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> deleteAddressResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<UserAddressResponse>> insertAddressResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> updateAddressResponse = new MediatorLiveData<>();
    /**
     * Declared as LatestSourceLiveData so postalCode can use follow instead of addSource; the
     * getter returns it as MediatorLiveData, which it must extend for that return to compile.
     */
    private LatestSourceLiveData<Resource<SearchPostalCodeResponse>> postalCodeResponse = new LatestSourceLiveData<>();

    public FormAddressViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<UserAddressResponse>> getAddressResponse() {
        return addressResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getDeleteAddressResponse() {
        return deleteAddressResponse;
    }

    public MediatorLiveData<Resource<UserAddressResponse>> getInsertAddressResponse() {
        return insertAddressResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUpdateAddressResponse() {
        return updateAddressResponse;
    }

    public MediatorLiveData<Resource<SearchPostalCodeResponse>> getPostalCodeResponse() {
        return postalCodeResponse;
    }

    public void address(long userId, long userAddressId) {
        // MediatorLiveData forwards source values only while it has an active observer, so the
        // result reaches the screen once something observes getAddressResponse. If the repository
        // handed back a LiveData already attached here, addSource would throw
        // IllegalArgumentException, because each call passes a new lambda as the observer.
        addressResponse.addSource(UserRepository.address(userId, userAddressId), response -> addressResponse.setValue(response));
    }

    public void deleteAddress(long userId, long userAddressId) {
        deleteAddressResponse.addSource(UserRepository.deleteAddress(userId, userAddressId), response -> deleteAddressResponse.setValue(response));
    }

    public void insertAddress(long userId, UserAddressRequest userAddressRequest) {
        insertAddressResponse.addSource(UserRepository.insertAddress(userId, userAddressRequest), response -> insertAddressResponse.setValue(response));
    }

    public void updateAddress(long userId, long userAddressId, UserAddressRequest userAddressRequest) {
        updateAddressResponse.addSource(UserRepository.updateAddress(userId, userAddressId, userAddressRequest), response -> updateAddressResponse.setValue(response));
    }

    public void postalCode(String postalCode) {
        // The postal code goes to SearchRepository as given, with no trimming or empty check here.
        postalCodeResponse.follow(SearchRepository.postalCode(postalCode));
    }
}

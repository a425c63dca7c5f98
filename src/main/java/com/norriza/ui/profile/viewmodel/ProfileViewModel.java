package com.norriza.ui.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.UserAddressesResponse;
import com.norriza.data.network.model.response.UserDocsResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.network.model.response.UserOccupationsResponse;
import com.norriza.data.network.model.response.UserReviewsResponse;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.Resource;

import java.util.Map;

/**
 * Read-only loads for the profile screen. Each stream is keyed by the userId passed to its call,
 * not by one fixed user.
 */
public class ProfileViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<UserAddressesResponse>> addressesResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<UserDocsResponse>> docsResponse = new MediatorLiveData<>();
    private LiveData<Resource<UserDocsResponse>> docsSource;
    private MediatorLiveData<Resource<UserOccupationsResponse>> occupationsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<UserFullResponse>> fullProfileResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<UserReviewsResponse>> reviewsResponse = new MediatorLiveData<>();
    private LiveData<Resource<UserReviewsResponse>> reviewsSource;

    public ProfileViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<UserAddressesResponse>> getAddressesResponse() {
        return addressesResponse;
    }

    public MediatorLiveData<Resource<UserDocsResponse>> getDocsResponse() {
        return docsResponse;
    }

    public MediatorLiveData<Resource<UserFullResponse>> getFullProfileResponse() {
        return fullProfileResponse;
    }

    public MediatorLiveData<Resource<UserOccupationsResponse>> getOccupationsResponse() {
        return occupationsResponse;
    }

    public MediatorLiveData<Resource<UserReviewsResponse>> getReviewsResponse() {
        return reviewsResponse;
    }

    public void addresses(long userId) {
        addressesResponse.addSource(UserRepository.addresses(userId), response -> addressesResponse.setValue(response));
    }

    public void docs(long userId) {
        if (docsSource != null) {
            docsResponse.removeSource(docsSource);
        }
        docsSource = UserRepository.docs(userId);
        docsResponse.addSource(docsSource, response -> docsResponse.setValue(response));
    }

    public void fullProfile(long userId) {
        // Backed by UserRepository.full.
        fullProfileResponse.addSource(UserRepository.full(userId), response -> fullProfileResponse.setValue(response));
    }

    public void occupations(long userId) {
        occupationsResponse.addSource(UserRepository.occupations(userId), response -> occupationsResponse.setValue(response));
    }

    /**
     * The query map is handed to the repository unchanged. Calls with different maps all feed this
     * one stream; only the most recent call's source stays attached.
     */
    public void reviews(long userId, Map<String, String> queryMap) {
        if (reviewsSource != null) {
            reviewsResponse.removeSource(reviewsSource);
        }
        reviewsSource = UserRepository.reviews(userId, queryMap);
        reviewsResponse.addSource(reviewsSource, response -> reviewsResponse.setValue(response));
    }
}

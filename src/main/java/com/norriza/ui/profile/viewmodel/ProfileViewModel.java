/*
 * Loads the sections of a user's profile page by user id: addresses, documents, occupations, the
 * full profile and reviews, each into its own Resource stream. Addresses, occupations and the full
 * profile attach each repository LiveData with addSource, while documents and reviews go through
 * follow on a LatestSourceLiveData. The loads are independent, so the screen can request them in
 * any order and redraw each section as its stream updates.
 */
package com.norriza.ui.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.UserAddressesResponse;
import com.norriza.data.network.model.response.UserDocsResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.network.model.response.UserOccupationsResponse;
import com.norriza.data.network.model.response.UserReviewsResponse;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

import java.util.Map;

public class ProfileViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<UserAddressesResponse>> addressesResponse = new MediatorLiveData<>();
    /**
     * This field and reviewsResponse use LatestSourceLiveData with follow, the same pairing
     * FormDocumentsViewModel uses for docs; their getters still return them as MediatorLiveData.
     */
    private LatestSourceLiveData<Resource<UserDocsResponse>> docsResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<UserOccupationsResponse>> occupationsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<UserFullResponse>> fullProfileResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<UserReviewsResponse>> reviewsResponse = new LatestSourceLiveData<>();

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
        // Each refresh adds another source without removing the old one, so every attached source
        // can still set the value, and the screen sees whichever emitted last.
        addressesResponse.addSource(UserRepository.addresses(userId), response -> addressesResponse.setValue(response));
    }

    public void docs(long userId) {
        docsResponse.follow(UserRepository.docs(userId));
    }

    public void fullProfile(long userId) {
        // Backed by UserRepository.full. Its UserFullResponse type is also what
        // FormProfileViewModel's insert stream carries.
        fullProfileResponse.addSource(UserRepository.full(userId), response -> fullProfileResponse.setValue(response));
    }

    public void occupations(long userId) {
        // Occupations use addSource like addresses, so repeated loads stack sources here too,
        // unlike reviews, which go through follow.
        occupationsResponse.addSource(UserRepository.occupations(userId), response -> occupationsResponse.setValue(response));
    }

    /**
     * The query map is handed to the repository unchanged. Calls with different maps all feed this
     * one stream; only the most recent call's source stays attached.
     */
    public void reviews(long userId, Map<String, String> queryMap) {
        reviewsResponse.follow(UserRepository.reviews(userId, queryMap));
    }
}

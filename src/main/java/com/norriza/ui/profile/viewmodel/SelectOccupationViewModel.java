/*
 * Loads occupation lists for a selection screen into a single Resource stream through
 * SearchRepository, either the top-level list or the children of one parent occupation.
 */
package com.norriza.ui.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.SearchOccupationsResponse;
import com.norriza.data.repository.remote.SearchRepository;
import com.norriza.data.repository.resource.Resource;

import java.util.List;

public class SelectOccupationViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<List<SearchOccupationsResponse>>> searchOccupationsResponse = new MediatorLiveData<>();

    public SelectOccupationViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<List<SearchOccupationsResponse>>> getSearchOccupationsResponse() {
        return searchOccupationsResponse;
    }

    public void occupations() {
        // Both overloads feed this same stream and sources are only ever added. After moving from
        // the top level into a parent, whichever attached load emits last decides which list is
        // shown.
        searchOccupationsResponse.addSource(SearchRepository.occupations(), response -> searchOccupationsResponse.setValue(response));
    }

    public void occupations(long parentOccupationId) {
        searchOccupationsResponse.addSource(SearchRepository.occupations(parentOccupationId), response -> searchOccupationsResponse.setValue(response));
    }
}

/*
 * Loads a single occupation by id through SearchRepository for the dynamic schedule form and
 * forwards each Resource it emits onto one MediatorLiveData, which the screen reads through
 * getOccupationResponse.
 */
package com.norriza.ui.schedule.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.SearchOccupationResponse;
import com.norriza.data.repository.remote.SearchRepository;
import com.norriza.data.repository.resource.Resource;

public class ScheduleDynamicFormViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<SearchOccupationResponse>> occupationResponse;

    public ScheduleDynamicFormViewModel(@NonNull final Application application) {
        super(application);
        occupationResponse = new MediatorLiveData<>();
    }

    public MediatorLiveData<Resource<SearchOccupationResponse>> getOccupationResponse() {
        return occupationResponse;
    }

    /**
     * Each call attaches another source and earlier sources stay attached, so all of them feed the
     * same mediator.
     */
    public void occupation(final long id) {
        occupationResponse.addSource(SearchRepository.occupation(id), occupationResponse::setValue);
    }
}

/*
 * Wraps the schedule request for the calendar tab. schedules() sends a SchedulesRequest to
 * WorkOrderRepository and routes the result into one long-lived LiveData that the fragment
 * observes.
 */
package com.norriza.ui.calendar.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.SchedulesRequest;
import com.norriza.data.network.model.response.SchedulesResponse;
import com.norriza.data.repository.remote.WorkOrderRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

public class UserCalendarViewModel extends AndroidViewModel {

    private LatestSourceLiveData<Resource<SchedulesResponse>> schedulesResponse = new LatestSourceLiveData<>();

    public UserCalendarViewModel(Application application) {
        super(application);
    }

    /**
     * The same object is returned for the model's whole life, so an observer attached once also
     * receives the results of later schedules() calls.
     */
    public MediatorLiveData<Resource<SchedulesResponse>> getSchedulesResponse() {
        return schedulesResponse;
    }

    public void schedules(SchedulesRequest request) {
        // Each call replaces the previous repository source, so emissions from earlier requests
        // are no longer forwarded.
        schedulesResponse.follow(WorkOrderRepository.schedules(request));
    }
}

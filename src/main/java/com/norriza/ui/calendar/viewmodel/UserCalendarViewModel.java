package com.norriza.ui.calendar.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.SchedulesRequest;
import com.norriza.data.network.model.response.SchedulesResponse;
import com.norriza.data.repository.remote.WorkOrderRepository;
import com.norriza.data.repository.resource.Resource;

/**
 * Holds the latest schedules resource for the calendar tab.
 */
public class UserCalendarViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<SchedulesResponse>> schedulesResponse = new MediatorLiveData<>();

    private LiveData<Resource<SchedulesResponse>> schedulesSource;

    public UserCalendarViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<SchedulesResponse>> getSchedulesResponse() {
        return schedulesResponse;
    }

    public void schedules(SchedulesRequest request) {
        // Each call replaces the previous repository source, so emissions from earlier requests
        // are no longer forwarded.
        if (schedulesSource != null) {
            schedulesResponse.removeSource(schedulesSource);
        }
        schedulesSource = WorkOrderRepository.schedules(request);
        schedulesResponse.addSource(schedulesSource, response -> schedulesResponse.setValue(response));
    }
}

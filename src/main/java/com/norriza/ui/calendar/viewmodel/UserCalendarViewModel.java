package com.norriza.ui.calendar.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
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

    public UserCalendarViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<SchedulesResponse>> getSchedulesResponse() {
        return schedulesResponse;
    }

    public void schedules(SchedulesRequest request) {
        // Each call adds the repository's LiveData as another source. Sources are never removed
        // here, so emissions from earlier requests are still forwarded.
        schedulesResponse.addSource(WorkOrderRepository.schedules(request), response -> schedulesResponse.setValue(response));
    }
}

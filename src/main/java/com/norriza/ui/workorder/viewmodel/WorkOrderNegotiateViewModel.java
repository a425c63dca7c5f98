/*
 * Wraps the repository's negotiate call for a screen. Each call to negotiate adds the repository's
 * result stream as a source of one long-lived MediatorLiveData and forwards every value it emits.
 * A screen observes that stream once through the getter before or after calling negotiate.
 */
package com.norriza.ui.workorder.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.norriza.data.network.model.request.WorkOrderNegotiateRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.repository.remote.WorkOrderRepository;
import com.norriza.data.repository.resource.Resource;

public class WorkOrderNegotiateViewModel extends AndroidViewModel {
    /**
     * Created once in the constructor and returned by the getter, so observers keep the same
     * object across requests.
     */
    private MediatorLiveData<Resource<EmptyResponse>> workOrderNegotiateResponse;

    public WorkOrderNegotiateViewModel(Application application) {
        super(application);

        workOrderNegotiateResponse = new MediatorLiveData<>();
    }

    public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderNegotiateResponse() {
        return workOrderNegotiateResponse;
    }

    /**
     * Each call adds another source to the mediator, and each source copies its values into the
     * shared stream unchanged.
     */
    public void negotiate(long id, WorkOrderNegotiateRequest workOrderNegotiateRequest) {
        LiveData<Resource<EmptyResponse>> workOrderNegotiateResponse = WorkOrderRepository.negotiate(id, workOrderNegotiateRequest);

        this.workOrderNegotiateResponse.addSource(workOrderNegotiateResponse, new Observer<Resource<EmptyResponse>>() {
            @Override public void onChanged(Resource<EmptyResponse> workOrderNegotiateResponse) {
                WorkOrderNegotiateViewModel.this.workOrderNegotiateResponse.setValue(workOrderNegotiateResponse);
            }
        });
    }
}

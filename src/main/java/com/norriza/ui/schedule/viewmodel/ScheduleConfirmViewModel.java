/*
 * Backs the schedule confirmation step with three separate request flows against
 * WorkOrderRepository: sending a work order request, broadcasting a request, and fetching the
 * request form for an occupation. Each flow has its own MediatorLiveData, created in the
 * constructor. The caller observes a flow through its getter and then triggers the matching call,
 * and each Resource the repository emits is copied onto that mediator unchanged.
 */
package com.norriza.ui.schedule.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.WorkOrderBroadcastRequestRequest;
import com.norriza.data.network.model.request.WorkOrderReqRequest;
import com.norriza.data.network.model.response.WorkOrderBroadcastRequestResponse;
import com.norriza.data.network.model.response.WorkOrderReqResponse;
import com.norriza.data.network.model.response.WorkOrderRequestFormResponse;
import com.norriza.data.repository.remote.WorkOrderRepository;
import com.norriza.data.repository.resource.Resource;

public class ScheduleConfirmViewModel extends AndroidViewModel {

    /**
     * The three mediators share no state, so a broadcast result never appears on the request or
     * form streams.
     */
    private MediatorLiveData<Resource<WorkOrderReqResponse>> workOrderReqResponse;
    private MediatorLiveData<Resource<WorkOrderBroadcastRequestResponse>> workOrderBroadcastRequestResponse;
    private MediatorLiveData<Resource<WorkOrderRequestFormResponse>> workOrderRequestFormResponse;

    public ScheduleConfirmViewModel(@NonNull final Application application) {
        super(application);
        workOrderReqResponse = new MediatorLiveData<>();
        workOrderBroadcastRequestResponse = new MediatorLiveData<>();
        workOrderRequestFormResponse = new MediatorLiveData<>();
    }

    public MediatorLiveData<Resource<WorkOrderReqResponse>> getWorkOrderReqResponse() {
        return workOrderReqResponse;
    }

    public MediatorLiveData<Resource<WorkOrderBroadcastRequestResponse>> getWorkOrderBroadcastRequestResponse() {
        return workOrderBroadcastRequestResponse;
    }

    public MediatorLiveData<Resource<WorkOrderRequestFormResponse>> getWorkOrderRequestFormResponse() {
        return workOrderRequestFormResponse;
    }

    /**
     * Each call adds the repository's LiveData as another source without detaching earlier ones,
     * so the emissions of every call made so far arrive on this one mediator.
     */
    public void request(final WorkOrderReqRequest request) {
        workOrderReqResponse.addSource(WorkOrderRepository.request(request), workOrderReqResponse::setValue);
    }

    public void broadcastRequest(final WorkOrderBroadcastRequestRequest workOrderBroadcastRequestRequest) {
        workOrderBroadcastRequestResponse.addSource(WorkOrderRepository.broadcastRequest(workOrderBroadcastRequestRequest), workOrderBroadcastRequestResponse::setValue);
    }

    /**
     * occupationId selects which occupation's form the repository loads; the same
     * attach-and-forward pattern as request applies.
     */
    public void requestForm(final long occupationId) {
        workOrderRequestFormResponse.addSource(WorkOrderRepository.requestForm(occupationId), workOrderRequestFormResponse::setValue);
    }
}

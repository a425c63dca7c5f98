/*
 * Connects a screen to two repository calls: sending a proposal for one work order and
 * broadcasting a proposal. Each method takes the repository's LiveData result, adds it as a source
 * of the matching MediatorLiveData field, and copies every emitted value across. A screen observes
 * the two fields through their getters, and they keep the same identity for the whole life of the
 * ViewModel, so observing them before triggering a request catches its loading, success and error
 * states.
 */
package com.norriza.ui.workorder.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.norriza.data.network.model.request.WorkOrderBroadcastProposalRequest;
import com.norriza.data.network.model.request.WorkOrderProposalRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.WorkOrderBroadcastProposalResponse;
import com.norriza.data.repository.remote.WorkOrderRepository;
import com.norriza.data.repository.resource.Resource;

public class WorkOrderProposalViewModel extends AndroidViewModel {
    /**
     * The two streams are kept apart so proposal results and broadcast results carry their own
     * response types and never mix.
     */
    private MediatorLiveData<Resource<EmptyResponse>>                   workOrderProposalResponse;
    private MediatorLiveData<Resource<WorkOrderBroadcastProposalResponse>> workOrderBroadcastProposalResponse;

    public WorkOrderProposalViewModel(Application application) {
        super(application);

        workOrderProposalResponse           = new MediatorLiveData<>();
        workOrderBroadcastProposalResponse  = new MediatorLiveData<>();
    }

    public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderProposalResponse() {
        return workOrderProposalResponse;
    }
    public MediatorLiveData<Resource<WorkOrderBroadcastProposalResponse>> getWorkOrderBroadcastProposalResponse() {
        return workOrderBroadcastProposalResponse;
    }

    /**
     * Forwards each value from the repository's proposal result without changing it; every call
     * adds another source to the same mediator.
     */
    public void proposal(long id, WorkOrderProposalRequest workOrderProposalRequest) {
        LiveData<Resource<EmptyResponse>> workOrderProposalResponse = WorkOrderRepository.proposal(id, workOrderProposalRequest);

        this.workOrderProposalResponse.addSource(workOrderProposalResponse, new Observer<Resource<EmptyResponse>>() {
            @Override public void onChanged(Resource<EmptyResponse> workOrderProposalResponse) {
                WorkOrderProposalViewModel.this.workOrderProposalResponse.setValue(workOrderProposalResponse);
            }
        });
    }

    /**
     * Same forwarding as proposal, but it feeds the broadcast stream, whose success value is a
     * WorkOrderBroadcastProposalResponse.
     */
    public void broadcastProposal(long id, WorkOrderBroadcastProposalRequest workOrderBroadcastProposalRequest) {
        LiveData<Resource<WorkOrderBroadcastProposalResponse>> workOrderBroadcastProposalResponse = WorkOrderRepository.broadcastProposal(id, workOrderBroadcastProposalRequest);

        this.workOrderBroadcastProposalResponse.addSource(workOrderBroadcastProposalResponse, new Observer<Resource<WorkOrderBroadcastProposalResponse>>() {
            @Override public void onChanged(Resource<WorkOrderBroadcastProposalResponse> workOrderBroadcastProposalResponse) {
                WorkOrderProposalViewModel.this.workOrderBroadcastProposalResponse.setValue(workOrderBroadcastProposalResponse);
            }
        });
    }
}

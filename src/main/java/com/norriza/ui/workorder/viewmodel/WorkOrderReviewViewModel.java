/*
 * Gives the review screen three observable results: loading a work order, posting a new review,
 * and posting a reply to a review. Each request method calls the matching WorkOrderRepository
 * method, adds the LiveData it returns as a source of a MediatorLiveData created in the
 * constructor, and copies each emitted Resource into it unchanged. Because the three mediators
 * never change identity, the activity registers its observers once and then starts requests, and
 * each stream reports the loading, success and error states of its own request.
 */
package com.norriza.ui.workorder.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.norriza.data.network.model.request.WorkOrderReviewReplyRequest;
import com.norriza.data.network.model.request.WorkOrderReviewRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.WorkOrderResponse;
import com.norriza.data.network.model.response.WorkOrderReviewResponse;
import com.norriza.data.repository.remote.WorkOrderRepository;
import com.norriza.data.repository.resource.Resource;

public class WorkOrderReviewViewModel extends AndroidViewModel {
    /**
     * One field per request kind; the activity observes each separately and handles loading,
     * success and error on each.
     */
    private MediatorLiveData<Resource<WorkOrderResponse>>       workOrderResponse;
    private MediatorLiveData<Resource<WorkOrderReviewResponse>> workOrderReviewResponse;
    private MediatorLiveData<Resource<EmptyResponse>>           workOrderReviewReplyResponse;

    public WorkOrderReviewViewModel(Application application) {
        super(application);

        workOrderResponse               = new MediatorLiveData<>();
        workOrderReviewResponse         = new MediatorLiveData<>();
        workOrderReviewReplyResponse    = new MediatorLiveData<>();
    }

    public MediatorLiveData<Resource<WorkOrderResponse>>        getWorkOrderResponse() {
        return workOrderResponse;
    }
    public MediatorLiveData<Resource<WorkOrderReviewResponse>>  getWorkOrderReviewResponse() {
        return workOrderReviewResponse;
    }
    public MediatorLiveData<Resource<EmptyResponse>>            getWorkOrderReviewReplyResponse() {
        return workOrderReviewReplyResponse;
    }

    /**
     * Named like a getter but it starts a request; its results arrive only through
     * workOrderResponse.
     */
    public void getWorkOrder(long id) {
        LiveData<Resource<WorkOrderResponse>> workOrderResponse = WorkOrderRepository.get(id);

        this.workOrderResponse.addSource(workOrderResponse, new Observer<Resource<WorkOrderResponse>>() {
            @Override public void onChanged(Resource<WorkOrderResponse> workOrderResponse) {
                WorkOrderReviewViewModel.this.workOrderResponse.setValue(workOrderResponse);
            }
        });
    }

    /**
     * Results of posting a new review are copied into workOrderReviewResponse; each call adds a
     * further source to that mediator.
     */
    public void review(long id, WorkOrderReviewRequest workOrderReviewRequest) {
        LiveData<Resource<WorkOrderReviewResponse>> workOrderReviewResponse = WorkOrderRepository.review(id, workOrderReviewRequest);

        this.workOrderReviewResponse.addSource(workOrderReviewResponse, new Observer<Resource<WorkOrderReviewResponse>>() {
            @Override public void onChanged(Resource<WorkOrderReviewResponse> workOrderReviewResponse) {
                WorkOrderReviewViewModel.this.workOrderReviewResponse.setValue(workOrderReviewResponse);
            }
        });
    }

    /**
     * Needs both the work order id and the rating id of the answered review; its results go into
     * workOrderReviewReplyResponse, whose success value is an EmptyResponse.
     */
    public void reviewReply(long id, long ratingId, WorkOrderReviewReplyRequest workOrderReviewReplyRequest) {
        LiveData<Resource<EmptyResponse>> workOrderReviewReplyResponse = WorkOrderRepository.reviewReply(id, ratingId, workOrderReviewReplyRequest);

        this.workOrderReviewReplyResponse.addSource(workOrderReviewReplyResponse, new Observer<Resource<EmptyResponse>>() {
            @Override public void onChanged(Resource<EmptyResponse> workOrderReviewReplyResponse) {
                WorkOrderReviewViewModel.this.workOrderReviewReplyResponse.setValue(workOrderReviewReplyResponse);
            }
        });
    }
}

/*
 * Wraps the work-order, broadcast, review and chat endpoints of WorkOrderServices in static
 * methods that each return LiveData of a Resource. Each method builds an anonymous NetworkResource
 * whose createCall gets a WorkOrderServices instance from ApiClient.getClient(). It forwards the
 * method's arguments to the service method of the same name and returns that resource's
 * getAsLiveData(). The class has no fields, so calls share no state here, and any caching,
 * threading or Resource state handling sits in NetworkResource and ApiClient. No argument is
 * checked or changed on the way through, so ids and request bodies reach the service exactly as
 * the caller passed them.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.SchedulesRequest;
import com.norriza.data.network.model.request.WorkOrderAcceptRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastCancelRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastProposalRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastRejectRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastRequestRequest;
import com.norriza.data.network.model.request.WorkOrderCancelNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderCancelProposalRequest;
import com.norriza.data.network.model.request.WorkOrderCancelRequest;
import com.norriza.data.network.model.request.WorkOrderChatBlockRequest;
import com.norriza.data.network.model.request.WorkOrderChatSilenceRequest;
import com.norriza.data.network.model.request.WorkOrderChatStartRequest;
import com.norriza.data.network.model.request.WorkOrderClarifyCancelRequest;
import com.norriza.data.network.model.request.WorkOrderClarifyRequest;
import com.norriza.data.network.model.request.WorkOrderCompleteRequest;
import com.norriza.data.network.model.request.WorkOrderNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderProposalRequest;
import com.norriza.data.network.model.request.WorkOrderRealCancelRequest;
import com.norriza.data.network.model.request.WorkOrderRejectNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderRejectProposalRequest;
import com.norriza.data.network.model.request.WorkOrderRejectRequest;
import com.norriza.data.network.model.request.WorkOrderReplyRequest;
import com.norriza.data.network.model.request.WorkOrderReqRequest;
import com.norriza.data.network.model.request.WorkOrderReviewReplyRequest;
import com.norriza.data.network.model.request.WorkOrderReviewRequest;
import com.norriza.data.network.model.request.WorkOrderSendMessageRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.SchedulesResponse;
import com.norriza.data.network.model.response.WorkOrderBroadcastProposalResponse;
import com.norriza.data.network.model.response.WorkOrderBroadcastRequestResponse;
import com.norriza.data.network.model.response.WorkOrderChatIdResponse;
import com.norriza.data.network.model.response.WorkOrderChatMessagesResponse;
import com.norriza.data.network.model.response.WorkOrderChatStartResponse;
import com.norriza.data.network.model.response.WorkOrderReqResponse;
import com.norriza.data.network.model.response.WorkOrderRequestFormResponse;
import com.norriza.data.network.model.response.WorkOrderResponse;
import com.norriza.data.network.model.response.WorkOrderReviewResponse;
import com.norriza.data.network.model.response.WorkOrderUnreadMessagesResponse;
import com.norriza.data.network.services.WorkOrderServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

/**
 * Has only static methods and no fields, so callers use the class name directly. Each call builds
 * its own NetworkResource and LiveData, so two calls with the same arguments are not merged here.
 */
public class WorkOrderRepository {
    /**
     * Unlike most methods below, this one takes no work-order id; only the SchedulesRequest body
     * goes to workOrderServices.schedules, and the typed SchedulesResponse comes back wrapped in a
     * Resource.
     */
    public static LiveData<Resource<SchedulesResponse>> schedules(SchedulesRequest schedulesRequest) {
        return new NetworkResource<SchedulesResponse>() {
            // createCall is the only hook overridden. The anonymous subclass captures
            // schedulesRequest by reference, so the state that object holds when NetworkResource
            // invokes createCall is what gets sent, not a copy taken when schedules was called.
            @Override
            protected LiveData<ApiResponse<SchedulesResponse>> createCall() {
                // The service object is created inside createCall rather than once for the class,
                // so every invocation of createCall asks ApiClient.getClient() again and builds a
                // WorkOrderServices from it; every method in this class follows the same pattern.
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                // The LiveData returned by the service is passed back untouched and is not
                // observed here, so turning the ApiResponse into a Resource is left to
                // NetworkResource.
                return workOrderServices.schedules(schedulesRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Sends a WorkOrderReqRequest body with no id argument and yields a WorkOrderReqResponse;
     * nothing here checks the body, so a null is forwarded as is.
     */
    public static LiveData<Resource<WorkOrderReqResponse>> request(WorkOrderReqRequest workOrderReqRequest) {
        return new NetworkResource<WorkOrderReqResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderReqResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.request(workOrderReqRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Loads one work order by its numeric id. The long is passed unchanged, so zero or negative
     * ids reach the service because nothing here rejects them.
     */
    public static LiveData<Resource<WorkOrderResponse>> get(long workOrderId) {
        return new NetworkResource<WorkOrderResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.get(workOrderId);
            }
        }.getAsLiveData();
    }

    /**
     * The first of the methods that take a work-order id plus a request body and answer with
     * EmptyResponse, so callers can only tell whether the call succeeded or failed, not read data
     * back from it.
     */
    public static LiveData<Resource<EmptyResponse>> broadcastCancel(long workOrderId,
                                                                    WorkOrderBroadcastCancelRequest workOrderBroadcastCancelRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                // Both arguments are captured by the anonymous class. Because workOrderId is a
                // primitive long, its value is fixed when broadcastCancel is called, while the
                // request object stays shared by reference with the caller.
                return workOrderServices.broadcastCancel(workOrderId, workOrderBroadcastCancelRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Same id-plus-body shape as broadcastCancel, but it goes to workOrderServices.cancel with a
     * WorkOrderCancelRequest; the two are separate service calls and are not interchangeable.
     */
    public static LiveData<Resource<EmptyResponse>> cancel(long workOrderId, WorkOrderCancelRequest workOrderCancelRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.cancel(workOrderId, workOrderCancelRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Goes to workOrderServices.realCancel, a separate service method from cancel and
     * broadcastCancel with its own request type. Nothing here orders these calls, so any required
     * sequence between them is not enforced in this class.
     */
    public static LiveData<Resource<EmptyResponse>> realCancel(long workOrderId,
                                                               WorkOrderRealCancelRequest workOrderRealCancelRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.realCancel(workOrderId, workOrderRealCancelRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Sends a WorkOrderRejectRequest for the given work order; the result carries only success or
     * failure through the EmptyResponse Resource.
     */
    public static LiveData<Resource<EmptyResponse>> reject(long workOrderId,
                                                           WorkOrderRejectRequest workOrderRejectRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.reject(workOrderId, workOrderRejectRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Pairs with clarifyCancel below, which has its own service method. This class keeps no record
     * of whether a clarify is pending.
     */
    public static LiveData<Resource<EmptyResponse>> clarify(long workOrderId,
                                                            WorkOrderClarifyRequest workOrderClarifyRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.clarify(workOrderId, workOrderClarifyRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Goes through workOrderServices.clarifyCancel. No state is kept here, so calling it without a
     * prior clarify still issues the request, and the outcome depends only on the service
     * response.
     */
    public static LiveData<Resource<EmptyResponse>> clarifyCancel(long workOrderId,
                                                                  WorkOrderClarifyCancelRequest workOrderClarifyCancelRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.clarifyCancel(workOrderId, workOrderClarifyCancelRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Forwards a WorkOrderReplyRequest for the given work-order id and returns an EmptyResponse
     * Resource, so no reply content comes back through this method.
     */
    public static LiveData<Resource<EmptyResponse>> reply(long workOrderId,
                                                          WorkOrderReplyRequest workOrderReplyRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.reply(workOrderId, workOrderReplyRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Starts the proposal group: proposal, cancelProposal and rejectProposal each take the same
     * work-order id and their own request type, and each maps one-to-one to a service method.
     */
    public static LiveData<Resource<EmptyResponse>> proposal(long workOrderId,
                                                             WorkOrderProposalRequest workOrderProposalRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.proposal(workOrderId, workOrderProposalRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Goes to workOrderServices.cancelProposal. The only id argument is the work-order id, so
     * anything else the service needs has to travel in the WorkOrderCancelProposalRequest body.
     */
    public static LiveData<Resource<EmptyResponse>> cancelProposal(long workOrderId,
                                                                   WorkOrderCancelProposalRequest workOrderCancelProposalRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.cancelProposal(workOrderId, workOrderCancelProposalRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Goes to workOrderServices.rejectProposal with the same id-plus-body shape; success yields an
     * EmptyResponse Resource with nothing to read back.
     */
    public static LiveData<Resource<EmptyResponse>> rejectProposal(long workOrderId,
                                                                   WorkOrderRejectProposalRequest workOrderRejectProposalRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.rejectProposal(workOrderId, workOrderRejectProposalRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Starts the negotiation group, which mirrors the proposal group: negotiate, cancelNegotiate
     * and rejectNegotiate share the work-order id argument and differ only in request type and
     * service method.
     */
    public static LiveData<Resource<EmptyResponse>> negotiate(long workOrderId,
                                                              WorkOrderNegotiateRequest workOrderNegotiateRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.negotiate(workOrderId, workOrderNegotiateRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Forwards to workOrderServices.cancelNegotiate. Like every method here, it issues a new
     * request on each call, so repeated taps produce repeated calls unless the caller guards
     * against them.
     */
    public static LiveData<Resource<EmptyResponse>> cancelNegotiate(long workOrderId,
                                                                    WorkOrderCancelNegotiateRequest workOrderCancelNegotiateRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.cancelNegotiate(workOrderId, workOrderCancelNegotiateRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Forwards to workOrderServices.rejectNegotiate; nothing here links it to an earlier negotiate
     * call.
     */
    public static LiveData<Resource<EmptyResponse>> rejectNegotiate(long workOrderId,
                                                                    WorkOrderRejectNegotiateRequest workOrderRejectNegotiateRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.rejectNegotiate(workOrderId, workOrderRejectNegotiateRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Sends a WorkOrderAcceptRequest for the work order and reports only success or failure
     * through the EmptyResponse Resource.
     */
    public static LiveData<Resource<EmptyResponse>> accept(long workOrderId,
                                                           WorkOrderAcceptRequest workOrderAcceptRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.accept(workOrderId, workOrderAcceptRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Sends a WorkOrderCompleteRequest. As with accept, no work-order data comes back, so a caller
     * that needs fresh data has to call get afterwards.
     */
    public static LiveData<Resource<EmptyResponse>> complete(long workOrderId,
                                                             WorkOrderCompleteRequest workOrderCompleteRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.complete(workOrderId, workOrderCompleteRequest);
            }
        }.getAsLiveData();
    }
    /**
     * One of the few id-taking actions that returns a typed body instead of EmptyResponse, so the
     * caller receives WorkOrderReviewResponse data inside the Resource.
     */
    public static LiveData<Resource<WorkOrderReviewResponse>> review(long workOrderId,
                                                                     WorkOrderReviewRequest workOrderReviewRequest) {
        return new NetworkResource<WorkOrderReviewResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderReviewResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.review(workOrderId, workOrderReviewRequest);
            }
        }.getAsLiveData();
    }
    /**
     * Needs two ids, workOrderId and ratingId, forwarded in that order. Swapping them would still
     * compile because both are long.
     */
    public static LiveData<Resource<EmptyResponse>> reviewReply(long workOrderId, long ratingId,
                                                                WorkOrderReviewReplyRequest workOrderReviewReplyRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                // The argument order here must match the WorkOrderServices.reviewReply
                // declaration, because the compiler cannot tell the two long values apart.
                return workOrderServices.reviewReply(workOrderId, ratingId, workOrderReviewReplyRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Sends a WorkOrderBroadcastRequestRequest body alone, without a work-order id, and returns a
     * WorkOrderBroadcastRequestResponse.
     */
    public static LiveData<Resource<WorkOrderBroadcastRequestResponse>> broadcastRequest(WorkOrderBroadcastRequestRequest workOrderBroadcastRequestRequest) {
        return new NetworkResource<WorkOrderBroadcastRequestResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderBroadcastRequestResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.broadcastRequest(workOrderBroadcastRequestRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Sends a WorkOrderBroadcastRejectRequest for the given work order and yields an EmptyResponse
     * Resource.
     */
    public static LiveData<Resource<EmptyResponse>> broadcastReject(long workOrderId, WorkOrderBroadcastRejectRequest workOrderBroadcastRejectRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.broadcastReject(workOrderId, workOrderBroadcastRejectRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Unlike proposal, which returns EmptyResponse, this broadcast variant returns a typed
     * WorkOrderBroadcastProposalResponse, so callers get data back in the Resource.
     */
    public static LiveData<Resource<WorkOrderBroadcastProposalResponse>> broadcastProposal(long workOrderId, WorkOrderBroadcastProposalRequest workOrderBroadcastProposalRequest) {
        return new NetworkResource<WorkOrderBroadcastProposalResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderBroadcastProposalResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.broadcastProposal(workOrderId, workOrderBroadcastProposalRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Takes a bare id named id rather than workOrderId. The value is forwarded unchanged to
     * workOrderServices.requestForm, and the typed WorkOrderRequestFormResponse comes back in the
     * Resource.
     */
    public static LiveData<Resource<WorkOrderRequestFormResponse>> requestForm(long id) {
        return new NetworkResource<WorkOrderRequestFormResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderRequestFormResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.requestForm(id);
            }
        }.getAsLiveData();
    }

    /**
     * Chat methods start here. chatStart sends only a WorkOrderChatStartRequest body and returns a
     * WorkOrderChatStartResponse.
     */
    public static LiveData<Resource<WorkOrderChatStartResponse>> chatStart(WorkOrderChatStartRequest workOrderChatStartRequest) {
        return new NetworkResource<WorkOrderChatStartResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderChatStartResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.chatStart(workOrderChatStartRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Forwards the id to workOrderServices.chatId and returns its WorkOrderChatIdResponse; the id
     * is not checked against anything returned by chatStart.
     */
    public static LiveData<Resource<WorkOrderChatIdResponse>> chatId(long id) {
        return new NetworkResource<WorkOrderChatIdResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderChatIdResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.chatId(id);
            }
        }.getAsLiveData();
    }

    /**
     * Queries unread messages for the id. Each call issues a new request and returns a new
     * LiveData, so a caller that polls gets a separate LiveData per call.
     */
    public static LiveData<Resource<WorkOrderUnreadMessagesResponse>> unreadMessages(long id) {
        return new NetworkResource<WorkOrderUnreadMessagesResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderUnreadMessagesResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.unreadMessages(id);
            }
        }.getAsLiveData();
    }

    /**
     * Fetches one page of messages. page is a long passed through as is, so whether numbering
     * starts at zero or one, and what an out-of-range page returns, is up to the service.
     */
    public static LiveData<Resource<WorkOrderChatMessagesResponse>> chatMessages(long id, long page) {
        return new NetworkResource<WorkOrderChatMessagesResponse>() {
            @Override
            protected LiveData<ApiResponse<WorkOrderChatMessagesResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                // id and page are both long and are forwarded by position, so their order must
                // match the service method's parameters.
                return workOrderServices.chatMessages(id, page);
            }
        }.getAsLiveData();
    }

    /**
     * Posts a WorkOrderSendMessageRequest to the chat with the given id and returns an
     * EmptyResponse Resource. The sent message is not returned, so refreshing the list means
     * calling chatMessages again.
     */
    public static LiveData<Resource<EmptyResponse>> sendMessage(long id, WorkOrderSendMessageRequest workOrderSendMessageRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.sendMessage(id, workOrderSendMessageRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Sends a WorkOrderChatBlockRequest for the given id; the block state is not tracked here.
     */
    public static LiveData<Resource<EmptyResponse>> chatBlock(long id, WorkOrderChatBlockRequest workOrderChatBlockRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                return workOrderServices.chatBlock(id, workOrderChatBlockRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Sends a WorkOrderChatSilenceRequest for the given id in the same way as chatBlock, returning
     * only success or failure.
     */
    public static LiveData<Resource<EmptyResponse>> chatSilence(long id, WorkOrderChatSilenceRequest workOrderChatSilenceRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                WorkOrderServices workOrderServices = ApiClient.getClient().create(WorkOrderServices.class);

                // Like every createCall here, this one returns the service's LiveData directly
                // without catching anything, so an exception thrown by the service method would
                // propagate out of createCall.
                return workOrderServices.chatSilence(id, workOrderChatSilenceRequest);
            }
        }.getAsLiveData();
    }
}

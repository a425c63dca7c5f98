/*
 * Declares the Retrofit HTTP API for work orders and their chats, where each method maps to one
 * GET or POST endpoint and Retrofit builds the implementation from the annotations. Every call
 * returns LiveData wrapping an ApiResponse, so the Retrofit instance needs a call adapter that
 * produces that return type. POST bodies are written by the converter the instance is built with.
 * Work order endpoints carry the order id in the path, while the /chat endpoints are keyed by a
 * chat id, which chatId looks up from a work order id.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL has; a base URL ending in /api/ would still send get to
 * /work-order/... at the host root.
 */
public interface WorkOrderServices {

    /**
     * occupationId is a primitive long, so the query parameter is always sent, as its decimal
     * text: occupationId 3 gives GET /work-order/request-form?occupation_id=3.
     */
    @GET("/work-order/request-form")
    LiveData<ApiResponse<WorkOrderRequestFormResponse>> requestForm(
            @Query("occupation_id") long occupationId
    );

    @GET("/work-order/{workOrderId}")
    LiveData<ApiResponse<WorkOrderResponse>> get(
            @Path("workOrderId") long workOrderId
    );

    /**
     * Takes a work order id, while unreadMessages, chatMessages, sendMessage, chatBlock and
     * chatSilence below take a chat id, so passing a work order id to those addresses the wrong
     * chat.
     */
    @GET("/chat/chat-id")
    LiveData<ApiResponse<WorkOrderChatIdResponse>> chatId(
            @Query("work_order_id") long workOrderId
    );

    @GET("/chat/unread-messages")
    LiveData<ApiResponse<WorkOrderUnreadMessagesResponse>> unreadMessages(
            @Query("chat_id") long chatId
    );

    /**
     * Combines a path value and a query value: chatMessages(7, 2) requests
     * /chat/7/messages?page=2.
     */
    @GET("/chat/{chat_id}/messages")
    LiveData<ApiResponse<WorkOrderChatMessagesResponse>> chatMessages(
            @Path("chat_id") long chatId,
            @Query("page") long page
    );

    /**
     * Sends everything in the body with no id in the path, unlike the broadcast-reject,
     * broadcast-proposal and broadcast-cancel calls that follow, which address an existing order
     * by workOrderId.
     */
    @POST("/work-order/broadcast-request")
    LiveData<ApiResponse<WorkOrderBroadcastRequestResponse>> broadcastRequest(
            @Body WorkOrderBroadcastRequestRequest request
    );

    @POST("/work-order/{workOrderId}/broadcast-reject")
    LiveData<ApiResponse<EmptyResponse>> broadcastReject(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderBroadcastRejectRequest request
    );

    @POST("/work-order/{workOrderId}/broadcast-proposal")
    LiveData<ApiResponse<WorkOrderBroadcastProposalResponse>> broadcastProposal(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderBroadcastProposalRequest request
    );

    @POST("/work-order/{workOrderId}/broadcast-cancel")
    LiveData<ApiResponse<EmptyResponse>> broadcastCancel(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderBroadcastCancelRequest request
    );

    /**
     * Method names and paths differ here: cancel posts to cancel-request, realCancel posts to
     * /cancel and clarifyCancel to cancel-clarify, so match on the path when tracing a request to
     * the server.
     */
    @POST("/work-order/{workOrderId}/cancel-request")
    LiveData<ApiResponse<EmptyResponse>> cancel(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderCancelRequest request
    );

    @POST("/chat/{chat_id}/message")
    LiveData<ApiResponse<EmptyResponse>> sendMessage(
            @Path("chat_id") long chatId,
            @Body WorkOrderSendMessageRequest request
    );

    @POST("/work-order/{workOrderId}/cancel-clarify")
    LiveData<ApiResponse<EmptyResponse>> clarifyCancel(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderClarifyCancelRequest request
    );

    @POST("/work-order/{workOrderId}/cancel")
    LiveData<ApiResponse<EmptyResponse>> realCancel(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderRealCancelRequest request
    );

    /**
     * reject posts to reject-request; rejectNegotiate and rejectProposal below go to separate
     * endpoints.
     */
    @POST("/work-order/{workOrderId}/reject-request")
    LiveData<ApiResponse<EmptyResponse>> reject(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderRejectRequest request
    );

    @POST("/work-order/{workOrderId}/proposal")
    LiveData<ApiResponse<EmptyResponse>> proposal(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderProposalRequest request
    );

    @POST("/work-order/{workOrderId}/cancel-proposal")
    LiveData<ApiResponse<EmptyResponse>> cancelProposal(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderCancelProposalRequest request
    );

    @POST("/work-order/{workOrderId}/accept")
    LiveData<ApiResponse<EmptyResponse>> accept(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderAcceptRequest request
    );

    @POST("/work-order/{workOrderId}/complete")
    LiveData<ApiResponse<EmptyResponse>> complete(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderCompleteRequest request
    );

    /**
     * Takes two path parameters: reviewReply(5, 9) posts to /work-order/5/review/9/reply. Both are
     * long, so swapping the arguments compiles and addresses a different order and rating.
     */
    @POST("/work-order/{workOrderId}/review/{ratingId}/reply")
    LiveData<ApiResponse<EmptyResponse>> reviewReply(
            @Path("workOrderId") long workOrderId,
            @Path("ratingId") long ratingId,
            @Body WorkOrderReviewReplyRequest request
    );

    /**
     * Unlike most actions here, posting a review returns a typed body, WorkOrderReviewResponse,
     * rather than EmptyResponse.
     */
    @POST("/work-order/{workOrderId}/review")
    LiveData<ApiResponse<WorkOrderReviewResponse>> review(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderReviewRequest request
    );

    @POST("/work-order/{workOrderId}/negotiate")
    LiveData<ApiResponse<EmptyResponse>> negotiate(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderNegotiateRequest request
    );

    @POST("/work-order/{workOrderId}/cancel-negotiate")
    LiveData<ApiResponse<EmptyResponse>> cancelNegotiate(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderCancelNegotiateRequest request
    );

    @POST("/work-order/{workOrderId}/reject-negotiate")
    LiveData<ApiResponse<EmptyResponse>> rejectNegotiate(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderRejectNegotiateRequest request
    );

    @POST("/work-order/{workOrderId}/reject-proposal")
    LiveData<ApiResponse<EmptyResponse>> rejectProposal(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderRejectProposalRequest request
    );

    /**
     * Like broadcastRequest and chatStart, this call sends only a body and has no id in its path.
     */
    @POST("/work-order/request")
    LiveData<ApiResponse<WorkOrderReqResponse>> request(
            @Body WorkOrderReqRequest request
    );

    @POST("/chat/start")
    LiveData<ApiResponse<WorkOrderChatStartResponse>> chatStart(
            @Body WorkOrderChatStartRequest request
    );

    @POST("/chat/{chat_id}/block")
    LiveData<ApiResponse<EmptyResponse>> chatBlock(
            @Path("chat_id") long chatId,
            @Body WorkOrderChatBlockRequest request
    );
    @POST("/chat/{chat_id}/silence")
    LiveData<ApiResponse<EmptyResponse>> chatSilence(
            @Path("chat_id") long chatId,
            @Body WorkOrderChatSilenceRequest request
    );

    /**
     * Schedules are fetched with POST and a request body instead of GET query parameters.
     */
    @POST("/work-order/schedules")
    LiveData<ApiResponse<SchedulesResponse>> schedules(
            @Body SchedulesRequest request
    );

    @POST("/work-order/{workOrderId}/clarify")
    LiveData<ApiResponse<EmptyResponse>> clarify(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderClarifyRequest request
    );

    /**
     * Named reply but posts to reply-clarify, the counterpart of the clarify call above.
     */
    @POST("/work-order/{workOrderId}/reply-clarify")
    LiveData<ApiResponse<EmptyResponse>> reply(
            @Path("workOrderId") long workOrderId,
            @Body WorkOrderReplyRequest request
    );
}

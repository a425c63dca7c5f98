/*
 * Holds one observable result per work-order server action, so a screen can start an action here
 * and watch its outcome through the matching getter. Each action method asks the static
 * WorkOrderRepository for a LiveData and wires it into its own field, and that field then passes
 * each emitted Resource on to observers. The work order fetch and the chat message pages go
 * through LatestSourceLiveData, which keeps only the newest source. Every other action adds its
 * source to a plain MediatorLiveData and never removes it. The chat calls from unreadMessages
 * onward are keyed by a chat id rather than a work order id.
 */
package com.norriza.ui.workorder.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.WorkOrderAcceptRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastCancelRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastRejectRequest;
import com.norriza.data.network.model.request.WorkOrderCancelNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderCancelProposalRequest;
import com.norriza.data.network.model.request.WorkOrderCancelRequest;
import com.norriza.data.network.model.request.WorkOrderChatBlockRequest;
import com.norriza.data.network.model.request.WorkOrderChatSilenceRequest;
import com.norriza.data.network.model.request.WorkOrderChatStartRequest;
import com.norriza.data.network.model.request.WorkOrderClarifyCancelRequest;
import com.norriza.data.network.model.request.WorkOrderClarifyRequest;
import com.norriza.data.network.model.request.WorkOrderCompleteRequest;
import com.norriza.data.network.model.request.WorkOrderRealCancelRequest;
import com.norriza.data.network.model.request.WorkOrderRejectNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderRejectProposalRequest;
import com.norriza.data.network.model.request.WorkOrderRejectRequest;
import com.norriza.data.network.model.request.WorkOrderReplyRequest;
import com.norriza.data.network.model.request.WorkOrderSendMessageRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.WorkOrderChatIdResponse;
import com.norriza.data.network.model.response.WorkOrderChatMessagesResponse;
import com.norriza.data.network.model.response.WorkOrderChatStartResponse;
import com.norriza.data.network.model.response.WorkOrderResponse;
import com.norriza.data.network.model.response.WorkOrderUnreadMessagesResponse;
import com.norriza.data.repository.remote.WorkOrderRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

/**
 * As a ViewModel it outlives configuration changes, and each LiveData field keeps its last value,
 * so a recreated screen sees the latest outcome as soon as it observes again.
 */
public class WorkOrderViewModel extends AndroidViewModel {

  /**
   * Typed as LatestSourceLiveData so that repeated fetches of the work order replace one another.
   * The getter still exposes it as MediatorLiveData, which compiles because LatestSourceLiveData
   * is a MediatorLiveData subtype.
   */
  private LatestSourceLiveData<Resource<WorkOrderResponse>> workOrderResponse = new
      LatestSourceLiveData<>();

  /**
   * One mediator per action, fed only by its own action method. Because addSource is never undone
   * in this class, every source added by an earlier call of the same action stays attached and
   * still sets this value whenever it emits.
   */
  private MediatorLiveData<Resource<EmptyResponse>> workOrderBroadcastCancelResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderCancelResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderRealCancelResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderBroadcastRejectResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderRejectResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderClarifyResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderClarifyCancelResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderReplyResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderCancelProposalResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderRejectProposalResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderCancelNegotiateResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderRejectNegotiateResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderAcceptResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderCompleteResponse = new
      MediatorLiveData<>();

  /**
   * The chat start, chat id and unread messages results carry their own response types instead of
   * EmptyResponse, so observers read a payload from the Resource rather than only its outcome.
   */
  private MediatorLiveData<Resource<WorkOrderChatStartResponse>> workOrderChatStartResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<WorkOrderChatIdResponse>> workOrderChatIdResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<WorkOrderUnreadMessagesResponse>> workOrderUnreadMessagesResponse = new
      MediatorLiveData<>();

  /**
   * Follows the same replace-on-each-call rule as workOrderResponse, so only the page requested
   * last reaches observers.
   */
  private LatestSourceLiveData<Resource<WorkOrderChatMessagesResponse>> workOrderChatMessagesResponse = new
      LatestSourceLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderChatSendMessageResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderChatBlockResponse = new
      MediatorLiveData<>();

  private MediatorLiveData<Resource<EmptyResponse>> workOrderChatSilenceResponse = new
      MediatorLiveData<>();

  /**
   * The Application is only handed to AndroidViewModel, and nothing in this class reads it.
   */
  public WorkOrderViewModel(Application application) {
    super(application);
  }

  /**
   * Every getter returns the mutable mediator itself rather than a read-only LiveData, so a caller
   * that observes it can also set values or add sources on it directly.
   */
  public MediatorLiveData<Resource<WorkOrderResponse>> getWorkOrderResponse() {
    return workOrderResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderBroadcastCancelResponse() {
    return workOrderBroadcastCancelResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderCancelResponse() {
    return workOrderCancelResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderRealCancelResponse() {
    return workOrderRealCancelResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderBroadcastRejectResponse() {
    return workOrderBroadcastRejectResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderRejectResponse() {
    return workOrderRejectResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderClarifyResponse() {
    return workOrderClarifyResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderClarifyCancelResponse() {
    return workOrderClarifyCancelResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderReplyResponse() {
    return workOrderReplyResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderCancelProposalResponse() {
    return workOrderCancelProposalResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderRejectProposalResponse() {
    return workOrderRejectProposalResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderCancelNegotiateResponse() {
    return workOrderCancelNegotiateResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderRejectNegotiateResponse() {
    return workOrderRejectNegotiateResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderAcceptResponse() {
    return workOrderAcceptResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderCompleteResponse() {
    return workOrderCompleteResponse;
  }

  public MediatorLiveData<Resource<WorkOrderChatStartResponse>> getWorkOrderChatStartResponse() {
    return workOrderChatStartResponse;
  }

  public MediatorLiveData<Resource<WorkOrderChatIdResponse>> getWorkOrderChatIdResponse() {
    return workOrderChatIdResponse;
  }

  public MediatorLiveData<Resource<WorkOrderUnreadMessagesResponse>> getWorkOrderUnreadMessagesResponse() {
    return workOrderUnreadMessagesResponse;
  }

  public MediatorLiveData<Resource<WorkOrderChatMessagesResponse>> getWorkOrderChatMessagesResponse() {
    return workOrderChatMessagesResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderChatSendMessageResponse() {
    return workOrderChatSendMessageResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderChatBlockResponse() {
    return workOrderChatBlockResponse;
  }

  public MediatorLiveData<Resource<EmptyResponse>> getWorkOrderChatSilenceResponse() {
    return workOrderChatSilenceResponse;
  }

  /**
   * Each call detaches the source added by the previous call before adding the new one, so the
   * mediator receives values only from the latest call.
   */
  public void getWorkOrder(long workOrderId) {
    // The id goes to the repository unchecked, and the result reaches observers only through
    // getWorkOrderResponse.
    workOrderResponse.follow(WorkOrderRepository.get(workOrderId));
  }

  public void broadcastCancel(long workOrderId, WorkOrderBroadcastCancelRequest request) {
    // The method-reference observer copies each Resource into the mediator unchanged, so observers
    // see the states the repository LiveData emits, in order. A MediatorLiveData observes its
    // sources only while it has an active observer. A call made before the screen observes the
    // getter therefore delivers nothing until then, and after that only the source's latest value.
    workOrderBroadcastCancelResponse.addSource(
        WorkOrderRepository.broadcastCancel(workOrderId, request),
        this.workOrderBroadcastCancelResponse::setValue);
  }

  public void cancel(long workOrderId, WorkOrderCancelRequest request) {
    // Same pattern as broadcastCancel: the request object is passed to the repository untouched,
    // and the outcome appears only on getWorkOrderCancelResponse.
    workOrderCancelResponse.addSource(
        WorkOrderRepository.cancel(workOrderId, request),
        this.workOrderCancelResponse::setValue);
  }

  public void realCancel(long workOrderId, WorkOrderRealCancelRequest request) {
    // realCancel has its own request type and mediator, separate from cancel, so observers of the
    // cancel result never see this outcome, and the reverse also holds.
    workOrderRealCancelResponse.addSource(
        WorkOrderRepository.realCancel(workOrderId, request),
        this.workOrderRealCancelResponse::setValue);
  }

  public void broadcastReject(long workOrderId, WorkOrderBroadcastRejectRequest workOrderBroadcastRejectRequest) {
    workOrderBroadcastRejectResponse.addSource(
        WorkOrderRepository.broadcastReject(workOrderId,workOrderBroadcastRejectRequest),
        this.workOrderBroadcastRejectResponse::setValue);
  }

  public void reject(long workOrderId, WorkOrderRejectRequest request) {
    // Each reject-style action (broadcastReject, reject, rejectProposal, rejectNegotiate) writes
    // to its own mediator, so a screen must observe the getter matching the action it triggers.
    workOrderRejectResponse.addSource(
        WorkOrderRepository.reject(workOrderId, request),
        this.workOrderRejectResponse::setValue);
  }

  public void clarify(long workOrderId, WorkOrderClarifyRequest request) {
    workOrderClarifyResponse.addSource(
        WorkOrderRepository.clarify(workOrderId, request),
        this.workOrderClarifyResponse::setValue);
  }

  public void clarifyCancel(long workOrderId, WorkOrderClarifyCancelRequest request) {
    workOrderClarifyCancelResponse.addSource(
        WorkOrderRepository.clarifyCancel(workOrderId, request),
        this.workOrderClarifyCancelResponse::setValue);
  }

  public void reply(long workOrderId, WorkOrderReplyRequest request) {
    // reply, clarify and clarifyCancel share the work-order-id-plus-request shape but not a result
    // channel. Each has its own mediator, and observing one never reports the others.
    workOrderReplyResponse.addSource(
        WorkOrderRepository.reply(workOrderId, request),
        this.workOrderReplyResponse::setValue);
  }

  public void cancelProposal(long workOrderId, WorkOrderCancelProposalRequest request) {
    workOrderCancelProposalResponse.addSource(
        WorkOrderRepository.cancelProposal(workOrderId, request),
        this.workOrderCancelProposalResponse::setValue);
  }

  public void rejectProposal(long workOrderId, WorkOrderRejectProposalRequest request) {
    workOrderRejectProposalResponse.addSource(
        WorkOrderRepository.rejectProposal(workOrderId, request),
        this.workOrderRejectProposalResponse::setValue);
  }

  public void cancelNegotiate(long workOrderId, WorkOrderCancelNegotiateRequest request) {
    workOrderCancelNegotiateResponse.addSource(
        WorkOrderRepository.cancelNegotiate(workOrderId, request),
        this.workOrderCancelNegotiateResponse::setValue);
  }

  public void rejectNegotiate(long workOrderId, WorkOrderRejectNegotiateRequest request) {
    workOrderRejectNegotiateResponse.addSource(
        WorkOrderRepository.rejectNegotiate(workOrderId, request),
        this.workOrderRejectNegotiateResponse::setValue);
  }

  public void accept(long workOrderId, WorkOrderAcceptRequest request) {
    // Two taps on accept add two sources. Both results then arrive on this one mediator, one after
    // the other, and only the last one stays as its value.
    workOrderAcceptResponse.addSource(
        WorkOrderRepository.accept(workOrderId, request),
        this.workOrderAcceptResponse::setValue);
  }

  public void complete(long workOrderId, WorkOrderCompleteRequest request) {
    // complete behaves like accept: results of repeated calls arrive in sequence on the same
    // mediator.
    workOrderCompleteResponse.addSource(
        WorkOrderRepository.complete(workOrderId, request),
        this.workOrderCompleteResponse::setValue);
  }

  public void chatStart(WorkOrderChatStartRequest workOrderChatStartRequest) {
    // The only action taking just a request body, with no work order or chat id, so everything the
    // repository needs has to be in the request object.
    workOrderChatStartResponse.addSource(
        WorkOrderRepository.chatStart(workOrderChatStartRequest),
        this.workOrderChatStartResponse::setValue);
  }

  public void chatId(long workOrderId) {
    // Looks the chat up by work order id. Its result lands in workOrderChatIdResponse, separate
    // from chatStart's, so a screen watching one does not see the other.
    workOrderChatIdResponse.addSource(
        WorkOrderRepository.chatId(workOrderId),
        this.workOrderChatIdResponse::setValue);
  }

  public void unreadMessages(long chatId) {
    // From here on the calls take a chat id, not a work order id. Both are long, so passing a work
    // order id here would still compile.
    workOrderUnreadMessagesResponse.addSource(
        WorkOrderRepository.unreadMessages(chatId),
        this.workOrderUnreadMessagesResponse::setValue);
  }

  /**
   * The page number is passed through as given, with no bounds check. Every page loaded lands in
   * the same mediator, so the observer gets each page's result in turn rather than a merged list.
   * Each call replaces the previous source, so a page still in flight is no longer forwarded.
   */
  public void chatMessages(long chatId, long page) {
    workOrderChatMessagesResponse.follow(WorkOrderRepository.chatMessages(chatId,page));
  }

  public void sendMessage(long chatId, WorkOrderSendMessageRequest workOrderSendMessageRequest) {
    // Repeated sends each add another source. Every send's result arrives on this one mediator,
    // and the mediator alone does not show which send a given Resource belongs to.
    workOrderChatSendMessageResponse.addSource(
        WorkOrderRepository.sendMessage(chatId,workOrderSendMessageRequest),
        this.workOrderChatSendMessageResponse::setValue);
  }

  public void chatBlock(long chatId, WorkOrderChatBlockRequest workOrderChatBlockRequest) {
    // Blocking uses its own mediator and request type, so its result is kept apart from message
    // sending and from silencing.
    workOrderChatBlockResponse.addSource(
        WorkOrderRepository.chatBlock(chatId,workOrderChatBlockRequest),
        this.workOrderChatBlockResponse::setValue);
  }

  public void chatSilence(long chatId, WorkOrderChatSilenceRequest workOrderChatSilenceRequest) {
    // Same shape as chatBlock: the chat id and request are passed to the repository as given, and
    // the result is observed through getWorkOrderChatSilenceResponse.
    workOrderChatSilenceResponse.addSource(
        WorkOrderRepository.chatSilence(chatId,workOrderChatSilenceRequest),
        this.workOrderChatSilenceResponse::setValue);
  }
}

/*
 * Gives the club screens one observable result stream per remote operation. A screen calls a
 * request method such as cards or chatStart, which asks ClubRepository for a LiveData and connects
 * it to the stream for that operation; the screen observes that stream through its getter and
 * reads the status of each Resource. LatestSourceLiveData fields take new repository data through
 * follow, while the plain MediatorLiveData fields take it through addSource with a lambda that
 * copies each value across. Every stream lives as long as the view model, so a screen that is
 * recreated finds the last result still held.
 */
package com.norriza.ui.club.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.ClubChatBlockRequest;
import com.norriza.data.network.model.request.ClubChatSendMessageRequest;
import com.norriza.data.network.model.request.ClubChatSilenceRequest;
import com.norriza.data.network.model.request.ClubChatStartRequest;
import com.norriza.data.network.model.request.ClubEmporiumDiscountLike;
import com.norriza.data.network.model.request.ClubSearchRequest;
import com.norriza.data.network.model.request.ClubTransactionReviewRequest;
import com.norriza.data.network.model.response.ClubCardDetailsResponse;
import com.norriza.data.network.model.response.ClubCardResponse;
import com.norriza.data.network.model.response.ClubCardTutorialResponse;
import com.norriza.data.network.model.response.ClubChatMessagesResponse;
import com.norriza.data.network.model.response.ClubChatStartResponse;
import com.norriza.data.network.model.response.ClubChatUnreadResponse;
import com.norriza.data.network.model.response.ClubChatsListResponse;
import com.norriza.data.network.model.response.ClubDiscountsResponse;
import com.norriza.data.network.model.response.ClubEmporiumRatingResponse;
import com.norriza.data.network.model.response.ClubFilterResponse;
import com.norriza.data.network.model.response.ClubProductsResponse;
import com.norriza.data.network.model.response.ClubSearchEmporiumResponse;
import com.norriza.data.network.model.response.ClubSearchResponse;
import com.norriza.data.network.model.response.ClubTransactionReviewResponse;
import com.norriza.data.network.model.response.ClubTransactionsDetailsResponse;
import com.norriza.data.network.model.response.ClubTransactionsResponse;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.repository.remote.ClubRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

/**
 * Holds one MediatorLiveData per club request. Screens observe them through the getters; the
 * request methods wire a new repository LiveData into the matching mediator.
 */
public class ClubViewModel extends AndroidViewModel {

    //region Fields
    private MediatorLiveData<Resource<EmptyResponse>> registerResponse = new MediatorLiveData<>();
    /**
     * This is a plain MediatorLiveData, like registerResponse above. Its request method adds each
     * new repository LiveData as one more source, and no source is ever removed in this class, so
     * every earlier source keeps forwarding values while the mediator is observed.
     */
    private MediatorLiveData<Resource<EmptyResponse>> updateResponse = new MediatorLiveData<>();
    /**
     * The LatestSourceLiveData fields back the listing and lookup requests, which a screen may
     * repeat with a new page or query; this class feeds them only through follow.
     */
    private LatestSourceLiveData<Resource<ClubSearchResponse>> searchResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<ClubSearchEmporiumResponse>> searchEmporiumResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> emporiumDiscountLikeResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<ClubFilterResponse>> searchEmporiumFilterResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<ClubDiscountsResponse>> discountsResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<ClubTransactionsResponse>> transactionsResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<ClubTransactionsDetailsResponse>> transactionsDetailsResponse = new LatestSourceLiveData<>();
    /**
     * The review screen observes this stream and removes its observers when it is destroyed,
     * because the view model can outlive that activity.
     */
    private MediatorLiveData<Resource<ClubTransactionReviewResponse>> transactionReviewResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<ClubEmporiumRatingResponse>> emporiumRatingResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<ClubProductsResponse>> productsResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<ClubCardResponse>> cardsResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<ClubCardTutorialResponse>> cardTutorialResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<ClubCardDetailsResponse>> cardDetailsResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<ClubChatsListResponse>> clubChatsListResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<ClubChatStartResponse>> clubChatStartResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<ClubChatMessagesResponse>> clubChatMessagesResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> chatSendMessageResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> chatBlockResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> chatSilenceResponse = new MediatorLiveData<>();
    /**
     * The stream type is the same ClubChatUnreadResponse for both unread overloads, so nothing in
     * the value's type tells an observer which of the two requests produced it.
     */
    private LatestSourceLiveData<Resource<ClubChatUnreadResponse>> chatUnreadResponse = new LatestSourceLiveData<>();
    //endregion

    //region Properties
    public MediatorLiveData<Resource<EmptyResponse>> getRegisterResponse() {
        // Every getter returns its field under the declared type MediatorLiveData; a
        // LatestSourceLiveData field fits that type because it is a subclass.
        return registerResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getUpdateResponse() {
        return updateResponse;
    }

    public MediatorLiveData<Resource<ClubSearchResponse>> getSearchResponse() {
        // Returned under the wider MediatorLiveData type, so an observer handles both kinds of
        // field in the same way.
        return searchResponse;
    }

    public MediatorLiveData<Resource<ClubSearchEmporiumResponse>> getSearchEmporiumResponse() {
        return searchEmporiumResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getEmporiumDiscountLikeResponse() {
        return emporiumDiscountLikeResponse;
    }

    public MediatorLiveData<Resource<ClubFilterResponse>> getSearchEmporiumFilterResponse() {
        return searchEmporiumFilterResponse;
    }

    public MediatorLiveData<Resource<ClubDiscountsResponse>> getDiscountsResponse() {
        return discountsResponse;
    }

    public MediatorLiveData<Resource<ClubTransactionsResponse>> getTransactionsResponse() {
        return transactionsResponse;
    }

    public MediatorLiveData<Resource<ClubTransactionsDetailsResponse>> getTransactionsDetailsResponse() {
        return transactionsDetailsResponse;
    }

    public MediatorLiveData<Resource<ClubTransactionReviewResponse>> getTransactionReviewResponse() {
        // The review screen switches on LOADING, SUCCESS and ERROR from this stream.
        return transactionReviewResponse;
    }

    public MediatorLiveData<Resource<ClubEmporiumRatingResponse>> getEmporiumRatingResponse() {
        return emporiumRatingResponse;
    }

    public MediatorLiveData<Resource<ClubProductsResponse>> getProductsResponse() {
        return productsResponse;
    }

    public MediatorLiveData<Resource<ClubCardResponse>> getCardsResponse() {
        return cardsResponse;
    }

    public MediatorLiveData<Resource<ClubCardTutorialResponse>> getCardTutorialResponse() {
        return cardTutorialResponse;
    }

    public MediatorLiveData<Resource<ClubCardDetailsResponse>> getCardDetailsResponse() {
        return cardDetailsResponse;
    }

    public MediatorLiveData<Resource<ClubChatsListResponse>> getClubChatsListResponse() {
        return clubChatsListResponse;
    }

    public MediatorLiveData<Resource<ClubChatStartResponse>> getClubChatStartResponse() {
        return clubChatStartResponse;
    }

    public MediatorLiveData<Resource<ClubChatMessagesResponse>> getClubChatMessagesResponse() {
        return clubChatMessagesResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getChatSendMessageResponse() {
        return chatSendMessageResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getChatBlockResponse() {
        return chatBlockResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getChatSilenceResponse() {
        return chatSilenceResponse;
    }

    public MediatorLiveData<Resource<ClubChatUnreadResponse>> getChatUnreadResponse() {
        return chatUnreadResponse;
    }
    //endregion

    //region Constructors
    public ClubViewModel(@NonNull Application application) {
        // The Application is only handed to AndroidViewModel; nothing else needs setting up, since
        // every field is created at its declaration.
        super(application);
    }
    //endregion

    public void register() {
        // Each call gets a fresh LiveData from the repository and attaches it. The lambda
        // republishes every value, so the mediator holds the latest value from whichever attached
        // source emitted last.
        registerResponse.addSource(ClubRepository.register(), response -> registerResponse.setValue(response));
    }

    public void update() {
        updateResponse.addSource(ClubRepository.update(), response -> updateResponse.setValue(response));
    }

    public void search(ClubSearchRequest clubSearchRequest) {
        // The repository LiveData is handed to follow on the LatestSourceLiveData, which decides
        // how it relates to earlier sources; this class never removes a source itself.
        searchResponse.follow(ClubRepository.search(clubSearchRequest));
    }

    public void searchEmporium(Long id) {
        searchEmporiumResponse.follow(ClubRepository.searchEmporium(id));
    }

    public void discountLike(Long discountId, ClubEmporiumDiscountLike clubEmporiumDiscountLike) {
        // The discount id and the like payload go to the repository unchanged, and because the
        // result type is EmptyResponse, observers act only on the Resource status.
        emporiumDiscountLikeResponse.addSource(ClubRepository.discountLike(discountId, clubEmporiumDiscountLike), response -> emporiumDiscountLikeResponse.setValue(response));
    }

    public void searchEmporiumFilter() {
        searchEmporiumFilterResponse.addSource(ClubRepository.searchEmporiumFilter(), response -> searchEmporiumFilterResponse.setValue(response));
    }

    public void discounts(Long id, Integer page) {
        // page is passed on exactly as given; the calling screen keeps any paging state, since
        // this class stores none.
        discountsResponse.follow(ClubRepository.discounts(id, page));
    }

    public void transactions(Integer page, String order) {
        // Neither page nor order is checked here, and both reach ClubRepository as received,
        // including null.
        transactionsResponse.follow(ClubRepository.transactions(page, order));
    }

    public void transactionsDetails(Long id) {
        transactionsDetailsResponse.follow(ClubRepository.transactionsDetails(id));
    }

    public void transactionReview(Long id, ClubTransactionReviewRequest clubTransactionReviewRequest) {
        // The review screen calls this only after checking the star count; the request may lack a
        // comment, and it is forwarded as is.
        transactionReviewResponse.addSource(ClubRepository.transactionReview(id, clubTransactionReviewRequest), response -> transactionReviewResponse.setValue(response));
    }

    public void emporiumRating(Long id, Integer page, String order) {
        // This takes the same id, page and order arguments as products, but the two feed separate
        // streams, so one company's ratings and products never overwrite each other.
        emporiumRatingResponse.follow(ClubRepository.emporiumRating(id, page, order));
    }

    public void products(Long id, Integer page, String order) {
        productsResponse.follow(ClubRepository.products(id, page, order));
    }

    public void cards(Integer page) {
        // Paged cards go through follow, while cardsTutorial below uses addSource on a plain
        // mediator.
        cardsResponse.follow(ClubRepository.cards(page));
    }

    public void cardsTutorial() {
        cardTutorialResponse.addSource(ClubRepository.cardsTutorial(), response -> cardTutorialResponse.setValue(response));
    }

    public void cardDetails(Long id) {
        // Unlike transactionsDetails, this details lookup goes through addSource, so every card id
        // requested adds another source to the same mediator.
        cardDetailsResponse.addSource(ClubRepository.cardDetails(id), response -> cardDetailsResponse.setValue(response));
    }

    public void chatsList(Integer page) {
        clubChatsListResponse.follow(ClubRepository.chatsList(page));
    }

    public void chatStart(ClubChatStartRequest clubChatStartRequest) {
        // The response to starting a chat arrives on clubChatStartResponse, apart from the message
        // pages that chat fetches.
        clubChatStartResponse.addSource(ClubRepository.chatStart(clubChatStartRequest), response -> clubChatStartResponse.setValue(response));
    }

    public void chat(Long id, Integer page) {
        // id selects the chat and page selects a slice of its messages; both reach the messages
        // stream through follow.
        clubChatMessagesResponse.follow(ClubRepository.chat(id, page));
    }

    public void chatSendMessage(Long id, ClubChatSendMessageRequest clubChatSendMessageRequest) {
        // Sending, blocking and silencing each report on their own stream, so a screen can tell
        // which action a result belongs to even though all three carry EmptyResponse.
        chatSendMessageResponse.addSource(ClubRepository.chatSendMessage(id, clubChatSendMessageRequest), response -> chatSendMessageResponse.setValue(response));
    }

    public void chatBlock(Long id, ClubChatBlockRequest clubChatBlockRequest) {
        chatBlockResponse.addSource(ClubRepository.chatBlock(id, clubChatBlockRequest), response -> chatBlockResponse.setValue(response));
    }

    public void chatSilence(Long id, ClubChatSilenceRequest clubChatSilenceRequest) {
        chatSilenceResponse.addSource(ClubRepository.chatSilence(id, clubChatSilenceRequest), response -> chatSilenceResponse.setValue(response));
    }

    /**
     * Both overloads feed the same mediator: the total unread count, or the count for one company.
     */
    public void unread() {
        // With no argument, the repository overload that takes no company id is used.
        chatUnreadResponse.follow(ClubRepository.unread());
    }

    public void unread(Long companyId) {
        // companyId is a boxed Long, so null compiles, selects this overload and is forwarded to
        // the repository unchanged.
        chatUnreadResponse.follow(ClubRepository.unread(companyId));
    }
}

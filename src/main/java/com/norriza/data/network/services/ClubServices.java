/*
 * Declares the Retrofit endpoints under /crafty-club for search, loyalty cards, transactions and
 * their reviews, chats, discounts, products, company reviews and registration, each returning
 * LiveData of ApiResponse through a registered call adapter. Path ids are boxed Long, and a null
 * @Path value makes Retrofit fail the request, whereas a null @Query value such as page or order
 * is simply left out of the URL. POST methods without @Body send an empty body.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiResponse;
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Club Object
 */
public interface ClubServices {

    /**
     * Home Section
     */
    @GET("/crafty-club/search-filter")
    LiveData<ApiResponse<ClubFilterResponse>> searchEmporiumFilter();

    /**
     * The filter data returned by searchEmporiumFilter has its own endpoint; this call sends the
     * chosen criteria as a JSON body.
     */
    @POST("/crafty-club/search")
    LiveData<ApiResponse<ClubSearchResponse>> search(
            @Body final ClubSearchRequest requestBody);

    /**
     * emporiumId is the same kind of id that discounts, products and emporiumRating place into
     * company/{id}.
     */
    @GET("/crafty-club/company/{id}/full")
    LiveData<ApiResponse<ClubSearchEmporiumResponse>> searchEmporium(
            @Path("id") final Long emporiumId);

    /**
     * Card Section
     */
    @GET("/crafty-club/loyalty-card/{id}")
    LiveData<ApiResponse<ClubCardDetailsResponse>> cardDetails(
            @Path("id") final Long cardId);

    /**
     * page is boxed, so passing null omits the page parameter from the URL entirely.
     */
    @GET("/crafty-club/loyalty-cards")
    LiveData<ApiResponse<ClubCardResponse>> cards(
            @Query("page") final Integer page);

    @GET("/crafty-club/cards-tutorial")
    LiveData<ApiResponse<ClubCardTutorialResponse>> cardsTutorial();

    /**
     * Transactions Section
     */
    @GET("/crafty-club/transactions")
    LiveData<ApiResponse<ClubTransactionsResponse>> transactions(
            @Query("page") final Integer page,
            @Query("order") final String order);

    /**
     * The same transactionId fills {id} here and in transactionReview below, which adds /review
     * and carries the review as its body.
     */
    @GET("/crafty-club/transaction/{id}")
    LiveData<ApiResponse<ClubTransactionsDetailsResponse>> transactionsDetails(
            @Path("id") final Long transactionId);

    @POST("/crafty-club/transaction/{id}/review")
    LiveData<ApiResponse<ClubTransactionReviewResponse>> transactionReview(
            @Path("id") final Long transactionId,
            @Body final ClubTransactionReviewRequest requestBody);

    /**
     * Chat Section
     */
    @GET("/crafty-club/chat/unread-messages")
    LiveData<ApiResponse<ClubChatUnreadResponse>> unread();

    @POST("/crafty-club/chat/start")
    LiveData<ApiResponse<ClubChatStartResponse>> chatStart(
            @Body final ClubChatStartRequest requestBody);

    /**
     * Overload of unread() on the same path that adds company_id; passing null drops that
     * parameter, making the request identical to the no-argument version.
     */
    @GET("/crafty-club/chat/unread-messages")
    LiveData<ApiResponse<ClubChatUnreadResponse>> unread(
            @Query("company_id") final Long emporiumId);

    @GET("/crafty-club/chats")
    LiveData<ApiResponse<ClubChatsListResponse>> chatsList(
            @Query("page") final Integer page);

    /**
     * chatId fills {id} and page selects which page of messages to load; the block, silence and
     * message calls below share this chat/{id} prefix.
     */
    @GET("/crafty-club/chat/{id}/messages")
    LiveData<ApiResponse<ClubChatMessagesResponse>> chat(
            @Path("id") final Long chatId,
            @Query("page") final Integer page);

    /**
     * chatBlock, chatSilence and chatSendMessage differ only in the path suffix and request body,
     * and each returns an empty response.
     */
    @POST("/crafty-club/chat/{id}/block")
    LiveData<ApiResponse<EmptyResponse>> chatBlock(
            @Path("id") final Long chatId,
            @Body final ClubChatBlockRequest requestBody);

    @POST("/crafty-club/chat/{id}/silence")
    LiveData<ApiResponse<EmptyResponse>> chatSilence(
            @Path("id") final Long chatId,
            @Body final ClubChatSilenceRequest requestBody);

    @POST("/crafty-club/chat/{id}/message")
    LiveData<ApiResponse<EmptyResponse>> chatSendMessage(
            @Path("id") final Long chatId,
            @Body final ClubChatSendMessageRequest requestBody);

    /**
     * Discounts (Recompensas) Section
     */
    @GET("/crafty-club/company/{id}/discounts")
    LiveData<ApiResponse<ClubDiscountsResponse>> discounts(
            @Path("id") final Long emporiumId,
            @Query("page") final Integer page);

    @POST("/crafty-club/discount/{discount_id}/like")
    LiveData<ApiResponse<EmptyResponse>> discountLike(
            @Path("discount_id") final Long discountId,
            @Body final ClubEmporiumDiscountLike requestBody);

    /**
     * order is sent verbatim as a query string; no allowed values are defined in this interface.
     */
    @GET("/crafty-club/company/{id}/products")
    LiveData<ApiResponse<ClubProductsResponse>> products(
            @Path("id") final Long emporiumId,
            @Query("page") final Integer page,
            @Query("order") final String order);

    /**
     * Rate your emporium page Section
     */
    @GET("/crafty-club/company/{id}/reviews")
    LiveData<ApiResponse<ClubEmporiumRatingResponse>> emporiumRating(
            @Path("id") final Long emporiumId,
            @Query("page") final Integer page,
            @Query("order") final String order);

    /**
     * Register user to Crafty Club
     */
    @POST("/crafty-club/register")
    LiveData<ApiResponse<EmptyResponse>> register();

    /**
     * Like register(), a POST with no body, so Retrofit sends an empty request body.
     */
    @POST("/crafty-club/update")
    LiveData<ApiResponse<EmptyResponse>> update();
}

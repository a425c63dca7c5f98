/*
 * Exposes the club endpoints of ClubServices (registration, emporium search and filters,
 * discounts, transactions and reviews, products, cards and chats) as observable Resource objects.
 * Every method follows one pattern: an anonymous NetworkResource overrides only createCall, which
 * gets a fresh service proxy from ApiClient.getClient() and forwards the method's arguments
 * unchanged, and getAsLiveData returns the result. The class has no fields, so calls share no
 * state and none depends on another having been made first. Boxed ids and page numbers are passed
 * on as given, and a null is not checked here.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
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
import com.norriza.data.network.services.ClubServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

public class ClubRepository {
    /**
     * register and update take no arguments, so the service call alone decides what is sent. Both
     * resources are typed on EmptyResponse.
     */
    public static LiveData<Resource<EmptyResponse>> register() {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).register();
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> update() {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).update();
            }
        }.getAsLiveData();
    }

    /**
     * The ClubSearchRequest reference is captured when search is called, so changes made to that
     * same object before createCall runs would be sent as well.
     */
    public static LiveData<Resource<ClubSearchResponse>> search(final ClubSearchRequest clubSearchRequest) {
        return new NetworkResource<ClubSearchResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubSearchResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).search(clubSearchRequest);
            }
        }.getAsLiveData();
    }

    /**
     * The emporium id is a boxed Long captured by the anonymous class. Unlike the primitive ids in
     * PagSeguroRepository, it may be null, and it is forwarded without a check.
     */
    public static LiveData<Resource<ClubSearchEmporiumResponse>> searchEmporium(final Long id) {
        return new NetworkResource<ClubSearchEmporiumResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubSearchEmporiumResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).searchEmporium(id);
            }
        }.getAsLiveData();
    }

    /**
     * The discount id and the ClubEmporiumDiscountLike body go together in one discountLike call.
     * Neither is validated here.
     */
    public static LiveData<Resource<EmptyResponse>> discountLike(final Long discountId, final ClubEmporiumDiscountLike clubEmporiumDiscountLike) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).discountLike(discountId, clubEmporiumDiscountLike);
            }
        }.getAsLiveData();
    }

    /**
     * Takes no arguments, so the filter data requested does not depend on any earlier search made
     * through this class.
     */
    public static LiveData<Resource<ClubFilterResponse>> searchEmporiumFilter() {
        return new NetworkResource<ClubFilterResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubFilterResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).searchEmporiumFilter();
            }
        }.getAsLiveData();
    }

    /**
     * Discounts come one page at a time for the given id. The caller must keep track of the page
     * value, because the repository holds no cursor between calls.
     */
    public static LiveData<Resource<ClubDiscountsResponse>> discounts(final Long id, final Integer page) {
        return new NetworkResource<ClubDiscountsResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubDiscountsResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).discounts(id, page);
            }
        }.getAsLiveData();
    }

    /**
     * order is a free-form String forwarded unchanged. Which values the service accepts is not
     * defined in this class.
     */
    public static LiveData<Resource<ClubTransactionsResponse>> transactions(final Integer page, final String order) {
        return new NetworkResource<ClubTransactionsResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubTransactionsResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).transactions(page, order);
            }
        }.getAsLiveData();
    }

    /**
     * Fetches a single transaction by id, whereas transactions returns a page of the list.
     */
    public static LiveData<Resource<ClubTransactionsDetailsResponse>> transactionsDetails(final Long id) {
        return new NetworkResource<ClubTransactionsDetailsResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubTransactionsDetailsResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).transactionsDetails(id);
            }
        }.getAsLiveData();
    }

    /**
     * The transaction id and the review body are sent in one call. The Resource is typed on
     * ClubTransactionReviewResponse rather than EmptyResponse, so callers get a typed payload
     * back.
     */
    public static LiveData<Resource<ClubTransactionReviewResponse>> transactionReview(final Long id, final ClubTransactionReviewRequest clubTransactionReviewRequest) {
        return new NetworkResource<ClubTransactionReviewResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubTransactionReviewResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).transactionReview(id, clubTransactionReviewRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Takes the same id, page and order arguments as products and forwards them to the service in
     * that order.
     */
    public static LiveData<Resource<ClubEmporiumRatingResponse>> emporiumRating(final Long id, final Integer page, final String order) {
        return new NetworkResource<ClubEmporiumRatingResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubEmporiumRatingResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).emporiumRating(id, page, order);
            }
        }.getAsLiveData();
    }

    /**
     * The id, page and order are passed straight through. Paging state is not kept here, so each
     * page needs its own call and its own resource.
     */
    public static LiveData<Resource<ClubProductsResponse>> products(final Long id, final Integer page, final String order) {
        return new NetworkResource<ClubProductsResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubProductsResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).products(id, page, order);
            }
        }.getAsLiveData();
    }

    /**
     * cards pages through the card list with only a page number, while cardDetails looks up one
     * card by id.
     */
    public static LiveData<Resource<ClubCardResponse>> cards(final Integer page) {
        return new NetworkResource<ClubCardResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubCardResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).cards(page);
            }
        }.getAsLiveData();
    }

    /**
     * Takes no arguments and does not depend on any earlier cards call.
     */
    public static LiveData<Resource<ClubCardTutorialResponse>> cardsTutorial() {
        return new NetworkResource<ClubCardTutorialResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubCardTutorialResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).cardsTutorial();
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<ClubCardDetailsResponse>> cardDetails(final Long id) {
        return new NetworkResource<ClubCardDetailsResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubCardDetailsResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).cardDetails(id);
            }
        }.getAsLiveData();
    }

    /**
     * chatsList pages through the list of chats, while chat(id, page) pages through the messages
     * of one chat.
     */
    public static LiveData<Resource<ClubChatsListResponse>> chatsList(final Integer page) {
        return new NetworkResource<ClubChatsListResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubChatsListResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).chatsList(page);
            }
        }.getAsLiveData();
    }

    /**
     * The other chat methods take a Long chat id that this class does not take from the
     * ClubChatStartResponse, so the caller has to supply it.
     */
    public static LiveData<Resource<ClubChatStartResponse>> chatStart(final ClubChatStartRequest clubChatStartRequest) {
        return new NetworkResource<ClubChatStartResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubChatStartResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).chatStart(clubChatStartRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<ClubChatMessagesResponse>> chat(final Long id, final Integer page) {
        return new NetworkResource<ClubChatMessagesResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubChatMessagesResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).chat(id, page);
            }
        }.getAsLiveData();
    }

    /**
     * chatSendMessage, chatBlock and chatSilence share one shape: a chat id plus a request body,
     * with the Resource typed on EmptyResponse.
     */
    public static LiveData<Resource<EmptyResponse>> chatSendMessage(final Long id, final ClubChatSendMessageRequest clubChatSendMessageRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).chatSendMessage(id, clubChatSendMessageRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> chatBlock(final Long id, final ClubChatBlockRequest clubChatBlockRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).chatBlock(id, clubChatBlockRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> chatSilence(final Long id, final ClubChatSilenceRequest clubChatSilenceRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).chatSilence(id, clubChatSilenceRequest);
            }
        }.getAsLiveData();
    }

    /**
     * The two unread overloads map to two service overloads: this one takes no argument and the
     * next one adds companyId. Java picks the overload at compile time, so a caller passing a Long
     * variable that holds null still reaches the companyId version.
     */
    public static LiveData<Resource<ClubChatUnreadResponse>> unread() {
        return new NetworkResource<ClubChatUnreadResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubChatUnreadResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).unread();
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<ClubChatUnreadResponse>> unread(final Long companyId) {
        return new NetworkResource<ClubChatUnreadResponse>() {
            @Override
            protected LiveData<ApiResponse<ClubChatUnreadResponse>> createCall() {
                return ApiClient.getClient().create(ClubServices.class).unread(companyId);
            }
        }.getAsLiveData();
    }
}

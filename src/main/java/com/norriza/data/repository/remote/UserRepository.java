/*
 * Exposes user-related server calls as static factories, each returning LiveData<Resource<T>> for
 * one UserServices endpoint. Every method builds an anonymous NetworkResource whose createCall
 * obtains a UserServices instance from ApiClient and forwards the method's arguments unchanged. It
 * then returns that resource's getAsLiveData result to the caller. The class has no fields, so
 * calls share no state here and can be made in any order.
 */
package com.norriza.data.repository.remote;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.ChangePasswordRequest;
import com.norriza.data.network.model.request.SendLocationRequest;
import com.norriza.data.network.model.request.UserAddressRequest;
import com.norriza.data.network.model.request.UserOccupationRequest;
import com.norriza.data.network.model.request.UserProfileRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.InsertUserOccupationResponse;
import com.norriza.data.network.model.response.UserAddressResponse;
import com.norriza.data.network.model.response.UserAddressesResponse;
import com.norriza.data.network.model.response.UserCftyBalanceResponse;
import com.norriza.data.network.model.response.UserCftyTutorialResponse;
import com.norriza.data.network.model.response.UserDocsResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.network.model.response.UserOccupationResponse;
import com.norriza.data.network.model.response.UserOccupationsResponse;
import com.norriza.data.network.model.response.UserProfileResponse;
import com.norriza.data.network.model.response.UserReviewsResponse;
import com.norriza.data.network.model.response.UserWelcomeResponse;
import com.norriza.data.network.services.UserServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

import java.util.Map;

/**
 * There are no fields and no instance methods, so nothing is stored between calls and no instance
 * is ever needed.
 */
public class UserRepository {

    /**
     * Both ids are forwarded to UserServices.address in the same order, with no range or zero
     * check, so any long value reaches the service as given.
     */
    public static LiveData<Resource<UserAddressResponse>> address(long id, long addressId) {
        // The anonymous subclass captures id and addressId; they are parameters that are never
        // reassigned, so Java lets the inner class read them, and only the LiveData from
        // getAsLiveData escapes this method.
        return new NetworkResource<UserAddressResponse>() {
            // createCall must return non-null because of the annotation; the chained expression
            // below returns whatever the service method returns.
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserAddressResponse>> createCall() {
                // The service instance is created inside createCall rather than once for the
                // class, so each invocation asks ApiClient.getClient() again; when createCall runs
                // is decided by NetworkResource.
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .address(id, addressId);
            }
        }.getAsLiveData();
    }

    /**
     * Same pattern as address but keyed only by the user id, producing the plural
     * UserAddressesResponse instead of a single address.
     */
    public static LiveData<Resource<UserAddressesResponse>> addresses(long id) {
        return new NetworkResource<UserAddressesResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserAddressesResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .addresses(id);
            }
        }.getAsLiveData();
    }

    /**
     * Typed on EmptyResponse, so callers get only what the Resource wrapper carries and no address
     * data back.
     */
    public static LiveData<Resource<EmptyResponse>> deleteAddress(long id, long addressId) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .deleteAddress(id, addressId);
            }
        }.getAsLiveData();
    }

    /**
     * Mirrors deleteAddress for occupations, forwarding id first and userOccupationId second.
     */
    public static LiveData<Resource<EmptyResponse>> deleteOccupation(long id, long userOccupationId) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .deleteOccupation(id, userOccupationId);
            }
        }.getAsLiveData();
    }

    /**
     * Single-argument read; the user id is the only input forwarded.
     */
    public static LiveData<Resource<UserDocsResponse>> docs(long id) {
        return new NetworkResource<UserDocsResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserDocsResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .docs(id);
            }
        }.getAsLiveData();
    }

    /**
     * Same single-id shape as docs, returning UserFullResponse.
     */
    public static LiveData<Resource<UserFullResponse>> full(long id) {
        return new NetworkResource<UserFullResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserFullResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .full(id);
            }
        }.getAsLiveData();
    }

    /**
     * The payload reference is captured, not copied, so changes made to that object before
     * createCall runs are what the service call sees; no null check happens here.
     */
    public static LiveData<Resource<UserAddressResponse>> insertAddress(long id, UserAddressRequest payload) {
        return new NetworkResource<UserAddressResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserAddressResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .insertAddress(id, payload);
            }
        }.getAsLiveData();
    }

    /**
     * The result type is InsertUserOccupationResponse, distinct from the UserOccupationResponse
     * that occupation returns, so callers of the two must handle different types.
     */
    public static LiveData<Resource<InsertUserOccupationResponse>> insertOccupation(long id, UserOccupationRequest payload) {
        return new NetworkResource<InsertUserOccupationResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<InsertUserOccupationResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .insertOccupation(id, payload);
            }
        }.getAsLiveData();
    }

    /**
     * Read counterpart of updateOccupation and deleteOccupation, taking the same id and
     * userOccupationId pair in the same order.
     */
    public static LiveData<Resource<UserOccupationResponse>> occupation(long id, long userOccupationId) {
        return new NetworkResource<UserOccupationResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserOccupationResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .occupation(id, userOccupationId);
            }
        }.getAsLiveData();
    }

    /**
     * Plural read of occupations keyed by the user id alone.
     */
    public static LiveData<Resource<UserOccupationsResponse>> occupations(long id) {
        return new NetworkResource<UserOccupationsResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserOccupationsResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .occupations(id);
            }
        }.getAsLiveData();
    }

    /**
     * Reuses UserAddressRequest from insertAddress, but unlike insert it returns EmptyResponse, so
     * no updated address comes back through this method.
     */
    public static LiveData<Resource<EmptyResponse>> updateAddress(long id, long addressId, UserAddressRequest payload) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .updateAddress(id, addressId, payload);
            }
        }.getAsLiveData();
    }

    /**
     * Three arguments are forwarded in declaration order; the payload is captured by reference as
     * in insertAddress.
     */
    public static LiveData<Resource<EmptyResponse>> updateOccupation(long id, long userOccupationId, UserOccupationRequest payload) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .updateOccupation(id, userOccupationId, payload);
            }
        }.getAsLiveData();
    }

    /**
     * Writes with UserProfileRequest and returns EmptyResponse; a caller that needs the stored
     * profile afterwards must call profile separately.
     */
    public static LiveData<Resource<EmptyResponse>> updateProfile(long id, UserProfileRequest payload) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .updateProfile(id, payload);
            }
        }.getAsLiveData();
    }

    /**
     * Read side of updateProfile, returning UserProfileResponse for the given id.
     */
    public static LiveData<Resource<UserProfileResponse>> profile(long id) {
        return new NetworkResource<UserProfileResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserProfileResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .profile(id);
            }
        }.getAsLiveData();
    }

    /**
     * Takes no arguments at all, so the service method is called bare and which user it concerns
     * is not decided in this class.
     */
    public static LiveData<Resource<UserWelcomeResponse>> welcome() {
        return new NetworkResource<UserWelcomeResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserWelcomeResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .welcome();
            }
        }.getAsLiveData();
    }

    /**
     * The map is forwarded as is: an empty map, duplicate-looking values or any keys reach
     * UserServices.reviews without filtering here.
     */
    public static LiveData<Resource<UserReviewsResponse>> reviews(long id, Map<String, String> payload){
        return new NetworkResource<UserReviewsResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserReviewsResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .reviews(id, payload);
            }
        }.getAsLiveData();
    }

    /**
     * No user id is passed; only the ChangePasswordRequest reaches the service, captured by
     * reference like the other payloads.
     */
    public static LiveData<Resource<EmptyResponse>> changePassword(ChangePasswordRequest userAuthRequest){
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .changePassword(userAuthRequest);
            }
        }.getAsLiveData();
    }

    /**
     * page and order are reference types, so null can be passed and reaches cftyBalance unchanged,
     * unlike the primitive long id which always carries a number.
     */
    public static LiveData<Resource<UserCftyBalanceResponse>> cftyBalance(long id, Integer page, String order) {
        return new NetworkResource<UserCftyBalanceResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserCftyBalanceResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .cftyBalance(id, page, order);
            }
        }.getAsLiveData();
    }

    /**
     * Same single-id shape as docs and full, returning UserCftyTutorialResponse.
     */
    public static LiveData<Resource<UserCftyTutorialResponse>> cftyTutorial(long id) {
        return new NetworkResource<UserCftyTutorialResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserCftyTutorialResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .cftyTutorial(id);
            }
        }.getAsLiveData();
    }

    /**
     * Like changePassword, the request object is the only argument forwarded; the result is
     * EmptyResponse, so no location data comes back.
     */
    public static LiveData<Resource<EmptyResponse>> userLocation(SendLocationRequest userLocationRequest) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(UserServices.class)
                        .userLocation(userLocationRequest);
            }
        }.getAsLiveData();
    }
}

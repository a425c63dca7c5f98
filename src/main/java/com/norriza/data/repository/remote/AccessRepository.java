/*
 * Wraps each access endpoint of AccessServices in a NetworkResource whose only override,
 * createCall, builds the request, while getAsLiveData hands the caller the observable Resource.
 * Every method gets a fresh service proxy from ApiClient.getClient() inside createCall and keeps
 * no state of its own, so repeated calls build independent resources. Request objects are captured
 * by the anonymous subclass and passed to the service unchanged, with no checks here.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.DisableAccountRequest;
import com.norriza.data.network.model.request.LoginRequest;
import com.norriza.data.network.model.request.MobileConfirmRequest;
import com.norriza.data.network.model.request.MobileVerifyRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.MobileVerifyResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.network.services.AccessServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

public class AccessRepository {
    /**
     * Only createCall is overridden, so unlike LocalRepository.getUser there is no loadFromDb or
     * saveCallResult hook; the UserFullResponse reaches the caller only through the Resource.
     */
    public static LiveData<Resource<UserFullResponse>> login(final LoginRequest request) {
        return new NetworkResource<UserFullResponse>() {
            @Override
            protected LiveData<ApiResponse<UserFullResponse>> createCall() {
                return ApiClient.getClient().create(AccessServices.class).login(request);
            }
        }.getAsLiveData();
    }

    /**
     * The service call takes no arguments, and the Resource is typed on EmptyResponse.
     */
    public static LiveData<Resource<EmptyResponse>> logout() {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(AccessServices.class).logout();
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<MobileVerifyResponse>> mobileVerify(final MobileVerifyRequest request) {
        return new NetworkResource<MobileVerifyResponse>() {
            @Override
            protected LiveData<ApiResponse<MobileVerifyResponse>> createCall() {
                return ApiClient.getClient().create(AccessServices.class).mobileVerify(request);
            }
        }.getAsLiveData();
    }

    /**
     * mobileVerify and mobileConfirm are separate calls with separate request types, and nothing
     * here copies data from the verify response into the confirm request, so the caller must build
     * it.
     */
    public static LiveData<Resource<EmptyResponse>> mobileConfirm(final MobileConfirmRequest request) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(AccessServices.class).mobileConfirm(request);
            }
        }.getAsLiveData();
    }

    /**
     * The DisableAccountRequest is forwarded as is, and the Resource is typed on EmptyResponse.
     */
    public static LiveData<Resource<EmptyResponse>> disableAccount(final DisableAccountRequest request) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(AccessServices.class).disableAccount(request);
            }
        }.getAsLiveData();
    }
}

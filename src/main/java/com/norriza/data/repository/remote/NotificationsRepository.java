/*
 * Registers for notifications by sending one NotificationsRegisterRequest through
 * NotificationServices, the same service interface that NotificationRepository uses.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.NotificationsRegisterRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.services.NotificationServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

public class NotificationsRepository {
    /**
     * The request is captured by reference and forwarded unchanged. The Resource is typed on
     * EmptyResponse, and this class stores nothing.
     */
    public static LiveData<Resource<EmptyResponse>> register(final NotificationsRegisterRequest request) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(NotificationServices.class).register(request);
            }
        }.getAsLiveData();
    }
}

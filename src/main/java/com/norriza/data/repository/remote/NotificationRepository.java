/*
 * Wraps one user's notification endpoints in NetworkResource objects. For listing and counting, it
 * picks one of two service calls depending on whether a type filter is given. As in the other
 * repositories, only createCall is overridden, and it builds a fresh NotificationServices proxy
 * each time.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.NotificationCountResponse;
import com.norriza.data.network.model.response.NotificationListResponse;
import com.norriza.data.network.services.NotificationServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

public class NotificationRepository {
    public static LiveData<Resource<NotificationListResponse>> notificationsList(final Long userId, final Integer page, final String order, final String type) {
        return new NetworkResource<NotificationListResponse>() {
            @Override
            protected LiveData<ApiResponse<NotificationListResponse>> createCall() {
                // An empty type selects the unfiltered notificationsList. Any non-empty string,
                // even a single space (length 1 > 0), selects notificationsListType. A null type
                // throws NullPointerException here, inside createCall, not at the top of
                // notificationsList.
                if (type.length() > 0) {
                    return ApiClient.getClient().create(NotificationServices.class).notificationsListType(userId, page, order, type);
                } else {
                    return ApiClient.getClient().create(NotificationServices.class).notificationsList(userId, page, order);
                }
            }
        }.getAsLiveData();
    }

    /**
     * Typed on the nested NotificationListResponse.Notifications class rather than on a separate
     * response class.
     */
    public static LiveData<Resource<NotificationListResponse.Notifications>> notificationsFindId(final Long userId, final Long notificationId) {
        return new NetworkResource<NotificationListResponse.Notifications>() {
            @Override
            protected LiveData<ApiResponse<NotificationListResponse.Notifications>> createCall() {
                return ApiClient.getClient().create(NotificationServices.class).notificationsFindId(userId, notificationId);
            }
        }.getAsLiveData();
    }

    /**
     * Deleting needs both the user id and the notification id, and the Resource is typed on
     * EmptyResponse.
     */
    public static LiveData<Resource<EmptyResponse>> notificationsDeleteId(final Long userId, final Long notificationId) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(NotificationServices.class).notificationsDeleteId(userId, notificationId);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<NotificationCountResponse>> notificationsCount(final Long userId, final String type) {
        return new NetworkResource<NotificationCountResponse>() {
            @Override
            protected LiveData<ApiResponse<NotificationCountResponse>> createCall() {
                // Same rule as for the list: "" calls notificationsCount(userId), any non-empty
                // type calls notificationsCountType(userId, type), and null throws here.
                if (type.length() > 0) {
                    return ApiClient.getClient().create(NotificationServices.class).notificationsCountType(userId, type);
                } else {
                    return ApiClient.getClient().create(NotificationServices.class).notificationsCount(userId);
                }
            }
        }.getAsLiveData();
    }
}

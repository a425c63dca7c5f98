/*
 * Declares the Retrofit endpoints for listing, counting, fetching, deleting and registering
 * notifications. Every call except register sends its userId argument as the API-KEY header,
 * written as decimal text.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.NotificationsRegisterRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.NotificationCountResponse;
import com.norriza.data.network.model.response.NotificationListResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Notifications Object
 */
public interface NotificationServices {

    @GET("/notifications/list")
    LiveData<ApiResponse<NotificationListResponse>> notificationsList(
            @Header("API-KEY") final long userId,
            @Query("page") final Integer page,
            @Query("order") final String order);

    /**
     * Same path as notificationsList plus a type filter; a null type leaves the query out, giving
     * the same request as notificationsList.
     */
    @GET("/notifications/list")
    LiveData<ApiResponse<NotificationListResponse>> notificationsListType(
            @Header("API-KEY") final long userId,
            @Query("page") final Integer page,
            @Query("order") final String order,
            @Query("type") final String type);

    @GET("/notifications/count")
    LiveData<ApiResponse<NotificationCountResponse>> notificationsCount(
            @Header("API-KEY") final long userId);

    /**
     * Same path as notificationsCount with a type filter added; null type drops it.
     */
    @GET("/notifications/count")
    LiveData<ApiResponse<NotificationCountResponse>> notificationsCountType(
            @Header("API-KEY") final long userId,
            @Query("type") final String type);

    /**
     * Returns a single NotificationListResponse.Notifications item rather than the list wrapper;
     * the DELETE below targets the same notifications/{id} path.
     */
    @GET("/notifications/{id}")
    LiveData<ApiResponse<NotificationListResponse.Notifications>> notificationsFindId(
            @Header("API-KEY") final long userId,
            @Path("id") final Long id);

    @DELETE("/notifications/{id}")
    LiveData<ApiResponse<EmptyResponse>> notificationsDeleteId(
            @Header("API-KEY") final long userId,
            @Path("id") final Long id);

    /**
     * The only method here without the API-KEY header; the registration data travels entirely in
     * the body.
     */
    @POST("/notifications/register")
    LiveData<ApiResponse<EmptyResponse>> register(
            @Body final NotificationsRegisterRequest requestBody);
}

/*
 * Declares the Retrofit endpoints under /user: welcome data, location reports, password change,
 * profile reads and writes, address and occupation management, balance paging, reviews and
 * documents. Addresses and occupations share one pattern: GET on the plural path lists them, GET
 * with an item id reads one, POST with an item id updates, PUT on the collection path inserts and
 * DELETE removes. Each per-user call takes the user id first as a path value, and results arrive
 * as LiveData of ApiResponse.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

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

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserServices {

    @GET("/user/welcome")
    LiveData<ApiResponse<UserWelcomeResponse>> welcome();

    @GET("/user/{user_id}/cfty-tutorial")
    LiveData<ApiResponse<UserCftyTutorialResponse>> cftyTutorial
            (@Path("user_id") long userId);

    /**
     * Takes no user id, so only the body is sent and the URL does not say whose location this is.
     */
    @POST("/user/locations")
    LiveData<ApiResponse<EmptyResponse>> userLocation(@Body SendLocationRequest sendLocationRequest);

    @GET("/user/{id}/full")
    LiveData<ApiResponse<UserFullResponse>> full(@Path("id") long id);

    @POST("/user/change-password")
    LiveData<ApiResponse<EmptyResponse>> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    @GET("/user/{id}/profile")
    LiveData<ApiResponse<UserProfileResponse>> profile(@Path("id") long id);

    @POST("/user/{id}/profile")
    LiveData<ApiResponse<EmptyResponse>> updateProfile(
            @Path("id") long id,
            @Body UserProfileRequest userProfileRequest);

    @GET("/user/{id}/addresses")
    LiveData<ApiResponse<UserAddressesResponse>> addresses(@Path("id") long id);

    @GET("/user/{id}/address/{addressId}")
    LiveData<ApiResponse<UserAddressResponse>> address(@Path("id") long id,
                                                       @Path("addressId") long addressId);

    /**
     * The DELETE below uses this exact path, so the verb alone separates an update from a removal.
     * Inserting uses PUT on the collection path instead.
     */
    @POST("/user/{id}/address/{addressId}")
    LiveData<ApiResponse<EmptyResponse>> updateAddress(@Path("id") long id,
                                                        @Path("addressId") long addressId,
                                                       @Body UserAddressRequest userAddressRequest);

    /**
     * Unlike updateAddress, the insert reply is decoded into UserAddressResponse, so the caller
     * gets an address object back.
     */
    @PUT("/user/{id}/address")
    LiveData<ApiResponse<UserAddressResponse>> insertAddress(@Path("id") long id,
                                                             @Body UserAddressRequest userAddressRequest);

    @DELETE("/user/{id}/address/{addressId}")
    LiveData<ApiResponse<EmptyResponse>> deleteAddress(@Path("id") long id,
                                                        @Path("addressId") long addressId);

    @GET("/user/{id}/occupations")
    LiveData<ApiResponse<UserOccupationsResponse>> occupations(@Path("id") long id);

    @GET("/user/{id}/occupation/{userOccupationId}")
    LiveData<ApiResponse<UserOccupationResponse>> occupation(@Path("id") long id,
                                                             @Path("userOccupationId") long userOccupationId);

    @POST("/user/{id}/occupation/{userOccupationId}")
    LiveData<ApiResponse<EmptyResponse>> updateOccupation(@Path("id") long id,
                                                          @Path("userOccupationId") long userOccupationId,
                                                          @Body UserOccupationRequest userOccupationRequest);

    /**
     * The insert reply decodes into InsertUserOccupationResponse, which is a different type from
     * the UserOccupationResponse that occupation() reads.
     */
    @PUT("/user/{id}/occupation")
    LiveData<ApiResponse<InsertUserOccupationResponse>> insertOccupation(@Path("id") long id,
                                                                         @Body UserOccupationRequest userOccupationRequest);

    @DELETE("/user/{id}/occupation/{userOccupationId}")
    LiveData<ApiResponse<EmptyResponse>> deleteOccupation(@Path("id") long id,
                                          @Path("userOccupationId") long userOccupationId);

    /**
     * page is a boxed Integer and order a String, and Retrofit omits any query parameter that is
     * null. User 5 with page 2 and a null order requests /user/5/cfty-balance?page=2, and two
     * nulls send no query string at all.
     */
    @GET("/user/{user_id}/cfty-balance")
    LiveData<ApiResponse<UserCftyBalanceResponse>> cftyBalance
            (@Path("user_id") long userId,
             @Query("page") Integer page,
             @Query("order") String order);

    /**
     * Each map entry becomes one query parameter, in the map's iteration order, and an empty map
     * adds nothing. Retrofit throws IllegalArgumentException for a null map, a null key or a null
     * value, so nulls must be removed before calling.
     */
    @GET("/user/{id}/reviews")
    LiveData<ApiResponse<UserReviewsResponse>> reviews
            (@Path("id") long id,
             @QueryMap
                     Map<String, String> map);

    /**
     * Sends only the user id in the path and decodes the documents into a single UserDocsResponse,
     * not a list.
     */
    @GET("/user/{id}/docs")
    LiveData<ApiResponse<UserDocsResponse>> docs
            (@Path("id") long id);
}

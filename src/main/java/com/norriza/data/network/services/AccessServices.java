/*
 * Declares the Retrofit endpoints for login, logout, disabling an account and verifying and
 * confirming a phone number, with each @Body object serialized by the configured converter. Each
 * method returns LiveData of ApiResponse, which Retrofit can produce only when a matching call
 * adapter factory is registered. The paths start with a slash, so they resolve against the host of
 * the base URL and replace any path it carries.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.DisableAccountRequest;
import com.norriza.data.network.model.request.LoginRequest;
import com.norriza.data.network.model.request.MobileConfirmRequest;
import com.norriza.data.network.model.request.MobileVerifyRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.MobileVerifyResponse;
import com.norriza.data.network.model.response.UserFullResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Access Object
 */
public interface AccessServices {

    // POST
    /*
    Access Section
     */
    @POST("/access/login")
    LiveData<ApiResponse<UserFullResponse>> login(
            @Body final LoginRequest requestBody);

    @POST("/access/logout")
    LiveData<ApiResponse<EmptyResponse>> logout();

    @POST("/access/disable-account")
    LiveData<ApiResponse<EmptyResponse>> disableAccount(
            @Body final DisableAccountRequest requestBody);

    /*
    Mobile verify Section
     */
    @POST("/access/mobile-verify")
    LiveData<ApiResponse<MobileVerifyResponse>> mobileVerify(
            @Body final MobileVerifyRequest requestBody);

    @POST("/access/mobile-confirm")
    LiveData<ApiResponse<EmptyResponse>> mobileConfirm(
            @Body final MobileConfirmRequest requestBody);
}

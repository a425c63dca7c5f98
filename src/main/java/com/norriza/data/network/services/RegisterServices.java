/*
 * Declares the Retrofit endpoints for creating worker and customer accounts, attaching an
 * occupation to a user, uploading a profile picture and identity documents, and submitting
 * campaign data. JSON bodies go through the configured converter, while each upload method is
 * @Multipart and takes a prebuilt MultipartBody.Part that already carries its form field name,
 * filename and media type, which is why @Part has no name here. Every method returns LiveData of
 * ApiResponse.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.UserCampaignRequest;
import com.norriza.data.network.model.request.UserOccupationRequest;
import com.norriza.data.network.model.request.UserProfileRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.UploadProfilePictureResponse;
import com.norriza.data.network.model.response.UserFullResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Register Access Object
 */
public interface RegisterServices {

    // POST
    /*
    Register Worker Section
     */
    @POST("/register/worker")
    LiveData<ApiResponse<UserFullResponse>> insertWorker(
            @Body final UserProfileRequest requestBody);

    /**
     * The body carries the occupation data; userId fills {userId}.
     */
    @POST("/register/worker/{userId}/occupation")
    LiveData<ApiResponse<EmptyResponse>> insertOccupation(
            @Path("userId") final long userId,
            @Body final UserOccupationRequest requestBody);

    /**
     * POST with no parameters; Retrofit sends an empty request body.
     */
    @POST("/register/diarissima/import-docs")
    LiveData<ApiResponse<EmptyResponse>> importDocs();

    /**
     * Unlike the document uploads, which return EmptyResponse, this one returns
     * UploadProfilePictureResponse.
     */
    @Multipart
    @POST("/register/upload/profile-picture")
    LiveData<ApiResponse<UploadProfilePictureResponse>> uploadProfilePicture(
            @Part MultipartBody.Part file);

    /*
    Register Customer Section
     */
    @POST("/register/customer")
    LiveData<ApiResponse<UserFullResponse>> insertCustomer(
            @Body final UserProfileRequest requestBody);

    /*
    Upload Docs Section
     */
    // identification
    @Multipart
    @POST("/register/upload-docs/photo-id-front")
    LiveData<ApiResponse<EmptyResponse>> uploadPhotoIdFront(
            @Part MultipartBody.Part file);

    /**
     * Same shape as uploadPhotoIdFront; only the path differs, and the same holds for the
     * remaining document uploads below.
     */
    @Multipart
    @POST("/register/upload-docs/photo-id-back")
    LiveData<ApiResponse<EmptyResponse>> uploadPhotoIdBack(
            @Part MultipartBody.Part file);

    // proof of residence
    @Multipart
    @POST("/register/upload-docs/proof-of-residence")
    LiveData<ApiResponse<EmptyResponse>> uploadProofOfResidence(
            @Part MultipartBody.Part file);

    // proof of criminal record
    @Multipart
    @POST("/register/upload-docs/criminal-record")
    LiveData<ApiResponse<EmptyResponse>> uploadCriminalRecord(
            @Part MultipartBody.Part file);

    // proof of NIN
    @Multipart
    @POST("/register/upload-docs/proof-of-nin")
    LiveData<ApiResponse<EmptyResponse>> uploadProofOfNin(
            @Part MultipartBody.Part file);

    // selfie picture
    @Multipart
    @POST("/register/upload-docs/selfie-picture")
    LiveData<ApiResponse<EmptyResponse>> uploadSelfiePicture(
            @Part MultipartBody.Part file);

    /**
     * Posts a UserCampaignRequest as JSON to /register/campaign and expects an empty response.
     */
    @POST("/register/campaign")
    LiveData<ApiResponse<EmptyResponse>> campaing(
            @Body final UserCampaignRequest requestBody);
}

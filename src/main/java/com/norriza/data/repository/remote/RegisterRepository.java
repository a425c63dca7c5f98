/*
 * Each static method wraps one RegisterServices call in a NetworkResource and returns its
 * LiveData, which starts as LOADING and then turns to SUCCESS with the parsed body or to ERROR
 * with the code and message from Resource.error. NetworkResource calls createCall() inside its own
 * constructor, so the request goes out as soon as a method here is called, whether or not anything
 * observes the result yet. Arguments are captured by the anonymous subclass and reach the service
 * unchanged. Calling a method twice sends two requests and returns two separate LiveData objects.
 */
package com.norriza.data.repository.remote;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.UserCampaignRequest;
import com.norriza.data.network.model.request.UserProfileRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.UploadProfilePictureResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.network.services.RegisterServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

import okhttp3.MultipartBody;

/**
 * Static wrappers of the RegisterServices endpoints, one NetworkResource per call, as in UserRepository.
 */
public class RegisterRepository {

    /**
     * Sends the profile payload to register a worker; on SUCCESS data is the full user as
     * answered, on ERROR data stays null because NetworkResource passes null to Resource.error.
     */
    public static LiveData<Resource<UserFullResponse>> insertWorker(UserProfileRequest payload) {
        return new NetworkResource<UserFullResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserFullResponse>> createCall() {
                // The service proxy comes from ApiClient.getClient().create(...) on every call;
                // the same chain appears in each method below, differing only in the service
                // method invoked.
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .insertWorker(payload);
            }
        }.getAsLiveData();
    }

    /**
     * Same flow as insertWorker but for the customer endpoint; both take a UserProfileRequest and
     * answer with a UserFullResponse.
     */
    public static LiveData<Resource<UserFullResponse>> insertCustomer(UserProfileRequest payload) {
        return new NetworkResource<UserFullResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserFullResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .insertCustomer(payload);
            }
        }.getAsLiveData();
    }

    /**
     * Takes one multipart part built by the caller; its form name and content type are whatever
     * the caller set, as this wrapper adds nothing to the request.
     */
    public static LiveData<Resource<UploadProfilePictureResponse>> uploadProfilePicture(MultipartBody.Part file) {
        return new NetworkResource<UploadProfilePictureResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UploadProfilePictureResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .uploadProfilePicture(file);
            }
        }.getAsLiveData();
    }

    /**
     * Takes no arguments; the body type is EmptyResponse, so callers act only on the status and,
     * on ERROR, the code and message.
     */
    public static LiveData<Resource<EmptyResponse>> importDocs() {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .importDocs();
            }
        }.getAsLiveData();
    }

    /**
     * The document uploads from here through uploadSelfiePicture share one shape: a single
     * multipart part in, EmptyResponse out, with only the service method differing.
     */
    public static LiveData<Resource<EmptyResponse>> uploadPhotoIdFront(MultipartBody.Part file) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .uploadPhotoIdFront(file);
            }
        }.getAsLiveData();
    }

    /**
     * Separate from uploadPhotoIdFront, so front and back are two requests whose results arrive
     * independently and in no guaranteed order.
     */
    public static LiveData<Resource<EmptyResponse>> uploadPhotoIdBack(MultipartBody.Part file) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .uploadPhotoIdBack(file);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> uploadProofOfResidence(MultipartBody.Part file) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .uploadProofOfResidence(file);
            }
        }.getAsLiveData();
    }

    /**
     * Each upload call creates its own LiveData; a retry after ERROR means calling the method
     * again and observing the new result.
     */
    public static LiveData<Resource<EmptyResponse>> uploadCriminalRecord(MultipartBody.Part file) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .uploadCriminalRecord(file);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> uploadProofOfNin(MultipartBody.Part file) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .uploadProofOfNin(file);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> uploadSelfiePicture(MultipartBody.Part file) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .uploadSelfiePicture(file);
            }
        }.getAsLiveData();
    }

    /**
     * Sends the UserCampaignRequest through the service's campaing method; the answer carries no
     * body, only success or an error code and message.
     */
    public static LiveData<Resource<EmptyResponse>> campaign(UserCampaignRequest payload) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(RegisterServices.class)
                        .campaing(payload);
            }
        }.getAsLiveData();
    }
}

package com.norriza.data.repository.resource;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.ApiResponse;

/**
 * Runs createCall() once and turns its answer into a Resource: LOADING first, then SUCCESS with
 * the body, or ERROR.
 */
public abstract class NetworkResource<T> {

    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public NetworkResource() {
        result.setValue(Resource.loading(null));
        LiveData<ApiResponse<T>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.setValue(response.isSuccessful()
                    ? Resource.success(response.body)
                    : Resource.error(response, null));
        });
    }

    @NonNull
    protected abstract LiveData<ApiResponse<T>> createCall();

    public LiveData<Resource<T>> getAsLiveData() {
        return result;
    }
}

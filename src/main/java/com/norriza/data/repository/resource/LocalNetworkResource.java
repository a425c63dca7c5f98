/*
 * Unlike NetworkResource, the request waits: the constructor only hooks the database source, and
 * MediatorLiveData plugs a source in only once result has an active observer, so createCall() runs
 * after the first observation and the first database value.
 */
package com.norriza.data.repository.resource;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.ApiResponse;

/**
 * Shows what the database holds (LOADING), fetches it again with createCall(), saves the answer
 * with saveCallResult() off the main thread and then follows the database (SUCCESS). On an error
 * the stored data stays with the ERROR.
 */
public abstract class LocalNetworkResource<ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public LocalNetworkResource() {
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // Removing first is required: addSource throws if the same LiveData is added again
            // with a different observer, and both fetchFromNetwork and the error branch re-add
            // dbSource.
            result.removeSource(dbSource);
            fetchFromNetwork(dbSource);
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        result.addSource(dbSource, data -> result.setValue(Resource.loading(data)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response.isSuccessful()) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                    saveCallResult(response.body);
                    // addSource and setValue must run on the main thread, so the reload is posted
                    // back to it; the fresh loadFromDb() source is never removed, so later
                    // database changes keep arriving as SUCCESS.
                    new Handler(Looper.getMainLooper()).post(() ->
                            result.addSource(loadFromDb(), data -> result.setValue(Resource.success(data))));
                });
            } else {
                result.addSource(dbSource, data -> result.setValue(Resource.error(response, data)));
            }
        });
    }

    protected abstract void saveCallResult(RequestType response);

    @NonNull
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    public LiveData<Resource<ResultType>> getAsLiveData() {
        return result;
    }
}

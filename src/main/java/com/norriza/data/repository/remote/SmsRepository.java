/*
 * Sends an SMS request through SmsServices and returns the outcome as
 * LiveData<Resource<SmsResponse>>. It uses the same anonymous NetworkResource pattern as
 * SineRepository.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.SmsRequest;
import com.norriza.data.network.model.response.SmsResponse;
import com.norriza.data.network.services.SmsServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

public class SmsRepository {

    /**
     * The request is captured by reference, so edits made to it before createCall runs reach the
     * call that is sent.
     */
    public static LiveData<Resource<SmsResponse>> sendSms(SmsRequest request) {
        return new NetworkResource<SmsResponse>() {
            @Override
            protected LiveData<ApiResponse<SmsResponse>> createCall() {
                return ApiClient.getClient().create(SmsServices.class).sendSms(request);
            }
        }.getAsLiveData();
    }
}

/*
 * Declares a single Retrofit endpoint that posts an SmsRequest body to /code/send and delivers the
 * decoded SmsResponse wrapped in ApiResponse through LiveData.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.SmsRequest;
import com.norriza.data.network.model.response.SmsResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmsServices {

    @POST("/code/send")
    LiveData<ApiResponse<SmsResponse>> sendSms(@Body SmsRequest smsRequest);

}

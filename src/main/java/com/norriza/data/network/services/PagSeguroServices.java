/*
 * Declares three GET endpoints: a list of negotiations, one negotiation by id, and the checkout
 * data for a negotiation id. The id is a primitive long, so it can never be null and is written as
 * decimal text in the path.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.response.PagSeguroCheckoutResponse;
import com.norriza.data.network.model.response.PagSeguroNegotiationResponse;
import com.norriza.data.network.model.response.PagSeguroNegotiationsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * PagSeguro Object
 */
public interface PagSeguroServices {
    // GET
    @GET("/pagseguro/negotiations")
    LiveData<ApiResponse<PagSeguroNegotiationsResponse>> negotiations();

    @GET("/pagseguro/negotiation/{negotiationId}")
    LiveData<ApiResponse<PagSeguroNegotiationResponse>> negotiation(@Path("negotiationId") final long negotiationId);

    @GET("/pagseguro/checkout/{negotiationId}")
    LiveData<ApiResponse<PagSeguroCheckoutResponse>> checkout(@Path("negotiationId") final long negotiationId);
}

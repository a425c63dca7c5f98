/*
 * Reads negotiations and requests a checkout through PagSeguroServices, each call wrapped in a
 * NetworkResource whose createCall builds a fresh service proxy. The class keeps no state between
 * calls.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.response.PagSeguroCheckoutResponse;
import com.norriza.data.network.model.response.PagSeguroNegotiationResponse;
import com.norriza.data.network.model.response.PagSeguroNegotiationsResponse;
import com.norriza.data.network.services.PagSeguroServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

public class PagSeguroRepository {
    /**
     * Takes no arguments, so no paging or filter value is sent from here, unlike the paged lists
     * in ClubRepository.
     */
    public static LiveData<Resource<PagSeguroNegotiationsResponse>> negotiations() {
        return new NetworkResource<PagSeguroNegotiationsResponse>() {
            @Override
            protected LiveData<ApiResponse<PagSeguroNegotiationsResponse>> createCall() {
                return ApiClient.getClient().create(PagSeguroServices.class).negotiations();
            }
        }.getAsLiveData();
    }

    /**
     * negotiationId is a primitive long, so it can never be null. A caller holding a Long must
     * unbox it, and that throws NullPointerException on null before this method runs.
     */
    public static LiveData<Resource<PagSeguroNegotiationResponse>> negotiation(final long negotiationId) {
        return new NetworkResource<PagSeguroNegotiationResponse>() {
            @Override
            protected LiveData<ApiResponse<PagSeguroNegotiationResponse>> createCall() {
                return ApiClient.getClient().create(PagSeguroServices.class).negotiation(negotiationId);
            }
        }.getAsLiveData();
    }

    /**
     * checkout takes the same negotiationId as negotiation. This class does not require
     * negotiation to be called first.
     */
    public static LiveData<Resource<PagSeguroCheckoutResponse>> checkout(final long negotiationId) {
        return new NetworkResource<PagSeguroCheckoutResponse>() {
            @Override
            protected LiveData<ApiResponse<PagSeguroCheckoutResponse>> createCall() {
                return ApiClient.getClient().create(PagSeguroServices.class).checkout(negotiationId);
            }
        }.getAsLiveData();
    }
}

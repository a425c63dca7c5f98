/*
 * Drives a PagSeguro payment flow through three outputs: the list of negotiations, one negotiation
 * by id, and a checkout for a negotiation id. Each request method fetches a LiveData of Resource
 * from PagSeguroRepository and attaches it to its MediatorLiveData output, forwarding each emitted
 * value with setValue. No call here depends on another. getNegotiation and getCheckout both take a
 * negotiation id, and the view model keeps none of its own.
 */
package com.norriza.ui.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.PagSeguroCheckoutResponse;
import com.norriza.data.network.model.response.PagSeguroNegotiationResponse;
import com.norriza.data.network.model.response.PagSeguroNegotiationsResponse;
import com.norriza.data.repository.remote.PagSeguroRepository;
import com.norriza.data.repository.resource.Resource;

public class PagSeguroViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<PagSeguroNegotiationsResponse>> negotiationsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<PagSeguroNegotiationResponse>> negotiationResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<PagSeguroCheckoutResponse>> checkoutResponse = new MediatorLiveData<>();

    public PagSeguroViewModel(@NonNull Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<PagSeguroNegotiationsResponse>> getNegotiationsResponse() {
        return negotiationsResponse;
    }

    public MediatorLiveData<Resource<PagSeguroNegotiationResponse>> getNegotiationResponse() {
        return negotiationResponse;
    }

    public MediatorLiveData<Resource<PagSeguroCheckoutResponse>> getCheckoutResponse() {
        return checkoutResponse;
    }

    public void getNegotiations() {
        LiveData<Resource<PagSeguroNegotiationsResponse>> source = PagSeguroRepository
                .negotiations();
        negotiationsResponse.addSource(source, resource -> negotiationsResponse.setValue(resource));
    }

    /**
     * Requesting a second negotiation id adds a second source. Values for both ids then land in
     * the same output, so whichever source emits last wins, not the most recent request.
     */
    public void getNegotiation(long negotiationId) {
        LiveData<Resource<PagSeguroNegotiationResponse>> source = PagSeguroRepository
                .negotiation(negotiationId);
        negotiationResponse.addSource(source, resource -> negotiationResponse.setValue(resource));
    }

    public void getCheckout(long negotiationId) {
        LiveData<Resource<PagSeguroCheckoutResponse>> source = PagSeguroRepository
                .checkout(negotiationId);
        checkoutResponse.addSource(source, resource -> checkoutResponse.setValue(resource));
    }
}

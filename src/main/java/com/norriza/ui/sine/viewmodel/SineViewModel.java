package com.norriza.ui.sine.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.SearchSineRequest;
import com.norriza.data.network.model.request.SineContactsRequest;
import com.norriza.data.network.model.request.SineFeedback;
import com.norriza.data.network.model.request.SinePersonalDataRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.SearchSineResponse;
import com.norriza.data.network.model.response.SineCnpjResponse;
import com.norriza.data.network.model.response.SineContactResponse;
import com.norriza.data.network.model.response.SineContactsResponse;
import com.norriza.data.network.model.response.SineGroupsResponse;
import com.norriza.data.network.model.response.SineOccupationsResponse;
import com.norriza.data.network.model.response.SinePersonalDataResponse;
import com.norriza.data.network.model.response.SineProfileResponse;
import com.norriza.data.network.model.response.SineSubgroupsResponse;
import com.norriza.data.repository.remote.SineRepository;
import com.norriza.data.repository.resource.Resource;

import java.util.List;

/**
 * Holds one MediatorLiveData per endpoint. A request method wires the repository LiveData into its
 * mediator. The mediator forwards values only while it has an active observer, and on reactivation
 * only the latest value arrives.
 */
public class SineViewModel extends AndroidViewModel {

    //region Fields
    private MediatorLiveData<Resource<List<SineGroupsResponse>>> sineGroupsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<List<SineSubgroupsResponse>>> sineSubgroupsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsAutoCompleteResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SearchSineResponse>> searchSineResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineProfileResponse>> sineProfileResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SinePersonalDataResponse>> sinePersonalDataResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineContactsResponse>> sineContactsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineContactResponse>> sineContactResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> sineFeedbackResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineCnpjResponse>> cnpjResponse = new MediatorLiveData<>();
    private LiveData<Resource<List<SineGroupsResponse>>> sineGroupsSource;
    private LiveData<Resource<List<SineSubgroupsResponse>>> sineSubgroupsSource;
    private LiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsSource;
    private LiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsAutoCompleteSource;
    private LiveData<Resource<SineProfileResponse>> sineProfileSource;
    //endregion

    //region Properties
    public MediatorLiveData<Resource<List<SineGroupsResponse>>> getSineGroupsResponse() {
        return sineGroupsResponse;
    }

    public MediatorLiveData<Resource<List<SineSubgroupsResponse>>> getSineSubgroupsResponse() {
        return sineSubgroupsResponse;
    }

    public MediatorLiveData<Resource<List<SineOccupationsResponse>>> getSineOccupationsResponse() {
        return sineOccupationsResponse;
    }

    public MediatorLiveData<Resource<List<SineOccupationsResponse>>> getSineOccupationsAutoCompleteResponse() {
        return sineOccupationsAutoCompleteResponse;
    }

    public MediatorLiveData<Resource<SearchSineResponse>> getSearchSineResponse() {
        return searchSineResponse;
    }

    public MediatorLiveData<Resource<SineProfileResponse>> getSineProfileResponse() {
        return sineProfileResponse;
    }

    public MediatorLiveData<Resource<SinePersonalDataResponse>> getSinePersonalDataResponse() {
        return sinePersonalDataResponse;
    }

    public MediatorLiveData<Resource<SineContactsResponse>> getSineContactsResponse() {
        return sineContactsResponse;
    }

    public MediatorLiveData<Resource<SineContactResponse>> getSineContactResponse() {
        return sineContactResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getSineFeedbackResponse() {
        return sineFeedbackResponse;
    }

    public MediatorLiveData<Resource<SineCnpjResponse>> getCnpjResponse() {
        return cnpjResponse;
    }
    //endregion

    //region Constructors
    public SineViewModel(Application application) {
        super(application);
    }
    //endregion

    public void getSineGroups(){
        // Each call removes the previous source before adding the new one, so only the latest
        // request forwards. addSource and
        // setValue are main-thread only. addSource throws if the same LiveData is already a source
        // with a different observer.
        if (sineGroupsSource != null) sineGroupsResponse.removeSource(sineGroupsSource);
        sineGroupsSource = SineRepository.sineGroups();
        sineGroupsResponse.addSource(sineGroupsSource, response -> sineGroupsResponse.setValue(response));
    }

    public void getSineSubgroups(long cboGroupId){
        if (sineSubgroupsSource != null) sineSubgroupsResponse.removeSource(sineSubgroupsSource);
        sineSubgroupsSource = SineRepository.sineSubgroups(cboGroupId);
        sineSubgroupsResponse.addSource(sineSubgroupsSource, response -> sineSubgroupsResponse.setValue(response));
    }

    public void getSineOccupations(long cboSubgroupId){
        if (sineOccupationsSource != null) sineOccupationsResponse.removeSource(sineOccupationsSource);
        sineOccupationsSource = SineRepository.sineOccupations(cboSubgroupId);
        sineOccupationsResponse.addSource(sineOccupationsSource, response -> sineOccupationsResponse.setValue(response));
    }

    /**
     * Both overloads feed the same mediator, so an observer cannot tell which query or overload
     * produced a value.
     */
    public void getSineOccupationsAutoComplete(String query){
        if (sineOccupationsAutoCompleteSource != null) sineOccupationsAutoCompleteResponse.removeSource(sineOccupationsAutoCompleteSource);
        sineOccupationsAutoCompleteSource = SineRepository.sineOccupationsAutoComplete(query);
        sineOccupationsAutoCompleteResponse.addSource(sineOccupationsAutoCompleteSource, response -> sineOccupationsAutoCompleteResponse.setValue(response));
    }

    public void getSineOccupationsAutoComplete(String query, long cboGroupId){
        // Same rules as the one-argument overload, with the results narrowed by cboGroupId.
        if (sineOccupationsAutoCompleteSource != null) sineOccupationsAutoCompleteResponse.removeSource(sineOccupationsAutoCompleteSource);
        sineOccupationsAutoCompleteSource = SineRepository.sineOccupationsAutoComplete(query, cboGroupId);
        sineOccupationsAutoCompleteResponse.addSource(sineOccupationsAutoCompleteSource, response -> sineOccupationsAutoCompleteResponse.setValue(response));
    }

    public void getSearchSine(SearchSineRequest searchSineRequest){
        searchSineResponse.addSource(SineRepository.search(searchSineRequest), response -> searchSineResponse.setValue(response));
    }

    public void getSineProfile(long id, long cboOccupationId){
        if (sineProfileSource != null) sineProfileResponse.removeSource(sineProfileSource);
        sineProfileSource = SineRepository.profile(id, cboOccupationId);
        sineProfileResponse.addSource(sineProfileSource, response -> sineProfileResponse.setValue(response));
    }

    public void getSinePersonalData(long id, SinePersonalDataRequest sinePersonalDataRequest){
        sinePersonalDataResponse.addSource(SineRepository.personalData(id, sinePersonalDataRequest), response -> sinePersonalDataResponse.setValue(response));
    }

    public void getSineContacts(SineContactsRequest sineContactsRequest){
        sineContactsResponse.addSource(SineRepository.contacts(sineContactsRequest), response -> sineContactsResponse.setValue(response));
    }

    public void getSineContact(long id){
        sineContactResponse.addSource(SineRepository.contact(id), response -> sineContactResponse.setValue(response));
    }

    /**
     * The payload type is EmptyResponse, so observers learn only the Resource wrapper's outcome.
     */
    public void sendSineFeedback(long id, SineFeedback sineFeedback){
        sineFeedbackResponse.addSource(SineRepository.feedback(id, sineFeedback), response -> sineFeedbackResponse.setValue(response));
    }

    public void requestCnpj() {
        cnpjResponse.addSource(SineRepository.requestCnpj(), response -> cnpjResponse.setValue(response));
    }
}

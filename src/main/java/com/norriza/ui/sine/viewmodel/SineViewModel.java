/*
 * Gives screens one observable Resource stream per kind of remote request. A screen observes a
 * stream through its getter, then calls the matching request method, which asks SineRepository for
 * a LiveData and wires it into that stream. Streams typed LatestSourceLiveData are fed through
 * follow. The others are fed through a direct MediatorLiveData.addSource whose observer copies
 * each emitted value unchanged. Both occupation autocomplete overloads write into one shared
 * stream, so an observer of it cannot tell which overload produced a value.
 */
package com.norriza.ui.sine.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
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
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

import java.util.List;

public class SineViewModel extends AndroidViewModel {

    //region Fields
    private LatestSourceLiveData<Resource<List<SineGroupsResponse>>> sineGroupsResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<List<SineSubgroupsResponse>>> sineSubgroupsResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsResponse = new LatestSourceLiveData<>();
    private LatestSourceLiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsAutoCompleteResponse = new LatestSourceLiveData<>();
    /**
     * The plain MediatorLiveData fields keep every source they are given. A later request adds
     * another source without detaching earlier ones, so values from any past call on the same
     * mediator still reach its observers.
     */
    private MediatorLiveData<Resource<SearchSineResponse>> searchSineResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<SineProfileResponse>> sineProfileResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<SinePersonalDataResponse>> sinePersonalDataResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineContactsResponse>> sineContactsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineContactResponse>> sineContactResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> sineFeedbackResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineCnpjResponse>> cnpjResponse = new MediatorLiveData<>();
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
        sineGroupsResponse.follow(SineRepository.sineGroups());
    }

    /**
     * cboGroupId goes to the repository unchanged. The result lands in a stream separate from the
     * group list, so a screen can show groups and subgroups at once.
     */
    public void getSineSubgroups(long cboGroupId){
        sineSubgroupsResponse.follow(SineRepository.sineSubgroups(cboGroupId));
    }

    public void getSineOccupations(long cboSubgroupId){
        sineOccupationsResponse.follow(SineRepository.sineOccupations(cboSubgroupId));
    }

    /**
     * Both autocomplete overloads feed sineOccupationsAutoCompleteResponse; this one passes only
     * the query, the next also passes cboGroupId.
     */
    public void getSineOccupationsAutoComplete(String query){
        sineOccupationsAutoCompleteResponse.follow(SineRepository.sineOccupationsAutoComplete(query));
    }

    public void getSineOccupationsAutoComplete(String query, long cboGroupId){
        sineOccupationsAutoCompleteResponse.follow(SineRepository.sineOccupationsAutoComplete(query, cboGroupId));
    }

    /**
     * The lambda copies the search result into searchSineResponse only while that mediator has an
     * active observer, because MediatorLiveData observes its sources only then.
     */
    public void getSearchSine(SearchSineRequest searchSineRequest){
        searchSineResponse.addSource(SineRepository.search(searchSineRequest), response -> searchSineResponse.setValue(response));
    }

    public void getSineProfile(long id, long cboOccupationId){
        sineProfileResponse.follow(SineRepository.profile(id, cboOccupationId));
    }

    /**
     * id and the request body go to the repository together, and the mediator relays the response
     * unchanged.
     */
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
     * Observers of sineFeedbackResponse receive only the Resource wrapping an EmptyResponse, with
     * no payload from the server beyond that.
     */
    public void sendSineFeedback(long id, SineFeedback sineFeedback){
        sineFeedbackResponse.addSource(SineRepository.feedback(id, sineFeedback), response -> sineFeedbackResponse.setValue(response));
    }

    /**
     * Takes no arguments; each call adds another repository source to cnpjResponse, as with the
     * other plain-mediator requests.
     */
    public void requestCnpj() {
        cnpjResponse.addSource(SineRepository.requestCnpj(), response -> cnpjResponse.setValue(response));
    }
}

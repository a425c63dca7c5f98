/*
 * Feeds the search and help screens: each request method asks SearchRepository for a LiveData of
 * Resource and routes it into one of eight long-lived mediator fields, which the getters expose
 * for observing. Callers observe a getter's LiveData and then call the matching request method;
 * values reach observers only while the mediator has an active observer, since MediatorLiveData
 * observes its sources only then. getHelpSearch and getHelpMenu both feed helpMenuResponse, so one
 * list view shows whichever of the two was requested last.
 */
package com.norriza.ui.search.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.SearchBroadcastRequest;
import com.norriza.data.network.model.request.SearchWorkersRequest;
import com.norriza.data.network.model.request.SendHelpRating;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.HelpAnswerResponse;
import com.norriza.data.network.model.response.HelpMainResponse;
import com.norriza.data.network.model.response.HelpMenuResponse;
import com.norriza.data.network.model.response.SearchBroadcastResponse;
import com.norriza.data.network.model.response.SearchOccupationGroupsResponse;
import com.norriza.data.network.model.response.SearchOccupationsResponse;
import com.norriza.data.network.model.response.SearchWorkersResponse;
import com.norriza.data.repository.remote.SearchRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

import java.util.List;

public class SearchViewModel extends AndroidViewModel {

    /**
     * Each mediator is created once per view model, so observers attached through a getter keep
     * receiving results across repeated requests and configuration changes.
     */
    private MediatorLiveData<Resource<List<SearchOccupationGroupsResponse>>> searchOccupationGroupsResponse = new MediatorLiveData<>();
    private LatestSourceLiveData<Resource<SearchWorkersResponse>> searchWorkersResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<SearchBroadcastResponse>> searchBroadcastResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<List<SearchOccupationsResponse>>> searchOccupationsResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<List<HelpMainResponse>>> helpResponse = new MediatorLiveData<>();
    /**
     * Shared target of getHelpSearch and getHelpMenu; a search result and a menu result never
     * arrive on separate streams.
     */
    private LatestSourceLiveData<Resource<List<HelpMenuResponse>>> helpMenuResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<HelpAnswerResponse>> helpAnswerResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> sendRatingResponse = new MediatorLiveData<>();

    /**
     * The Application is only passed on to AndroidViewModel. Most request methods below add a
     * repository LiveData as a new source and never remove one, so every earlier source keeps
     * forwarding into the same value; the worker search and help menu requests replace their
     * previous source.
     */
    public SearchViewModel(Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<List<SearchOccupationGroupsResponse>>> getSearchOccupationGroupsResponse() {
        return searchOccupationGroupsResponse;
    }

    /**
     * LatestSourceLiveData is returned under the MediatorLiveData type, which compiles only
     * because it is a subclass of it.
     */
    public MediatorLiveData<Resource<SearchWorkersResponse>> getSearchWorkersResponse() {
        return searchWorkersResponse;
    }

    public MediatorLiveData<Resource<SearchBroadcastResponse>> getSearchBroadcastResponse() { return searchBroadcastResponse; }

    public MediatorLiveData<Resource<List<SearchOccupationsResponse>>> getSearchOccupationsResponse() { return searchOccupationsResponse; }

    public MediatorLiveData<Resource<List<HelpMainResponse>>> getHelpResponse() {
        return helpResponse;
    }

    public MediatorLiveData<Resource<List<HelpMenuResponse>>> getHelpMenuResponse() {
        return helpMenuResponse;
    }

    public MediatorLiveData<Resource<HelpAnswerResponse>> getHelpAnswerResponse() {
        return helpAnswerResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getHelpRatingResponse() {
        return sendRatingResponse;
    }

    /**
     * addSource, like every MediatorLiveData source change, must run on the main thread; setValue
     * then republishes each repository emission unchanged.
     */
    public void getSearchOccupationGroups() {
        searchOccupationGroupsResponse.addSource(SearchRepository.occupationGroups(), searchOccupationGroupsResponse::setValue);
    }

    public void getSearchWorkers(SearchWorkersRequest searchWorkersRequest) {
        // The request object goes straight to the repository, so each call may start a different
        // query; follow lets only the newest one drive the result.
        searchWorkersResponse.follow(SearchRepository.workers(searchWorkersRequest));
    }

    public void getSearchBroadcast(SearchBroadcastRequest searchBroadcastRequest) { searchBroadcastResponse.addSource(SearchRepository.broadcast(searchBroadcastRequest), searchBroadcastResponse::setValue); }

    public void occupations() { searchOccupationsResponse.addSource(SearchRepository.occupations(), searchOccupationsResponse::setValue); }

    public void getHelp(){ helpResponse.addSource(SearchRepository.help(), helpResponse::setValue);}

    public void getHelpSearch(){
        helpMenuResponse.follow(SearchRepository.helpSearch());
    }

    /**
     * menuId picks which menu's entries are fetched; the result lands in the same LiveData that
     * getHelpSearch fills.
     */
    public void getHelpMenu(long menuId) {
        helpMenuResponse.follow(SearchRepository.helpMenu(menuId));
    }

    /**
     * questionId selects the answer; results for different questions all arrive in the one
     * helpAnswerResponse value.
     */
    public void getHelpAnswer(long questionId) {
        helpAnswerResponse.addSource(SearchRepository.helpAnswer(questionId), helpAnswerResponse::setValue);
    }

    /**
     * The rating body is sent for questionId, and the outcome is published through
     * getHelpRatingResponse.
     */
    public void sendHelpRating(long questionId, SendHelpRating request) {
        sendRatingResponse.addSource(SearchRepository.sendHelpRating(questionId, request), sendRatingResponse::setValue);
    }
}

/*
 * Static wrappers for the read-side search endpoints, covering the occupation catalog, postal code
 * lookup, help content and worker search. Each one builds a NetworkResource, so the request starts
 * when the method is called and the returned LiveData goes from LOADING to SUCCESS with the parsed
 * body, or to ERROR with null data. Nothing is cached here: each call fetches again, and list
 * results arrive whole in a single SUCCESS value. Parameters are captured by the anonymous
 * subclass and handed to SearchServices unchanged.
 */
package com.norriza.data.repository.remote;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.SearchBroadcastRequest;
import com.norriza.data.network.model.request.SearchWorkersRequest;
import com.norriza.data.network.model.request.SendHelpRating;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.HelpAnswerResponse;
import com.norriza.data.network.model.response.HelpMainResponse;
import com.norriza.data.network.model.response.HelpMenuResponse;
import com.norriza.data.network.model.response.SearchBroadcastResponse;
import com.norriza.data.network.model.response.SearchOccupationGroupsResponse;
import com.norriza.data.network.model.response.SearchOccupationResponse;
import com.norriza.data.network.model.response.SearchOccupationsResponse;
import com.norriza.data.network.model.response.SearchPostalCodeResponse;
import com.norriza.data.network.model.response.SearchWorkersResponse;
import com.norriza.data.network.services.SearchServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

import java.util.List;

/**
 * Static wrappers of the SearchServices endpoints, one NetworkResource per call, as in UserRepository.
 */
public class SearchRepository {

    /**
     * Returns the occupation groups as a list; an empty list is still a SUCCESS.
     */
    public static LiveData<Resource<List<SearchOccupationGroupsResponse>>> occupationGroups() {
        return new NetworkResource<List<SearchOccupationGroupsResponse>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<SearchOccupationGroupsResponse>>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .occupationGroups();
            }
        }.getAsLiveData();
    }

    /**
     * The no-argument overload returns every group, each as a SearchOccupationsResponse with its
     * occupations nested inside.
     */
    public static LiveData<Resource<List<SearchOccupationsResponse>>> occupations() {
        return new NetworkResource<List<SearchOccupationsResponse>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<SearchOccupationsResponse>>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .occupations();
            }
        }.getAsLiveData();
    }

    /**
     * Same element type as the no-argument overload, but limited to one group by id; an int
     * argument widens to long and picks this overload.
     */
    public static LiveData<Resource<List<SearchOccupationsResponse>>> occupations(long occupationGroupId) {
        return new NetworkResource<List<SearchOccupationsResponse>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<SearchOccupationsResponse>>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .occupations(occupationGroupId);
            }
        }.getAsLiveData();
    }

    /**
     * Fetches a single occupation by id, answered as one SearchOccupationResponse rather than a
     * list.
     */
    public static LiveData<Resource<SearchOccupationResponse>> occupation(long occupationId) {
        return new NetworkResource<SearchOccupationResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<SearchOccupationResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .occupation(occupationId);
            }
        }.getAsLiveData();
    }

    /**
     * The cep string goes to the service as given; no trimming or formatting is done here.
     */
    public static LiveData<Resource<SearchPostalCodeResponse>> postalCode(String cep) {
        return new NetworkResource<SearchPostalCodeResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<SearchPostalCodeResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .postalCode(cep);
            }
        }.getAsLiveData();
    }

    /**
     * Takes no parameter and answers with the same HelpMenuResponse list type as helpMenu.
     */
    public static LiveData<Resource<List<HelpMenuResponse>>> helpSearch() {
        return new NetworkResource<List<HelpMenuResponse>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<HelpMenuResponse>>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .helpSearch();
            }
        }.getAsLiveData();
    }

    /**
     * Fetches the help entries under one menu id.
     */
    public static LiveData<Resource<List<HelpMenuResponse>>> helpMenu(long menuId) {
        return new NetworkResource<List<HelpMenuResponse>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<HelpMenuResponse>>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .helpMenu(menuId);
            }
        }.getAsLiveData();
    }

    /**
     * Returns the top-level help content as HelpMainResponse items.
     */
    public static LiveData<Resource<List<HelpMainResponse>>> help() {
        return new NetworkResource<List<HelpMainResponse>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<List<HelpMainResponse>>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .help();
            }
        }.getAsLiveData();
    }

    /**
     * Fetches the answer to one help question by id.
     */
    public static LiveData<Resource<HelpAnswerResponse>> helpAnswer(long questionId) {
        return new NetworkResource<HelpAnswerResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<HelpAnswerResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .helpAnswer(questionId);
            }
        }.getAsLiveData();
    }

    /**
     * Both the question id and the rating body are captured and sent in one call; the answer is
     * EmptyResponse, so only the status matters.
     */
    public static LiveData<Resource<EmptyResponse>> sendHelpRating(long questionId, SendHelpRating sendHelpRating) {
        return new NetworkResource<EmptyResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .sendHelpRating(questionId, sendHelpRating);
            }
        }.getAsLiveData();
    }

    /**
     * The request object is passed to the service unchanged; paging and filters are whatever the
     * caller put in it.
     */
    public static LiveData<Resource<SearchWorkersResponse>> workers(SearchWorkersRequest searchWorkersRequest) {
        return new NetworkResource<SearchWorkersResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<SearchWorkersResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .workers(searchWorkersRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Same pattern as workers, with a broadcast request and a SearchBroadcastResponse answer.
     */
    public static LiveData<Resource<SearchBroadcastResponse>> broadcast(SearchBroadcastRequest searchBroadcastRequest) {
        return new NetworkResource<SearchBroadcastResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<SearchBroadcastResponse>> createCall() {
                return ApiClient
                        .getClient()
                        .create(SearchServices.class)
                        .broadcast(searchBroadcastRequest);
            }
        }.getAsLiveData();
    }
}

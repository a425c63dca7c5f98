/*
 * Declares the search and help endpoints as a Retrofit interface. Retrofit builds the
 * implementation, and each method sends one HTTP request and delivers the decoded result wrapped
 * in ApiResponse through LiveData. Retrofit does not support plain LiveData as a return type by
 * default, so the Retrofit instance must carry a call adapter that produces it. Every path starts
 * with a slash, so it resolves against the host root of the base URL and drops any path the base
 * URL already has.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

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

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchServices {

    @GET("/search/occupation-groups")
    LiveData<ApiResponse<List<SearchOccupationGroupsResponse>>> occupationGroups();

    @GET("/search/occupations")
    LiveData<ApiResponse<List<SearchOccupationsResponse>>> occupations();

    /**
     * Overload of occupations() that narrows the same resource by the group id in the path: a
     * group id of 12 requests /search/occupations/12.
     */
    @GET("/search/occupations/{occupationGroupId}")
    LiveData<ApiResponse<List<SearchOccupationsResponse>>> occupations(@Path("occupationGroupId") long occupationGroupId);

    @GET("/search/occupation/{occupationId}")
    LiveData<ApiResponse<SearchOccupationResponse>> occupation(@Path("occupationId") long occupationId);

    /**
     * Retrofit URL-encodes cep as the query parameter, and passing null leaves the parameter out
     * of the request.
     */
    @GET("/search/postal-code")
    LiveData<ApiResponse<SearchPostalCodeResponse>> postalCode(@Query("cep") String cep);

    @GET("/search/faq-questions")
    LiveData<ApiResponse<List<HelpMenuResponse>>> helpSearch();

    @GET("/search/faq-questions/{menuId}")
    LiveData<ApiResponse<List<HelpMenuResponse>>> helpMenu(@Path("menuId") long menuId);

    @GET("/search/faq-menu")
    LiveData<ApiResponse<List<HelpMainResponse>>> help();

    @GET("/search/faq-question/{questionId}")
    LiveData<ApiResponse<HelpAnswerResponse>> helpAnswer(@Path("questionId") long questionId);

    /**
     * The rating goes in the request body, serialized by the converter set on the Retrofit
     * instance, and the question id in the path picks which question it applies to.
     */
    @POST("/search/faq-question/{questionId}/review")
    LiveData<ApiResponse<EmptyResponse>> sendHelpRating(@Path("questionId") long questionId,
                                                        @Body SendHelpRating sendHelpRating);

    @POST("/search")
    LiveData<ApiResponse<SearchWorkersResponse>> workers(@Body SearchWorkersRequest searchWorkersRequest);

    @POST("/search/broadcast")
    LiveData<ApiResponse<SearchBroadcastResponse>> broadcast(@Body SearchBroadcastRequest searchBroadcastRequest);

}

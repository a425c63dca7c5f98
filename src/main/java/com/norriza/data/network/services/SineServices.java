/*
 * Declares the Retrofit endpoints under /sine: occupation lookups by group, subgroup and
 * autocomplete text, a user curriculum edited section by section, and the profile, search, contact
 * and feedback calls. Work experiences, courses, academics and regions of interest follow one
 * pattern: GET on the plural path lists them, GET with an item id reads one, POST creates, PUT
 * replaces and DELETE removes, with the user id always first. Email and phone differ from this:
 * add and replace send only a body to a path with no item id, and only delete names the item. As
 * in the other service interfaces, results arrive as LiveData of ApiResponse, which needs a
 * matching call adapter on the Retrofit instance.
 */
package com.norriza.data.network.services;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.request.SearchSineRequest;
import com.norriza.data.network.model.request.SineContactsRequest;
import com.norriza.data.network.model.request.SineCurriculumAcademicRequest;
import com.norriza.data.network.model.request.SineCurriculumCourseRequest;
import com.norriza.data.network.model.request.SineCurriculumEmailRequest;
import com.norriza.data.network.model.request.SineCurriculumExperienceRequest;
import com.norriza.data.network.model.request.SineCurriculumPhoneRequest;
import com.norriza.data.network.model.request.SineCurriculumProfileRequest;
import com.norriza.data.network.model.request.SineCurriculumRegionRequest;
import com.norriza.data.network.model.request.SineFeedback;
import com.norriza.data.network.model.request.SinePersonalDataRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.SearchSineResponse;
import com.norriza.data.network.model.response.SineCnpjResponse;
import com.norriza.data.network.model.response.SineContactResponse;
import com.norriza.data.network.model.response.SineContactsResponse;
import com.norriza.data.network.model.response.SineCurriculumAcademicResponse;
import com.norriza.data.network.model.response.SineCurriculumAcademicsResponse;
import com.norriza.data.network.model.response.SineCurriculumAddAcademicResponse;
import com.norriza.data.network.model.response.SineCurriculumAddCourseResponse;
import com.norriza.data.network.model.response.SineCurriculumAddExperienceResponse;
import com.norriza.data.network.model.response.SineCurriculumAddRegionResponse;
import com.norriza.data.network.model.response.SineCurriculumCourseResponse;
import com.norriza.data.network.model.response.SineCurriculumCoursesResponse;
import com.norriza.data.network.model.response.SineCurriculumExperienceResponse;
import com.norriza.data.network.model.response.SineCurriculumExperiencesResponse;
import com.norriza.data.network.model.response.SineCurriculumFullProfileResponse;
import com.norriza.data.network.model.response.SineCurriculumRegionResponse;
import com.norriza.data.network.model.response.SineCurriculumRegionsResponse;
import com.norriza.data.network.model.response.SineGroupsResponse;
import com.norriza.data.network.model.response.SineOccupationsResponse;
import com.norriza.data.network.model.response.SinePersonalDataResponse;
import com.norriza.data.network.model.response.SineProfileResponse;
import com.norriza.data.network.model.response.SineSubgroupsResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SineServices {

    @GET("/sine/request-cnpj")
    LiveData<ApiResponse<SineCnpjResponse>> requestCnpj();

    @GET("/sine/cbo-groups")
    LiveData<ApiResponse<List<SineGroupsResponse>>> sineGroups();

    /**
     * The long is written into the {cboGroupId} path segment, so a value of 5 requests
     * /sine/cbo-subgroups/5.
     */
    @GET("/sine/cbo-subgroups/{cboGroupId}")
    LiveData<ApiResponse<List<SineSubgroupsResponse>>> sineSubgroups(@Path("cboGroupId") long cboGroupId);

    @GET("/sine/cbo-occupations/{cboSubgroupId}")
    LiveData<ApiResponse<List<SineOccupationsResponse>>> sineOccupations(@Path("cboSubgroupId") long cboSubgroupId);

    /**
     * The typed text is URL-encoded into the query parameter, so spaces and accented letters can
     * be passed as typed, and null leaves the parameter out.
     */
    @GET("/sine/cbo-occupations/autocomplete")
    LiveData<ApiResponse<List<SineOccupationsResponse>>> sineOccupationsAutoComplete(@Query ("query") String query);

    /**
     * Uses the same path as the one-argument overload and adds cbo_group_id to narrow the matches.
     * The id is a primitive long and is always sent, so a caller that wants no group filter must
     * use the other overload.
     */
    @GET("/sine/cbo-occupations/autocomplete")
    LiveData<ApiResponse<List<SineOccupationsResponse>>> sineOccupationsAutoComplete(@Query ("query") String query,
                                                                          @Query("cbo_group_id") long cboGroupId);

    /**
     * Both this method and getProfile decode into SineCurriculumFullProfileResponse and differ
     * only in the last path segment, full or profile.
     */
    @GET("/sine/user/{id}/full")
    LiveData<ApiResponse<SineCurriculumFullProfileResponse>> getFullProfile(@Path("id") long id);

    @GET("/sine/user/{id}/profile")
    LiveData<ApiResponse<SineCurriculumFullProfileResponse>> getProfile(@Path("id") long id);

    /**
     * Posts to the same path that getProfile reads, and the reply is decoded as EmptyResponse, so
     * changed values have to be read back with a later GET.
     */
    @POST("/sine/user/{id}/profile")
    LiveData<ApiResponse<EmptyResponse>> sendProfileData(@Path("id") long id,
                                                                         @Body SineCurriculumProfileRequest sineCurriculumProfileRequest);

    @GET("/sine/user/{id}/work-experiences")
    LiveData<ApiResponse<SineCurriculumExperiencesResponse>> getExperiences(@Path("id") long id);

    @GET("/sine/user/{id}/work-experience/{experience_id}")
    LiveData<ApiResponse<SineCurriculumExperienceResponse>> getExperience(@Path("id") long id, @Path("experience_id") long experienceId);

    @POST("/sine/user/{id}/work-experience")
    LiveData<ApiResponse<SineCurriculumAddExperienceResponse>> addExperience(@Path("id") long id, @Body SineCurriculumExperienceRequest sineCurriculumExperienceRequest);

    /**
     * Both ids go in the path, user first and experience second. Swapping the two long arguments
     * still compiles but targets a different resource.
     */
    @PUT("/sine/user/{id}/work-experience/{experience_id}")
    LiveData<ApiResponse<EmptyResponse>> replaceExperience(@Path("id") long id, @Path("experience_id") long experienceId, @Body SineCurriculumExperienceRequest sineCurriculumExperienceRequest);

    @DELETE("/sine/user/{id}/work-experience/{experience_id}")
    LiveData<ApiResponse<EmptyResponse>> deleteExperience(@Path("id") long id, @Path("experience_id") long experienceId);


    @GET("/sine/user/{id}/courses")
    LiveData<ApiResponse<SineCurriculumCoursesResponse>> getCourses(@Path("id") long id);

    /**
     * The second argument, although named experienceId, fills the {course_id} segment. Every
     * course, academic, email and phone method below that takes an item id passes it the same way,
     * into its own placeholder.
     */
    @GET("/sine/user/{id}/course/{course_id}")
    LiveData<ApiResponse<SineCurriculumCourseResponse>> getCourse(@Path("id") long id, @Path("course_id") long experienceId);

    @POST("/sine/user/{id}/course")
    LiveData<ApiResponse<SineCurriculumAddCourseResponse>> addCourse(@Path("id") long id, @Body SineCurriculumCourseRequest sineCurriculumCourseRequest);

    @PUT("/sine/user/{id}/course/{course_id}")
    LiveData<ApiResponse<EmptyResponse>> replaceCourse(@Path("id") long id, @Path("course_id") long experienceId, @Body SineCurriculumCourseRequest sineCurriculumCourseRequest);

    @DELETE("/sine/user/{id}/course/{course_id}")
    LiveData<ApiResponse<EmptyResponse>> deleteCourse(@Path("id") long id, @Path("course_id") long experienceId);


    @GET("/sine/user/{id}/academics")
    LiveData<ApiResponse<SineCurriculumAcademicsResponse>> getAcademics(@Path("id") long id);

    @GET("/sine/user/{id}/academic/{academic_id}")
    LiveData<ApiResponse<SineCurriculumAcademicResponse>> getAcademic(@Path("id") long id, @Path("academic_id") long experienceId);

    @POST("/sine/user/{id}/academic")
    LiveData<ApiResponse<SineCurriculumAddAcademicResponse>> addAcademic(@Path("id") long id, @Body SineCurriculumAcademicRequest sineCurriculumAcademicRequest);

    @PUT("/sine/user/{id}/academic/{academic_id}")
    LiveData<ApiResponse<EmptyResponse>> replaceAcademic(@Path("id") long id, @Path("academic_id") long experienceId, @Body SineCurriculumAcademicRequest sineCurriculumAcademicRequest);

    @DELETE("/sine/user/{id}/academic/{academic_id}")
    LiveData<ApiResponse<EmptyResponse>> deleteAcademic(@Path("id") long id, @Path("academic_id") long experienceId);


    @GET("/sine/user/{id}/regions-interest")
    LiveData<ApiResponse<SineCurriculumRegionsResponse>> getRegions(@Path("id") long id);

    /**
     * Region methods pass the item id as region_interest_id, which matches the path placeholder
     * name.
     */
    @GET("/sine/user/{id}/region-interest/{region_interest_id}")
    LiveData<ApiResponse<SineCurriculumRegionResponse>> getRegion(@Path("id") long id,
                                                                  @Path("region_interest_id")
                                                                          long region_interest_id);

    @POST("/sine/user/{id}/region-interest")
    LiveData<ApiResponse<SineCurriculumAddRegionResponse>> addRegion(@Path("id") long id,
                                                                     @Body SineCurriculumRegionRequest sineCurriculumRegionRequest);

    @PUT("/sine/user/{id}/region-interest/{region_interest_id}")
    LiveData<ApiResponse<EmptyResponse>> replaceRegion(@Path("id") long id,
                                                       @Path("region_interest_id")
                                                               long region_interest_id,
                                                       @Body SineCurriculumRegionRequest sineCurriculumRegionRequest);

    @DELETE("/sine/user/{id}/region-interest/{region_interest_id}")
    LiveData<ApiResponse<EmptyResponse>> deleteRegion(@Path("id") long id,
                                                      @Path("region_interest_id")
                                                             long region_interest_id);

    @PUT("/sine/user/{id}/email")
    LiveData<ApiResponse<EmptyResponse>> replaceEmail(@Path("id") long id, @Body SineCurriculumEmailRequest sineCurriculumEmailRequest);

    @POST("/sine/user/{id}/email")
    LiveData<ApiResponse<EmptyResponse>> addEmail(@Path("id") long id, @Body SineCurriculumEmailRequest sineCurriculumEmailRequest);

    @DELETE("/sine/user/{id}/email/{email_id}")
    LiveData<ApiResponse<EmptyResponse>> deleteEmail(@Path("id") long id, @Path("email_id") long experienceId);

    @PUT("/sine/user/{id}/phone-number")
    LiveData<ApiResponse<EmptyResponse>> replacePhone(@Path("id") long id, @Body SineCurriculumPhoneRequest sineCurriculumPhoneRequest);

    @POST("/sine/user/{id}/phone-number")
    LiveData<ApiResponse<EmptyResponse>> addPhone(@Path("id") long id, @Body SineCurriculumPhoneRequest sineCurriculumPhoneRequest);

    @DELETE("/sine/user/{id}/phone-number/{phone_number_id}")
    LiveData<ApiResponse<EmptyResponse>> deletePhone(@Path("id") long id, @Path("phone_number_id") long experienceId);

    /**
     * Both ids are required primitives: the user id goes in the path and cboOccupationId is always
     * added as cbo_occupation_id. With 7 and 33 the request is
     * /sine/profile/7?cbo_occupation_id=33.
     */
    @GET("/sine/profile/{id}")
    LiveData<ApiResponse<SineProfileResponse>> profile(
            @Path("id") long id,
            @Query("cbo_occupation_id") long cboOccupationId);

    @POST("/sine/profile/{id}/personal-data")
    LiveData<ApiResponse<SinePersonalDataResponse>> personalData(
            @Path("id") long id,
            @Body SinePersonalDataRequest personalDataRequest);

    /**
     * The search criteria travel in a POST body rather than in query parameters, so the request
     * carries whatever the converter writes for SearchSineRequest.
     */
    @POST("/sine/search")
    LiveData<ApiResponse<SearchSineResponse>> search(
            @Body SearchSineRequest searchSineRequest);

    @POST("/sine/contacts")
    LiveData<ApiResponse<SineContactsResponse>> contacts(
            @Body SineContactsRequest sineContactsRequest);

    @GET("/sine/contact/{id}")
    LiveData<ApiResponse<SineContactResponse>> contact(
            @Path("id") long id);

    /**
     * Posts feedback for the contact whose id is in the path, the same kind of id that contact(id)
     * reads.
     */
    @POST("/sine/contact/{id}/send-feedback")
    LiveData<ApiResponse<EmptyResponse>> sendFeedback(
            @Path("id") long id,
            @Body SineFeedback sineFeedback);

}

/*
 * Wraps the job-search endpoints of SineServices as static methods that each return
 * LiveData<Resource<T>> to the caller. Every method builds an anonymous NetworkResource. Its
 * createCall hook gets a service proxy from ApiClient.getClient() and forwards the method's
 * arguments, unchanged and in the same order, to one SineServices method. getAsLiveData then hands
 * the LiveData back. The class keeps no fields, so the methods do not depend on each other's
 * state. The endpoints cover the occupation group, subgroup and occupation lookups, search,
 * contacts and feedback, and the profile, phone, email, experience, academic, course and region
 * records of a curriculum.
 */
package com.norriza.data.repository.remote;

import androidx.lifecycle.LiveData;

import com.norriza.data.network.ApiClient;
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
import com.norriza.data.network.services.SineServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

import java.util.List;

/**
 * Every member is static and nothing is cached between calls. Each call builds its own
 * NetworkResource and, inside createCall, its own SineServices proxy.
 */
public class SineRepository {

    /**
     * Start of the lookup chain that sineSubgroups(cboGroupId) and sineOccupations(cboSubgroupId)
     * continue by id; this step takes no arguments.
     */
    public static LiveData<Resource<List<SineGroupsResponse>>> sineGroups() {
        return new NetworkResource<List<SineGroupsResponse>>() {
            // createCall is the only method these anonymous subclasses override. Everything else
            // between the ApiResponse and the Resource seen by observers is left to
            // NetworkResource.
            @Override
            protected LiveData<ApiResponse<List<SineGroupsResponse>>> createCall() {
                // The proxy and the call are made inside createCall rather than when sineGroups
                // runs, so nothing is requested until NetworkResource invokes this hook.
                return ApiClient.getClient().create(SineServices.class).sineGroups();
            }
        }.getAsLiveData();
    }

    /**
     * cboGroupId is captured by the anonymous subclass and forwarded as is. No zero or range check
     * is made here, so any long value reaches the service.
     */
    public static LiveData<Resource<List<SineSubgroupsResponse>>> sineSubgroups(long cboGroupId) {
        return new NetworkResource<List<SineSubgroupsResponse>>() {
            @Override
            protected LiveData<ApiResponse<List<SineSubgroupsResponse>>> createCall() {
                return ApiClient.getClient().create(SineServices.class).sineSubgroups(cboGroupId);
            }
        }.getAsLiveData();
    }

    /**
     * One level below sineSubgroups: lists the occupations under the subgroup given by
     * cboSubgroupId, passed through unchanged.
     */
    public static LiveData<Resource<List<SineOccupationsResponse>>> sineOccupations(long cboSubgroupId) {
        return new NetworkResource<List<SineOccupationsResponse>>() {
            @Override
            protected LiveData<ApiResponse<List<SineOccupationsResponse>>> createCall() {
                return ApiClient.getClient().create(SineServices.class).sineOccupations(cboSubgroupId);
            }
        }.getAsLiveData();
    }

    /**
     * Free-text occupation lookup. The query is not trimmed, length-checked or null-checked here,
     * so empty or null input goes to SineServices as given.
     */
    public static LiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsAutoComplete(String query) {
        return new NetworkResource<List<SineOccupationsResponse>>() {
            @Override
            protected LiveData<ApiResponse<List<SineOccupationsResponse>>> createCall() {
                // No debounce is applied, so calling this once per keystroke builds a separate
                // NetworkResource and LiveData for each call.
                return ApiClient.getClient().create(SineServices.class).sineOccupationsAutoComplete(query);
            }
        }.getAsLiveData();
    }

    /**
     * Overload that forwards cboGroupId along with the query to the two-argument SineServices
     * method. Java chooses it by arity, so sineOccupationsAutoComplete("x", 5L) lands here and
     * sineOccupationsAutoComplete("x") lands above.
     */
    public static LiveData<Resource<List<SineOccupationsResponse>>> sineOccupationsAutoComplete(String query, long cboGroupId) {
        return new NetworkResource<List<SineOccupationsResponse>>() {
            @Override
            protected LiveData<ApiResponse<List<SineOccupationsResponse>>> createCall() {
                return ApiClient.getClient().create(SineServices.class).sineOccupationsAutoComplete(query, cboGroupId);
            }
        }.getAsLiveData();
    }

    /**
     * All search criteria travel in one SearchSineRequest object. It is captured by reference, so
     * changes made to it before createCall runs are seen by the call.
     */
    public static LiveData<Resource<SearchSineResponse>> search(SearchSineRequest searchSineRequest) {
        return new NetworkResource<SearchSineResponse>() {
            @Override
            protected LiveData<ApiResponse<SearchSineResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).search(searchSineRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Forwards id and then cboOccupationId. Both are long, so swapping them at a call site still
     * compiles and sends the wrong pairing.
     */
    public static LiveData<Resource<SineProfileResponse>> profile(long id, long cboOccupationId) {
        return new NetworkResource<SineProfileResponse>() {
            @Override
            protected LiveData<ApiResponse<SineProfileResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).profile(id, cboOccupationId);
            }
        }.getAsLiveData();
    }

    /**
     * Pairs a record id with a request body. The body object is captured by reference, like every
     * request argument in this class.
     */
    public static LiveData<Resource<SinePersonalDataResponse>> personalData(long id, SinePersonalDataRequest personalDataRequest) {
        return new NetworkResource<SinePersonalDataResponse>() {
            @Override
            protected LiveData<ApiResponse<SinePersonalDataResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).personalData(id, personalDataRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Lists contacts from the criteria in a request object. contact(id) below fetches one entry by
     * id and returns the singular SineContactResponse type.
     */
    public static LiveData<Resource<SineContactsResponse>> contacts(SineContactsRequest sineContactsRequest) {
        return new NetworkResource<SineContactsResponse>() {
            @Override
            protected LiveData<ApiResponse<SineContactsResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).contacts(sineContactsRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<SineContactResponse>> contact(long id) {
        return new NetworkResource<SineContactResponse>() {
            @Override
            protected LiveData<ApiResponse<SineContactResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).contact(id);
            }
        }.getAsLiveData();
    }

    /**
     * The repository name feedback maps to SineServices.sendFeedback, with id and sineFeedback
     * passed in that order. The result type is EmptyResponse.
     */
    public static LiveData<Resource<EmptyResponse>> feedback(long id, SineFeedback sineFeedback) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).sendFeedback(id, sineFeedback);
            }
        }.getAsLiveData();
    }

    /**
     * No argument is passed to this endpoint.
     */
    public static LiveData<Resource<SineCnpjResponse>> requestCnpj() {
        return new NetworkResource<SineCnpjResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCnpjResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).requestCnpj();
            }
        }.getAsLiveData();
    }

    /**
     * getCurriculumFullProfile and getCurriculumProfile both return
     * SineCurriculumFullProfileResponse. They reach different SineServices methods, getFullProfile
     * and getProfile, so the choice changes the request, not the parsed type.
     */
    public static LiveData<Resource<SineCurriculumFullProfileResponse>> getCurriculumFullProfile(long curriculum_id) {
        return new NetworkResource<SineCurriculumFullProfileResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumFullProfileResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getFullProfile(curriculum_id);
            }
        }.getAsLiveData();
    }

    /**
     * Same result type as getCurriculumFullProfile, but routed to SineServices.getProfile.
     */
    public static LiveData<Resource<SineCurriculumFullProfileResponse>> getCurriculumProfile(long curriculum_id) {
        return new NetworkResource<SineCurriculumFullProfileResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumFullProfileResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getProfile(curriculum_id);
            }
        }.getAsLiveData();
    }

    /**
     * Sends the profile section for curriculum_id. The result type is EmptyResponse, unlike the
     * add calls for experience, academic, course and region, which each have their own response
     * type.
     */
    public static LiveData<Resource<EmptyResponse>> sendProfileData(long curriculum_id,
                                                                    SineCurriculumProfileRequest profileData) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).sendProfileData(curriculum_id, profileData);
            }
        }.getAsLiveData();
    }

    /**
     * The add calls for phones and emails return EmptyResponse. addExperience, addAcademic,
     * addCourse and addRegion return dedicated Add response types.
     */
    public static LiveData<Resource<EmptyResponse>> addPhone(long curriculum_id, SineCurriculumPhoneRequest phoneRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).addPhone(curriculum_id, phoneRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Unlike replaceExperience, replaceAcademic, replaceCourse and replaceRegion, this takes no
     * item id. Only curriculum_id and the request body are forwarded.
     */
    public static LiveData<Resource<EmptyResponse>> replacePhone(long curriculum_id, SineCurriculumPhoneRequest phoneRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).replacePhone(curriculum_id, phoneRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Takes curriculum_id and then phone_id. Both are long, so the compiler does not catch them
     * swapped at a call site.
     */
    public static LiveData<Resource<EmptyResponse>> deletePhone(long curriculum_id, long phone_id) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).deletePhone(curriculum_id, phone_id);
            }
        }.getAsLiveData();
    }

    /**
     * The email methods follow the phone methods: add and replace send a
     * SineCurriculumEmailRequest, and delete sends the email id.
     */
    public static LiveData<Resource<EmptyResponse>> addEmail(long curriculum_id, SineCurriculumEmailRequest emailRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).addEmail(curriculum_id, emailRequest);
            }
        }.getAsLiveData();
    }

    /**
     * As with replacePhone, no email id is passed apart from the request body.
     */
    public static LiveData<Resource<EmptyResponse>> replaceEmail(long curriculum_id, SineCurriculumEmailRequest emailRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).replaceEmail(curriculum_id, emailRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Same argument order as deletePhone: curriculum id first, then the email id.
     */
    public static LiveData<Resource<EmptyResponse>> deleteEmail(long curriculum_id, long email_id) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).deleteEmail(curriculum_id, email_id);
            }
        }.getAsLiveData();
    }

    /**
     * Experiences, academics, courses and regions each have the same set of calls: list, add, get
     * one, replace by id and delete by id. Every one takes curriculum_id first.
     */
    public static LiveData<Resource<SineCurriculumExperiencesResponse>> getExperiences(long curriculum_id) {
        return new NetworkResource<SineCurriculumExperiencesResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumExperiencesResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getExperiences(curriculum_id);
            }
        }.getAsLiveData();
    }

    /**
     * Returns SineCurriculumAddExperienceResponse, which is a different type from the
     * SineCurriculumExperienceResponse that getExperience returns.
     */
    public static LiveData<Resource<SineCurriculumAddExperienceResponse>> addExperience(long curriculum_id, SineCurriculumExperienceRequest experiencesRequest) {
        return new NetworkResource<SineCurriculumAddExperienceResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumAddExperienceResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).addExperience(curriculum_id, experiencesRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Fetches one experience, so it needs both the curriculum id and the experience id.
     */
    public static LiveData<Resource<SineCurriculumExperienceResponse>> getExperience(long curriculum_id, long experience_id) {
        return new NetworkResource<SineCurriculumExperienceResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumExperienceResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getExperience(curriculum_id, experience_id);
            }
        }.getAsLiveData();
    }

    /**
     * Forwards curriculum_id, experience_id and the request in that order. The two ids share the
     * long type, so a swap would compile.
     */
    public static LiveData<Resource<EmptyResponse>> replaceExperience(long curriculum_id, long experience_id,
                                                                      SineCurriculumExperienceRequest experienceRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class)
                        .replaceExperience(curriculum_id, experience_id, experienceRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Like every delete method here, this returns EmptyResponse and sends only the two ids, with
     * no body.
     */
    public static LiveData<Resource<EmptyResponse>> deleteExperience(long curriculum_id, long experience_id) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).deleteExperience(curriculum_id, experience_id);
            }
        }.getAsLiveData();
    }

    /**
     * Academic records use the same list, add, get, replace and delete layout as experiences, all
     * keyed by curriculum_id.
     */
    public static LiveData<Resource<SineCurriculumAcademicsResponse>> getAcademics(long curriculum_id) {
        return new NetworkResource<SineCurriculumAcademicsResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumAcademicsResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getAcademics(curriculum_id);
            }
        }.getAsLiveData();
    }

    /**
     * The add call returns SineCurriculumAddAcademicResponse rather than the
     * SineCurriculumAcademicResponse that getAcademic returns.
     */
    public static LiveData<Resource<SineCurriculumAddAcademicResponse>> addAcademic(long curriculum_id, SineCurriculumAcademicRequest academicRequest) {
        return new NetworkResource<SineCurriculumAddAcademicResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumAddAcademicResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).addAcademic(curriculum_id, academicRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<SineCurriculumAcademicResponse>> getAcademic(long curriculum_id, long academic_id) {
        return new NetworkResource<SineCurriculumAcademicResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumAcademicResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getAcademic(curriculum_id, academic_id);
            }
        }.getAsLiveData();
    }

    /**
     * Forwards curriculum_id, academic_id and the body in that order, the same pattern as
     * replaceExperience.
     */
    public static LiveData<Resource<EmptyResponse>> replaceAcademic(long curriculum_id, long academic_id,
                                                                      SineCurriculumAcademicRequest AcademicRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).replaceAcademic(curriculum_id, academic_id, AcademicRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> deleteAcademic(long curriculum_id, long academic_id) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).deleteAcademic(curriculum_id, academic_id);
            }
        }.getAsLiveData();
    }

    /**
     * Course records repeat the same layout. addCourse returns SineCurriculumAddCourseResponse,
     * and getCourse returns SineCurriculumCourseResponse.
     */
    public static LiveData<Resource<SineCurriculumCoursesResponse>> getCourses(long curriculum_id) {
        return new NetworkResource<SineCurriculumCoursesResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumCoursesResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getCourses(curriculum_id);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<SineCurriculumAddCourseResponse>> addCourse(long curriculum_id, SineCurriculumCourseRequest CourseRequest) {
        return new NetworkResource<SineCurriculumAddCourseResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumAddCourseResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).addCourse(curriculum_id, CourseRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<SineCurriculumCourseResponse>> getCourse(long curriculum_id, long course_id) {
        return new NetworkResource<SineCurriculumCourseResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumCourseResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getCourse(curriculum_id, course_id);
            }
        }.getAsLiveData();
    }

    /**
     * replaceCourse needs course_id as well as the request body, unlike replacePhone and
     * replaceEmail.
     */
    public static LiveData<Resource<EmptyResponse>> replaceCourse(long curriculum_id, long course_id,
                                                                    SineCurriculumCourseRequest courseRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).replaceCourse(curriculum_id, course_id, courseRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<EmptyResponse>> deleteCourse(long curriculum_id, long course_id) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).deleteCourse(curriculum_id, course_id);
            }
        }.getAsLiveData();
    }

    /**
     * Region records use the same layout. addRegion returns SineCurriculumAddRegionResponse, and
     * getRegion returns SineCurriculumRegionResponse.
     */
    public static LiveData<Resource<SineCurriculumRegionsResponse>> getRegions(long curriculum_id) {
        return new NetworkResource<SineCurriculumRegionsResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumRegionsResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getRegions(curriculum_id);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<SineCurriculumAddRegionResponse>> addRegion(long curriculum_id, SineCurriculumRegionRequest regionRequest) {
        return new NetworkResource<SineCurriculumAddRegionResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumAddRegionResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).addRegion(curriculum_id, regionRequest);
            }
        }.getAsLiveData();
    }

    public static LiveData<Resource<SineCurriculumRegionResponse>> getRegion(long curriculum_id, long region_id) {
        return new NetworkResource<SineCurriculumRegionResponse>() {
            @Override
            protected LiveData<ApiResponse<SineCurriculumRegionResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).getRegion(curriculum_id, region_id);
            }
        }.getAsLiveData();
    }

    /**
     * Sends curriculum_id, region_id and the body, in that order, to SineServices.replaceRegion.
     */
    public static LiveData<Resource<EmptyResponse>> replaceRegion(long curriculum_id, long region_id,
                                                                  SineCurriculumRegionRequest regionRequest) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).replaceRegion(curriculum_id, region_id, regionRequest);
            }
        }.getAsLiveData();
    }

    /**
     * Deletes one region of a curriculum, passing only the two ids and returning EmptyResponse
     * like the other deletes.
     */
    public static LiveData<Resource<EmptyResponse>> deleteRegion(long curriculum_id, long region_id) {
        return new NetworkResource<EmptyResponse>() {
            @Override
            protected LiveData<ApiResponse<EmptyResponse>> createCall() {
                return ApiClient.getClient().create(SineServices.class).deleteRegion(curriculum_id, region_id);
            }
        }.getAsLiveData();
    }

}

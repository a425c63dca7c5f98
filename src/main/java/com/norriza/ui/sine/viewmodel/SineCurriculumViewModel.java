/*
 * Gives the curriculum screens one observable result per server call. The calls cover the full
 * profile by curriculum id, the profile by occupation id and its submission, phone and email add,
 * replace and delete, and list, add, fetch, replace and delete for experiences, academics, courses
 * and regions. A screen observes the LiveData returned by a getter, then calls the matching
 * method, which asks SineRepository for a new LiveData and routes it into that field. Results
 * arrive wrapped in Resource, and each result stream is created once with the model and lives as
 * long as it does.
 */
package com.norriza.ui.sine.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.request.SineCurriculumAcademicRequest;
import com.norriza.data.network.model.request.SineCurriculumCourseRequest;
import com.norriza.data.network.model.request.SineCurriculumEmailRequest;
import com.norriza.data.network.model.request.SineCurriculumExperienceRequest;
import com.norriza.data.network.model.request.SineCurriculumPhoneRequest;
import com.norriza.data.network.model.request.SineCurriculumProfileRequest;
import com.norriza.data.network.model.request.SineCurriculumRegionRequest;
import com.norriza.data.network.model.response.EmptyResponse;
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
import com.norriza.data.repository.remote.SineRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

/**
 * Holds one MediatorLiveData per curriculum request. Each request method adds the repository's
 * LiveData as a new source and forwards every value it emits. Apart from the profile and the
 * experiences, academics, courses and regions lists, whose previous source is removed on each
 * call, sources are never removed, so earlier requests that still emit keep writing into the same
 * mediator, and the last emission wins whichever call produced it.
 */
public class SineCurriculumViewModel extends AndroidViewModel {

    /****************************** Model Properties ******************************/

    private LatestSourceLiveData<Resource<SineCurriculumFullProfileResponse>> profileResponse = new LatestSourceLiveData<>();
    /**
     * fullProfileResponse and profileResponse carry the same response type but are fed by
     * different repository calls: getCurriculumFullProfile keyed by curriculum id and
     * getCurriculumProfile keyed by occupation id. Observers of one never see the other's results.
     */
    private MediatorLiveData<Resource<SineCurriculumFullProfileResponse>> fullProfileResponse = new MediatorLiveData<>();
    /**
     * Profile submission reports only its outcome, hence EmptyResponse.
     */
    private MediatorLiveData<Resource<EmptyResponse>> sendProfileResponse = new MediatorLiveData<>();

    /**
     * Phone and email mutations carry EmptyResponse, so their observers act on the Resource
     * status, code and message alone.
     */
    private MediatorLiveData<Resource<EmptyResponse>> addPhoneResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> replacePhoneResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> deletePhoneResponse = new MediatorLiveData<>();

    private MediatorLiveData<Resource<EmptyResponse>> addEmailResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> replaceEmailResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> deleteEmailResponse = new MediatorLiveData<>();

    /**
     * Each section follows one pattern: the list stream is a LatestSourceLiveData driven by
     * follow, while add, single fetch, replace and delete use plain mediators. Add returns its own
     * typed response; replace and delete return EmptyResponse.
     */
    private LatestSourceLiveData<Resource<SineCurriculumExperiencesResponse>> getExperiencesResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumAddExperienceResponse>> addExperienceResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumExperienceResponse>> getExperienceResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> replaceExperienceResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> deleteExperienceResponse = new MediatorLiveData<>();

    /**
     * Same five-stream pattern as experiences, for academics.
     */
    private LatestSourceLiveData<Resource<SineCurriculumAcademicsResponse>> getAcademicsResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumAddAcademicResponse>> addAcademicResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumAcademicResponse>> getAcademicResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> replaceAcademicResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> deleteAcademicResponse = new MediatorLiveData<>();

    /**
     * Same five-stream pattern, for courses.
     */
    private LatestSourceLiveData<Resource<SineCurriculumCoursesResponse>> getCoursesResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumAddCourseResponse>> addCourseResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumCourseResponse>> getCourseResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> replaceCourseResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> deleteCourseResponse = new MediatorLiveData<>();

    /**
     * Same five-stream pattern, for regions.
     */
    private LatestSourceLiveData<Resource<SineCurriculumRegionsResponse>> getRegionsResponse = new LatestSourceLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumAddRegionResponse>> addRegionResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<SineCurriculumRegionResponse>> getRegionResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> replaceRegionResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<EmptyResponse>> deleteRegionResponse = new MediatorLiveData<>();

    /****************************** Model Methods ******************************/

    public SineCurriculumViewModel(Application application) {
        // Only passes the Application to AndroidViewModel; all streams already exist from the
        // field initializers.
        super(application);
    }

    /****************************** Get Responses ******************************/

    public MediatorLiveData<Resource<SineCurriculumFullProfileResponse>> getFullProfileResponse() { return fullProfileResponse; }

    /**
     * profileResponse is a LatestSourceLiveData handed out as a MediatorLiveData, as are the four
     * list streams below, so callers see one declared type for every stream.
     */
    public MediatorLiveData<Resource<SineCurriculumFullProfileResponse>> getProfileResponse() { return profileResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getSendProfileResponse() { return sendProfileResponse; }

    /**
     * Every getter returns the same instance on each call. Because LiveData keeps its last value,
     * an observer attached after a request completes immediately receives that earlier result.
     */
    public MediatorLiveData<Resource<EmptyResponse>> getAddPhoneResponse() { return addPhoneResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getReplacePhoneResponse() { return replacePhoneResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getDeletePhoneResponse() { return deletePhoneResponse; }

    public MediatorLiveData<Resource<EmptyResponse>> getAddEmailResponse() { return addEmailResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getReplaceEmailResponse() { return replaceEmailResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getDeleteEmailResponse() { return deleteEmailResponse; }

    public MediatorLiveData<Resource<SineCurriculumExperiencesResponse>> getExperiencesResponse() { return getExperiencesResponse; }
    public MediatorLiveData<Resource<SineCurriculumAddExperienceResponse>> getAddExperienceResponse() { return addExperienceResponse; }
    public MediatorLiveData<Resource<SineCurriculumExperienceResponse>> getExperienceResponse() { return getExperienceResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getReplaceExperienceResponse() { return replaceExperienceResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getDeleteExperienceResponse() { return deleteExperienceResponse; }

    public MediatorLiveData<Resource<SineCurriculumAcademicsResponse>> getAcademicsResponse() { return getAcademicsResponse; }
    public MediatorLiveData<Resource<SineCurriculumAddAcademicResponse>> getAddAcademicResponse() { return addAcademicResponse; }
    public MediatorLiveData<Resource<SineCurriculumAcademicResponse>> getAcademicResponse() { return getAcademicResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getReplaceAcademicResponse() { return replaceAcademicResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getDeleteAcademicResponse() { return deleteAcademicResponse; }

    public MediatorLiveData<Resource<SineCurriculumCoursesResponse>> getCoursesResponse() { return getCoursesResponse; }
    public MediatorLiveData<Resource<SineCurriculumAddCourseResponse>> getAddCourseResponse() { return addCourseResponse; }
    public MediatorLiveData<Resource<SineCurriculumCourseResponse>> getCourseResponse() { return getCourseResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getReplaceCourseResponse() { return replaceCourseResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getDeleteCourseResponse() { return deleteCourseResponse; }

    public MediatorLiveData<Resource<SineCurriculumRegionsResponse>> getRegionsResponse() { return getRegionsResponse; }
    public MediatorLiveData<Resource<SineCurriculumAddRegionResponse>> getAddRegionResponse() { return addRegionResponse; }
    public MediatorLiveData<Resource<SineCurriculumRegionResponse>> getRegionResponse() { return getRegionResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getReplaceRegionResponse() { return replaceRegionResponse; }
    public MediatorLiveData<Resource<EmptyResponse>> getDeleteRegionResponse() { return deleteRegionResponse; }

    /****************************** Methods ******************************/

    public void getFullProfileData(long curriculumId) {
        // Each call adds a fresh repository LiveData to the mediator. MediatorLiveData observes
        // its sources only while it has an active observer, so a request started with nobody
        // observing is forwarded once an observer becomes active.
        fullProfileResponse.addSource(SineRepository.getCurriculumFullProfile(curriculumId),
                response -> fullProfileResponse.setValue(response));

    }

    public void getProfileData(long occupationId) {
        // Keyed by occupation id rather than curriculum id. If two calls for different occupations
        // are made in quick succession, only the second occupation's profile reaches
        // profileResponse.
        profileResponse.follow(SineRepository.getCurriculumProfile(occupationId));

    }

    public void sendProfileData(long occupationId, SineCurriculumProfileRequest profileData) {
        // The request body is passed on with the occupation id; the forwarding lambda is invoked
        // on the main thread, which setValue requires.
        sendProfileResponse.addSource(SineRepository.sendProfileData(occupationId, profileData),
                response -> sendProfileResponse.setValue(response));
    }

    public void addPhone(long curriculumId, SineCurriculumPhoneRequest emailRequest) {
        // Adding uses the curriculum id, replacing uses only the phone id, and deleting needs
        // both.
        addPhoneResponse.addSource(SineRepository.addPhone(curriculumId, emailRequest),
                response -> addPhoneResponse.setValue(response));

    }

    public void replacePhone(long phoneId, SineCurriculumPhoneRequest emailRequest) {
        replacePhoneResponse.addSource(SineRepository.replacePhone(phoneId, emailRequest),
                response -> replacePhoneResponse.setValue(response));

    }

    public void deletePhone(long curriculumId, long phoneId) {
        deletePhoneResponse.addSource(SineRepository.deletePhone(curriculumId, phoneId),
                response -> deletePhoneResponse.setValue(response));
    }

    public void addEmail(long curriculumId, SineCurriculumEmailRequest emailRequest) {
        // Email calls mirror the phone ones: curriculum id to add, email id alone to replace, both
        // to delete.
        addEmailResponse.addSource(SineRepository.addEmail(curriculumId, emailRequest),
                response -> addEmailResponse.setValue(response));

    }

    public void replaceEmail(long emailId, SineCurriculumEmailRequest emailRequest) {
        replaceEmailResponse.addSource(SineRepository.replaceEmail(emailId, emailRequest),
                response -> replaceEmailResponse.setValue(response));

    }

    public void deleteEmail(long curriculumId, long emailId) {
        deleteEmailResponse.addSource(SineRepository.deleteEmail(curriculumId, emailId),
                response -> deleteEmailResponse.setValue(response));

    }

    public void getExperiences(long curriculumId) {
        // Reloads the list for a curriculum; calling it again after an add, replace or delete lets
        // observers see the refreshed list.
        getExperiencesResponse.follow(SineRepository.getExperiences(curriculumId));

    }

    public void addExperience(long curriculumId, SineCurriculumExperienceRequest experienceRequest) {
        // Each add stacks another source. For example, if experiences A and B are added and B's
        // response returns first, observers see B's result and then A's.
        addExperienceResponse.addSource(SineRepository.addExperience(curriculumId, experienceRequest),
                response -> addExperienceResponse.setValue(response));
    }

    public void getExperience(long curriculumId, long experienceId) {
        // A single-item fetch needs both the curriculum id and the experience id.
        getExperienceResponse.addSource(SineRepository.getExperience(curriculumId, experienceId),
                response -> getExperienceResponse.setValue(response));
    }

    public void replaceExperience(long curriculumId, long experienceId, SineCurriculumExperienceRequest experienceRequest) {
        // This does not touch getExperiencesResponse; the list stream changes only when
        // getExperiences is called again.
        replaceExperienceResponse.addSource(SineRepository.replaceExperience(curriculumId, experienceId, experienceRequest),
                response -> replaceExperienceResponse.setValue(response));
    }

    public void deleteExperience(long curriculumId, long experienceId) {
        // Deleting likewise leaves the list stream as it was until getExperiences runs again.
        deleteExperienceResponse.addSource(SineRepository.deleteExperience(curriculumId, experienceId),
                response -> deleteExperienceResponse.setValue(response));
    }

    public void getAcademics(long curriculumId) {
        // Academics follow the experiences pattern; AcademicId and AcademicRequest are forwarded
        // to SineRepository in the same positions.
        getAcademicsResponse.follow(SineRepository.getAcademics(curriculumId));

    }

    public void addAcademic(long curriculumId, SineCurriculumAcademicRequest AcademicRequest) {
        addAcademicResponse.addSource(SineRepository.addAcademic(curriculumId, AcademicRequest),
                response -> addAcademicResponse.setValue(response));
    }

    public void getAcademic(long curriculumId, long AcademicId) {
        getAcademicResponse.addSource(SineRepository.getAcademic(curriculumId, AcademicId),
                response -> getAcademicResponse.setValue(response));
    }

    public void replaceAcademic(long curriculumId, long AcademicId, SineCurriculumAcademicRequest AcademicRequest) {
        replaceAcademicResponse.addSource(SineRepository.replaceAcademic(curriculumId, AcademicId, AcademicRequest),
                response -> replaceAcademicResponse.setValue(response));
    }

    public void deleteAcademic(long curriculumId, long AcademicId) {
        deleteAcademicResponse.addSource(SineRepository.deleteAcademic(curriculumId, AcademicId),
                response -> deleteAcademicResponse.setValue(response));
    }

    public void getCourses(long curriculumId) {
        // Course list for the curriculum, through follow like the other list streams.
        getCoursesResponse.follow(SineRepository.getCourses(curriculumId));

    }

    public void addCourse(long curriculumId, SineCurriculumCourseRequest courseRequest) {
        addCourseResponse.addSource(SineRepository.addCourse(curriculumId, courseRequest),
                response -> addCourseResponse.setValue(response));
    }

    public void getCourse(long curriculumId, long CourseId) {
        getCourseResponse.addSource(SineRepository.getCourse(curriculumId, CourseId),
                response -> getCourseResponse.setValue(response));
    }

    public void replaceCourse(long curriculumId, long CourseId, SineCurriculumCourseRequest courseRequest) {
        // As with experiences, replacing or deleting a course leaves getCoursesResponse unchanged
        // until getCourses is called again.
        replaceCourseResponse.addSource(SineRepository.replaceCourse(curriculumId, CourseId, courseRequest),
                response -> replaceCourseResponse.setValue(response));
    }

    public void deleteCourse(long curriculumId, long courseId) {
        deleteCourseResponse.addSource(SineRepository.deleteCourse(curriculumId, courseId),
                response -> deleteCourseResponse.setValue(response));
    }

    public void getRegions(long curriculumId) {
        // Region list for the curriculum, through follow like the other list streams.
        getRegionsResponse.follow(SineRepository.getRegions(curriculumId));

    }

    public void addRegion(long curriculumId, SineCurriculumRegionRequest regionInterestRequest) {
        // regionInterestRequest is sent as the body of the new region, and the typed
        // SineCurriculumAddRegionResponse arrives on addRegionResponse.
        addRegionResponse.addSource(SineRepository.addRegion(curriculumId, regionInterestRequest),
                response -> addRegionResponse.setValue(response));
    }

    public void getRegion(long curriculumId, long CourseId) {
        // CourseId is forwarded as the second argument of SineRepository.getRegion, as it is to
        // replaceRegion below.
        getRegionResponse.addSource(SineRepository.getRegion(curriculumId, CourseId),
                response -> getRegionResponse.setValue(response));
    }

    public void replaceRegion(long curriculumId, long CourseId, SineCurriculumRegionRequest regionRequest) {
        replaceRegionResponse.addSource(SineRepository.replaceRegion(curriculumId, CourseId, regionRequest),
                response -> replaceRegionResponse.setValue(response));
    }

    public void deleteRegion(long curriculumId, long courseId) {
        // Like the other deletes, this leaves getRegionsResponse unchanged until getRegions is
        // called again.
        deleteRegionResponse.addSource(SineRepository.deleteRegion(curriculumId, courseId),
                response -> deleteRegionResponse.setValue(response));
    }
}

/*
 * Builds the body of a search request: an occupation id, a latitude/longitude pair, a page number
 * and an optional nested filter object. Gson turns it into JSON under the snake_case keys named in
 * the annotations. Callers fill the outer request only through setters, since it has no getters,
 * while the nested filter also has getters so its chosen values can be read back. Every field is a
 * boxed type, so any value left unset stays null, and under Gson's default settings a null field
 * is left out of the JSON.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable holder built with the default constructor; nothing here checks that latitude and
 * longitude are set together or that page is positive, so those rules rest with the caller.
 */
public class SearchSineRequest {

    /**
     * Sent under the key cbo_occupation_id, not under the Java field name.
     */
    @Expose
    @SerializedName("cbo_occupation_id")
    private Long occupationId;

    /**
     * Latitude and longitude are separate boxed Doubles, so either may be null on its own; Gson
     * writes each as a plain JSON number.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    /**
     * Boxed Long: an unset page stays null instead of defaulting to 0.
     */
    @Expose
    @SerializedName("page")
    private Long page;

    /**
     * Written as a nested JSON object under filters; when null the whole block is absent from the
     * body under Gson's default null handling.
     */
    @Expose
    @SerializedName("filters")
    private SearchSineFilter filters;

    public void setOccupationId(Long occupationId) {
        this.occupationId = occupationId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPage(Long page) {
        this.page = page;
    }

    /**
     * Stores the given filter by reference, so later changes to that filter object still show up
     * when this request is serialized.
     */
    public void setFilters(SearchSineFilter filters) {
        this.filters = filters;
    }

    /**
     * Set of optional search criteria; it implements Serializable so it can be written with Java
     * serialization, which then also needs the list instances it holds to be serializable. Each
     * setter and getter reads or writes its field directly, with no validation or copying.
     */
    public static class SearchSineFilter implements Serializable {

        @Expose
        @SerializedName("internship")
        private Boolean internship;

        /**
         * Formal and informal experience each come as a min/max pair of Longs; nothing here
         * enforces min <= max, and either bound may be left null.
         */
        @Expose
        @SerializedName("formal_experience_min")
        private Long formalExperienceMin;

        @Expose
        @SerializedName("formal_experience_max")
        private Long formalExperienceMax;

        @Expose
        @SerializedName("informal_experience_min")
        private Long informalExperienceMin;

        @Expose
        @SerializedName("informal_experience_max")
        private Long informalExperienceMax;

        /**
         * availability and driverLicense are single strings, while disabilities, schooling,
         * languages, vehicles, gender and states are lists of strings, so several values can be
         * sent for each.
         */
        @Expose
        @SerializedName("availability")
        private String availability;

        @Expose
        @SerializedName("disabilities")
        private List<String> disabilities;

        @Expose
        @SerializedName("schooling")
        private List<String> schooling;

        /**
         * Serialized as is_student; its accessors are named setStudent and getStudent rather than
         * after the field.
         */
        @Expose
        @SerializedName("is_student")
        private Boolean isStudent;

        @Expose
        @SerializedName("courses")
        private Boolean courses;

        @Expose
        @SerializedName("driver_license")
        private String driverLicense;

        @Expose
        @SerializedName("grads")
        private Boolean grads;

        @Expose
        @SerializedName("post_grads")
        private Boolean postGrads;

        @Expose
        @SerializedName("languages")
        private List<String> languages;

        @Expose
        @SerializedName("vehicles")
        private List<String> vehicles;

        @Expose
        @SerializedName("available_travel")
        private Boolean availableTravel;

        @Expose
        @SerializedName("available_sleep_duty")
        private Boolean availableSleepDuty;

        @Expose
        @SerializedName("available_leave_home")
        private Boolean availableLeaveHome;

        @Expose
        @SerializedName("exclude_imported")
        private Boolean excludeImported;

        @Expose
        @SerializedName("gender")
        private List<String> gender;

        @Expose
        @SerializedName("states")
        private List<String> states;

        /**
         * Age bounds follow the experience bounds: two nullable Longs with no ordering check.
         */
        @Expose
        @SerializedName("age_min")
        private Long ageMin;

        @Expose
        @SerializedName("age_max")
        private Long ageMax;

        private Boolean moreFiltersExpanded;

        public void setInternship(Boolean internship) {
            this.internship = internship;
        }

        public void setFormalExperienceMin(Long formalExperienceMin) {
            this.formalExperienceMin = formalExperienceMin;
        }

        public void setFormalExperienceMax(Long formalExperienceMax) {
            this.formalExperienceMax = formalExperienceMax;
        }

        public void setInformalExperienceMin(Long informalExperienceMin) {
            this.informalExperienceMin = informalExperienceMin;
        }

        public void setInformalExperienceMax(Long informalExperienceMax) {
            this.informalExperienceMax = informalExperienceMax;
        }

        public void setAvailability(String availability) {
            this.availability = availability;
        }

        /**
         * Keeps the caller's list itself, not a copy, so changing that list afterwards changes
         * what this filter sends.
         */
        public void setDisabilities(List<String> disabilities) {
            this.disabilities = disabilities;
        }

        public void setSchooling(List<String> schooling) {
            this.schooling = schooling;
        }

        public void setStudent(Boolean student) {
            isStudent = student;
        }

        public void setCourses(Boolean courses) {
            this.courses = courses;
        }

        public void setDriverLicense(String driverLicense) {
            this.driverLicense = driverLicense;
        }

        public void setGrads(Boolean grads) {
            this.grads = grads;
        }

        public void setPostGrads(Boolean postGrads) {
            this.postGrads = postGrads;
        }

        public void setLanguages(List<String> languages) {
            this.languages = languages;
        }

        public void setVehicles(List<String> vehicles) {
            this.vehicles = vehicles;
        }

        public void setAvailableTravel(Boolean availableTravel) {
            this.availableTravel = availableTravel;
        }

        public void setAvailableSleepDuty(Boolean availableSleepDuty) {
            this.availableSleepDuty = availableSleepDuty;
        }

        public void setAvailableLeaveHome(Boolean availableLeaveHome) {
            this.availableLeaveHome = availableLeaveHome;
        }

        public void setExcludeImported(Boolean excludeImported) {
            this.excludeImported = excludeImported;
        }

        public void setGender(List<String> gender) {
            this.gender = gender;
        }

        public void setAgeMin(Long ageMin) {
            this.ageMin = ageMin;
        }

        public void setAgeMax(Long ageMax) {
            this.ageMax = ageMax;
        }

        public void setMoreFiltersExpanded(Boolean moreFiltersExpanded) {
            this.moreFiltersExpanded = moreFiltersExpanded;
        }

        public void setStates(List<String> states) {
            this.states = states;
        }

        public Boolean getInternship() {
            return internship;
        }

        public Long getFormalExperienceMin() {
            return formalExperienceMin;
        }

        public Long getFormalExperienceMax() {
            return formalExperienceMax;
        }

        public Long getInformalExperienceMin() {
            return informalExperienceMin;
        }

        public Long getInformalExperienceMax() {
            return informalExperienceMax;
        }

        public String getAvailability() {
            return availability;
        }

        /**
         * Returns the stored list reference, so changes made through it alter this filter too;
         * null if never set.
         */
        public List<String> getDisabilities() {
            return disabilities;
        }

        public List<String> getSchooling() {
            return schooling;
        }

        public Boolean getStudent() {
            return isStudent;
        }

        public Boolean getCourses() {
            return courses;
        }

        public String getDriverLicense() {
            return driverLicense;
        }

        public Boolean getGrads() {
            return grads;
        }

        public Boolean getPostGrads() {
            return postGrads;
        }

        public List<String> getLanguages() {
            return languages;
        }

        public List<String> getVehicles() {
            return vehicles;
        }

        public Boolean getAvailableTravel() {
            return availableTravel;
        }

        public Boolean getAvailableSleepDuty() {
            return availableSleepDuty;
        }

        public Boolean getAvailableLeaveHome() {
            return availableLeaveHome;
        }

        public Boolean getExcludeImported() {
            return excludeImported;
        }

        public List<String> getGender() {
            return gender;
        }

        public List<String> getStates() {
            return states;
        }

        public Long getAgeMin() {
            return ageMin;
        }

        public Long getAgeMax() {
            return ageMax;
        }

        public Boolean getMoreFiltersExpanded() {
            return moreFiltersExpanded;
        }
    }
}

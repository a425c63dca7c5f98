/*
 * Describes a profile to be sent as JSON: personal details, a wage claim, licence and vehicle
 * data, several string lists, availability flags and a nested address. The object is filled only
 * through setters and has no getters, so it is write-only from Java. Every field is a reference
 * type, so anything not set stays null, and with Gson's defaults those nulls are dropped from the
 * body, letting a caller send only the parts it has.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class SineCurriculumProfileRequest {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * Gson writes this Date with whatever date format its instance is configured with, so the wire
     * format is decided where Gson is built, not here.
     */
    @Expose
    @SerializedName("birthday")
    private Date birthday;

    /**
     * BigDecimal keeps the amount's exact decimal digits, and Gson writes it as a JSON number.
     */
    @Expose
    @SerializedName("wage_claim")
    private BigDecimal wageClaim;

    @Expose
    @SerializedName("driver_license")
    private String driverLicense;

    @Expose
    @SerializedName("vehicles")
    private List<String> vehicles;

    @Expose
    @SerializedName("languages")
    private List<String> languages;

    @Expose
    @SerializedName("disabilities")
    private List<String> disabilities;

    @Expose
    @SerializedName("training_interests")
    private List<String> trainingInterests;

    /**
     * Here schooling is a single String, unlike the list sent under the same key by
     * SearchSineFilter.
     */
    @Expose
    @SerializedName("schooling")
    private String schooling;

    @Expose
    @SerializedName("available_travel")
    private Boolean availableTravel;

    @Expose
    @SerializedName("available_sleep_duty")
    private Boolean availableSleepDuty;

    @Expose
    @SerializedName("available_leave_home")
    private Boolean availableLeaveHome;

    /**
     * Serialized as is_student and set through setStudent.
     */
    @Expose
    @SerializedName("is_student")
    private Boolean isStudent;

    /**
     * Refers to the nested Address class below, which shadows any other type of that name inside
     * this file; it is written as an object under address.
     */
    @Expose
    @SerializedName("address")
    private Address address;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setWageClaim(BigDecimal wageClaim) {
        this.wageClaim = wageClaim;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    /**
     * Lists passed to these setters are kept by reference, not copied.
     */
    public void setVehicles(List<String> vehicles) {
        this.vehicles = vehicles;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setDisabilities(List<String> disabilities) {
        this.disabilities = disabilities;
    }

    public void setTrainingInterests(List<String> trainingInterests) {
        this.trainingInterests = trainingInterests;
    }

    public void setSchooling(String schooling) {
        this.schooling = schooling;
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

    public void setStudent(Boolean student) {
        isStudent = student;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Street-level address parts, all optional Strings, with setters only.
     */
    public static class Address {

        /**
         * Sent as postal_code; the field keeps that snake_case name while its setter is
         * setPostalCode.
         */
        @Expose
        @SerializedName("postal_code")
        private String postal_code;

        @Expose
        @SerializedName("street")
        private String street;

        @Expose
        @SerializedName("street_number")
        private String streetNumber;

        @Expose
        @SerializedName("district")
        private String district;

        @Expose
        @SerializedName("city")
        private String city;

        /**
         * The Java field state is sent under the key state_abbrev.
         */
        @Expose
        @SerializedName("state_abbrev")
        private String state;

        public void setPostalCode(String postal_code) {
            this.postal_code = postal_code;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setStreetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

}

/*
 * Parsed user profile: scalars, string lists and nested types come straight from Gson, with dates
 * and the wage claim left as raw strings. Only getOccupationDetails does more than return a field.
 * It writes this profile's id into each non-null OccupationDetails before returning the list,
 * since their own id field is transient and never parsed. OccupationDetails.getId therefore
 * returns null until that getter has run, while Occupation overrides getId with an id read from
 * its own JSON. Extra groups the academic, course and work-experience lists found under the extra
 * key.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SineProfileResponse {

    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * A single Occupation, whose getId() returns the id parsed with it; getOccupation() does not
     * run the stamping loop, so its inherited profileId stays null.
     */
    @SerializedName("occupation")
    @Expose
    private Occupation occupation;
    /**
     * Key occupations_details; each element receives the profile id only when
     * getOccupationDetails() is called.
     */
    @SerializedName("occupations_details")
    @Expose
    private List<OccupationDetails> occupationDetails = null;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("disabilities")
    @Expose
    private List<String> disabilities = null;
    /**
     * The address and postal code are separate plain strings here, unlike the structured address
     * of SineCurriculumFullProfileResponse.
     */
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("schooling")
    @Expose
    private String schooling;
    /**
     * Boxed Boolean read through getIsStudent(); null means absent, which callers must keep apart
     * from false.
     */
    @SerializedName("is_student")
    @Expose
    private Boolean isStudent;
    @SerializedName("courses")
    @Expose
    private List<String> courses = null;
    @SerializedName("grads")
    @Expose
    private List<String> grads = null;
    @SerializedName("post_grads")
    @Expose
    private List<String> postGrads = null;
    @SerializedName("languages")
    @Expose
    private List<String> languages = null;
    @SerializedName("driver_license")
    @Expose
    private String driverLicense;
    @SerializedName("vehicles")
    @Expose
    private List<String> vehicles = null;
    @SerializedName("available_travel")
    @Expose
    private Boolean availableTravel;
    @SerializedName("available_sleep_duty")
    @Expose
    private Boolean availableSleepDuty;
    @SerializedName("available_leave_home")
    @Expose
    private Boolean availableLeaveHome;
    @SerializedName("occupations_interest")
    @Expose
    private List<String> occupationsInterest = null;
    @SerializedName("cities_interest")
    @Expose
    private List<String> citiesInterest = null;
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;
    /**
     * Arrives already computed; no birthday is read here to derive it.
     */
    @SerializedName("age")
    @Expose
    private Long age;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Kept as text, so a caller needing arithmetic must parse it, and a malformed value fails only
     * then, not during Gson parsing.
     */
    @SerializedName("wage_claim")
    @Expose
    private String wageClaim;
    /**
     * Null when the extra key is absent, so callers of getExtra() must check before reading its
     * lists.
     */
    @SerializedName("extra")
    @Expose
    private Extra extra;

    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }


    /**
     * @return The occupation
     */
    public Occupation getOccupation() {
        return occupation;
    }

    /**
     * @return The occupationDetails
     */
    public List<OccupationDetails> getOccupationDetails() {
        // A missing key leaves the list null, and it is returned untouched.
        if (occupationDetails != null) {
            // Stamps on every call rather than once; repeated calls just write the same id again,
            // since id has no setter.
            for (OccupationDetails details : occupationDetails) {
                // Gson keeps JSON null elements as null entries; skipping them avoids a
                // NullPointerException here but leaves them in the returned list.
                if (details != null) {
                    // The enclosing class may write a nested class's private field. Example: with
                    // profile id 42 and two details, both details return 42 from getId().
                    details.profileId = id;
                }
            }
        }
        // Returns the same list that was stamped, not a copy, so edits to it change this response.
        return occupationDetails;
    }

    /**
     * @return The nationality
     */
    public String getNationality() {
        return nationality;
    }

    /**
     * @return The disabilities
     */
    public List<String> getDisabilities() {
        return disabilities;
    }

    /**
     * @return The address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return The postalCode
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * @return The schooling
     */
    public String getSchooling() {
        return schooling;
    }

    /**
     * @return The isStudent
     */
    public Boolean getIsStudent() {
        return isStudent;
    }

    /**
     * @return The courses
     */
    public List<String> getCourses() {
        return courses;
    }

    /**
     * @return The grads
     */
    public List<String> getGrads() {
        return grads;
    }

    /**
     * @return The postGrads
     */
    public List<String> getPostGrads() {
        return postGrads;
    }

    /**
     * @return The languages
     */
    public List<String> getLanguages() {
        return languages;
    }

    /**
     * @return The driverLicense
     */
    public String getDriverLicense() {
        return driverLicense;
    }

    /**
     * @return The vehicles
     */
    public List<String> getVehicles() {
        return vehicles;
    }

    /**
     * @return The availableTravel
     */
    public Boolean getAvailableTravel() {
        return availableTravel;
    }

    /**
     * @return The availableSleepDuty
     */
    public Boolean getAvailableSleepDuty() {
        return availableSleepDuty;
    }

    /**
     * @return The availableLeaveHome
     */
    public Boolean getAvailableLeaveHome() {
        return availableLeaveHome;
    }

    /**
     * @return The occupationsInterest
     */
    public List<String> getOccupationsInterest() {
        return occupationsInterest;
    }

    /**
     * @return The citiesInterest
     */
    public List<String> getCitiesInterest() {
        return citiesInterest;
    }

    /**
     * @return The profilePicture
     */
    public String getProfilePicture() {
        return profilePicture;
    }

    /**
     * @return The age
     */
    public Long getAge() {
        return age;
    }

    /**
     * @return The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @return The wage claim
     */
    public String getWageClaim() {
        return wageClaim;
    }

    /**
     * @return The extra
     */
    public Extra getExtra() {
        return extra;
    }

    /**
     * Each of the three lists stays null when its key is absent inside extra.
     */
    public class Extra {

        @SerializedName("academic")
        @Expose
        private List<Academic> academic = null;
        @SerializedName("courses")
        @Expose
        private List<Courses> courses = null;
        @SerializedName("work_experience")
        @Expose
        private List<WorkExperience> workExperience = null;

        public List<Academic> getAcademic() {
            return academic;
        }

        public List<Courses> getCourses() {
            return courses;
        }

        public List<WorkExperience> getWorkExperience() {
            return workExperience;
        }
    }

    /**
     * Not the same type as SineCurriculumFullProfileResponse.WorkExperience: it has no id, and its
     * dates and lastWage are unparsed strings in whatever format the server sent.
     */
    public class WorkExperience {

        @SerializedName("occupation_id")
        @Expose
        private Long occupationId;
        @SerializedName("occupation")
        @Expose
        private String occupation;
        @SerializedName("company")
        @Expose
        private String company;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("start_date")
        @Expose
        private String startDate;
        @SerializedName("end_date")
        @Expose
        private String endDate;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("last_wage")
        @Expose
        private String lastWage;
        @SerializedName("work_type")
        @Expose
        private String workType;

        public Long getOccupationId() {
            return occupationId;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getCompany() {
            return company;
        }

        public String getLocation() {
            return location;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getDescription() {
            return description;
        }

        public String getLastWage() {
            return lastWage;
        }

        public String getWorkType() {
            return workType;
        }
    }

    /**
     * Only name, institution, duration and end_date are read; there is no start date or id.
     */
    public class Courses {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("institution")
        @Expose
        private String institution;
        /**
         * A Long, so a fractional duration fails the whole parse.
         */
        @SerializedName("duration")
        @Expose
        private Long duration;
        @SerializedName("end_date")
        @Expose
        private String endDate;

        public String getName() {
            return name;
        }

        public String getInstitution() {
            return institution;
        }

        public Long getDuration() {
            return duration;
        }

        public String getEndDate() {
            return endDate;
        }
    }

    /**
     * Dates are kept as strings, and no id is read for these entries.
     */
    public class Academic {

        @SerializedName("university")
        @Expose
        private String university;
        @SerializedName("course")
        @Expose
        private String course;
        @SerializedName("academic_degree")
        @Expose
        private String academicDegree;
        @SerializedName("start_date")
        @Expose
        private String startDate;
        @SerializedName("end_date")
        @Expose
        private String endDate;

        public String getUniversity() {
            return university;
        }

        public String getCourse() {
            return course;
        }

        public String getAcademicDegree() {
            return academicDegree;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

    }

    /**
     * Six keyed fields come from the JSON; the value returned by getId() is set from outside by
     * the enclosing response.
     */
    public class OccupationDetails {

        @SerializedName("cbo_code")
        @Expose
        private Long cboCode;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("internship")
        @Expose
        private Boolean internship;
        @SerializedName("formal_experience")
        @Expose
        private String formalExperience;
        @SerializedName("informal_experience")
        @Expose
        private String informalExperience;
        @SerializedName("availability")
        @Expose
        private String availability;
        /**
         * Gson skips transient fields by default, so this is null after parsing until
         * getOccupationDetails() assigns it.
         */
        private transient Long profileId;

        // Details carry no id of their own; this is the enclosing profile's id
        public Long getId() {
            return profileId;
        }

        public Long getCboCode() {
            return cboCode;
        }

        public String getName() {
            return name;
        }

        public Boolean getInternship() {
            return internship;
        }

        public String getFormalExperience() {
            return formalExperience;
        }

        public String getInformalExperience() {
            return informalExperience;
        }

        public String getAvailability() {
            return availability;
        }
    }

    /**
     * Inherits every keyed field of OccupationDetails and adds one for the id key; since profileId
     * is transient, the two never clash over a JSON name.
     */
    public class Occupation extends OccupationDetails {
        @SerializedName("id")
        @Expose
        private Long id;

        /**
         * Returns the parsed id, so calling getId() on an OccupationDetails that is really an
         * Occupation yields the occupation's own id.
         */
        @Override
        public Long getId() {
            return id;
        }
    }

}

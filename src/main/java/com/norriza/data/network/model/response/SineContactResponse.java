/*
 * Models the full profile of one contact, deserialized by Gson with Lombok getters: personal data,
 * schooling, availability flags, interest lists and occupations. The single occupation reuses the
 * occupation-detail fields through inheritance and adds its own id. The extra block nests lists of
 * academic, course and work-experience records. Dates, the wage claim and the experience lengths
 * arrive as raw strings and are not parsed here.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class SineContactResponse {

    /**
     * The date is kept as received text, so any parsing or formatting is left to the caller.
     */
    @Expose @SerializedName("date")
    private String date;

    @Expose @SerializedName("name")
    private String name;

    @Expose @SerializedName("occupation")
    private Occupation occupation;

    /**
     * The JSON key "occupations_details" maps to this differently named field, so its getter is
     * getOccupationDetails().
     */
    @Expose @SerializedName("occupations_details")
    private List<OccupationDetails> occupationDetails;

    @Expose @SerializedName("status")
    private String status;

    @Expose @SerializedName("phone_numbers")
    private List<String> phoneNumbers;

    @Expose @SerializedName("emails")
    private List<String> emails;

    @Expose @SerializedName("nationality")
    private String nationality;

    @Expose @SerializedName("disabilities")
    private List<String> disabilities;

    @Expose @SerializedName("address")
    private String address;

    @Expose @SerializedName("postal_code")
    private String postalCode;

    @Expose @SerializedName("schooling")
    private String schooling;

    /**
     * This Boolean and the ones below are boxed and stay null when their key is missing, which is
     * not the same as false. Unboxing a null into a boolean throws a NullPointerException, so
     * check for null first.
     */
    @Expose @SerializedName("is_student")
    private Boolean isStudent;

    /**
     * These string lists hold plain entries. The structured course, academic and experience
     * records come through the extra object instead.
     */
    @Expose @SerializedName("courses")
    private List<String> courses;

    @Expose @SerializedName("grads")
    private List<String> grads;

    @Expose @SerializedName("post_grads")
    private List<String> postGrads;

    @Expose @SerializedName("languages")
    private List<String> languages;

    @Expose @SerializedName("driver_license")
    private String  driverLicense;

    @Expose @SerializedName("vehicles")
    private List<String> vehicles;

    @Expose @SerializedName("available_travel")
    private Boolean availableTravel;

    @Expose @SerializedName("available_sleep_duty")
    private Boolean availableSleepDuty;

    @Expose @SerializedName("available_leave_home")
    private Boolean availableLeaveHome;

    @Expose @SerializedName("occupations_interest")
    private List<String> occupationsInterest;

    @Expose @SerializedName("cities_interest")
    private List<String> citiesInterest;

    @Expose @SerializedName("profile_picture")
    private String profilePicture;

    /**
     * Age is boxed in a Long, so it is null when the key is absent.
     */
    @Expose @SerializedName("age")
    private Long age;

    @Expose @SerializedName("gender")
    private String gender;

    @Expose @SerializedName("wage_claim")
    private String wageClaim;

    @Expose @SerializedName("extra")
    private Extra extra;

    /**
     * Gson also reads fields declared in the superclass, so one "occupation" object fills the
     * inherited cbo_code, name, internship, experience and availability fields as well as this id.
     */
    @Getter
    public class Occupation extends OccupationDetails{

        @Expose @SerializedName("id")
        private Long id;
    }

    /**
     * This class is also the element type of the occupations_details list, whose entries carry no
     * id.
     */
    @Getter
    public class OccupationDetails{
        @Expose @SerializedName("cbo_code")
        private Long cboCode;

        @Expose @SerializedName("name")
        private String name;
        @Expose @SerializedName("internship")
        private Boolean internship;
        @Expose @SerializedName("formal_experience")
        private String formalExperience;
        @Expose @SerializedName("informal_experience")
        private String informalExperience;
        @Expose @SerializedName("availability")
        private String availability;

    }

    /**
     * Groups the structured curriculum records, and each list element becomes one Academic,
     * Courses or WorkExperience instance.
     */
    @Getter
    public class Extra{

        @Expose @SerializedName("academic")
        private List<Academic> academic;

        @Expose @SerializedName("courses")
        private List<Courses> courses;

        @Expose @SerializedName("work_experience")
        private List<WorkExperience> workExperience;
    }

    /**
     * Has the same keys as SineCurriculumAcademicResponse, but without an id field.
     */
    @Getter
    public class Academic{

        @Expose @SerializedName("university")
        private String university;
        @Expose @SerializedName("course")
        private String course;
        @Expose @SerializedName("academic_degree")
        private String academicDegree;
        @Expose @SerializedName("start_date")
        private String startDate;
        @Expose @SerializedName("end_date")
        private String endDate;
    }

    @Getter
    public class Courses{
        @Expose @SerializedName("name")
        private String name;
        @Expose @SerializedName("institution")
        private String institution;
        /**
         * Duration is read as a whole number, while the end date stays a string.
         */
        @Expose @SerializedName("duration")
        private Long duration;
        @Expose @SerializedName("end_date")
        private String endDate;
    }

    @Getter
    public class WorkExperience{

        /**
         * Both the numeric occupation id and the occupation text are mapped, and this class does
         * not derive one from the other.
         */
        @Expose @SerializedName("occupation_id")
        private Long occupationId;
        @Expose @SerializedName("occupation")
        private String occupation;
        @Expose @SerializedName("company")
        private String company;
        @Expose @SerializedName("location")
        private String location;
        @Expose @SerializedName("start_date")
        private String startDate;
        @Expose @SerializedName("end_date")
        private String endDate;
        @Expose @SerializedName("description")
        private String description;
        /**
         * The last wage is a string, so it must be parsed before any arithmetic.
         */
        @Expose @SerializedName("last_wage")
        private String lastWage;
        @Expose @SerializedName("work_type")
        private String workType;

    }
}

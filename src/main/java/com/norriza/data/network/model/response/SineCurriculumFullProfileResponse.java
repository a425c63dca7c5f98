/*
 * Holds the parsed JSON of a full curriculum record: a user id, one Profile object, and lists of
 * academic, course and work entries. Gson fills every field by reflection from the snake_case key
 * named in each @SerializedName. The getters hand back those same objects and lists without
 * copying or defaulting, so a key missing from the JSON leaves its getter returning null. Profile
 * in turn nests Email, PhoneNumber and Address objects, so a caller goes from the response to the
 * profile and then into its nested lists. No type here has setters, so values can only be read
 * after parsing.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class SineCurriculumFullProfileResponse {

    @SerializedName("user_id")
    @Expose
    private Long userId;

    /**
     * A single object, not an array; getProfile() returns null when the key is absent.
     */
    @SerializedName("profile")
    @Expose
    private Profile profile;

    /**
     * The key academic is singular but holds an array; an empty array yields an empty list, and a
     * missing key yields null.
     */
    @SerializedName("academic")
    @Expose
    private List<Academic> academic;

    @SerializedName("courses")
    @Expose
    private List<Courses> courses;

    /**
     * The field name differs from the key work_experience; renaming the field is harmless as long
     * as the annotation keeps the key.
     */
    @SerializedName("work_experience")
    @Expose
    private List<WorkExperience> workExperiences;

    public Long getUserId() {
        return userId;
    }

    public List<Academic> getAcademic() {
        return academic;
    }

    public List<Courses> getCourses() {
        return courses;
    }

    public List<WorkExperience> getWorkExperiences() {
        return workExperiences;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * Personal data of the curriculum: most multi-valued answers are plain string lists, while
     * emails, phone numbers and the address are typed objects nested below.
     */
    public class Profile {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("languages")
        @Expose
        private List<String> languages;
        @SerializedName("grads")
        @Expose
        private List<String> grads;
        @SerializedName("post_grads")
        @Expose
        private List<String> postGrads;
        @SerializedName("schooling")
        @Expose
        private String schooling;
        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("nationality")
        @Expose
        private String nationality;
        /**
         * Conversion to Date uses the Gson instance's date handling, so which text formats are
         * accepted depends on how that Gson is configured, not on this class; an unparseable value
         * fails the whole parse.
         */
        @SerializedName("birthday")
        @Expose
        private Date birthday;
        @SerializedName("cities_interest")
        @Expose
        private List<String> citiesInterest;
        /**
         * Boxed Boolean, like the two flags after it: null means the key was absent or null, which
         * callers must keep apart from false.
         */
        @SerializedName("available_travel")
        @Expose
        private Boolean availableTravel;
        @SerializedName("available_sleep_duty")
        @Expose
        private Boolean availableSleepDuty;
        @SerializedName("available_leave_home")
        @Expose
        private Boolean availableLeaveHome;
        /**
         * Read through getStudent(), not getIsStudent() as in SineProfileResponse.
         */
        @SerializedName("is_student")
        @Expose
        private Boolean isStudent;
        @SerializedName("cpf")
        @Expose
        private String cpf;
        @SerializedName("courses")
        @Expose
        private List<String> courses;
        @SerializedName("disabilities")
        @Expose
        private List<String> disabilities;
        @SerializedName("vehicles")
        @Expose
        private List<String> vehicles;
        @SerializedName("training_interests")
        @Expose
        private List<String> trainingInterests;
        @SerializedName("driver_license")
        @Expose
        private String driverLicense;
        /**
         * BigDecimal keeps the sent decimal exactly: 1500.10 arrives as 1500.10 with scale 2, not
         * as the nearest double. Note that equals treats 1500.1 and 1500.10 as different while
         * compareTo returns 0 for them.
         */
        @SerializedName("wage_claim")
        @Expose
        private BigDecimal wageClaim;
        /**
         * Each email and phone entry carries its own primary flag; nothing in this class checks
         * that exactly one is primary.
         */
        @SerializedName("emails")
        @Expose
        private List<Email> emails;
        @SerializedName("phone_numbers")
        @Expose
        private List<PhoneNumber> phoneNumbers;
        /**
         * A structured address object, unlike SineProfileResponse, where the address is one
         * string.
         */
        @SerializedName("address")
        @Expose
        private Address address;

        public String getName() {
            return name;
        }

        public List<String> getLanguages() {
            return languages;
        }

        public List<String> getGrads() {
            return grads;
        }

        public List<String> getPostGrads() {
            return postGrads;
        }

        public String getSchooling() {
            return schooling;
        }

        public String getGender() {
            return gender;
        }

        public String getNationality() {
            return nationality;
        }

        public Date getBirthday() {
            return birthday;
        }

        public List<String> getCitiesInterest() {
            return citiesInterest;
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

        public Boolean getStudent() {
            return isStudent;
        }

        public String getCpf() {
            return cpf;
        }

        public List<String> getCourses() {
            return courses;
        }

        public List<String> getDisabilities() {
            return disabilities;
        }

        public List<String> getVehicles() {
            return vehicles;
        }

        public List<String> getTrainingInterests() {
            return trainingInterests;
        }

        public String getDriverLicense() {
            return driverLicense;
        }

        public BigDecimal getWageClaim() {
            return wageClaim;
        }

        public List<Email> getEmails() {
            return emails;
        }

        public List<PhoneNumber> getPhoneNumbers() {
            return phoneNumbers;
        }

        public Address getAddress() {
            return address;
        }

        public class PhoneNumber {
            @SerializedName("id")
            @Expose
            private Long id;
            /**
             * Kept as text, so leading zeros or formatting in a quoted value survive parsing.
             */
            @SerializedName("number")
            @Expose
            private String number;
            @SerializedName("primary")
            @Expose
            private Boolean primary;

            public Long getId() {
                return id;
            }

            public String getNumber() {
                return number;
            }

            public Boolean getPrimary() {
                return primary;
            }
        }

        public class Address {
            @SerializedName("district")
            @Expose
            private String district;
            @SerializedName("city")
            @Expose
            private String city;
            /**
             * The JSON key state_abbrev lands in a field named state, which getState() returns as
             * sent.
             */
            @SerializedName("state_abbrev")
            @Expose
            private String state;
            @SerializedName("postal_code")
            @Expose
            private String postalCode;
            @SerializedName("street")
            @Expose
            private String streetName;
            /**
             * Parsed as a Long: a quoted value such as 12A makes Gson reject the whole response,
             * and an absent key gives null.
             */
            @SerializedName("street_number")
            @Expose
            private Long streetNumber;

            public String getDistrict() {
                return district;
            }

            public String getCity() {
                return city;
            }

            public String getState() {
                return state;
            }

            public String getPostalCode() {
                return postalCode;
            }

            public String getStreetName() {
                return streetName;
            }

            public Long getStreetNumber() {
                return streetNumber;
            }
        }

        /**
         * Same id and primary shape as PhoneNumber, with the address text under the email key.
         */
        public class Email {
            @SerializedName("id")
            @Expose
            private Long id;
            @SerializedName("email")
            @Expose
            private String email;
            @SerializedName("primary")
            @Expose
            private Boolean primary;

            public Long getId() {
                return id;
            }

            public String getEmail() {
                return email;
            }

            public Boolean getPrimary() {
                return primary;
            }
        }
    }

    /**
     * Static nested class, so Gson builds it without an enclosing instance; one is filled for each
     * element of the work_experience array.
     */
    static class WorkExperience {

        /**
         * This id belongs to the entry itself and is independent of occupationId.
         */
        @SerializedName("id")
        @Expose
        private Long id;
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
        private Date startDate;
        /**
         * Null when the key is absent, so code computing a span from startDate must handle a
         * missing end.
         */
        @SerializedName("end_date")
        @Expose
        private Date endDate;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * BigDecimal like wageClaim, so equality checks should use compareTo when the scale may
         * differ.
         */
        @SerializedName("last_wage")
        @Expose
        private BigDecimal lastWage;
        @SerializedName("work_type")
        @Expose
        private String workType;

        public Long getId() {
            return id;
        }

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

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public String getDescription() {
            return description;
        }

        public BigDecimal getLastWage() {
            return lastWage;
        }

        public String getWorkType() {
            return workType;
        }
    }

    /**
     * Unlike SineProfileResponse.Courses, these carry an id, a start date, and dates parsed as
     * Date rather than kept as text.
     */
    static class Courses {
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("institution")
        @Expose
        private String institution;
        /**
         * Whole numbers only: a fractional duration such as 1.5 makes Gson fail the parse, because
         * the field is a Long.
         */
        @SerializedName("duration")
        @Expose
        private Long duration;
        @SerializedName("start_date")
        @Expose
        private Date startDate;
        @SerializedName("end_date")
        @Expose
        private Date endDate;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getInstitution() {
            return institution;
        }

        public Long getDuration() {
            return duration;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }

    /**
     * Same shape as SineProfileResponse.Academic plus an id, with dates parsed as Date instead of
     * kept as strings.
     */
    static class Academic {
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("university")
        @Expose
        private String university;
        @SerializedName("course")
        @Expose
        private String course;
        @SerializedName("academic_degree")
        @Expose
        private String academicDegree ;
        @SerializedName("start_date")
        @Expose
        private Date startDate;
        @SerializedName("end_date")
        @Expose
        private Date endDate;

        public Long getId() {
            return id;
        }

        public String getUniversity() {
            return university;
        }

        public String getCourse() {
            return course;
        }

        public String getAcademicDegree() {
            return academicDegree;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }

    }

}

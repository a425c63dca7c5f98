/*
 * Maps the JSON reply describing one user's worker status and the occupations attached to that
 * user. Each occupation carries approval flags, years or level of experience as an int, a pricing
 * block and a list of schedule entries. Unlike the plural occupations response in this package,
 * the Occupation type here also has setters and a professional_registration flag, and the user id
 * is a long. Values arrive through Gson field binding by the @SerializedName keys; the setters let
 * callers change a parsed occupation in place.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class UserOccupationResponse {
    /**
     * One entry of the "occupations" array. The two ids are primitive longs, so a missing key
     * reads as 0. The status flags are boxed Booleans, so a missing key reads as null.
     */
    public class Occupation {
        @SerializedName("user_occupation_id")
        @Expose
        private long userOccupationId;
        @SerializedName("occupation_id")
        @Expose
        private long occupationId;
        /**
         * Boxed, so an absent key stays null rather than false. No setter exists for it, so it
         * only changes through deserialization.
         */
        @SerializedName("professional_registration")
        @Expose
        private Boolean professionalRegistration;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * approved, enabled and suspended are separate nullable flags. The code imposes no rule
         * between them, so any combination, including all null, can come back.
         */
        @SerializedName("approved")
        @Expose
        private Boolean approved;
        @SerializedName("enabled")
        @Expose
        private Boolean enabled;
        @SerializedName("suspended")
        @Expose
        private Boolean suspended;
        /**
         * A primitive int, so it is 0 both when the key is missing and when the server sends 0.
         */
        @SerializedName("experience")
        @Expose
        private int experience;
        /**
         * Stays null if the occupation has no extra_fields object. Read getExtraFields() with a
         * null check before reaching the prices.
         */
        @SerializedName("extra_fields")
        @Expose
        private ExtraFields extraFields;
        /**
         * A null list means the key was absent; an empty list means the server sent [].
         * setWorkSchedule replaces the reference rather than copying the elements.
         */
        @SerializedName("work_schedule")
        @Expose
        private List<WorkSchedule> workSchedule;

        public long getUserOccupationId() {
            return userOccupationId;
        }

        public void setUserOccupationId(long userOccupationId) {
            this.userOccupationId = userOccupationId;
        }

        public long getOccupationId() {
            return occupationId;
        }

        public void setOccupationId(long occupationId) {
            this.occupationId = occupationId;
        }

        public Boolean getProfessionalRegistration() {
            return professionalRegistration;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getApproved() {
            return approved;
        }

        public void setApproved(Boolean approved) {
            this.approved = approved;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public Boolean getSuspended() {
            return suspended;
        }

        public void setSuspended(Boolean suspended) {
            this.suspended = suspended;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public ExtraFields getExtraFields() {
            return extraFields;
        }

        public List<WorkSchedule> getWorkSchedule() {
            return workSchedule;
        }

        public void setWorkSchedule(List<WorkSchedule> workSchedule) {
            this.workSchedule = workSchedule;
        }

        /**
         * One schedule row: dow names the day, and start1/end1, start2/end2 give two time ranges.
         * All are kept as unparsed strings, so any time format checks fall to the caller.
         */
        public class WorkSchedule {
            @SerializedName("start1")
            @Expose
            private String start1;
            @SerializedName("end1")
            @Expose
            private String end1;
            @SerializedName("start2")
            @Expose
            private String start2;
            @SerializedName("end2")
            @Expose
            private String end2;
            @SerializedName("dow")
            @Expose
            private String dow;

            public String getStart1() {
                return start1;
            }

            public void setStart1(String start1) {
                this.start1 = start1;
            }

            public String getEnd1() {
                return end1;
            }

            public void setEnd1(String end1) {
                this.end1 = end1;
            }

            public String getStart2() {
                return start2;
            }

            public void setStart2(String start2) {
                this.start2 = start2;
            }

            public String getEnd2() {
                return end2;
            }

            public void setEnd2(String end2) {
                this.end2 = end2;
            }

            public String getDow() {
                return dow;
            }

            public void setDow(String dow) {
                this.dow = dow;
            }
        }

        /**
         * Pricing and registration data for the occupation. It has only getters, so it changes
         * only through deserialization.
         */
        public class ExtraFields {
            @SerializedName("registration")
            @Expose
            private String registration;
            /**
             * As BigDecimal, a JSON value such as 150.50 keeps its exact digits and scale 2
             * instead of passing through binary floating point.
             */
            @SerializedName("daily_price")
            @Expose
            private BigDecimal dailyPrice;
            @SerializedName("half_daily_price")
            @Expose
            private BigDecimal halfDailyPrice;

            public BigDecimal getDailyPrice() {
                return dailyPrice;
            }

            public BigDecimal getHalfDailyPrice() {
                return halfDailyPrice;
            }

            public String getRegistration() {
                return registration;
            }
        }
    }

    /**
     * A long here, whereas the plural occupations response uses int for the same key.
     */
    @SerializedName("user_id")
    @Expose
    private long userId;
    @SerializedName("is_worker")
    @Expose
    private boolean isWorker;
    /**
     * Null when the key is missing. Each element is an inner Occupation.
     */
    @SerializedName("occupations")
    @Expose
    private List<Occupation> occupations;

    public long getUserId() {
        return userId;
    }

    public boolean isWorker() {
        return isWorker;
    }

    public List<Occupation> getOccupations() {
        return occupations;
    }
}

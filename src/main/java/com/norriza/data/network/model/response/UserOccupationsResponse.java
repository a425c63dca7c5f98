/*
 * Maps the JSON reply listing a user's occupations, together with the user id and the is_worker
 * flag. The Occupation, WorkSchedule and ExtraFields types mirror those in the singular occupation
 * response, but Occupation here has no setters and no professional_registration field. Parsed
 * occupations are therefore read-only to callers, while schedule rows can still be edited through
 * their setters.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class UserOccupationsResponse {
    /**
     * One entry of the "occupations" array. The ids and experience are primitives that default to
     * 0 when absent; the three status flags are nullable Booleans.
     */
    public class Occupation {
        @SerializedName("user_occupation_id")
        @Expose
        private long userOccupationId;
        @SerializedName("occupation_id")
        @Expose
        private long occupationId;
        @SerializedName("name")
        @Expose
        private String name;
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
         * 0 both when experience is missing and when it is sent as 0.
         */
        @SerializedName("experience")
        @Expose
        private int experience;
        @SerializedName("extra_fields")
        @Expose
        private ExtraFields extraFields;
        /**
         * Returned by reference, so a caller editing a WorkSchedule through its setters changes
         * the element held by this response.
         */
        @SerializedName("work_schedule")
        @Expose
        private List<WorkSchedule> workSchedule;

        public long getUserOccupationId() {
            return userOccupationId;
        }

        public long getOccupationId() {
            return occupationId;
        }

        public String getName() {
            return name;
        }

        public int getExperience() {
            return experience;
        }

        public Boolean getApproved() {
            return approved;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public Boolean getSuspended() {
            return suspended;
        }

        public List<WorkSchedule> getWorkSchedule() {
            return workSchedule;
        }

        /**
         * dow plus two start/end pairs, all kept as raw strings; no ordering between start and end
         * is checked.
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
         * Holds the registration string and two prices; it stays null when extra_fields is absent.
         */
        public class ExtraFields {
            @SerializedName("registration")
            @Expose
            private String registration;
            /**
             * A JSON value such as 80.00 keeps scale 2 as a BigDecimal. Comparisons that should
             * ignore scale need compareTo, since equals treats 80.00 and 80.0 as different.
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
     * An int, unlike the long used for the same key in the singular occupation response. A number
     * above 2147483647 would not fit and makes the Gson parse fail.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("is_worker")
    @Expose
    private boolean isWorker;
    /**
     * Null when absent; otherwise it holds the occupations in JSON order.
     */
    @SerializedName("occupations")
    @Expose
    private List<Occupation> occupations;

    public int getUserId() {
        return userId;
    }

    public boolean isWorker() {
        return isWorker;
    }

    public List<Occupation> getOccupations() {
        return occupations;
    }
}

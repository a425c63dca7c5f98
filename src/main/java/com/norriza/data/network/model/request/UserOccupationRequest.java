/*
 * Describes one occupation a user offers: its id, an experience value, optional extra price and
 * registration fields, and a schedule list. occupationId and experience are primitives, so they
 * are always sent, as 0 if unset. extraFields and workSchedule stay null and are omitted under
 * Gson's defaults. The nested classes are setter-only holders written as JSON objects.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class UserOccupationRequest {

    @Expose
    @SerializedName("occupation_id")
    private long occupationId;

    @Expose
    @SerializedName("experience")
    private int experience;

    @Expose
    @SerializedName("extra_fields")
    private ExtraFields extraFields;

    /**
     * Each list entry becomes one JSON object in an array; the list is stored by reference.
     */
    @Expose
    @SerializedName("work_schedule")
    private List<WorkSchedule> workSchedule;

    public void setOccupationId(long occupationId) {
        this.occupationId = occupationId;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setExtraFields(ExtraFields extraFields) {
        this.extraFields = extraFields;
    }

    public void setWorkSchedule(List<WorkSchedule> workSchedule) {
        this.workSchedule = workSchedule;
    }

    /**
     * One schedule entry: two start/end pairs plus dow, all Strings, so the time format is the
     * caller's choice and nothing checks that a start precedes its end.
     */
    public static class WorkSchedule {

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

        public void setStart1(String start1) {
            this.start1 = start1;
        }

        public void setEnd1(String end1) {
            this.end1 = end1;
        }

        public void setStart2(String start2) {
            this.start2 = start2;
        }

        public void setEnd2(String end2) {
            this.end2 = end2;
        }

        public void setDow(String dow) {
            this.dow = dow;
        }
    }

    /**
     * Both prices are BigDecimal to keep exact decimal amounts; registration is a free String.
     */
    public static class ExtraFields {
        @Expose
        @SerializedName("daily_price")
        private BigDecimal dailyPrice;

        @Expose
        @SerializedName("half_daily_price")
        private BigDecimal halfDailyPrice;

        @Expose
        @SerializedName("registration")
        private String registration;

        public void setDailyPrice(BigDecimal dailyPrice) {
            this.dailyPrice = dailyPrice;
        }

        public void setHalfDailyPrice(BigDecimal halfDailyPrice) {
            this.halfDailyPrice = halfDailyPrice;
        }

        public void setRegistration(String registration) {
            this.registration = registration;
        }
    }
}

/*
 * Builds the JSON body for a work order aimed at one worker: occupation, worker and address ids, a
 * list of answered form questions, a count of coming days, week-day and day-period lists, and an
 * attached data block. It mirrors WorkOrderBroadcastRequestRequest plus worker_id, but declares
 * its own Data and Form classes. A change to one shape therefore has to be repeated in the other
 * for the two bodies to stay alike.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkOrderReqRequest {

    /**
     * All three ids are primitive longs, so each is always written and becomes 0 when its setter
     * is never called.
     */
    @Expose
    @SerializedName("occupation_id")
    private long occupationId;

    @Expose
    @SerializedName("worker_id")
    private long workerId;

    @Expose
    @SerializedName("address_id")
    private long addressId;

    /**
     * Raw List<Form>, so entries with different answer types can share the list.
     */
    @Expose
    @SerializedName("form")
    private List<Form> form;

    /**
     * Primitive int, sent as 0 if never set.
     */
    @Expose
    @SerializedName("next_days")
    private int nextDays;

    @Expose
    @SerializedName("week_days")
    private List<String> weekDays;

    @Expose
    @SerializedName("days_period")
    private List<String> daysPeriod;

    @Expose
    @SerializedName("data")
    private Data data;

    public void setOccupationId(long occupationId) {
        this.occupationId = occupationId;
    }

    public void setWorkerId(long workerId) {
        this.workerId = workerId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setForm(List<Form> form) {
        this.form = form;
    }

    public void setNextDays(int nextDays) {
        this.nextDays = nextDays;
    }

    public void setWeekDays(List<String> weekDays) {
        this.weekDays = weekDays;
    }

    public void setDaysPeriod(List<String> daysPeriod) {
        this.daysPeriod = daysPeriod;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Optional image, audio and text Strings, written as one object under data.
     */
    public static class Data {

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("audio")
        private String audio;

        @Expose
        @SerializedName("text")
        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Generic over the answer's type; Gson writes answer from the value's runtime class, e.g.
     * Boolean true as true or a String as quoted text.
     */
    public static class Form<AnswerType> {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("question")
        private String question;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("answer")
        private AnswerType answer;

        public void setId(long id) {
            this.id = id;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAnswer(AnswerType answer) {
            this.answer = answer;
        }
    }

}

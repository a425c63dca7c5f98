/*
 * Builds the JSON body for a work order with occupation and address ids, a list of answered form
 * questions, a count of coming days, week-day and day-period lists, and a data block of image,
 * audio and text strings. It has the same shape as WorkOrderReqRequest minus worker_id. The ids
 * and nextDays are primitives and always present, 0 when unset; the lists and data stay null
 * unless set.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkOrderBroadcastRequestRequest {

    @Expose
    @SerializedName("occupation_id")
    private long occupationId;

    @Expose
    @SerializedName("address_id")
    private long addressId;

    /**
     * Raw List<Form>: each Form's answer type is not fixed, so entries may carry different answer
     * kinds.
     */
    @Expose
    @SerializedName("form")
    private List<Form> form;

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

    /**
     * Takes a boxed Long but stores a primitive long, so passing null throws NullPointerException
     * on unboxing; setAddressId takes a plain long instead.
     */
    public void setOccupationId(Long occupationId) {
        this.occupationId = occupationId;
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
     * Optional media and text attached to the request, all three as Strings.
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
     * One form question with its id, text, type string and answer. Because answer is declared as
     * the type variable AnswerType, Gson writes it from the value's runtime class, e.g. a String
     * as a JSON string and a List as a JSON array.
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

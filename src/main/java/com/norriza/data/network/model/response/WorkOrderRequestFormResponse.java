/*
 * Maps the form a client fills in to request a work order: a list of questions with typed answers,
 * the scheduling options (next_days, week_days, days_period) and a data block of text, audio and
 * image strings. The nested types are static, so they hold no reference to an outer instance.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkOrderRequestFormResponse {
    /**
     * Three optional strings. Each is null when its key is missing.
     */
    public static class Data {
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("audio")
        @Expose
        private String audio;
        @SerializedName("image")
        @Expose
        private String image;

        public String getText() {
            return text;
        }

        public String getAudio() {
            return audio;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * The answer type comes from the type parameter, but the list below uses the raw Form type.
     * Gson therefore decodes answer as a plain Object: a string, Boolean, List or Map. A JSON
     * number becomes a Double under Gson's default settings, so 3 is read as 3.0.
     */
    public static class Form<AnswerType> {
        @SerializedName("id")
        @Expose
        private long id;
        @SerializedName("question")
        @Expose
        private String question;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("answer")
        @Expose
        private AnswerType answer;

        public long getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getType() {
            return type;
        }

        public AnswerType getAnswer() {
            return answer;
        }
    }

    /**
     * A raw List of Form, so no element type reaches AnswerType.
     */
    @SerializedName("form")
    @Expose
    private List<Form> form;
    /**
     * A primitive int, so it reads 0 when the key is missing.
     */
    @SerializedName("next_days")
    @Expose
    private int nextDays;
    @SerializedName("week_days")
    @Expose
    private List<String> weekDays;
    @SerializedName("days_period")
    @Expose
    private List<String> daysPeriod;
    @SerializedName("data")
    @Expose
    private Data data;

    public List<Form> getForm() {
        return form;
    }

    public int getNextDays() {
        return nextDays;
    }

    public List<String> getWeekDays() {
        return weekDays;
    }

    public List<String> getDaysPeriod() {
        return daysPeriod;
    }

    public Data getData() {
        return data;
    }
}

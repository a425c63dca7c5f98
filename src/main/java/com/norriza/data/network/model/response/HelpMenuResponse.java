/*
 * Holds a help menu: a title and its questions. Each question carries a numeric id, the question
 * text, a one-line answer and an order value. The Question type is nested, so it belongs to this
 * response only.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A help menu with its questions.
 */
public class HelpMenuResponse {

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Null when the key is absent, so check it before iterating or sorting.
     */
    @Expose
    @SerializedName("questions")
    private List<Question> questions;

    public String getTitle() {
        return title;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public class Question {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("question")
        private String question;

        /**
         * A short form of the answer; the full text and the rating come in HelpAnswerResponse.
         */
        @Expose
        @SerializedName("one_line_answer")
        private String oneLineAnswer;

        /**
         * Primitive: a question without the key reads 0, the same as a question whose order really
         * is 0.
         */
        @Expose
        @SerializedName("order")
        private long order;

        public long getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getOneLineAnswer() {
            return oneLineAnswer;
        }

        public long getOrder() {
            return order;
        }
    }
}

/*
 * Holds one help answer: the question text, the full answer and the user's own rating of it.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HelpAnswerResponse {

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("answer")
    private String answer;

    /**
     * The user's own rating of this answer; null until rated.
     */
    @Expose
    @SerializedName("rating")
    private Float rating;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Returns a boxed Float; unboxing it to a float before the user has rated throws
     * NullPointerException.
     */
    public Float getRating() {
        return rating;
    }
}

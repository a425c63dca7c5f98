/*
 * Describes an occupation: its id, its name, whether it needs a professional registration, and the
 * form of questions a hiring customer answers. Each Form entry has an id, a type string, the
 * question text and a list of options.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchOccupationResponse {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Whether the occupation asks for a professional registration.
     */
    @Expose
    @SerializedName("professional_registration")
    private boolean professionalRegistration;

    /**
     * The questions a customer answers when hiring.
     */
    @Expose
    @SerializedName("form")
    private List<Form> form;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Primitive: a missing key reads as false, the same as "not required".
     */
    public boolean getProfessionalRegistration() {
        return professionalRegistration;
    }

    public List<Form> getForm() {
        return form;
    }

    /**
     * One question of the form; how it is asked depends on the type string.
     */
    public class Form {

        @Expose
        @SerializedName("id")
        private long id;

        /**
         * "one-option", "multioptions" or "input"
         */
        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("question")
        private String question;

        /**
         * Null when the key is absent, whatever the type, so check it before iterating.
         */
        @Expose
        @SerializedName("options")
        private List<String> options;

        public long getId() {
            return id;
        }

        /**
         * Compare it with equals; any type value outside the documented three still parses and is
         * returned unchanged.
         */
        public String getType() {
            return type;
        }

        public String getQuestion() {
            return question;
        }

        public List<String> getOptions() {
            return options;
        }
    }
}

/*
 * Holds the reply that pairs a user id with a nested record of that user's verification documents,
 * each document kept as the raw string the JSON gives. Keys are bound by @SerializedName, so the
 * JSON key, not the Java field name, must match the payload. The class has only getters, so values
 * come from deserialization alone.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDocsResponse {
    /**
     * The "docs" object. Every field here is a reference type, so an absent key leaves null,
     * including the Boolean. Callers must check it before unboxing.
     */
    public class Docs {
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("diarissima_import")
        @Expose
        private Boolean diarissimaImport;
        @SerializedName("photo_id_front")
        @Expose
        private String photoIdFront;
        @SerializedName("photo_id_back")
        @Expose
        private String photoIdBack;
        @SerializedName("selfie_picture")
        @Expose
        private String selfiePicture;
        @SerializedName("proof_of_nin")
        @Expose
        private String proofOfNin;
        @SerializedName("proof_of_residence")
        @Expose
        private String proofOfResidence;
        @SerializedName("criminal_record")
        @Expose
        private String criminalRecord;

        public Boolean getDiarissimaImport() {
            return diarissimaImport;
        }

        public String getCriminalRecord() {
            return criminalRecord;
        }

        public String getPhotoIdBack() {
            return photoIdBack;
        }

        public String getPhotoIdFront() {
            return photoIdFront;
        }

        public String getProofOfNin() {
            return proofOfNin;
        }

        public String getProofOfResidence() {
            return proofOfResidence;
        }

        public String getSelfiePicture() {
            return selfiePicture;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * This is a primitive int, so a missing user_id key leaves 0 rather than null.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("docs")
    @Expose
    private Docs docs;

    public int getUserId() {
        return userId;
    }

    public Docs getDocs() {
        return docs;
    }
}

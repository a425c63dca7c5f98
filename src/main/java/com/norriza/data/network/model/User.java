/*
 * Gson model of a user as returned by the API. It maps snake_case JSON keys to fields through
 * @SerializedName and exposes them through getters. Nested inner classes model the documents, the
 * occupations and, inside each occupation, its extra fields and work schedule. Primitive fields
 * read as 0 or false when a key is missing from the JSON, while Boolean, String, list and object
 * fields stay null, so callers must null-check those. Only Occupation and WorkSchedule have
 * setters; the other types are read-only once parsed.
 */
package com.norriza.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class User {

    @Expose
    @SerializedName("api_key")
    private String apiKey;
    /**
     * Held as a primitive long, so a missing user_id gives 0, and callers cannot tell that apart
     * from a real id of 0.
     */
    @Expose
    @SerializedName("user_id")
    private long userId;


    @Expose
    @SerializedName("crafty_club")
    private boolean craftyClub;
    /**
     * The field and its getter are both named isWorker, while the JSON key is is_worker; Gson
     * matches on the annotation, not the field name.
     */
    @Expose
    @SerializedName("is_worker")
    private boolean isWorker;

    @Expose
    @SerializedName("only_phone")
    private String onlyPhone;

    @Expose
    @SerializedName("profile")
    private Profile profile;

    /**
     * Gson builds these lists, and the getters hand back the same list rather than a copy, so a
     * caller that changes it changes the model.
     */
    @Expose
    @SerializedName("addresses")
    private List<Address> addresses;

    @Expose
    @SerializedName("occupations")
    private List<Occupation> occupations;

    @Expose
    @SerializedName("docs")
    private Docs docs;

    public String getApiKey() {
        return apiKey;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isWorker() {
        return isWorker;
    }

    public boolean isCraftyClub() {
        return craftyClub;
    }

    public String getOnlyPhone() {
        return onlyPhone;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public List<Occupation> getOccupations() {
        return occupations;
    }

    public Docs getDocs() {
        return docs;
    }

    /**
     * Inner class holding the user's document fields. The String fields keep whatever text the API
     * sends, and status is stored raw with no checking here.
     */
    public class Docs {
        @Expose
        @SerializedName("criminal_record")
        private String criminalRecord;

        /**
         * A boxed Boolean has three states: true, false, or null when the key is absent.
         */
        @Expose
        @SerializedName("diarissima_import")
        private Boolean diarissimaImport;

        @Expose
        @SerializedName("photo_id_back")
        private String photoIdBack;

        @Expose
        @SerializedName("photo_id_front")
        private String photoIdFront;

        @Expose
        @SerializedName("proof_of_nin")
        private String proofOfNin;

        @Expose
        @SerializedName("proof_of_residence")
        private String proofOfResidence;

        @Expose
        @SerializedName("selfie_picture")
        private String selfiePicture;

        @Expose
        @SerializedName("status")
        private String status;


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
     * Per-occupation data for the user. The Boolean flags approved, enabled and suspended are
     * independent and each may be null; nothing here combines them into one state.
     */
    public class Occupation {
        @Expose
        @SerializedName("user_occupation_id")
        private long userOccupationId;

        @Expose
        @SerializedName("occupation_id")
        private long occupationId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("approved")
        private Boolean approved;

        @Expose
        @SerializedName("enabled")
        private Boolean enabled;

        @Expose
        @SerializedName("suspended")
        private Boolean suspended;

        @Expose
        @SerializedName("experience")
        private int experience;

        @Expose
        @SerializedName("work_schedule")
        private List<WorkSchedule> workSchedule;

        /**
         * The average and the count arrive separately and neither is recomputed from the other;
         * e.g. ratings_avg 4.5 with ratings_count 0 is kept as given.
         */
        @Expose
        @SerializedName("ratings_avg")
        private float ratingsAvg;

        @Expose
        @SerializedName("ratings_count")
        private int ratingsCount;

        /**
         * Unlike the other Occupation fields, this one has a getter but no setter.
         */
        @Expose
        @SerializedName("extra_fields")
        private ExtraFields extraFields;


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

        public List<WorkSchedule> getWorkSchedule() {
            return workSchedule;
        }

        public void setWorkSchedule(List<WorkSchedule> workSchedule) {
            this.workSchedule = workSchedule;
        }

        public float getRatingsAvg() {
            return ratingsAvg;
        }

        public void setRatingsAvg(float ratingsAvg) {
            this.ratingsAvg = ratingsAvg;
        }

        public int getRatingsCount() {
            return ratingsCount;
        }

        public void setRatingsCount(int ratingsCount) {
            this.ratingsCount = ratingsCount;
        }

        public ExtraFields getExtraFields() {
            return extraFields;
        }

        /**
         * Prices are BigDecimal so JSON numbers keep their exact decimal digits; e.g. 120.50 stays
         * 120.50 rather than becoming a binary float.
         */
        public class ExtraFields {
            @Expose
            @SerializedName("daily_price")
            private BigDecimal dailyPrice;

            @Expose
            @SerializedName("half_daily_price")
            private BigDecimal halfDailyPrice;

            /**
             * Free text, with no format checked.
             */
            @Expose
            @SerializedName("registration")
            private String registration;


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


        /**
         * Holds five raw strings from the JSON, each with a setter. No value is parsed or checked
         * here, so a start1 later than end1 is kept as is.
         */
        public class WorkSchedule {
            @Expose
            @SerializedName("start1")
            private String start1;

            @Expose
            @SerializedName("end1")
            private String end1;

            @Expose
            @SerializedName("start2")
            private String start2;

            @Expose
            @SerializedName("end2")
            private String end2;

            @Expose
            @SerializedName("dow")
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
    }

}

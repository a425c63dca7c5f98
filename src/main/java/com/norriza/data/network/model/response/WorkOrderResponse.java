/*
 * Maps one work-order JSON object onto Java objects through Gson. The top-level fields describe
 * the order itself, and nested classes model the customer and worker with their profile pictures,
 * the occupation, the address, form questions with answers, text/audio/image data, reviews with
 * optional replies and the chat. Gson fills the private fields from the keys named in
 * @SerializedName, and only getters are offered, so an instance is read-only after parsing.
 * @Expose changes anything only when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation; then fields without it would stay at their defaults. Keys
 * missing from the JSON leave primitives at 0 or false and references at null.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Getters hand back the stored references directly, so a caller that mutates a returned list
 * changes it for every other holder of this response.
 */
public class WorkOrderResponse {

    @Expose
    @SerializedName("id")
    private long Id;

    /**
     * Boxed, unlike the primitive id, so an absent or null parent_id reads as null rather than 0
     * and must be null-checked before unboxing.
     */
    @Expose
    @SerializedName("parent_id")
    private Long parentId;

    @Expose
    @SerializedName("profile")
    private String profile;

    @Expose
    @SerializedName("customer")
    private User customer;

    @Expose
    @SerializedName("worker")
    private User worker;

    @Expose
    @SerializedName("occupation")
    private Occupation occupation;

    @Expose
    @SerializedName("address")
    private Address address;

    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("is_budget")
    private boolean isBudget;

    /**
     * Gson reads the number text straight into BigDecimal, so a value such as 150.10 keeps its
     * exact decimal digits instead of passing through double.
     */
    @Expose
    @SerializedName("price")
    private BigDecimal price;

    @Expose
    @SerializedName("negotiate_start")
    private String negotiateStart;

    @Expose
    @SerializedName("negotiate_price")
    private BigDecimal negotiatePrice;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * The element type is the raw Form, so Gson cannot bind AnswerType and parses each answer as a
     * plain Object: a JSON string becomes String, a number Double, an object a map and an array a
     * list.
     */
    @Expose
    @SerializedName("form")
    private List<Form> form;

    /**
     * Primitive, so a missing next_days key yields 0, which cannot be told apart from an explicit
     * 0.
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

    /**
     * Uses the same Data shape as data above; its text, audio and image strings may each be null.
     */
    @Expose
    @SerializedName("last_data")
    private Data lastData;

    @Expose
    @SerializedName("reviews")
    private List<Review> reviews;

    @Expose
    @SerializedName("chat")
    private Chat chat;

    public long getId() {
        return Id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getProfile() {
        return profile;
    }

    public User getCustomer() {
        return customer;
    }

    public User getWorker() {
        return worker;
    }

    public Occupation getOccupation() {
        return occupation;
    }

    public Address getAddress() {
        return address;
    }

    public String getStart() {
        return start;
    }

    public boolean isBudget() {
        return isBudget;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getNegotiateStart() {
        return negotiateStart;
    }

    public BigDecimal getNegotiatePrice() {
        return negotiatePrice;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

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

    public Data getLastData() {
        return lastData;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public Chat getChat() {
        return chat;
    }

    /**
     * Inner class used for both the customer and the worker field.
     */
    public class User {

        @Expose
        @SerializedName("id")
        private long Id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("profile_picture")
        private ProfilePicture profilePicture;

        @Expose
        @SerializedName("ratings_count")
        private int ratingsCount;

        /**
         * Primitive float, so an absent ratings_avg reads as 0.0.
         */
        @Expose
        @SerializedName("ratings_avg")
        private float ratingsAvg;

        @Expose
        @SerializedName("cellphone_number")
        private String cellphoneNumber;

        public long getId() {
            return Id;
        }

        public String getName() {
            return name;
        }

        public ProfilePicture getProfilePicture() {
            return profilePicture;
        }

        public int getRatingsCount() {
            return ratingsCount;
        }

        public float getRatingsAvg() {
            return ratingsAvg;
        }

        public String getCellphoneNumber() {
            return cellphoneNumber;
        }
    }

    public class ProfilePicture {

        @Expose
        @SerializedName("full")
        private String full;

        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;

        public String getFull() {
            return full;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    public class Occupation {

        @Expose
        @SerializedName("id")
        private long Id;

        @Expose
        @SerializedName("name")
        private String name;

        public long getId() {
            return Id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Inner class whose two formatting methods build display strings from the parsed parts;
     * streetNumber and complement are the only parts they treat as optional.
     */
    public class Address {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("address_type")
        private String addressType;

        @Expose
        @SerializedName("cep")
        private String cep;

        @Expose
        @SerializedName("street_name")
        private String streetName;

        /**
         * An int, so a missing number is 0; getFullAddress treats 0 or any negative value as no
         * number and leaves it out.
         */
        @Expose
        @SerializedName("street_number")
        private int streetNumber;

        @Expose
        @SerializedName("complement")
        private String complement;

        @Expose
        @SerializedName("district")
        private String district;

        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("latitude")
        private float latitude;

        @Expose
        @SerializedName("longitude")
        private float longitude;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddressType() {
            return addressType;
        }

        public String getCep() {
            return cep;
        }

        public String getStreetName() {
            return streetName;
        }

        public int getStreetNumber() {
            return streetNumber;
        }

        public String getComplement() {
            return complement;
        }

        public String getDistrict() {
            return district;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public float getLatitude() {
            return latitude;
        }

        public float getLongitude() {
            return longitude;
        }

        /**
         * Joins the parts with ", " and " - ": for street Main St, number 12, complement Apt 3,
         * district Centro, city X, state Y, country Z it returns "Main St, 12, Apt 3, Centro - X,
         * Y, Z"; with number 0 and an empty complement it returns "Main St, Centro - X, Y, Z". Any
         * other null part is concatenated as the text null.
         */
        public String getFullAddress() {
            String address = this.getStreetName();
            if (this.getStreetNumber() > 0) {
                address += ", " + this.getStreetNumber();
            }
            // Null is checked before length() so the call cannot throw; both null and "" drop the
            // complement together with its separator.
            if (this.getComplement() != null && this.getComplement().length() > 0) {
                address += ", " + this.getComplement();
            }
            address += ", " + this.getDistrict() + " - " + this.getCity() + ", ";
            address += this.getState() + ", " + this.getCountry();

            return address;
        }

        /**
         * Returns only the area part that getFullAddress also ends with, e.g. "Centro - X, Y, Z",
         * leaving out street, number and complement.
         */
        public String getIncompleteAddress() {
            String address = this.getDistrict() + " - " + this.getCity() + ", ";
            address += this.getState() + ", " + this.getCountry();

            return address;
        }
    }

    /**
     * Static nested and generic so an answer can hold whatever JSON arrives; through the raw
     * List<Form> field the type argument is never bound, so getAnswer returns an Object at runtime
     * and callers need an instanceof check before casting.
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

    public static class Data {

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("audio")
        private String audio;

        @Expose
        @SerializedName("image")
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
     * Static nested; each entry carries its own created_at string and a reply that stays null when
     * the JSON has none.
     */
    public static class Review {

        @Expose
        @SerializedName("rating_id")
        private long ratingId;

        @Expose
        @SerializedName("created_at")
        private String createdAt;

        @Expose
        @SerializedName("from")
        private String from;

        @Expose
        @SerializedName("review")
        private String review;

        @Expose
        @SerializedName("rating")
        private float rating;

        @Expose
        @SerializedName("reply")
        private Reply reply;

        public long getRatingId() {
            return ratingId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getFrom() {
            return from;
        }

        public String getReview() {
            return review;
        }

        public float getRating() {
            return rating;
        }

        public Reply getReply() {
            return reply;
        }

        /**
         * Holds only a timestamp string and the content; dates stay raw strings here as in the
         * rest of the response, so any parsing or formatting happens outside these classes.
         */
        public static class Reply {

            @Expose
            @SerializedName("created_at")
            private String createdAt;

            @Expose
            @SerializedName("content")
            private String content;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * Boxed Long and Integer, so a missing chat id or count yields null instead of 0; unboxing
     * getUnreadMessages() into an int without a null check throws NullPointerException.
     */
    public static class Chat {

        @Expose
        @SerializedName("id")
        private Long id;

        @Expose
        @SerializedName("unread_messages")
        private Integer unreadMessages;

        public Long getId() {
            return id;
        }

        public Integer getUnreadMessages() {
            return unreadMessages;
        }
    }
}

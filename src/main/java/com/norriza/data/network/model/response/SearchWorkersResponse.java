/*
 * Maps the JSON body of a worker search onto Java objects through Gson, and Lombok generates a
 * getter for every field. The top level repeats the search inputs, which are the occupation and
 * the coordinates, and carries the paging data. Each element of the workers list nests a profile
 * picture, a badge and price extras as inner objects.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;

@Getter
public class SearchWorkersResponse {

    @Expose @SerializedName("occupation_id")
    private Long occupationId;

    @Expose @SerializedName("latitude")
    private Double latitude;

    @Expose @SerializedName("longitude")
    private Double longitude;

    /**
     * These paging values are boxed, so each is null when its key is absent. A check for more
     * pages must handle a null nextPage, not assume false.
     */
    @Expose @SerializedName("page")
    private Integer page;

    @Expose @SerializedName("next_page")
    private Boolean nextPage;

    @Expose @SerializedName("entries")
    private Integer entries;

    @Expose @SerializedName("workers")
    private List<Workers> workers;

    /**
     * Gson builds one instance for each element of the "workers" array.
     */
    @Getter
    public class Workers{

        @Expose @SerializedName("id")
        private Long id;

        @Expose @SerializedName("name")
        private String name;

        @Expose @SerializedName("bio")
        private String bio;

        /**
         * The profile_picture key lands in this field, so Lombok's getter for it is getWorkers(),
         * not getProfilePicture().
         */
        @Expose @SerializedName("profile_picture")
        private ProfilePicture workers;

        @Expose @SerializedName("badge")
        private Badge badge;

        @Expose @SerializedName("distance")
        private Double distance;

        /**
         * Because these field names are snake-case, Lombok generates getRatings_count(),
         * getRatings_avg() and getPrice_avg().
         */
        @Expose @SerializedName("ratings_count")
        private Integer ratings_count;

        @Expose @SerializedName("ratings_avg")
        private Double ratings_avg;

        @Expose @SerializedName("price_avg")
        private Double price_avg;

        @Expose @SerializedName("extra_fields")
        private ExtraFields extraFields;

        @Getter
        public class ProfilePicture{
            @Expose @SerializedName("full")
            private String full;

            @Expose @SerializedName("thumbnail")
            private String thumbnail;
        }

        @Getter
        public class Badge{

            @Expose @SerializedName("image")
            String image;

            @Expose @SerializedName("title")
            String title;

            @Expose @SerializedName("description")
            String description;
        }

        @Getter
        public class ExtraFields{

            /**
             * BigDecimal keeps these prices as exact decimals, unlike the Double price_avg.
             */
            @Expose @SerializedName("daily_price")
            private BigDecimal dailyPrice;

            @Expose @SerializedName("half_daily_price")
            private BigDecimal halfDailyPrice;
        }



    }

}

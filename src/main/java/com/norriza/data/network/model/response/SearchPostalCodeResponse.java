/*
 * Gson model of a postal code lookup: SearchRepository.postalCode(cep) returns it with the street,
 * district, city, state and country for that code. Each field is a String and stays null when its
 * key is missing.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPostalCodeResponse {

    @Expose
    @SerializedName("cep")
    private String cep;

    @Expose
    @SerializedName("street_name")
    private String streetName;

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

    /**
     * Returns the code as read from the "cep" key of the answer, not the argument that was passed
     * to the lookup.
     */
    public String getCep() {
        return cep;
    }

    public String getStreetName() {
        return streetName;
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
}

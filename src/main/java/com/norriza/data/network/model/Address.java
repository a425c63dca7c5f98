/*
 * Gson model of an address exchanged with the user endpoints. Most fields have a getter and a
 * setter for building a request, while fullAddress, latitude and longitude have only getters, so
 * their values come only from parsed JSON; Gson fills fields by reflection and needs no setters.
 */
package com.norriza.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An address as the user endpoints send and take it; UserAddressRequest sends these same fields.
 */
public class Address {

    /**
     * 0 for an address not yet saved; the request updates the address with this id.
     */
    @Expose
    @SerializedName("address_id")
    private long addressId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * One of the raw values of R.array.address_type_raw.
     */
    @Expose
    @SerializedName("address_type")
    private String addressType;

    /**
     * Boxed, so an address without a number reads null.
     */
    @Expose
    @SerializedName("street_number")
    private Integer streetNumber;

    /**
     * streetName and streetNumber are separate keys; nothing here joins them into one line.
     */
    @Expose
    @SerializedName("street_name")
    private String streetName;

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
    @SerializedName("cep")
    private String cep;

    /**
     * Primitive, so a missing key and false both read false, and an address never marked goes out
     * as not primary.
     */
    @Expose
    @SerializedName("primary")
    private boolean primary;

    /**
     * The key is public, a Java keyword that cannot name a field, hence isPublic, with getter
     * isPublic() and setter setPublic.
     */
    @Expose
    @SerializedName("public")
    private boolean isPublic;

    /**
     * The whole address as the server writes it on one line; read only.
     */
    @Expose
    @SerializedName("full_address")
    private String fullAddress;

    /**
     * Boxed like streetNumber, so coordinates the server leaves out stay null; unboxing them to
     * double without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public Integer getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(Integer streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * There is no setter, but Gson serializes fields rather than getters, so an object parsed from
     * a response and sent back still writes full_address.
     */
    public String getFullAddress() {
        return fullAddress;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}

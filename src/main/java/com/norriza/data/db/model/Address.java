/*
 * Room entity for one stored address, one row per address_id in the addresses table, tied to its
 * owner only through the user_id column. Room reads and writes the private fields through the
 * public getters and setters, so each column needs its matching pair.
 */
package com.norriza.data.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "addresses")
public class Address {

    @PrimaryKey
    @ColumnInfo(name = "address_id")
    private long addressId;

    /**
     * A plain column with no foreign key declared, so rows stay when the user row goes;
     * deleteByUserId clears them.
     */
    @ColumnInfo(name = "user_id")
    private long userId;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * Room stores the boolean as an integer, 1 for true and 0 for false.
     */
    @ColumnInfo(name = "is_primary")
    private boolean primary;

    @ColumnInfo(name = "cep")
    private String cep;

    @ColumnInfo(name = "street_name")
    private String streetName;

    /**
     * Boxed, so the column is nullable and an address without a number keeps null; the long and
     * boolean columns are NOT NULL.
     */
    @ColumnInfo(name = "street_number")
    private Integer streetNumber;

    @ColumnInfo(name = "complement")
    private String complement;

    @ColumnInfo(name = "district")
    private String district;

    @ColumnInfo(name = "city")
    private String city;

    @ColumnInfo(name = "state")
    private String state;

    @ColumnInfo(name = "country")
    private String country;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public Integer getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(Integer streetNumber) {
        this.streetNumber = streetNumber;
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
}

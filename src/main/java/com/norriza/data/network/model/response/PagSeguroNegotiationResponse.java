/*
 * Describes one negotiation: its id, name, description, image, and its price and tax as display
 * text.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagSeguroNegotiationResponse {

    /**
     * Same boxed Long id type as PagSeguroNegotiationsResponse.Negotiation.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * The price as text, e.g. "R$ 10,00 ou 12x de R$ 1,00".
     */
    @Expose
    @SerializedName("price")
    private String price;

    /**
     * Text like price, so it is shown as sent; any arithmetic would first need the string parsed.
     */
    @Expose
    @SerializedName("tax")
    private String tax;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getTax() {
        return tax;
    }
}

/*
 * Carries one integer rating, given once through the constructor and sent under the key rating;
 * the int argument is boxed, so it is never null.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendHelpRating {

  @Expose
  @SerializedName("rating")
  private Integer rating;

  public SendHelpRating(int rating) {
    this.rating = rating;
  }
}

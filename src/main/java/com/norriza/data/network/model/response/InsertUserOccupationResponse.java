package com.norriza.data.network.model.response;

/**
 * The answer of a new user occupation; the screen reads nothing from it.
 */
public class InsertUserOccupationResponse {

}

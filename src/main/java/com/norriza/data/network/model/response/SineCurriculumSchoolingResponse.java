/*
 * Declares no fields, so deserializing into it keeps no JSON values.
 */
package com.norriza.data.network.model.response;

public class SineCurriculumSchoolingResponse {
}

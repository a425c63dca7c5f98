package com.norriza.data.network.model.response;

/**
 * The answer of calls whose body carries nothing the app reads.
 */
public class EmptyResponse {
}

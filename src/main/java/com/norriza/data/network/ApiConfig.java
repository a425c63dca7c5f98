/*
 * Holds the constants that ApiClient reads: the base URL, the HTTP log level (NONE turns logging
 * off) and timeouts in seconds.
 */
package com.norriza.data.network;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiConfig {
    public static final String BASE_URL = "https://api.app.example";
    public static final HttpLoggingInterceptor.Level RETROFIT_LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;

    public static final int CONNECT_TIMEOUT = 5;
    public static final int READ_TIMEOUT = 30;

}

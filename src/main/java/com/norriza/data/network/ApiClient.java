/*
 * Builds, once per process, the Retrofit instance used for API calls. It combines a Gson converter
 * with a day-only date format, an OkHttp client that stamps client headers on each request and
 * logs at the configured level, and a LiveData call adapter. The first getClient call creates the
 * instance and caches it in a static field. Later calls return that same object, so settings read
 * after the first call, such as the base URL property, have no further effect.
 */
package com.norriza.data.network;

import com.norriza.data.prefs.PreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;


    public static Retrofit getClient() {
        if (retrofit == null) {

            // java.util.Date values, such as the start and end of SchedulesRequest, are written as
            // year-month-day only, which drops the time of day.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd")
                    .create();


            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(ApiConfig.RETROFIT_LOG_LEVEL);

            // The header interceptor is added before logging, so logged requests already carry the
            // added headers. Both timeouts are counted in seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CraftyInterceptor())
                    .addInterceptor(logging)
                    .connectTimeout(ApiConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            // When the norriza.api.url system property is set, it replaces ApiConfig.BASE_URL as
            // the base address.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("norriza.api.url", ApiConfig.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .client(client)
                    .build();
        }


        return retrofit;
    }

    private static class CraftyInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Both branches add the same six headers. X-Api-Key is added as well only when
            // PreferencesHelper reports a logged-in state. The int version code is converted to a
            // string because header values are strings.
            Request request = PreferencesHelper.isLogged() ? chain.request().newBuilder()
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("Charset", "utf-8")
                    .addHeader("X-Client-Device", "android")
                    .addHeader("X-Version-Name", PreferencesHelper.getVersionName())
                    .addHeader("X-Version-Code", Integer.toString(PreferencesHelper.getVersionCode()))
                    .addHeader("X-App-Package", PreferencesHelper.getAppId())
                    .addHeader("X-Api-Key",PreferencesHelper.getApiKey())
                    .build()
                    : chain.request().newBuilder()
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("Charset", "utf-8")
                    .addHeader("X-Client-Device", "android")
                    .addHeader("X-Version-Name", PreferencesHelper.getVersionName())
                    .addHeader("X-Version-Code", Integer.toString(PreferencesHelper.getVersionCode()))
                    .addHeader("X-App-Package", PreferencesHelper.getAppId())
                    .build();

            return chain.proceed(request);
        }
    }


}

/*
 * Runs UserServices through Retrofit and the LiveData call adapter against a MockWebServer on the
 * loopback address, wrapped in a NetworkResource. It checks the final Resource an observer
 * receives for a success, error bodies, a 403, an empty error body and a stopped server. A last
 * test feeds ApiCallback hand-built Retrofit responses and a failure directly and records which
 * callback each one reaches. setUp gives each test a fresh server, and tearDown shuts it down.
 */
package com.norriza.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.norriza.Waits;
import com.norriza.data.network.model.response.ErrorResponse;
import com.norriza.data.network.model.response.UserProfileResponse;
import com.norriza.data.network.services.UserServices;
import com.norriza.data.repository.resource.NetworkResource;
import com.norriza.data.repository.resource.Resource;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A call's answer as the screens get it (NetworkResource over the LiveData call adapter) and as
 * ApiCallback routes it: success, an error body, 403 and no answer at all.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkResourceTest {

    private MockWebServer server;
    private UserServices services;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; server.url then yields the matching base URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        services = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build()
                .create(UserServices.class);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Builds a new NetworkResource on every call, so each profile() makes one request and takes
     * the next queued answer. It waits until the latest value is no longer LOADING, checks that
     * LOADING came first, and returns that final value.
     */
    private Resource<UserProfileResponse> profile() {
        List<Resource<UserProfileResponse>> seen = new ArrayList<>();
        LiveData<Resource<UserProfileResponse>> live = new NetworkResource<UserProfileResponse>() {
            @Override
            protected LiveData<ApiResponse<UserProfileResponse>> createCall() {
                return services.profile(7);
            }
        }.getAsLiveData();
        live.observeForever(seen::add);
        Waits.until(() -> seen.get(seen.size() - 1).status != Resource.Status.LOADING);
        assertEquals(Resource.Status.LOADING, seen.get(0).status);
        return seen.get(seen.size() - 1);
    }

    /**
     * The JSON Content-Type header is set so the Gson converter reads the body.
     */
    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void successCarriesTheBody() throws InterruptedException {
        server.enqueue(json(200, "{\"user_id\":7,\"is_worker\":true,\"profile\":{\"first_name\":\"Ana\","
                + "\"profile_picture\":{\"thumbnail\":\"http://127.0.0.1/a.png\"}}}"));

        Resource<UserProfileResponse> r = profile();

        assertEquals(Resource.Status.SUCCESS, r.status);
        assertEquals(7, r.data.getUserId());
        assertTrue(r.data.isWorker());
        assertEquals("Ana", r.data.getProfile().getFirstName());
        assertEquals("http://127.0.0.1/a.png", r.data.getProfile().getProfilePicture().getThumbnail());
        // The profile call for id 7 requests the path /user/7/profile.
        assertEquals("/user/7/profile", server.takeRequest().getPath());
    }

    @Test
    public void errorsCarryCodeAndServerMessage() throws IOException {
        server.enqueue(json(422, "{\"code\":\"invalid_email\",\"message\":\"E-mail inválido\"}"));
        Resource<UserProfileResponse> invalid = profile();
        assertEquals(Resource.Status.ERROR, invalid.status);
        assertEquals(422, invalid.code);
        assertEquals("E-mail inválido", invalid.message);

        // A 403 keeps its code: the screens' onModelError logs the user out on it.
        server.enqueue(json(403, "{\"code\":\"forbidden\",\"message\":\"Sessão expirada\"}"));
        Resource<UserProfileResponse> forbidden = profile();
        assertEquals(Resource.Status.ERROR, forbidden.status);
        assertEquals(403, forbidden.code);
        assertEquals("Sessão expirada", forbidden.message);

        // An error without a readable body still gives a message.
        server.enqueue(json(500, ""));
        Resource<UserProfileResponse> empty = profile();
        assertEquals(500, empty.code);
        // An empty 500 body cannot be parsed, so the message falls back to "Unexpected Error".
        assertEquals("Unexpected Error", empty.message);

        // No answer at all: the generic error (500), as ApiCallback sends it to onException.
        server.shutdown();
        // With the server shut down, the request fails to connect, and the resource still reports
        // ERROR with code 500.
        Resource<UserProfileResponse> down = profile();
        assertEquals(Resource.Status.ERROR, down.status);
        assertEquals(500, down.code);
    }

    @Test
    public void apiCallbackRoutesEachAnswer() {
        List<String> events = new ArrayList<>();
        // Each callback appends a line, so the list records both which branch ran and that
        // onFinally followed it.
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                events.add("success " + response.body());
            }

            @Override
            public void onError(ErrorResponse error) {
                events.add("error " + error.getCode() + " " + error.getMessage());
            }

            @Override
            public void onFinally() {
                events.add("finally");
            }

            @Override
            public void onException(Throwable throwable) {
                events.add("exception " + throwable.getClass().getSimpleName() + " " + throwable.getMessage());
            }
        };
        MediaType type = MediaType.get("application/json");

        // A null Call is enough here because the routing depends only on the response or the
        // throwable passed in.
        callback.onResponse(null, Response.success("ok"));
        callback.onResponse(null, Response.error(422, ResponseBody.create(
                "{\"code\":\"invalid_email\",\"message\":\"E-mail inválido\"}", type)));
        callback.onResponse(null, Response.error(403, ResponseBody.create(
                "{\"code\":\"forbidden\",\"message\":\"Sessão expirada\"}", type)));
        callback.onFailure(null, new IOException("sem rede"));

        // A 422 reaches onError with the body's code and message. A 403 becomes an
        // HttpForbiddenException carrying the server message and goes to onException, as the
        // IOException does. onFinally follows every one.
        assertEquals(List.of(
                "success ok", "finally",
                "error invalid_email E-mail inválido", "finally",
                "exception HttpForbiddenException Sessão expirada", "finally",
                "exception IOException sem rede", "finally"), events);
    }
}

package com.norriza.data.repository.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norriza.data.network.ApiResponse;

/**
 * What a screen observes: LOADING while the call runs, then SUCCESS with the data, or ERROR with
 * the HTTP code and message the screens hand to onModelError(code, message).
 */
public class Resource<T> {

    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    public final int code;

    @Nullable
    public final String message;

    private Resource(@NonNull Status status, @Nullable T data, int code, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, 200, null);
    }

    public static <T> Resource<T> error(int code, String message, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, code, message);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    /**
     * The rules of ApiCallback: the message comes from the parsed ErrorResponse, a 403 keeps its
     * code so the screen logs the user out, and a call that got no answer is reported as 500 so
     * the screen shows its generic error.
     */
    static <D> Resource<D> error(ApiResponse<?> response, @Nullable D data) {
        if (response.error == null) {
            return error(500, response.throwable != null ? response.throwable.getMessage() : null, data);
        }
        return error(response.code, response.error.getMessage(), data);
    }
}

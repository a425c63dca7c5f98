/*
 * Turns Retrofit's two callback paths into four hooks for subclasses. A 2xx reply goes to
 * onSuccess. A non-2xx reply is turned into an ErrorResponse for onError. Transport failures, and
 * errors raised while reading the error, go to onException. onFinally runs last on every path that
 * returns normally.
 */
package com.norriza.data.network;

import com.norriza.data.network.model.response.ErrorResponse;
import com.norriza.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            LogUtils.logDebug(response.toString());
            onSuccess(response);
        } else {
            // getError throws for a 403, so a forbidden reply reaches onException instead of
            // onError. onSuccess sits outside this try, so an exception it throws skips onFinally.
            try {
                onError(getError(response));
            } catch (Throwable throwable) {
                onException(throwable);
            }
        }
        onFinally();
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {

        LogUtils.logError(throwable.getMessage());
        boolean isNetworkError = throwable instanceof IOException;
        onException(throwable);
        onFinally();
    }

    public ErrorResponse getError(Response<T> response) throws Exception {
        ErrorResponse error;
        int code = response.code();
        try {
            String body = response.errorBody().string();
            error = new Gson().fromJson(body, ErrorResponse.class);
            LogUtils.logWarn("<-- %04d\n%s", code, body);
        } catch (Exception e) {
            // A missing error body or JSON that cannot be parsed ends here; e.g. a 500 with an
            // HTML body gives code "500" and the parser's message.
            error = new ErrorResponse(String.valueOf(code), e.getMessage());
        }

        // Covers a parse that yields null, such as an empty body.
        if (error == null) {
            error = new ErrorResponse("unexpected_error", "Unexpected Error");
        }

        if (code == 403) {
            throw new ApiExceptions.HttpForbiddenException(error.getMessage());
        }

        return error;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(ErrorResponse error);

    public abstract void onFinally();

    public abstract void onException(Throwable throwable);
}

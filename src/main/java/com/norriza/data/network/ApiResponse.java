package com.norriza.data.network;

import com.norriza.data.network.model.response.ErrorResponse;

import retrofit2.Response;

/**
 * One answer of a call: the body on success, or the HTTP code and the server's ErrorResponse
 * (read the same way ApiCallback reads it). A failure without an answer (no connection, an
 * unreadable body) carries no code and the exception.
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final ErrorResponse error;
    public final Throwable throwable;

    public ApiResponse(Throwable throwable) {
        this.code = 0;
        this.body = null;
        this.error = null;
        this.throwable = throwable;
    }

    public ApiResponse(Response<T> response) {
        this.code = response.code();
        if (response.isSuccessful()) {
            this.body = response.body();
            this.error = null;
            this.throwable = null;
        } else {
            Throwable throwable = null;
            ErrorResponse error;
            try {
                error = new ApiCallback<T>() {
                    @Override
                    public void onSuccess(Response<T> response) {
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                    }

                    @Override
                    public void onFinally() {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                }.getError(response);
            } catch (Exception e) {
                // A 403 ends here, with the server's message.
                throwable = e;
                error = new ErrorResponse(String.valueOf(code), e.getMessage());
            }
            this.body = null;
            this.error = error;
            this.throwable = throwable;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}

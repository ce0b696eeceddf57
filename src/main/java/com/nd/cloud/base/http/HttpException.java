package com.nd.cloud.base.http;

import android.content.Context;

import com.nd.cloud.base.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.IOException;

/**
 * A failed request. Its message is the text shown to the user: a client (4xx), server (5xx) or
 * other status, or a network failure.
 */
public class HttpException extends IOException {

    private HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The error for an answer with a status outside 2xx. */
    public static HttpException createHttpException(Context ctx, int httpStatusCode) {
        int fmt;
        if (httpStatusCode >= 400 && httpStatusCode < 500) {
            fmt = R.string.co_base_error_client_fmt;
        } else if (httpStatusCode >= 500 && httpStatusCode < 600) {
            fmt = R.string.co_base_error_server_fmt;
        } else {
            fmt = R.string.co_base_error_unknown_fmt;
        }
        String message = ctx != null ? ctx.getString(fmt, httpStatusCode) : "HTTP " + httpStatusCode;
        return new HttpException(message, null);
    }

    /** The error for a request that failed on the way; an HttpException passes through as it is. */
    public static HttpException createHttpException(IOException e) {
        if (e instanceof HttpException) {
            return (HttpException) e;
        }
        Context ctx = AppFactory.instance().getApplicationContext();
        String message = ctx != null ? ctx.getString(R.string.co_base_error_network) : String.valueOf(e.getMessage());
        return new HttpException(message, e);
    }
}

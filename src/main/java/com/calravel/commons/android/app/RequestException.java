package com.calravel.commons.android.app;

/** A background request that failed; the cause is what the request threw. */
public class RequestException extends Exception {
    public RequestException(Throwable cause) {
        super(cause);
    }
}

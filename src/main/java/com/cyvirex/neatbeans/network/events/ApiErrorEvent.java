/*
 * Carries a request tag and, optionally, the Throwable from a failed call. The one-argument
 * constructor leaves the throwable null, so getRetrofitError may return null.
 */
package com.cyvirex.neatbeans.network.events;

/**
 * Represents an error event in retrofit.
 */
public class ApiErrorEvent {

    private final String requestTag;

    private Throwable throwable;

    public ApiErrorEvent(String requestTag) {
        this.requestTag = requestTag;
    }

    public ApiErrorEvent(String requestTag, Throwable throwable) {
        this.requestTag = requestTag;
        this.throwable = throwable;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public Throwable getRetrofitError() {
        return throwable;
    }
}

package com.cyvirex.neatbeans.network.events;

/**
 * An event that can be used to tell the activity that
 * a given request has finished loading its data.
 */
public class RequestFinishedEvent {

    /**
     * Same tag the request was created with, so listeners can tell which request finished.
     */
    private final String requestTag;

    public RequestFinishedEvent(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getRequestTag() {
        return requestTag;
    }
}

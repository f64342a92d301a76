package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What every reply carries: status "1" for success or "0" for a refusal, the server's message, and
 * the tag of the request it answers. No screen subscribes to this type, so a reply posted on the
 * EventBus reaches only the handlers of its own class.
 */
public abstract class AbstractApiResponse {

    /**
     * Set on arrival by the callback; never part of the JSON.
     */
    private transient String requestTag;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

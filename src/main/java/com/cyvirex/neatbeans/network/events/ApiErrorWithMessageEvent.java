package com.cyvirex.neatbeans.network.events;

/**
 * An error event that carries a message meant for the user, such as the server's reason or the
 * no-internet text. Kept apart from ApiErrorEvent, so a screen gets one dialog per error.
 */
public class ApiErrorWithMessageEvent {

    private final String requestTag;

    private final String resultMsgUser;

    public ApiErrorWithMessageEvent(String requestTag, String resultMsgUser) {
        this.requestTag = requestTag;
        this.resultMsgUser = resultMsgUser;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getResultMsgUser() {
        return resultMsgUser;
    }
}

package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain status reply; a sent chat message also gets the conversation's chat token back.
 */
public class CommonApiResponse extends AbstractApiResponse {

    @SerializedName("chatToken")
    @Expose
    private String chatToken;

    public String getChatToken() {
        return chatToken;
    }
}

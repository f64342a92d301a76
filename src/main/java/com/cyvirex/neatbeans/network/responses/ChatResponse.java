package com.cyvirex.neatbeans.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's chat history. A new instance already holds an empty message list, so messages can be
 * added before the history arrives.
 */
public class ChatResponse extends AbstractApiResponse {

    @SerializedName("chats")
    @Expose
    private Chats chats = new Chats();

    public Chats getChats() {
        return chats;
    }

    public static class Chats {

        @SerializedName("messages")
        @Expose
        private List<Message> messages = new ArrayList<>();

        public List<Message> getMessages() {
            return messages;
        }
    }
}

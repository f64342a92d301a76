package com.cyvirex.neatbeans.network.response;

import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.events.RequestFinishedEvent;
import com.cyvirex.neatbeans.network.responses.AbstractApiResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the outcome of one call into events on the default EventBus: the response with its request
 * tag, or an error event. Every outcome ends with a RequestFinishedEvent for the tag. Once
 * invalidated, the callback posts nothing.
 */
public class AbstractApiCallback<T extends AbstractApiResponse> implements Callback<T> {

    private final String requestTag;

    private boolean invalidated = false;

    public AbstractApiCallback(String requestTag) {
        this.requestTag = requestTag;
    }

    public void invalidate() {
        invalidated = true;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            body.setRequestTag(requestTag);
            post(body);
        } else {
            String message = readUserMessage(response.errorBody());
            post(message != null ? new ApiErrorWithMessageEvent(requestTag, message) : new ApiErrorEvent(requestTag));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        post(new ApiErrorEvent(requestTag, t));
    }

    /**
     * Reports an error found before or instead of the call, such as no connection.
     */
    public void postUnexpectedError(String message) {
        post(new ApiErrorWithMessageEvent(requestTag, message));
    }

    private void post(Object event) {
        if (invalidated) {
            return;
        }
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new RequestFinishedEvent(requestTag));
    }

    /**
     * The "message" of a JSON error body, or null when there is none.
     */
    private static String readUserMessage(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            JsonElement json = new JsonParser().parse(errorBody.string());
            JsonElement message = json.isJsonObject() ? json.getAsJsonObject().get("message") : null;
            String text = message != null && message.isJsonPrimitive() ? message.getAsString() : null;
            return text == null || text.trim().isEmpty() ? null : text;
        } catch (Exception e) {
            return null;
        }
    }
}

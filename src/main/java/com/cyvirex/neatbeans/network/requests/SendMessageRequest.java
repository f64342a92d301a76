/*
 * Sends one chat message for a service. execute builds a fresh callback, then either reports the
 * missing connection through it or enqueues the sendMessage call; the callback posts the reply
 * with this request's tag. cancel marks that callback so nothing more is posted, and it must come
 * after execute, which creates the callback.
 */
package com.cyvirex.neatbeans.network.requests;

import android.content.Context;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.APIService;
import com.cyvirex.neatbeans.network.response.AbstractApiCallback;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.utils.Helper;

import retrofit2.Call;

public class SendMessageRequest extends AbstractApiRequest{

    private static Context mContext;
    private AbstractApiCallback<CommonApiResponse> callback;
    private String token, serviceID, message, chatToken;

    public SendMessageRequest(APIService apiService, String tag, String token, String serviceID, String message, String chatToken) {
        super(apiService, tag);
        mContext = NeatBeansApp.getAppContext();
        this.token = token;
        this.serviceID = serviceID;
        this.message = message;
        this.chatToken = chatToken;
    }

    public void execute() {
        callback = new AbstractApiCallback<CommonApiResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            // The chat token is passed along as given; the CommonApiResponse of a sent message
            // carries the conversation's chat token back.
            Call<CommonApiResponse> call = apiService.sendMessage(token, serviceID, message, chatToken);
            call.enqueue(callback);
        }
    }

    @Override
    public void cancel() {
        callback.invalidate();
    }

    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}

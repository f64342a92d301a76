// Stand-in for the Facebook SDK's GraphRequest (Facebook login cannot be had here).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.auth.IdentityProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph "me" request, answered from the shared identity provider: the fields asked for in the
 * "fields" parameter (id and name when none are asked for) of the account the token was issued
 * to. The id always comes back, the email only when the token was granted the "email"
 * permission. An unknown token gets a null object, as an error reply would.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers later on the main thread, as the real request does.
     */
    public void executeAsync() {
        final JSONObject me = answer();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }

    private JSONObject answer() {
        IdentityProvider.Account account = accessToken == null ? null : IdentityProvider.find(accessToken.getToken());
        if (account == null) {
            return null;
        }
        JSONObject me = new JSONObject();
        try {
            me.put("id", account.id);
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (field.trim().equals("name")) {
                    me.put("name", account.displayName);
                } else if (field.trim().equals("email") && accessToken.getPermissions().contains("email")) {
                    me.put("email", account.email);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}

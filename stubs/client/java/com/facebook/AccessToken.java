// Stand-in for the Facebook SDK's AccessToken (Facebook login cannot be had here).
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A Facebook access token with the permissions granted with it. As in the real SDK, the current
 * token is kept in the app's shared preferences from login until logout.
 */
public final class AccessToken {

    private static final String PREFERENCES = "com.facebook.AccessTokenManager.SharedPreferences";

    private final String token;
    private final Set<String> permissions;

    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences preferences = preferences();
        String token = preferences.getString("token", null);
        return token == null ? null : new AccessToken(token, preferences.getStringSet("permissions", Collections.<String>emptySet()));
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        if (accessToken == null) {
            preferences().edit().clear().apply();
        } else {
            preferences().edit().putString("token", accessToken.token).putStringSet("permissions", accessToken.permissions).apply();
        }
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    private static SharedPreferences preferences() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

// Stand-in for Firebase Auth's FirebaseAuth (Firebase cannot be had here).
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

/**
 * Signs in with a provider's credential, checked against the shared identity provider. As the
 * real one does, it keeps the signed-in user across app starts, in the app's shared preferences
 * file "com.google.firebase.auth", until signOut or the user's delete.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in the user of the account the credential's token was issued to; fails for a token
     * the identity provider did not issue.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        IdentityProvider.Account account = IdentityProvider.find(credential.token);
        if (account == null) {
            return Task.forException(new IllegalArgumentException("the credential's token is unknown"));
        }
        FirebaseUser user = new FirebaseUser(account.id, account.displayName, account.email, credential.provider);
        preferences().edit()
                .putString("uid", user.getUid())
                .putString("displayName", user.getDisplayName())
                .putString("email", user.getEmail())
                .putString("providerId", user.getProviderId())
                .apply();
        return Task.forResult(new AuthResult(user));
    }

    /**
     * The signed-in user, or null.
     */
    public FirebaseUser getCurrentUser() {
        SharedPreferences preferences = preferences();
        if (!preferences.contains("uid")) {
            return null;
        }
        return new FirebaseUser(preferences.getString("uid", null), preferences.getString("displayName", null),
                preferences.getString("email", null), preferences.getString("providerId", null));
    }

    public void signOut() {
        preferences().edit().clear().apply();
    }

    private static SharedPreferences preferences() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE);
    }
}

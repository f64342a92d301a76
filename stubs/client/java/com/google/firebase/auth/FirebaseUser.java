// Stand-in for Firebase Auth's FirebaseUser (Firebase cannot be had here).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * A signed-in Firebase user: a plain object (the app saves it with Gson), whose uid is the id of
 * the identity provider's account and whose provider id names the provider it signed in with.
 */
public class FirebaseUser {

    private String uid;
    private String displayName;
    private String email;
    private String providerId;

    FirebaseUser(String uid, String displayName, String email, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getProviderId() {
        return providerId;
    }

    /**
     * Deletes the user; when it is the signed-in user, that also signs it out.
     */
    public Task<Void> delete() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser current = auth.getCurrentUser();
        if (current != null && current.uid.equals(uid)) {
            auth.signOut();
        }
        return Task.forResult(null);
    }

    /**
     * Links another sign-in to this user; it fails for a token the identity provider did not
     * issue.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        if (IdentityProvider.find(credential.token) == null) {
            return Task.forException(new IllegalArgumentException("the credential's token is unknown"));
        }
        return Task.forResult(new AuthResult(this));
    }

    /**
     * Unlinks a provider; it fails for a provider the user did not sign in with.
     */
    public Task<AuthResult> unlink(String provider) {
        if (!provider.equals(providerId)) {
            return Task.forException(new IllegalArgumentException("the user is not linked to " + provider));
        }
        return Task.forResult(new AuthResult(this));
    }
}

// Stand-in for Firebase Auth's AuthCredential (Firebase cannot be had here).
package com.google.firebase.auth;

/**
 * A sign-in provider's token, to be checked by Firebase Auth against the identity provider.
 */
public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}

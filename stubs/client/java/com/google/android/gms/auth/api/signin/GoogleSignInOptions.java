// Stand-in for Google Sign-In's GoogleSignInOptions (the on-device host is absent under Robolectric).
package com.google.android.gms.auth.api.signin;

/**
 * What Google sign-in asks the user for. The stand-in's sign-in screen is answered by a test with
 * an account that always carries id, name, email and token, so the requests change nothing.
 */
public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}

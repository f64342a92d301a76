// Stand-in for Google Sign-In's GoogleSignInApi (the on-device host is absent under Robolectric).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.IdentityProvider;

/**
 * Starts Google sign-in with an intent for the sign-in screen and reads the account from that
 * screen's result. Nothing on the host shows the screen; a test answers for it with
 * IdentityProvider.newResultIntent.
 */
public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * A successful result when the screen's result holds an account, a failed one otherwise (for
     * example when the user backed out and there is no data).
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        IdentityProvider.Account account = IdentityProvider.fromResultIntent(data);
        return new GoogleSignInResult(account == null ? null : new GoogleSignInAccount(account.id, account.token));
    }
}

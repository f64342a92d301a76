// Stand-in for the Facebook SDK's LoginManager (Facebook login cannot be had here).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.google.firebase.auth.IdentityProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts Facebook login with an intent for the login screen and turns that screen's result into
 * the current access token. Nothing on the host shows the screen; a test answers for it under
 * request code RequestCodeOffset.Login with IdentityProvider.newResultIntent.
 */
public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * The permissions asked for by the login in progress; they are granted with its token.
     */
    private Set<String> pendingPermissions = new HashSet<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pendingPermissions = new HashSet<>(permissions);
        activity.startActivityForResult(new Intent(ACTION_LOGIN), CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    /**
     * A cancelled screen ends in onCancel, a result without an account in onError, and an account
     * in a new current token handed to onSuccess.
     */
    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        IdentityProvider.Account account = IdentityProvider.fromResultIntent(data);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (account == null) {
            callback.onError(new FacebookException("the login result holds no account"));
        } else {
            AccessToken accessToken = new AccessToken(account.token, pendingPermissions);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}

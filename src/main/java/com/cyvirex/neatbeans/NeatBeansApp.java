/*
 * The application object: it builds the EasyPrefs store and the single ApiClient, and keeps the
 * shared state of a session: the service catalog, the authentication reply and the Firebase user.
 */
package com.cyvirex.neatbeans;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.cyvirex.neatbeans.network.ApiClient;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.network.responses.ServicesResponse;
import com.cyvirex.neatbeans.utils.PrefsHelper;
import com.google.firebase.auth.FirebaseUser;
import com.pixplicity.easyprefs.library.Prefs;

public class NeatBeansApp extends Application {

    private static Context appContext;

    private ApiClient apiClient;

    private ServicesResponse servicesResponse;

    private AuthenticationResponse authentication;

    private FirebaseUser firebaseUser;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        apiClient = new ApiClient(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public ServicesResponse getServicesResponse() {
        return servicesResponse;
    }

    public void setServicesResponse(ServicesResponse servicesResponse) {
        this.servicesResponse = servicesResponse;
    }

    public AuthenticationResponse getAuthentication() {
        return authentication;
    }

    /**
     * Keeps the reply in memory and saves it, so a restarted app is still logged in. Null only
     * drops the in-memory copy; logout clears the saved one itself.
     */
    public void setAuthentication(AuthenticationResponse authentication) {
        this.authentication = authentication;
        PrefsHelper.setPrefLoginData(authentication);
    }

    public boolean isLoggedIn() {
        return PrefsHelper.isNormalUser() || PrefsHelper.isSocialUser();
    }

    public FirebaseUser getFirebaseUser() {
        return firebaseUser;
    }

    public void setFirebaseUser(FirebaseUser firebaseUser) {
        this.firebaseUser = firebaseUser;
    }
}

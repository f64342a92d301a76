// Stand-in for Google Play services' GoogleApiAvailability (the on-device host is absent under Robolectric).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Answers whether Play services can be used. The stand-in is itself the host, so it is always
 * available and there is never an error for the user to resolve.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * No error can be fixed by installing or updating Play services here, since there is no store
     * to send the user to.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /**
     * Returns null, as the real one does for an error that is not resolvable.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}

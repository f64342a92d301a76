// Stand-in for Google Play services' Status (the on-device host is absent under Robolectric).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/**
 * A status code of a Play services call. The stand-in's statuses carry no resolution, so there is
 * never a screen to start for one.
 */
public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Starts the resolution screen when the status has one; with none, as here, it does nothing,
     * as the real one does.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}

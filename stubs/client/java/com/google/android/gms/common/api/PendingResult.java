// Stand-in for Google Play services' PendingResult (the on-device host is absent under Robolectric).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result of a Play services call, handed to its callback later on the main thread, as the real
 * one is.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}

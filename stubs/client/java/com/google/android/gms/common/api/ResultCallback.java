// Stand-in for Google Play services' ResultCallback (the on-device host is absent under Robolectric).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}

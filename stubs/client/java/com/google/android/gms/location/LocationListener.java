// Stand-in for Google Play services' fused LocationListener (the on-device host is absent under Robolectric).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}

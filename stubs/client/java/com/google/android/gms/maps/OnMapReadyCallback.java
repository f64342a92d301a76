// Stand-in for Google Maps' OnMapReadyCallback (the on-device host is absent under Robolectric).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

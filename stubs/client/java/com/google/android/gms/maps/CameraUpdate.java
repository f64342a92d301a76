// Stand-in for Google Maps' CameraUpdate (the on-device host is absent under Robolectric).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A change of the camera, made by CameraUpdateFactory and applied by the map.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition applyTo(CameraPosition current);
}

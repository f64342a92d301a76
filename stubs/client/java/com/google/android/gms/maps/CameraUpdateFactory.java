// Stand-in for Google Maps' CameraUpdateFactory (the on-device host is absent under Robolectric).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition applyTo(CameraPosition current) {
                return new CameraPosition.Builder().target(current.target).zoom(zoom).build();
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition applyTo(CameraPosition current) {
                return new CameraPosition.Builder().target(latLng).zoom(current.zoom).build();
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition applyTo(CameraPosition current) {
                return cameraPosition;
            }
        };
    }

    /**
     * Centres the camera on the bounds. The zoom is kept: the stand-in draws no map, so there is
     * no screen area to fit the bounds and padding into.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return newLatLng(bounds.getCenter());
    }
}

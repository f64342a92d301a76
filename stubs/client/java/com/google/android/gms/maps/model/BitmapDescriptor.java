// Stand-in for Google Maps' BitmapDescriptor (the on-device host is absent under Robolectric).
package com.google.android.gms.maps.model;

/**
 * A marker image, named by its drawable resource; nothing is drawn.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

package com.cyvirex.neatbeans.utils;

/**
 * Immutable pair of int coordinates; ints hold no fractional degrees.
 */
public class GeoPoint {
    private int latitude;
    private int longitude;

    public int getLatitude() {
        return latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public GeoPoint(int latitude, int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

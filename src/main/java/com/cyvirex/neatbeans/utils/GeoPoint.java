/*
 * The constructor is the only place that assigns the fields. Nothing checks that the values lie
 * within valid degree ranges.
 */
package com.cyvirex.neatbeans.utils;

/**
 * Immutable pair of coordinates in decimal degrees.
 */
public class GeoPoint {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

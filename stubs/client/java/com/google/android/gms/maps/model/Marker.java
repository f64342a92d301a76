// Stand-in for Google Maps' Marker (the on-device host is absent under Robolectric).
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a map, kept in its map's marker list until removed. At most one marker of a map
 * shows its info window at a time.
 */
public final class Marker {

    private final List<Marker> mapMarkers;
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    /**
     * Made by the map from the options; mapMarkers is the map's list of markers.
     */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        for (Marker marker : mapMarkers) {
            marker.infoWindowShown = marker == this;
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        mapMarkers.remove(this);
    }
}

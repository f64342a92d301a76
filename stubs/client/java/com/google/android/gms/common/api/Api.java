// Stand-in for Google Play services' Api (the on-device host is absent under Robolectric).
package com.google.android.gms.common.api;

/**
 * Names one Play services API that a GoogleApiClient can be built with; O is the type of the
 * options it takes.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

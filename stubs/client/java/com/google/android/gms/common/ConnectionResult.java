// Stand-in for Google Play services' ConnectionResult (the on-device host is absent under Robolectric).
package com.google.android.gms.common;

/**
 * The outcome of a Play services check or connection. The stand-in's connections always succeed,
 * so only the success code exists.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
}

// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (the on-device host is absent under Robolectric).
package com.google.android.gms.common;

/**
 * Declared by the place picker's intent builder; the stand-in never throws it.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}

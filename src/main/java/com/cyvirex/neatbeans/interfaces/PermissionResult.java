/*
 * Callback interface with three no-argument notifications for the possible outcomes of a
 * permission request.
 */
package com.cyvirex.neatbeans.interfaces;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}

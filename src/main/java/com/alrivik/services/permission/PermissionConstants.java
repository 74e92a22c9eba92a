/*
 * Holds the permission groups as arrays of Android permission names, so that a single group can be
 * checked or requested in one call.
 */
package com.alrivik.services.permission;

import android.Manifest;

/** The permission groups the browser asks for. */
public final class PermissionConstants {
    /**
     * A group counts as granted only when every name in it is granted, so storage needs both read
     * and write.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_PHONE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Both fine and coarse location are in the group, so holding only coarse leaves it ungranted.
     */
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private PermissionConstants() {
    }
}

package com.alrivik.services.permission;

/** Told the answer to a permission request: all granted, or which were denied. */
public interface IPermissionGrantHandler {
    void onPermissionGranted();

    void onPermissionDenied(String[] deniedPermissions);
}

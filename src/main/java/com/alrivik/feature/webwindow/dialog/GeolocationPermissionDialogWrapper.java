/*
 * Shows a dialog naming the requesting origin, and every way of closing it answers the stored
 * geolocation callback for that origin.
 */
package com.alrivik.feature.webwindow.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.uc.webview.export.GeolocationPermissions;

/** Asks whether the page's origin may know the location; the answer (kept for the origin) goes to the page's callback. */
public class GeolocationPermissionDialogWrapper {
    private final Context mContext;
    private final String mOrigin;
    private final GeolocationPermissions.Callback mCallback;

    public GeolocationPermissionDialogWrapper(Context context, String origin, GeolocationPermissions.Callback callback) {
        mContext = context;
        mOrigin = origin;
        mCallback = callback;
    }

    public void show() {
        // Each path calls invoke(origin, allow, retain): OK grants and retains, Cancel denies and
        // retains, and backing out denies without retaining, so that origin can be asked again
        // later.
        new AlertDialog.Builder(mContext)
                .setMessage(mOrigin)
                .setPositiveButton(android.R.string.ok, (d, w) -> mCallback.invoke(mOrigin, true, true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> mCallback.invoke(mOrigin, false, true))
                .setOnCancelListener(d -> mCallback.invoke(mOrigin, false, false))
                .show();
    }
}

/*
 * Result callback for requestPermissions: either granted, or denied with the permissions array.
 */
package com.uc.minigame.adapter.inter;

public interface IPermissionRequestHandler {

    public void onPermissionGranted();

    public void onPermissionDenied(String[] permissions);

}

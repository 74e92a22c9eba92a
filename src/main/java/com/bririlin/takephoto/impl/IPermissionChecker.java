/*
 * Contract for checking one permission's state and for requesting several permissions, with the
 * outcome reported through a granted or denied callback.
 */
package com.bririlin.takephoto.impl;

import android.app.Activity;
import android.content.Context;

/**
 * 权限检测器
 */

public interface IPermissionChecker {
  enum PERMISSION_STATE {PERMISSION_GRANTED, PERMISSION_DENIED}

  interface PermissionResultCallBack {
    void onPermissionGranted();

    void onPermissionDenied(String... permissions);
  }

  PERMISSION_STATE checkSinglePermission(Context context, String permission);

  void request(Activity activity, String[] permissions, PermissionResultCallBack callBack);
}

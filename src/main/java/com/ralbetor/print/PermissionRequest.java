package com.ralbetor.print;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.ralbetor.print.inter.IPrinterCallback;

/**
 * The helper proceeds only when a callback runs, so every request must answer through it.
 */
public interface PermissionRequest {

  /**
   * 申请权限
   *
   * @param permissions 权限数组
   * @param callback 结果回调，success 表示权限申请是否通过
   */
  void request(@NonNull String[] permissions, @NonNull IPrinterCallback<String[]> callback);

  /**
   * 申请打开蓝牙
   * @param callback 结果回调
   */
  void requestOpenBlueToothAction(@NonNull IPrinterCallback<Intent> callback);

}

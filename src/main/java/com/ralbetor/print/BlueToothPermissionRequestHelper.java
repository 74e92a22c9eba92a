/*
 * Chains the runtime permission request and the Bluetooth-enable prompt into one asynchronous
 * result. checkAndRequest hands the location and Bluetooth permissions to the injected
 * PermissionRequest. Its answer goes to onPermissionResult, which looks up the default adapter
 * and, when the adapter is off, asks the same PermissionRequest to open Bluetooth before rereading
 * the adapter in notifyBluetoothState. Each path ends in a single callback.onResult call carrying
 * a success flag and a REQUEST_CODE.
 */
package com.ralbetor.print;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ralbetor.print.inter.IPrinterCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlueToothPermissionRequestHelper {

  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1633324668);
  }

  private final PermissionRequest permissionRequest;

  /**
   * Outcomes passed to the callback: SUCCESS comes with true, while PERMISSION_NOT_GRANTED,
   * BLUETOOTH_NOT_SUPPORT and BLUETOOTH_NOT_ENABLE come with false.
   */
  public enum REQUEST_CODE {
    PERMISSION_NOT_GRANTED,
    SUCCESS,
    BLUETOOTH_NOT_ENABLE,
    BLUETOOTH_NOT_SUPPORT,
    BLUETOOTH,
  }

  public static final String[]
      BLUETOOTH_PERMISSIONS = {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.BLUETOOTH_ADMIN,
      Manifest.permission.BLUETOOTH
  };

  public BlueToothPermissionRequestHelper(@NonNull PermissionRequest requestHelper) {
    this.permissionRequest = requestHelper;
  }

  private void onPermissionResult(IPrinterCallback<REQUEST_CODE> callback,
      boolean isPermissionGranted, String[] permissions) {
    if (isPermissionGranted) {
      final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      // A null default adapter means the device has no Bluetooth, so no enable prompt is shown.
      if (adapter == null) {
        callback.onResult(false, REQUEST_CODE.BLUETOOTH_NOT_SUPPORT);
      } else {
        if (!adapter.isEnabled()) {
          // The enable prompt's own granted flag is not used; notifyBluetoothState rereads
          // adapter.isEnabled() after the prompt answers.
          this.permissionRequest.requestOpenBlueToothAction(
              (granted, intent) -> notifyBluetoothState(adapter, callback, granted, intent)
          );
        } else {
          callback.onResult(true, REQUEST_CODE.SUCCESS);
        }
      }
    } else {
      callback.onResult(false, REQUEST_CODE.PERMISSION_NOT_GRANTED);
    }
  }

  private static void notifyBluetoothState(BluetoothAdapter adapter,
      IPrinterCallback<REQUEST_CODE> callback, boolean resultCode, Intent intent) {
    if (adapter.isEnabled()) {
      callback.onResult(true, REQUEST_CODE.SUCCESS);
    } else {
      callback.onResult(false, REQUEST_CODE.BLUETOOTH_NOT_ENABLE);
    }
  }

  public void checkAndRequest(IPrinterCallback<REQUEST_CODE> callback) {
    ISurgeon surgeon = $surgeonFlag;
    // When the surgeon flag supports key "1", the call and its arguments are handed to it and the
    // permission request is skipped.
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, callback});
      return;
    }
    this.permissionRequest.request(BLUETOOTH_PERMISSIONS, (result, permissions) ->
        BlueToothPermissionRequestHelper.this.onPermissionResult(callback, result, permissions)
    );
  }
}

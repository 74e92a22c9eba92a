package com.ralbetor.print.inter;

import androidx.annotation.Nullable;

/**
 * 扫描中的Callback
 */
public interface IScanningCallback {

    /**
     * 扫描开始
     */
    void onStart();

    /**
     * 扫描完成
     */
    void onFinish();

    /**
     * 扫描到的设备
     *
     * @param device 当前扫描到的设备
     */
    void onDevicesFound(@Nullable IStartScanCallback.BluetoothDeviceCompat device);
}

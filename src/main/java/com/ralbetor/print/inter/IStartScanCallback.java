/*
 * Callback contract for starting a Bluetooth scan: onStarted reports success, onStartError a
 * SCAN_ERROR_CODE with an optional Throwable. The nested BluetoothDeviceCompat is a fixed snapshot
 * of an Android BluetoothDevice's name, address, alias and bond state, built by from and also used
 * by IScanningCallback to report found devices.
 */
package com.ralbetor.print.inter;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IStartScanCallback {

    void onStarted();

    /**
     * 启动扫描失败
     *
     * @param reason 失败原因
     * @param e      失败原因
     */
    void onStartError(SCAN_ERROR_CODE reason, @Nullable Throwable e);

    /**
     * 启动扫描失败的错误码
     */
    enum SCAN_ERROR_CODE {
        /**
         * 当前设备不支持蓝牙，不能启动扫描
         */
        ERROR_NOT_SUPPORT_BLUETOOTH,

        /**
         * 没有蓝牙权限
         */
        NOT_PERMISSIONS,
        /**
         * 启动蓝牙失败
         */
        START_BLUETOOTH_ERROR,
        /**
         * SDK 未初始化
         */
        NOT_INIT,
        /**
         * 扫描已被其它调用方停止
         */
        HAS_STOP_SCAN_BY_OTHER_USER,
        /**
         * 正在扫描
         */
        SCANNING

    }

    /**
     * All fields are final and read once at construction, so later changes on the Android device
     * object are not reflected here.
     */
    class BluetoothDeviceCompat {
        private static transient ISurgeon $surgeonFlag;

        public @interface BOND_STATE {

        }

        /**
         * Same values as BluetoothDevice.BOND_NONE, BOND_BONDING and BOND_BONDED, so a
         * getBondState result can be stored directly.
         */
        public static final int BOND_NONE = 10;
        public static final int BOND_BONDING = 11;
        public static final int BOND_BONDED = 12;

        public final String name;
        public final String mac;
        @BOND_STATE
        public final int bondState;
        /**
         * Null on Android versions below R (API 30), where from does not read it.
         */
        public final String alias;

        static {
            ReportUtil.addClassCallTime(897634610);
        }

        public BluetoothDeviceCompat(String name, String mac, String alias, @BOND_STATE int bondState) {
            this.name = name;
            this.mac = mac;
            this.alias = alias;
            this.bondState = bondState;
        }

        /**
         * Returns null for a null device; otherwise reads name, address and bond state from the
         * platform object, with the bond state landing in the BOND_* values above.
         */
        public static BluetoothDeviceCompat from(BluetoothDevice device) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (BluetoothDeviceCompat) surgeon.surgeon$dispatch("1", new Object[]{device});
            }
            if (device == null) {
                return null;
            }
            return new BluetoothDeviceCompat(device.getName(),
                    device.getAddress(),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? device.getAlias() : null,
                    device.getBondState());
        }

        /**
         * alias is left out of the text.
         */
        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return "BluetoothDeviceCompat{" +
                    "name='" + name + '\'' +
                    ", mac='" + mac + '\'' +
                    ", bondState=" + bondState +
                    '}';
        }
    }
}

/*
 * Callback contract for printer connection: onConnectStart reports a CONNECT_CODE with an optional
 * Throwable, while onConnectSuccess and onConnectFailure report the outcome. onAborted has an
 * empty default body, so implementers need not override it.
 */
package com.ralbetor.print.inter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IPrintConnectStatus {

    void onConnectSuccess();

    /**
     * 连接失败
     *
     * @param code 错误码
     */
    void onConnectFailure(@NonNull CONNECT_ERROR_CODE code);

    /**
     * 取消连接
     */
    @Deprecated()
    default void onAborted() {
    }

    /**
     * 连接断开后的回调
     */
    @Deprecated
    void onDisconnected();

    /**
     * 开始连接
     *
     * @param code 连接码
     * @param e    错误信息
     */
    void onConnectStart(@NonNull CONNECT_CODE code, @Nullable Throwable e);

    enum CONNECT_CODE {
        /**
         * 成功
         */
        SUCCESS,
        /**
         * SDK 未初始化
         */
        NOT_INIT,
        /**
         * 无效的参数
         */
        INVALID_PARAM,
        /**
         * 已经存在连接
         */
        CONNECT_EXIST
    }

    @interface ConnectErrorCode {

    }

    /**
     * 连接失败的错误码
     */
    enum CONNECT_ERROR_CODE {
        /**
         * 连接超时
         */
        CONNECT_TIME_OUT(-1),
        /**
         * 验证MAC地址失败
         */
        MAC_ERROR(-2),
        /**
         * 验证CRC错误
         */
        CRC_VERIFY_ERROR(-3),
        /**
         * 校验设备失败
         */
        DEVICE_VERIFY_ERROR(-4),
        /**
         * 其它未知错误
         */
        UNKNOWN(-999);

        /**
         * Numeric value each constant is matched by in toErrorCode; every constant's value is
         * negative.
         */
        public final int code;

        CONNECT_ERROR_CODE(int code) {
            this.code = code;
        }

        /**
         * Linear scan over values(); the first constant with an equal code wins and anything
         * unmatched falls back to UNKNOWN, so the result is never null. Example: -3 gives
         * CRC_VERIFY_ERROR, 0 gives UNKNOWN, and -999 also gives UNKNOWN.
         */
        @NonNull
        public static CONNECT_ERROR_CODE toErrorCode(int errorCode) {
            for (CONNECT_ERROR_CODE code : CONNECT_ERROR_CODE.values()) {
                if (code.code == errorCode) {
                    return code;
                }
            }
            return UNKNOWN;
        }
    }


}

/*
 * Callback contract for bitmap printing: onProgress reports the current count, onPrintFinish the
 * end, and onStartFail a PRINT_ERROR with an optional exception.
 */
package com.ralbetor.print.inter;

import androidx.annotation.Nullable;

public interface IPrintBitmapProgress {
    void onProgress(int current);

    void onPrintFinish();

    void onStartFail(PRINT_ERROR code, @Nullable Exception exception);

    enum PRINT_ERROR {
        /**
         * 未连接上设备
         */
        NOT_CONNECT,
        /**
         * SDK 未初始化
         */
        NOT_INIT,
        /**
         * 打印参数错误
         */
        PARAM_ERROR,
        /**
         * 其它未知错误
         */
        UNKNOWN
    }
}

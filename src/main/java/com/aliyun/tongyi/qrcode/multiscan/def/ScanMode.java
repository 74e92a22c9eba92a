/*
 * Scan mode constants checked at source level only. RESTART and REVERSE use distinct bits.
 */
package com.aliyun.tongyi.qrcode.multiscan.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanMode {
    int RESTART = 0x00000001;
    int REVERSE = 0x00000002;
}

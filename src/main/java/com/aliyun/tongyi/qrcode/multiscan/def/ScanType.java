/*
 * Scan type constants with source-only retention. UN_KNOW is -1, and the two code types are 0 and
 * 1.
 */
package com.aliyun.tongyi.qrcode.multiscan.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanType {
    int UN_KNOW = -1;
    int CODE_ONE = 0;
    int CODE_TWO = 1;


}

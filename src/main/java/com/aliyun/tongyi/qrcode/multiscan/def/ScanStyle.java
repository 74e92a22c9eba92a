/*
 * Scan view style constants with source-only retention. NONE is -1, and the two styles are
 * positive values.
 */
package com.aliyun.tongyi.qrcode.multiscan.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanStyle {
    int NONE = -1;
    int SCAN_VIEW_DEFAULT = 0x000003E9;// 默认
    int SCAN_VIEW_CUSTOMIZE = 0x000003EA;// 自定义
}

/*
 * String constants: two keys, KEY_MA_UI_TYPE and KEY_SCAN_TYPE, and the values that go with them
 * for UI type and scan type.
 */
package com.aliyun.tongyi.qrcode.scan.constant;

public class Constants {
    public static final String KEY_MA_UI_TYPE = "key_ma_ui_type";
    public static final String KEY_SCAN_TYPE = "key_scan_type";
    public static final String UI_TYPE_MAIN = "ui_main";
    public static final String UI_TYPE_TOOL_QR = "ui_tool_qr";
    public static final String SCAN_TYPE_MA = "scan_type_ma";
}

/*
 * Holds one decode result: text, raw bytes, a format code and a rectangle. Only the text and the
 * rectangle can be read back. The constructor stores the array and the Rect as given, without
 * copying.
 */
package com.aliyun.tongyi.qrcode.multiscan.bean;

import android.graphics.Rect;

public class ScanResult {
    // 读取结果
    private String text;
    // 原始字节
    private byte[] rawBytes;
    // 格式code
    private int format;
    private Rect rect;

    public ScanResult(String text, byte[] rawBytes, int format, Rect rect) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.format = format;
        this.rect = rect;
    }

    public String getText() {
        return text;
    }

    public Rect getRect() {
        return rect;
    }
}

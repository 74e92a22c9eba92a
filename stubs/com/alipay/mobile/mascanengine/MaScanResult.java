// Stand-in for the Alipay scan engine's result (com.alipay.mobile.mascanengine): a recognised
// code's text and where it was found.
package com.alipay.mobile.mascanengine;

import android.graphics.Rect;

public class MaScanResult {
    public String text;
    public Rect rect;

    public MaScanResult() {
    }

    public MaScanResult(String text) {
        this.text = text;
    }
}

/*
 * Adds nothing to TextureView; its two constructors serve creation in code and inflation from
 * layout XML.
 */
package com.aliyun.tongyi.qrcode.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The scan page's camera preview surface. */
public class APTextureView extends TextureView {
    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

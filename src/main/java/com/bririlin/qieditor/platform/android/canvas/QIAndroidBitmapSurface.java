/*
 * Surface that draws straight into the given Bitmap. The drawable is sized to the bitmap and bound
 * to a Canvas over it. The bitmap must be mutable, because Canvas(Bitmap) rejects immutable ones.
 */
package com.bririlin.qieditor.platform.android.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bririlin.qieditor.QISurface;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QIAndroidBitmapSurface extends QISurface {
    static {
        ReportUtil.addClassCallTime(1840607098);
    }

    public QIAndroidBitmapSurface( Bitmap bitmap) {
        QICanvasDrawable drawable = new QICanvasDrawable();
        drawable.updateSize(bitmap.getWidth(), bitmap.getHeight());
        drawable.drawToCanvas(new Canvas(bitmap));
        this.drawable = drawable;
    }
}

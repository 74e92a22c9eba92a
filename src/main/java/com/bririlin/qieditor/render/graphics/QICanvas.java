/*
 * Drawing interface that the graphics render through, with Android-style save, layer, transform,
 * clip and draw calls.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bririlin.qieditor.editing.QIBitmap;

/**
 * 画布
 */
public interface QICanvas {
    /**
     * The returned count is what restoreToCount takes to unwind back past this layer, as
     * MosaicGraphic does.
     */
    int saveLayer(RectF bounds, QIPaint paint, int layerFlags);
    void restoreToCount(int saveCount);
    void drawPath(QIPath path, QIPaint paint);
    void drawText(String text, QIPaint paint);
    void drawImage(QIBitmap bitmap, Matrix matrix, QIPaint paint);
    void concat(Matrix matrix);
    void save();
    void restore();
    void clipRect(RectF rect);

    void clear();

    void flush();
}

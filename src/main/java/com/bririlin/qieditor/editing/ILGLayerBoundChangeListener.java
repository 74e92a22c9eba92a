/*
 * Reports a layer's new bounds; the matrix-change callback defaults to a no-op, so implementers
 * may handle only bounds.
 */
package com.bririlin.qieditor.editing;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bririlin.qieditor.layers.LGLayer;

/**
 * 用于标识LGLayer整体位置发生的回调
 */
public interface ILGLayerBoundChangeListener {

    void onLayerBoundsChange(LGLayer layer, RectF bounds);

    default void onLayerMatrixChange(Object sender, LGLayer layer, Matrix matrixInRoot) {}
}

/*
 * Declares three boolean-returning operations on a layer's display matrix: start, change and
 * finish. The change call takes the layer, a sender, the concatenated transform, the base matrix
 * and a non-null matrix named changeResult.
 */
package com.bririlin.qieditor.editing;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.layers.LGLayer;

public interface ILayerMatrixController {

    boolean startChangeDisplayMatrix(LGLayer layer);

    boolean finishChangeDisplayMatrix(LGLayer layer);

    /**
     * 手势变换回调
     * @param concat 变换矩阵
     * @param baseMatrix 变换时的baseMatrix
     */
    boolean changeLayerDisplayMatrix(@NonNull LGLayer layer,
                                     Object sender,
                                     Matrix concat,
                                     @NonNull Matrix baseMatrix,
                                     @NonNull Matrix changeResult);
}

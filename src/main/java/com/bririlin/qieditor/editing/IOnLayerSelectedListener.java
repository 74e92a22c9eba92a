package com.bririlin.qieditor.editing;

import android.graphics.Matrix;

import com.bririlin.qieditor.layers.LGLayer;

/**
 * 选中某一图层回调
 */
public interface IOnLayerSelectedListener {
    /**
     * 图层选中回调
     * @param matrixController 选中图层的控制器对象
     * @param selected 选中的图层
     * @param uiBounds 选中图层的UI bound空间
     * @param selectedLayerMatrix 选中图层的变换矩阵
     */
    boolean onSelected(ILayerMatrixController matrixController,
                       LGLayer selected,
                       float[] uiBounds,
                       Matrix selectedLayerMatrix,
                       Matrix baseMatrix);
}

/*
 * A layer-selection listener that can also return the selected layer and end the selection state.
 */
package com.bririlin.qieditor.editing;

import com.bririlin.qieditor.layers.LGLayer;

public interface ISelectBoxController extends IOnLayerSelectedListener {

    /**
     * 获取当前选中图层
     */
    LGLayer getSelectLayer();

    /**
     * 表示选择完成
     */
    void exitSelectState();

}

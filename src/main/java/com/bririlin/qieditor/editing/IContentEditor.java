/*
 * Editing lifecycle callbacks for a layer; onLayerCancelSelect returns false unless an implementer
 * overrides it.
 */
package com.bririlin.qieditor.editing;

import com.bririlin.qieditor.layers.LGLayer;

/**
 * {@link MainLayerEditor} 的基类，定义了一些通用的事件回调
 */
public interface IContentEditor {

    void onEditingStart(LGLayer layer);

    void onEditingFinish();

    default boolean onLayerCancelSelect(LGLayer layer) {
        return false;
    }
}

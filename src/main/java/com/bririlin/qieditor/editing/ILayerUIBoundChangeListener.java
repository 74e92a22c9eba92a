/*
 * Receives a layer's UI bounds as a float array, together with the sender.
 */
package com.bririlin.qieditor.editing;

import com.bririlin.qieditor.layers.LGLayer;

/**
 * UI bound 改变回调
 */
public interface ILayerUIBoundChangeListener {

    void onLayerBoundsChange(LGLayer layer, Object sender, float[] uiBounds);

}

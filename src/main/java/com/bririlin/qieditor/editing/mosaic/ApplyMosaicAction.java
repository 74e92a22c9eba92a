/*
 * Records adding a mosaic layer at a child index under a named layer, and keeps the image source
 * that MosaicActionHandler turns into a bitmap before it redoes the addition.
 */
package com.bririlin.qieditor.editing.mosaic;

import com.bririlin.qieditor.action.AddLayerAction;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.layers.LGMosaicLayer;

public class ApplyMosaicAction extends AddLayerAction {

    private final LocalSource localSource;

    public ApplyMosaicAction(LGMosaicLayer mosaicLayer, String layerId, int index, LocalSource localSource) {
        super(mosaicLayer, layerId, index);
        this.localSource = localSource;
    }

    @Override
    public String getDescription() {
        return "ApplyMosaicAction:" + getLayer().getLayerId();
    }

    public LocalSource getLocalSource() {
        return localSource;
    }
}

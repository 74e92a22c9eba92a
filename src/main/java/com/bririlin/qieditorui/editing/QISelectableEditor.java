/*
 * An editor that takes layer touch events and is told of layer selection, returning a boolean.
 */
package com.bririlin.qieditorui.editing;

import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditorui.MainLayout;

public interface QISelectableEditor extends MainLayout.ITouchLayerListener {

    boolean onLayerSelected(LGLayer layer);
}

/*
 * Forwards image callbacks from the web view into the finder's counter. An added image raises the
 * count by one and a deleted image lowers it by one, while update and focus callbacks change
 * nothing locally. Each callback first offers itself to the class's ISurgeon hook and returns
 * early when the hook supports that method key.
 */
package com.alrivik.feature.webwindow.toolbox;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.webview.internal.interfaces.IImageInfoListener;

/**
 * Keeps the finder's image count in step with images added to and removed from the page.
 */
public class ToolboxImageCountListener implements IImageInfoListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The finder whose count is changed; it is set once, and the listener keeps no count of its
     * own.
     */
    final ToolboxWebImageCountFinder finder;

    ToolboxImageCountListener(ToolboxWebImageCountFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onImageAdded(String src, String alt, int x, int y, int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, src, alt, x, y, type});
            return;
        }
        // Goes through the finder's static accessors because imageCount is private to that class.
        ToolboxWebImageCountFinder.setImageCount(finder, ToolboxWebImageCountFinder.getImageCount(finder) + 1);
    }

    @Override
    public void onImageDeleted(String src) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, src});
            return;
        }
        ToolboxWebImageCountFinder.setImageCount(finder, ToolboxWebImageCountFinder.getImageCount(finder) - 1);
    }

    @Override
    public void onImageUpdated(String src, int type) {
        // No local work here: only the hook may act.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, src, type});
        }
    }

    @Override
    public void onFocusImageUpdated(String src) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, src});
        }
    }
}

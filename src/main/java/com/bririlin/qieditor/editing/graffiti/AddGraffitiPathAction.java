/*
 * Records one stroke added to an existing graffiti layer by id, and keeps the PaintPath so that
 * redo can append that same object and undo can remove it.
 */
package com.bririlin.qieditor.editing.graffiti;

import com.bririlin.qieditor.action.ContentAction;

public class AddGraffitiPathAction extends ContentAction {
    private final PaintPath path;

    public AddGraffitiPathAction(String layerId, PaintPath path) {
        super(layerId);
        this.path = path;
    }

    @Override
    public String getDescription() {
        return "AddGraffitiPathAction:" + getContent();
    }

    public PaintPath getPath() {
        return path;
    }
}

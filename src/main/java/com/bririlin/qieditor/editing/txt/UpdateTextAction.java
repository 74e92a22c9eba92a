/*
 * Stores a layer's text and bounds before and after one edit, keyed by the layer id passed to
 * ContentAction. TextActionHandler applies the new pair on redo and the old pair on undo, using
 * the layer's current text size because no size is stored here. Both RectF values are copied at
 * construction, so the record does not share them with the caller.
 */
package com.bririlin.qieditor.editing.txt;

import android.graphics.RectF;

import com.bririlin.qieditor.action.ContentAction;

public class UpdateTextAction extends ContentAction {
    private final String oldText;
    private final RectF oldBounds;

    private final String newText;
    private final RectF newBounds;

    public UpdateTextAction(String layerId, String oldText, RectF oldBounds, String newText, RectF newBounds) {
        super(layerId);
        this.oldText = oldText;
        this.oldBounds = new RectF(oldBounds);

        this.newText = newText;
        this.newBounds = new RectF(newBounds);
    }

    @Override
    public String getDescription() {
        // Both the old and the new text appear in full in the description.
        return "UpdateText:" + this.oldText + "->" + this.newText;
    }

    public RectF getOldBounds() {
        return oldBounds;
    }

    public String getOldText() {
        return oldText;
    }

    public RectF getNewBounds() {
        return newBounds;
    }

    public String getNewText() {
        return newText;
    }
}

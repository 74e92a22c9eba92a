/*
 * Hooks for an editor on the main image layer. It receives the main source and its image, and may
 * override the defaults below.
 */
package com.bririlin.qieditorui.editing;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.source.image.QIMainSource;

public interface QIMainLayerEditor {

    /**
     * Both of these default to null unless an implementation overrides them.
     */
    default RectF getOriginImageRect() {
        return null;
    }

    default Matrix getOriginDisplayMatrix() {
        return null;
    }

    void setMainLayerSource(QIMainSource source, QImage sourceBitmap);

    default boolean resetDisplayMatrix() {
        return false;
    }

    default boolean showMainEditorView() {
        return true;
    }

    default boolean enableRedoUndo() {
        return true;
    }

}

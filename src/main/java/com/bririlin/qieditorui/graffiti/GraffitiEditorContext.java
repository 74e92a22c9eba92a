/*
 * Keeps the graffiti tool's current settings, the chosen ColorItem, stroke width and alpha, as
 * plain fields on a SubEditorContext. No color is held until setColorItem is called.
 */
package com.bririlin.qieditorui.graffiti;

import androidx.annotation.Nullable;

import com.bririlin.qieditor.editing.SubEditorContext;
import com.bririlin.qieditorui.utils.QIResHelper;

public class GraffitiEditorContext extends SubEditorContext {

    /**
     * Pixel sizes from QIResHelper.toPixel. setPaintSize does not check values against
     * MAX_PAINT_SIZE.
     */
    public static final float DEFAULT_PAINT_SIZE = QIResHelper.toPixel(4);
    public static final float MAX_PAINT_SIZE = QIResHelper.toPixel(30);

    private ColorItem colorItem;
    private float paintSize = DEFAULT_PAINT_SIZE;
    private float alpha = 0.0f;


    @Nullable
    public ColorItem getColorItem() {
        return colorItem;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPaintSize() {
        return paintSize;
    }

    public void setColorItem(ColorItem item) {
        colorItem = item;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }
}

/*
 * Holds what is needed to rebuild an added text layer: its text, color, size, bounds and placement
 * matrix. TextActionHandler reads these on redo, while the layer, parent id and index go to
 * AddLayerAction. The matrix and bounds are copied once at construction, so later changes to the
 * caller's objects do not alter the record. The getters return those stored copies directly.
 */
package com.bririlin.qieditor.editing.txt;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bririlin.qieditor.action.AddLayerAction;
import com.bririlin.qieditor.layers.LGLayer;

public class AddTextAction extends AddLayerAction {

    private final String text;
    private final int color;
    private final float textSize;
    private final Matrix matrix;
    private final RectF bounds;

    public AddTextAction(LGLayer layer, String parentId, int index, String text, int color, float textSize, RectF bounds, Matrix matrix) {
        super(layer, parentId, index);
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        // A null matrix stays null, and redo then passes null to the layer's setMatrix.
        if (matrix != null) {
            this.matrix = new Matrix(matrix);
        } else {
            this.matrix = null;
        }
        this.bounds = new RectF(bounds);
    }

    @Override
    public String getDescription() {
        // The description names only the layer id, not the text.
        return "AddTextAction:" + getLayer().getLayerId();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public String getText() {
        return text;
    }

    public RectF getBounds() {
        return bounds;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }
}

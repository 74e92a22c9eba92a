/*
 * Records a mosaic layer's matrix, paths and bounds before and after an edit, so
 * MosaicActionHandler can set the new values on redo and the old ones on undo.
 */
package com.bririlin.qieditor.editing.mosaic;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bririlin.qieditor.action.ContentAction;

import java.util.ArrayList;
import java.util.List;

public class UpdateMosaicAction extends ContentAction {
    private final RectF oldBounds;
    private final Matrix oldMatrix;
    private final List<MosaicPath> oldPaths;
    private final RectF newBounds;
    private final Matrix newMatrix;
    private final List<MosaicPath> newPaths;

    public UpdateMosaicAction(String layerName,
                              Matrix newMatrix, List<MosaicPath> newPaths, RectF newBounds,
                              Matrix oldMatrix, List<MosaicPath> oldPaths, RectF oldBounds) {
        super(layerName);
        // Each value is copied, and null stays null, so later changes to the layer's matrix, list
        // or rectangle leave the recorded state alone. The list copy is shallow, so the MosaicPath
        // objects themselves are shared.
        this.oldMatrix = oldMatrix == null ? null : new Matrix(oldMatrix);
        this.oldPaths = oldPaths == null ? null : new ArrayList<>(oldPaths);
        this.oldBounds = oldBounds == null ? null : new RectF(oldBounds);
        this.newMatrix = newMatrix == null ? null : new Matrix(newMatrix);
        this.newPaths = newPaths == null ? null : new ArrayList<>(newPaths);
        this.newBounds = newBounds == null ? null : new RectF(newBounds);
    }

    public Matrix getOldMatrix() {
        return oldMatrix;
    }

    public List<MosaicPath> getOldPaths() {
        return oldPaths;
    }

    public RectF getOldBounds() {
        return oldBounds;
    }

    public Matrix getNewMatrix() {
        return newMatrix;
    }

    public List<MosaicPath> getNewPaths() {
        return newPaths;
    }

    public RectF getNewBounds() {
        return newBounds;
    }
}

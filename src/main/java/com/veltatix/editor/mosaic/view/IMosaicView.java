/*
 * View callbacks for the mosaic presenter, covering undo/redo availability and the active mode
 * with its width.
 */
package com.veltatix.editor.mosaic.view;

import com.veltatix.editor.common.mvp.IBaseView;

public interface IMosaicView extends IBaseView {

    void onUndoRedoVisibilityChanged(boolean canUndo, boolean canRedo);

    void onChangeMosaicMode(boolean eraserMode, float width, boolean init);
}

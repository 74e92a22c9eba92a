/*
 * View told whether undo and redo are currently available.
 */
package com.veltatix.editor.common.mvp;

public interface IUndoRedoView extends IBaseView {
    void onUndoRedoVisibilityChanged(boolean canUndo, boolean canRedo);
}

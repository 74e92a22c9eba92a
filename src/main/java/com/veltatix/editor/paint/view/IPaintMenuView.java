package com.veltatix.editor.paint.view;

import com.veltatix.editor.common.mvp.IBaseView;

/**
 *
 *  view interface
 */
public interface IPaintMenuView extends IBaseView {

    /**
     * change paint mode and set progress
     * @param isContrastVisible
     * @param progress
     * @param needDis
     */
    void onChangePaintMode(boolean isContrastVisible, float progress, boolean needDis);

    /**
     * change undo and redo state button state
     * @param isUndoAble
     * @param isRedoAble
     */
    void onUndoRedoVisibilityChanged(boolean isUndoAble, boolean isRedoAble);
}

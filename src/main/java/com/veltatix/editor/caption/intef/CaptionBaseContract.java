/*
 * Defines the view and presenter pair for the base caption panel. The view refreshes its state and
 * reacts when the presenter reports whether undo and redo are available.
 */
package com.veltatix.editor.caption.intef;

import com.veltatix.editor.common.mvp.IUndoRedoView;
import com.veltatix.editor.common.mvp.UndoRedoPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface CaptionBaseContract {
    interface CaptionBaseView extends IUndoRedoView {

        /**
         * 刷新UI状态
         */
        void updateState();

        @Override
        void onUndoRedoVisibilityChanged(boolean undoEnable, boolean redoEnable);
    }

    abstract class CaptionBasePresenter extends UndoRedoPresenter<CaptionBaseView> {
        static {
            ReportUtil.addClassCallTime(374812007);
        }
    }
}

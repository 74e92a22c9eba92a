/*
 * Defines the view and presenter pair for the front caption panel. The view is told whether
 * editing is allowed and refreshes its state, while the presenter takes its undo and redo handling
 * from UndoRedoPresenter.
 */
package com.veltatix.editor.caption.intef;

import com.veltatix.editor.common.mvp.IUndoRedoView;
import com.veltatix.editor.common.mvp.UndoRedoPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface CaptionFrontContract {
    interface CaptionFrontView extends IUndoRedoView {

        /**
         * 设置能否进行编辑
         *
         * @param canEdit 能否编辑
         */
        void canEdit( boolean canEdit);

        /**
         * 刷新UI状态
         */
        void updateState();
    }

    abstract class CaptionBasePresenter extends UndoRedoPresenter<CaptionFrontView> {
        static {
            ReportUtil.addClassCallTime(562081191);
        }
    }
}

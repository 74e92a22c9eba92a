/*
 * Pairs an abstract undo/redo presenter bound to BlurView with that view interface, whose
 * updateState the blur presenter calls once a record has been applied.
 */
package com.veltatix.editor.virtual.interf;

import com.veltatix.editor.common.mvp.IUndoRedoView;
import com.veltatix.editor.common.mvp.UndoRedoPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface BlurContract {
    abstract class BlurPresenter extends UndoRedoPresenter<BlurView> {
        static {
            ReportUtil.addClassCallTime(504530238);
        }
    }

    interface BlurView extends IUndoRedoView {
        /**
         * 更新当前页面的状态
         */
        void updateState();
    }
}

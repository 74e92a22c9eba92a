package com.veltatix.editor.splice.intef;

import com.veltatix.editor.common.mvp.IUndoRedoView;
import com.veltatix.editor.common.mvp.UndoRedoPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Groups the view and presenter types for the photo frame panel.
 */
public interface PhotoFrameContract {

    /**
     * View side that shows the margin, padding and corner sliders and supports undo/redo.
     */
    interface PhotoFrameView extends IUndoRedoView {
        /**
         * 设置最新的progress值
         * @param maxMargin     最大的间隔
         * @param margin        当前的间隔
         * @param maxPadding    最大的内边距
         * @param padding       当前的内边距
         * @param maxRounded    最大的圆角
         * @param rounded       当前的圆角
         */
        void onUpdateProgress(int maxMargin, int margin, int maxPadding,
                              int padding, int maxRounded, int rounded);
    }

    /**
     * Base presenter bound to the frame view, so undo/redo handling comes from the parent.
     */
    abstract class PhotoFramePresenter extends UndoRedoPresenter<PhotoFrameView> {
        static {
            ReportUtil.addClassCallTime(41000295);
        }
    }

}

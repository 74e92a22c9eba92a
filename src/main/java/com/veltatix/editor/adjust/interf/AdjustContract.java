/*
 * Pairs the adjust presenter base, an undo/redo presenter bound to AdjustView, with the view
 * callbacks it drives: option switches, value changes, and checks of whether the selected option
 * or any option was modified.
 */
package com.veltatix.editor.adjust.interf;

import com.veltatix.editor.adjust.bean.AdjustInfo;
import com.veltatix.editor.common.mvp.IUndoRedoView;
import com.veltatix.editor.common.mvp.UndoRedoPresenter;

public interface AdjustContract {

    abstract class AdjustPresenter extends UndoRedoPresenter<AdjustView> {
    }

    interface AdjustView extends IUndoRedoView {
        void onAdjustOptionsChanged(AdjustInfo currentInfo);

        void onAdjustValeChanged(AdjustInfo currentInfo);

        //检测当前调节选中项是否修改过（记录选中项的Value是否发生过改变）
        void onCheckAdjustOptions(AdjustInfo currentInfo,AdjustInfo lastInfo);

        //检测调节子项是否修改过（底部Tab项）
        void onCheckAllAdjustOptions(AdjustInfo currentInfo);

        /**
         * Re-declared from IUndoRedoView; it tells the view whether to show undo and redo.
         */
        @Override
        void onUndoRedoVisibilityChanged(boolean isShowUndo,boolean isShowRedo);
    }
}

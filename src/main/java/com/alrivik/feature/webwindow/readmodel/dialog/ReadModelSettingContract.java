/*
 * Pairs a View and a Presenter interface for the reading-mode settings panel. The View exposes
 * showing, dismissing, listeners, a seek bar and a text-size layout. The Presenter handles a
 * bubble, the end of a progress change, page export and page color.
 */
package com.alrivik.feature.webwindow.readmodel.dialog;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.webwindow.readmodel.ReadModelSeekBar;

class ReadModelSettingContract {
    public interface View extends MvpView {
        MvpPresenter getPresenter();

        void setOnBackClickListener(ReadModelSettingPanel.OnBackClickListener listener);

        void setOnDismissListener(ReadModelSettingPanel.OnDismissListener onDismissListener);

        void dismiss();

        void show();

        boolean isShowing();

        boolean isOpenSetting();

        ReadModelSeekBar getSeekBar();

        /**
         * Fully qualified because the nested interface named View hides android.view.View inside
         * this class.
         */
        android.view.View getSetTextSizeLayout();
    }
    public interface Presenter extends MvpPresenter {
        void showBubbleIfNeed() ;
        /**
         * Takes a listener type nested in ReadModelSettingPresenter, so this contract depends on
         * that class.
         */
        void dismissBubble(ReadModelSettingPresenter.BubbleAnimatorListener listener);
        void onFinishProgressChanged(int progress) ;
        void readModelPageToPdf() ;
        void readModelPageToPic() ;

        void changeCurrentPageColor(int colorIndex, boolean needSave);
    }
}

/*
 * Contract between the font-size settings screen and its presenter, covering the size steps with
 * their labels, the seek-bar listener and window exit.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.quarkchoice.fontsetting.UI4TipTextSeekBar;

public class FontSizeSettingContract {
    public interface View extends MvpView {

        /**
         * Parallel arrays, with one label for each size value.
         */
        void setFontSizeData(int[] fontSizes, String[] fontSizeLabels);

        void setFontSeekChangedListener(UI4TipTextSeekBar.IFontSeekBarChangedListener listener);

        void updateSettingView();

        void setEnableSwipeGesture(boolean enable);
    }

    public interface Presenter extends MvpPresenter {

        void onWindowExit();
    }
}

/*
 * Pairs a presenter that can open the vertical search setting window with a view that adds nothing
 * to MvpView.
 */
package com.alrivik.feature.searchpage.inputenhance;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class VerticalSearchSettingContract {
    public interface Presenter extends MvpPresenter {
        void openSettingWindow();

    }

    public interface View extends MvpView {
    }
}

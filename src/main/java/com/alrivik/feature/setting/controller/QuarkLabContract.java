/*
 * Contract for a lab settings screen: the view exposes its QuarkLabAdapter, and the presenter
 * receives window attach, detach and footer-click events.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.setting.view.settingview.quarklab.QuarkLabAdapter;

public class QuarkLabContract {
    public interface View extends MvpView {

        QuarkLabAdapter getQuarkLabAdapter();
    }

    public interface Presenter extends MvpPresenter {

        /**
         * Paired with onDetachedFromWindow for the view's window lifecycle.
         */
        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onClickFooter();
    }
}

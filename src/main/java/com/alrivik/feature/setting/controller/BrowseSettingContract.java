/*
 * Pairs the browse settings view, which can only be asked to redraw, with a presenter interface
 * that adds no methods.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class BrowseSettingContract {

    public interface View extends MvpView {
        void updateSettingView();
    }

    public interface Presenter extends MvpPresenter {
    }
}

package com.alrivik.feature.setting.controller;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

/**
 * The video settings page and its presenter.
 */
public class VideoSettingContract {
    public interface View extends MvpView {
        void updateSettingView();
    }

    public interface Presenter extends MvpPresenter {
    }
}

/*
 * Contract for the privacy settings screen: the view offers only a refresh, and the presenter adds
 * nothing to MvpPresenter.
 */
package com.alrivik.feature.setting.controller;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class PrivacySettingContract {
    public interface View extends MvpView {
        void updateSettingView();
    }

    public interface Presenter extends MvpPresenter {

    }
}

/*
 * A smaller MVP pair for binding a phone number by SMS code, without statistics arguments or the
 * mobile-auth and business agreement links; MobileVerifyCodeBindingPresenter implements its
 * presenter.
 */
package com.alrivik.feature.personal.login;

import android.app.Activity;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class MobileVerifyCodeBindingContract {


    public interface View extends MvpView {

        void enterSmsCodePanel(final String mobile);

        Activity getActivity();
    }

    public interface Presenter extends MvpPresenter {
        void attachView(View contract);

        void onClickGetSmsCode(String mobile);

        void onSmsCodeComplete(String mobile, String smsCode);

        void gotoSoftwareAgreement();

        void gotoPrivacyAgreement();
    }
}

/*
 * Defines the MVP pair for binding a mobile number. The presenter takes the phone number and SMS
 * code from view events and opens agreement pages. The view opens the SMS code panel for a number
 * and supplies its Activity and extra statistics arguments.
 */
package com.alrivik.feature.personal.login;

import android.app.Activity;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

import java.util.Map;

public class MobileBindingContract {

    public interface View extends MvpView {

        void enterSmsCodePanel(final String mobile);

        Activity getActivity();

        Map<String, String> getStatArgs();

    }

    public interface Presenter extends MvpPresenter {
        void attachView(View contract);

        void onClickPhoneEdit();

        void onClickMobileBind();

        void onClickGetSmsCode(String mobile);

        void onSmsCodeComplete(String mobile, String smsCode);

        void gotoSoftwareAgreement();

        void gotoPrivacyAgreement();

        void gotoMobileAuthAgreement(String url);

        void gotoBusinessAgreement(String displayName, String url);
    }
}

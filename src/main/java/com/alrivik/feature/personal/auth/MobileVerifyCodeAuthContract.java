/*
 * Narrower view and presenter pair for the SMS-code binding screen. Its bind method takes no
 * callback, so in MobileVerifyCodeAuthPresenter the user learns the outcome only through toasts,
 * and the stats record it.
 */
package com.alrivik.feature.personal.auth;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

import java.util.HashMap;
import java.util.Map;

public class MobileVerifyCodeAuthContract {
    public interface View extends MvpView {
        void showAuthBindDialog(String url);

        void enterSmsCodePanel(String mobileNumber);

        Activity getActivity();

        Map<String, String> getStatArgs();
    }

    public interface Presenter extends MvpPresenter{

        void attachView(View view);

        void onClickGetSmsCode(String mobileNumber);

        void onClickMobileBind(String mobileNumber);

        void gotoSoftwareAgreement();

        void gotoPrivacyAgreement();

        void onSmsCodeComplete(final String mobileNumber, String smsCode, ValueCallback<HashMap<String, Object>> callBack);
    }
}

/*
 * Pairs a view interface and a presenter interface for the mobile-auth screen on the MVP base. The
 * presenter is given its view through attachView. Results of the auth, bind and SMS-code steps
 * come back through ValueCallback arguments rather than return values. The view supplies the
 * Activity and the stats args.
 */
package com.alrivik.feature.personal.auth;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MobileAuthContract {
    public interface View extends MvpView{
        void showAuthBindDialog(String url);

        void enterSmsCodePanel(String mobileNumber);

        Activity getActivity();

        Map<String, String> getStatArgs();
    }

    public interface Presenter extends MvpPresenter{

        void attachView(View view);

        void onClickMobileAuth(ValueCallback<JSONObject> callBack);

        void onClickGetSmsCode(String mobileNumber);

        void onClickMobileBind(String mobileNumber, ValueCallback<Boolean> callBack);

        void onClickPhoneEdit();

        void gotoSoftwareAgreement();

        void gotoPrivacyAgreement();

        void gotoBusinessAgreement(String agreementContent, String agreementTitle);

        void gotoMobileAuthAgreement(String agreementName);

        void onSmsCodeComplete(final String mobileNumber, String smsCode, ValueCallback<HashMap<String, Object>> callBack);
    }
}

/*
 * Pairs the presenter and view interfaces of the main menu's top login area: the presenter takes
 * login choices, agreement links and the phone-login check, and the view shows either a hot-key
 * container for phone auth info or an SMS container.
 */
package com.alrivik.feature.mainmenu.login;

import android.content.Context;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.account.phone.AuthInfo;

class MenuTopLoginContract {
    static {
        ReportUtil.addClassCallTime(2000874096);
    }

    public interface Presenter extends MvpPresenter {
        void onOtherLogin();
        void onFirstThirdPartyLogin();
        void onSecondThirdPartyLogin();
        void onMobileLogin();
        void gotoPrivacyAgreement();
        void gotoSoftwareAgreement();
        /**
         * The AuthInfo comes back through the callback, not as a return value.
         */
        void checkPhoneLogin(Context context, ValueCallback<AuthInfo> callback);
        void gotoMobileAuthAgreement(String url);
    }
    public interface View extends MvpView {
        void showHotKeyContainer(AuthInfo authInfo);
        void showSmsContainer();
    }
}

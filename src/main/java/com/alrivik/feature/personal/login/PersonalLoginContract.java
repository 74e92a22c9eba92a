/*
 * Defines the MVP pair for the personal login screen. The view exposes its Activity and the
 * buttons for each third-party login, code fetch and code re-send. It opens the code entry panel
 * for a phone number and can hide the Weixin button. The presenter handles each provider login,
 * the agreement checkbox, code requests and completion, agreement links, cloud sync and the
 * mobile-auth login. Both sides take the same AccountDefine extras, so the initial style, call
 * method and entry points can be passed through.
 */
package com.alrivik.feature.personal.login;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.AccountDefine;

import java.util.List;

public class PersonalLoginContract {

    public interface View extends MvpView {

        Activity getActivity();

        android.view.View getTaoBaoBtn();
        android.view.View getAliPayBtn();
        android.view.View getDingDingBtn();

        android.view.View getWeixinBtn();

        void hideWeixin();

        android.view.View getQQBtn();

        android.view.View getWeiboBtn();

        android.view.View getGetIdcodeBtn();

        void enterIdcodePanel(final String phoneNumber);

        android.view.View getRetrieveIdcodeBtn();

        void putInitExtras(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> extras);

    }

    public interface Presenter extends MvpPresenter {

        void onClickAliPayLogin();

        void onClickDingDingLogin();

        /**
         * Receives the checkbox's new checked state.
         */
        void onClickCheckBox(boolean b);

        void onClickGetIdcode(String phoneNumber);

        void gotoSoftwareAgreement();

        void gotoPrivacyAgreement();

        void gotoMobileAuthAgreement(String agreementUrl);

        void gotoBusinessAgreement(String displayName, String privacyUrl);

        void onClickTaoBaoLogin();

        void onClickQQLogin();

        void onClickWeiboLogin();

        void onClickWeixinLogin();

        /**
         * The parameters come as an untyped list, so caller and implementation must agree on its
         * contents and order.
         */
        void onClickPhoneEdit(List<Object> params);

        void onIdcodeComplete(String mobile, String idcode);

        void openCloudSync();

        void initMobileAuthLoginStatus();

        /**
         * The login outcome comes back asynchronously as a Boolean through the given callback
         * instead of a return value.
         */
        void onClickMobileAuthLogin(ValueCallback<Boolean> loginCallback);

        void putInitExtras(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> extras);

    }
}

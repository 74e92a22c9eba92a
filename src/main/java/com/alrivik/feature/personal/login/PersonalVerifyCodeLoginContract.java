/*
 * Declares the contract between the verify-code login view and its presenter. The presenter can
 * open the code panel and read the activity and both code buttons. The view forwards code
 * requests, entered codes and agreement clicks. Both sides take the same AccountDefine entry data
 * through putInitExtras.
 */
package com.alrivik.feature.personal.login;

import android.app.Activity;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.AccountDefine;

/*
 * personal login verify code
 * Contract of MVP
 */
public class PersonalVerifyCodeLoginContract {

    public interface View extends MvpView {
        void enterIdcodePanel(final String phoneNumber);

        Activity getActivity();

        android.view.View getGetIdcodeBtn();

        android.view.View getRetrieveIdcodeBtn();

        void putInitExtras(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> accountDefine);
    }

    public interface Presenter extends MvpPresenter {
        void onClickGetIdcode(String phoneNumber);

        void onIdcodeComplete(String phoneNumber, String idcode);

        void gotoSoftwareAgreement();

        void gotoPrivacyAgreement();

        void putInitExtras(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> accountDefine);

    }
}

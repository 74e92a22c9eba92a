/*
 * Declares the MVP contract for the account settings page: a view interface that displays avatar,
 * nickname, signature, phone number, constellation, Taobao and Alipay binding state and a live
 * entry, and a presenter interface generic over that view which handles profile updates,
 * third-party binding, logout, account history and device pages.
 */
package com.alrivik.feature.personal.mianpage;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.uc.base.account.service.account.login.ThirdParyBean;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.AccountDefine;

import java.util.Map;

public class PersonalSettingPageContract {

    public interface PersonalPage extends MvpView {

        Activity getActivity();

        void updateAvatar(String avatar);

        void updateNickname(String nickname);

        void updateNickname(String firstNames, int defineNum);

        void updateAvatar(String avatar, int nameDefine);

        void updateSignature(String signature);

        void updatePhoneNum(String phoneNum);

        void updateConstellation(String constellation);

        void updateTaoBaoBind(boolean isTaoBaoBand, String nickName);

        void updateAliPayBind(boolean isAliPayBind, String nickName);

        void updateLiveEntry(boolean show);

        void showChangeNickNameGuideBubble();
    }

    /**
     * The type parameter lets takeView accept a specific PersonalPage implementation rather than
     * only the base interface.
     */
    public interface Presenter <T extends PersonalPage> extends MvpPresenter {
        void takeView(T window);

        void onPageDetach();

        void removePersonalWindows();

        void removeWindow(boolean isRemove);

        void showLogoutConfirmPopup();

        void goToCloudAssetsPage();

        void putInitBundle(AccountDefine<AccountDefine.Style, AccountDefine.CallMethod, AccountDefine.LoginEntry, AccountDefine.BindEntry> define);

        /**
         * Two binding entry points: one takes a ThirdParyBean describing the account, the other
         * takes no argument.
         */
        void processBindOrUnbind(ThirdParyBean bindBean);

        void processBindOrUnbindThirdAccount();

        void updateAvatarProfile();

        void updateNickName();

        /**
         * Two overloads take needUploadCGI; the second also reports through a raw ValueCallback,
         * as does the updateAvatarProfile overload below.
         */
        void updateNickNamesProfile(boolean needUploadCGI);

        void updateNickNamesProfile(boolean needUploadCGI, ValueCallback valueCallback);

        void updateAvatarProfile(ValueCallback valueCallback);

        void updateConstellationProfile();

        void updateSignatureProfile();

        void updateHistoryAccountNum();

        void openAccountHistoryPage();

        void openDeviceManagerPage();

        void appealAccount();

        void logoutAccount();

        void logoutAccountDialog(boolean visible);

        void openLive();

        /**
         * Returns the page arguments as a string-to-string map.
         */
        Map<String, String> getPageArgs();
    }
}

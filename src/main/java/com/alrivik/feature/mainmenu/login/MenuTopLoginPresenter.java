/*
 * Turns taps in the main menu's top login area into login actions. The login handlers pass the
 * same default AccountDefine to the message dispatcher, start a third-party, phone-token or
 * login-window flow, and hide the main menu. The agreement handlers open pages by sending a
 * LOAD_URL message. Every public method first offers its call to the surgeon hook under its own
 * key and skips its body when the hook takes it. The phone flow ends in handleLoginResult, which
 * either logs in with the returned token or shows a failure toast.
 */
package com.alrivik.feature.mainmenu.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.account.phone.AuthInfo;
import com.alrivik.feature.account.phone.AuthSdkInitializer;
import com.alrivik.feature.cloudsync.cloudsynclogin.view.ILoginWays;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.personal.login.LoginStatDef;
import com.alrivik.feature.personal.login.PersonalLoginHelper;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuTopLoginPresenter implements MenuTopLoginContract.Presenter {
    /**
     * Static hook read at the start of every public method. When InstrumentAPI.support accepts it
     * for that method's key, the call and its arguments go to surgeon$dispatch instead of the body
     * below.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Concrete view, read here only for its Context, which the third-party login handlers cast to
     * Activity.
     */
    private final MenuTopLoginView view;

    static {
        ReportUtil.addClassCallTime(939076467);
        ReportUtil.addClassCallTime(1478676487);
    }

    public MenuTopLoginPresenter(MenuTopLoginView view) {
        this.view = view;
    }

    @Override
    public void checkPhoneLogin(Context context, ValueCallback<AuthInfo> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, callback});
            return;
        }
        // The Context is cast to Activity, so a non-Activity context throws ClassCastException
        // here; the callback is handed straight to AuthSdkInitializer.
        AuthSdkInitializer.getInstance().getAuthInfo((Activity) context, callback);
    }

    @Override
    public void gotoMobileAuthAgreement(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, url});
            return;
        }
        // TextUtils.isEmpty covers both null and empty, so neither opens a page.
        if (TextUtils.isEmpty(url)){
            return;
        }
        UrlLoadParam loadParam = new UrlLoadParam();
        // The tracking parameter is joined with & when the url already has a query and with ?
        // otherwise, so page?a=1 becomes page?a=1&uc_biz_str=... and page becomes
        // page?uc_biz_str=...
        loadParam.url = url + (url.contains("?") ? "&" : "?") + "uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    @Override
    public void gotoPrivacyAgreement() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        UrlLoadParam loadParam = new UrlLoadParam();
        // The license agreement URL from LicenseHelper is always followed by ? and then fixed
        // query parameters; no check for an existing query is made here, unlike in
        // gotoMobileAuthAgreement.
        loadParam.url =
            LicenseHelper.getInstance().getLicenseAgreementUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    @Override
    public void gotoSoftwareAgreement() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        UrlLoadParam loadParam = new UrlLoadParam();
        // Built exactly as in gotoPrivacyAgreement, from the same license agreement URL and the
        // same fixed parameters.
        loadParam.url =
            LicenseHelper.getInstance().getLicenseAgreementUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    @Override
    public void onFirstThirdPartyLogin() { // 微信登录
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // setShowToast(false) together with the success runnable below makes
        // showWechatLoginSuccessToast the message this class attaches to a successful login.
        PersonalLoginParams params = new PersonalLoginParams();
        params.setShowToast(false);
        params.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
            AccountDefine.LoginEntry.EXTERNAL_WEB, AccountDefine.BindEntry.EXTERNAL_WEB));
        params.setLoginSuccessRunnable(MenuTopLoginPresenter::showWechatLoginSuccessToast);

        // The params are dispatched before startThirdPartyLogin, so they have already been sent
        // when the login flow begins.
        MsgDispatcher.getInstance()
            .sendMessage(MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, params);

        // view.getContext() must be an Activity for this cast; LoginType.WECHAT selects the
        // provider.
        PersonalLoginHelper.startThirdPartyLogin((Activity) view.getContext(), ILoginWays.LoginType.WECHAT);
        MsgDispatcher.getInstance().sendMessage(MessageDef.HIDE_MAIN_MENU);

        // The statistic gets its own AccountDefine built from the same four values as the one in
        // params, tagged with AccountDefine.LoginType.WE_CHAT.
        StatAgent.click(LoginStatDef.QUARK_LOGIN_IN,
            LoginStatDef.buildLoginParams(AccountDefine.LoginType.WE_CHAT, new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
                AccountDefine.LoginEntry.EXTERNAL_WEB, AccountDefine.BindEntry.EXTERNAL_WEB)));
    }

    @Override
    public void onMobileLogin() { // 手机快速登录
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        PersonalLoginParams params = new PersonalLoginParams();
        params.setShowToast(false);
        params.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
            AccountDefine.LoginEntry.EXTERNAL_WEB, AccountDefine.BindEntry.EXTERNAL_WEB));
        // Unlike the third-party handlers, no success runnable is attached; the outcome of this
        // flow is handled through the requestPhoneToken callback below.
        params.setLoginSuccessRunnable(null);

        MsgDispatcher.getInstance()
            .sendMessage(MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, params);

        MsgDispatcher.getInstance().sendMessage(MessageDef.HIDE_MAIN_MENU);
        // The long progress toast covers the wait, because the token reply arrives later through
        // handleLoginResult.
        ToastManager.getInstance().showToast("正在登录...", Toast.LENGTH_LONG);
        // handleLoginResult receives the JSON reply of the phone token request.
        AccountManager.getInstance().requestPhoneToken(MenuTopLoginPresenter::handleLoginResult);
        StatAgent.click(LoginStatDef.QUARK_LOGIN_IN,
            LoginStatDef.buildLoginParams(AccountDefine.LoginType.PHONE, new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
                AccountDefine.LoginEntry.EXTERNAL_WEB, AccountDefine.BindEntry.EXTERNAL_WEB)));
    }

    @Override
    public void onOtherLogin() { // 其他登录方式
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Positional arguments for MSG_SHOW_PERSONAL_LOGIN_WINDOW: Boolean.FALSE, the default
        // AccountDefine, then the string "2". The list carries no keys, so this order is what the
        // receiver depends on.
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add(Boolean.FALSE);
        arrayList.add(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
            AccountDefine.LoginEntry.EXTERNAL_WEB, AccountDefine.BindEntry.EXTERNAL_WEB));
        arrayList.add("2");
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, arrayList);
        MsgDispatcher.getInstance().sendMessage(MessageDef.HIDE_MAIN_MENU);
    }

    @Override
    public void onSecondThirdPartyLogin() { // QQ登录
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        PersonalLoginParams params = new PersonalLoginParams();
        params.setShowToast(false);
        params.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
            AccountDefine.LoginEntry.EXTERNAL_WEB, AccountDefine.BindEntry.EXTERNAL_WEB));
        // Same sequence as onFirstThirdPartyLogin; only the success runnable, LoginType.QQ and the
        // statistic's login type differ.
        params.setLoginSuccessRunnable(MenuTopLoginPresenter::showQqLoginSuccessToast);
        MsgDispatcher.getInstance()
            .sendMessage(MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, params);
        PersonalLoginHelper.startThirdPartyLogin((Activity) view.getContext(), ILoginWays.LoginType.QQ);
        MsgDispatcher.getInstance().sendMessage(MessageDef.HIDE_MAIN_MENU);
        StatAgent.click(LoginStatDef.QUARK_LOGIN_IN,
            LoginStatDef.buildLoginParams(AccountDefine.LoginType.QQ, new AccountDefine<>(
                AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
                AccountDefine.LoginEntry.EXTERNAL_WEB, AccountDefine.BindEntry.EXTERNAL_WEB)));
    }

    /**
     * Passed as a method reference to setLoginSuccessRunnable; it shows R.string.login_success for
     * Toast.LENGTH_SHORT.
     */
    private static void showWechatLoginSuccessToast() { // 回调操作
        ToastManager.getInstance().showToast(R.string.login_success, Toast.LENGTH_SHORT);
    }

    /**
     * Callback of requestPhoneToken. optString yields an empty string for missing keys, so a reply
     * without result counts as failure, and a success reply without phone_token does nothing.
     */
    private static void handleLoginResult(JSONObject result) { // 回调操作
        if ("success".equals(result.optString("result"))) {
            String phoneToken = result.optString("phone_token");
            if (!TextUtils.isEmpty(phoneToken)) {
                AccountManager.getInstance().loginWithPhoneToken(phoneToken);
            }
        } else {
            // errMsg is parsed as a nested JSON object. The failure toast appears only when that
            // object's msg field is non-empty; an empty errMsg, or one that is not valid JSON,
            // shows no toast.
            String error = result.optString("errMsg");
            if (!TextUtils.isEmpty(error)){
                try {
                    JSONObject errObj = new JSONObject(error);
                    if (!TextUtils.isEmpty(errObj.optString("msg"))){
                        // The toast text is fixed and does not include the msg value.
                        ToastManager.getInstance().showToast("登录失败", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Same effect as showWechatLoginSuccessToast; it serves as the success runnable of
     * onSecondThirdPartyLogin.
     */
    private static void showQqLoginSuccessToast() {
        ToastManager.getInstance().showToast(R.string.login_success, Toast.LENGTH_SHORT);
    }
}

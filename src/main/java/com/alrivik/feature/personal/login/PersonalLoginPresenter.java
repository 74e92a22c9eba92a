/*
 * Drives the personal login screen by turning view events into statistics, account calls and
 * MsgDispatcher messages. Each third-party click records its statistics and then starts the login
 * through PersonalLoginHelper, while the SMS path requests a code with one message and submits the
 * entered code with another. Agreement links become LOAD_URL messages. The view is held only
 * weakly, and the paths that check for it do nothing once it is gone. accountDefine, set by
 * putInitExtras, feeds every login statistic, and mobileAuthPending keeps one-tap phone logins
 * from overlapping.
 */
package com.alrivik.feature.personal.login;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.base.account.service.account.login.ThirdPartyAccountEnum;
import com.alrivik.base.monitor.itrace.biz.SpmFunction;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.cloudsync.cloudsynclogin.view.ILoginWays;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * personal login
 * Presenter of MVP
 */
public class PersonalLoginPresenter implements PersonalLoginContract.Presenter {

    /**
     * Weak so the presenter does not keep a closed view alive; get() can return null once the view
     * is collected.
     */
    private WeakReference<PersonalLoginContract.View> viewRef;
    /**
     * True from the start of a phone-token login until its outcome arrives; while set,
     * onClickMobileAuthLogin returns at once. initMobileAuthLoginStatus clears it by hand.
     */
    private boolean mobileAuthPending = false;

    /**
     * Entry data passed to every buildLoginParams and statThirdPartyLogin call; it stays null
     * until putInitExtras runs.
     */
    private AccountDefine accountDefine;


    /**
     * viewRef must be assigned before init, because init reads the view through it; the view gets
     * its presenter first.
     */
    public PersonalLoginPresenter(PersonalLoginContract.View view) {
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
        init();
    }

    /**
     * Hides the Weixin entry only when VersionHelper reports that login as unsupported; otherwise
     * the view is left unchanged.
     */
    private void init() {
        if (!VersionHelper.isWeixinLoginSupported()) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().hideWeixin();
            }
        }
    }

    /**
     * Every third-party handler keeps the same order: report the short provider tag, log
     * QUARK_LOGIN_IN with the login type and accountDefine, then start the login from the view's
     * activity. These handlers read viewRef.get() without a null check, so they assume the view is
     * still alive.
     */
    @Override
    public void onClickWeiboLogin() {
        LoginStat.reportThirdpartyLogin("wb");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.WEI_BO, accountDefine));
        PersonalLoginHelper.startThirdPartyLogin(viewRef.get().getActivity(), ILoginWays.LoginType.WEIBO);
    }

    @Override
    public void onClickWeixinLogin() {
        LoginStat.reportThirdpartyLogin("wx");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.WE_CHAT, accountDefine));
        PersonalLoginHelper.startThirdPartyLogin(viewRef.get().getActivity(), ILoginWays.LoginType.WECHAT);
    }

    @Override
    public void onClickQQLogin() {
        LoginStat.reportThirdpartyLogin("qq");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.QQ, accountDefine));
        PersonalLoginHelper.startThirdPartyLogin(viewRef.get().getActivity(), ILoginWays.LoginType.QQ);
    }

    @Override
    public void onClickTaoBaoLogin() {
        LoginStat.reportThirdpartyLogin("tb");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.TAO_BAO, accountDefine));
        PersonalLoginHelper.startThirdPartyLogin(viewRef.get().getActivity(), ILoginWays.LoginType.TAOBAO);
        // Besides the shared steps, this handler logs one more third-party event keyed by the
        // account enum.
        LoginStatDef.statThirdPartyLogin(ThirdPartyAccountEnum.TAOBAO, accountDefine);
    }

    @Override
    public void onClickDingDingLogin() {
        LoginStat.reportThirdpartyLogin("dd");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.DING_TALK, accountDefine));
        PersonalLoginHelper.startThirdPartyLogin(viewRef.get().getActivity(), ILoginWays.LoginType.DINGTALK);
    }

    @Override
    public void onClickAliPayLogin() {
        LoginStat.reportThirdpartyLogin("ap");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.ALIPAY, accountDefine));
        PersonalLoginHelper.startThirdPartyLogin(viewRef.get().getActivity(), ILoginWays.LoginType.ALIPAY);
        // Like the Taobao handler, this also logs the extra third-party event, here with the
        // ZHIFUBAO enum value.
        LoginStatDef.statThirdPartyLogin(ThirdPartyAccountEnum.ZHIFUBAO, accountDefine);
    }

    /**
     * The agreement checkbox gates the login buttons: unchecking it disables them and checking it
     * enables them again.
     */
    @Override
    public void onClickCheckBox(boolean checked) {
        setLoginButtonsEnabled(checked);
    }

    /**
     * 设置第三方登录、手机短信登录按钮的可点击状态。
     *
     * @param enabled true-可点击；false-置灰不可点击
     */
    private void setLoginButtonsEnabled(boolean enabled) {
        // Returns without changes if the view has been released.
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        // Seven buttons are covered; the DingDing login button is not among them, so its state
        // does not follow the checkbox.
        setButtonEnabled(this.viewRef.get().getQQBtn(), enabled);
        setButtonEnabled(this.viewRef.get().getWeiboBtn(), enabled);
        setButtonEnabled(this.viewRef.get().getWeixinBtn(), enabled);
        setButtonEnabled(this.viewRef.get().getTaoBaoBtn(), enabled);
        setButtonEnabled(this.viewRef.get().getAliPayBtn(), enabled);
        setButtonEnabled(this.viewRef.get().getGetIdcodeBtn(), enabled);
        setButtonEnabled(this.viewRef.get().getRetrieveIdcodeBtn(), enabled);
    }

    /**
     * The click statistic is logged before validation, so invalid numbers are counted too. When
     * StringUtils.isPhoneNumber accepts the number, the request goes out. Its callback later
     * either opens the code panel and logs success, or shows the code-error toast.
     */
    @Override
    public void onClickGetIdcode(String phoneNumber) {
        LoginStat.reportGetVercodeClick();
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.OTHER_PHONE, accountDefine));
        if (StringUtils.isPhoneNumber(phoneNumber)) {
            requestSmsCode(phoneNumber, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean success) {
                    if (success) {
                        if (viewRef != null && viewRef.get() != null) {
                            viewRef.get().enterIdcodePanel(phoneNumber);
                        }
                        LoginStatDef.statEvent(LoginStatDef.QUARK_AUTH_LOGIN_GET_CODE_SUCCESS);
                    } else {
                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_sync_get_phone_code_error),
                                (byte) 0);
                    }
                }
            });
            // Logged after sendMessageSync returns, whether or not the callback has run yet.
            LoginStatDef.statEvent(LoginStatDef.QUARK_AUTH_LOGIN_GET_CODE);
        } else { //手机号错误
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_sync_phone_error),
                    (byte) 0);
        }
    }

    @Override
    public void onIdcodeComplete(String phoneNumber, String idcode) {
        // Nothing is sent if either value is empty. The receiver of MSG_ASYNC_SMS_CODE_LOGIN gets
        // the list in this order: phone number first, then code.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(idcode)) {
            List<String> args = new ArrayList<>();
            args.add(phoneNumber);
            args.add(idcode);
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ASYNC_SMS_CODE_LOGIN, args);
        }
    }

    /**
     * Appends a fixed query string, starting with '?', to the license URL from LicenseHelper and
     * loads it through LOAD_URL. It then logs the agreement click with ev_ct.
     */
    @Override
    public void gotoSoftwareAgreement() {
        UrlLoadParam param = new UrlLoadParam();
        param.url = LicenseHelper.getInstance().getLicenseAgreementUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);

        Map<String, String> map = new HashMap<>();
        map.put("ev_ct", "quark_selfcenter");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_USERAGREEMENT_CLICK, map);
    }

    /**
     * Same steps as gotoSoftwareAgreement but with the privacy URL, and it logs the same event
     * key.
     */
    @Override
    public void gotoPrivacyAgreement() {
        UrlLoadParam param = new UrlLoadParam();
        param.url = LicenseHelper.getInstance().getLicensePrivateUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);

        Map<String, String> map = new HashMap<>();
        map.put("ev_ct", "quark_selfcenter");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_USERAGREEMENT_CLICK, map);
    }

    /**
     * An empty url does nothing. For example, page?x=1 becomes
     * page?x=1&uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2, page becomes page?uc_biz_str=..., and
     * a url that already holds uc_biz_str loads unchanged. title is logged as agreement_text.
     */
    @Override
    public void gotoBusinessAgreement(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        if (!url.contains("uc_biz_str")) {
            url = url + (url.contains("?") ? "&" : "?") + "uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
        }
        param.url = url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);

        Map<String, String> map = new HashMap<>();
        map.put("ev_ct", "quark_selfcenter");
        map.put("agreement_text", title);
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_USERAGREEMENT_CLICK, map);
    }

    /**
     * An empty url does nothing. Otherwise uc_biz_str is always appended, joined with '&' when the
     * url already has '?' and with '?' when it does not; no check is made for an existing
     * uc_biz_str.
     */
    @Override
    public void gotoMobileAuthAgreement(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url + (url.contains("?") ? "&" : "?") + "uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);

        Map<String, String> map = new HashMap<>();
        map.put("ev_ct", "quark_selfcenter");
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_USERAGREEMENT_CLICK, map);
    }

    /**
     * Passes the list unchanged to the handler that shows the verify-code login window.
     */
    @Override
    public void onClickPhoneEdit(List<Object> param) {
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SHOW_PERSONAL_VERIFY_CODE_LOGIN_WINDOW, param);
    }

    /**
     * Only one phone-token login runs at a time. The statistic at the end is logged on every click
     * that passes the guard, right after the token request starts.
     */
    @Override
    public void onClickMobileAuthLogin(@NonNull ValueCallback<Boolean> callback) {
        if (mobileAuthPending) {
            return;
        }
        mobileAuthPending = true;
        AccountManager.getInstance().requestPhoneToken(new ValueCallback<JSONObject>() {
            @Override
            public void onReceiveValue(JSONObject jsonObject) {
                // callback receives true as soon as the token request succeeds, before
                // loginWithPhoneToken finishes. The guard is cleared in that login's callback, or
                // at once when the token is empty.
                if ("success".equals(jsonObject.optString("result"))) {
                    String code = jsonObject.optString("phone_token");
                    if (!TextUtils.isEmpty(code)) {
                        AccountManager.getInstance().loginWithPhoneToken(code, value -> mobileAuthPending = false);
                    } else {
                        mobileAuthPending = false;
                    }
                    callback.onReceiveValue(true);
                    SpmFunction.Login.onLoginSuccess(AccountDefine.LoginType.PHONE.name);
                } else {
                    // errMsg is parsed as JSON for msg and code. code stays "0" when errMsg is
                    // empty, cannot be parsed or has no code. A fixed toast appears only when msg
                    // is non-empty, and msg itself is never shown.
                    String toast = "";
                    String code = "0";
                    String errMsg = jsonObject.optString("errMsg");
                    if (!TextUtils.isEmpty(errMsg)) {
                        try {
                            JSONObject errJson = new JSONObject(errMsg);
                            toast = errJson.optString("msg");
                            code = errJson.optString("code", code);
                            if (!TextUtils.isEmpty(toast)) {
                                ToastManager.getInstance().showToast("登录失败，请尝试其他登录方式", (byte) 0);
                            }
                        } catch (JSONException exception) {
                        }
                    }
                    // Reports the failure, answers the caller, then clears the guard so the next
                    // click is accepted.
                    SpmFunction.Login.onLoginFailed(AccountDefine.LoginType.PHONE.name, code);
                    callback.onReceiveValue(false);
                    mobileAuthPending = false;
                }
            }
        });
        StatAgent.onEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.PHONE, accountDefine));
    }

    /**
     * Has no body, so calls have no effect.
     */
    @Override
    public void openCloudSync() {
    }

    /**
     * Lets the next onClickMobileAuthLogin run even if an earlier token request never answered.
     */
    @Override
    public void initMobileAuthLoginStatus() {
        mobileAuthPending = false;
    }

    /**
     * The MSG_ASYNC_SMS_CODE handler gets a two-element array holding the number, then the
     * callback; onClickGetIdcode's result handling runs only when that callback is invoked.
     */
    private void requestSmsCode(String phoneNumber, ValueCallback<Boolean> callback) {
        Object[] args = new Object[2];
        args[0] = phoneNumber;
        args[1] = callback;
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ASYNC_SMS_CODE, args);
    }

    /**
     * 设置按键可点击或不可点击
     *
     * @param view    按键
     * @param enabled true-可点击；false-置灰不可点击
     */
    private void setButtonEnabled(android.view.View view, boolean enabled) {
        // A null view is skipped. A disabled button stays visible, only dimmed.
        if (view != null) {
            view.setEnabled(enabled);

            if (enabled) {   //可点击
                view.setAlpha(1f);
            } else {    //不可点击
                view.setAlpha(0.7f); // 按钮透明化的阿尔法值
            }
        }
    }

    /**
     * Stores the entry data for later statistics; click handlers run before this call log a null
     * accountDefine.
     */
    @Override
    public void putInitExtras(AccountDefine accountDefine) {
        this.accountDefine = accountDefine;
    }
}

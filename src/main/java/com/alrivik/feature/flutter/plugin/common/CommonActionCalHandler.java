/*
 * Handles Flutter method-channel calls named actionEvent and acts on their "type" argument: night
 * mode and incognito toggles, the settings and toolbox menus, a global web refresh event,
 * third-party and masked-phone login, and a biometric or device-credential check. The constructor
 * starts an asynchronous fetch of phone auth info. Its callback, cacheAuthInfo, fills the shared
 * fields for masked number, carrier, vendor URL and AuthInfo, which the mask-phone replies and the
 * agreement dialog read later. Each login path first shows the agreement dialog through
 * showAgreementDialog, and the login itself continues only inside the yes callback. Replies to
 * Flutter are string maps or booleans.
 */
package com.alrivik.feature.flutter.plugin.common;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK;
import static androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bririlin.browser.R;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.sdk.cms.CMSService;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.account.phone.AuthInfo;
import com.alrivik.feature.account.phone.AuthSdkInitializer;
import com.alrivik.feature.cloudsync.cloudsynclogin.view.ILoginWays;
import com.alrivik.feature.deeplink.handler.AuthenticationErrorPardonHandler;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.personal.login.LoginStatDef;
import com.alrivik.feature.personal.login.PersonalLoginHelper;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.saveform.SaveFormConstants;
import com.alrivik.feature.setting.stat.SettingStatHelper;
import com.alrivik.feature.usercenter.UserCenterStatHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.util.WindowStackProvider;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.services.tips.TipsFlagDef;
import com.alrivik.services.tips.TipsManager;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.ContextManager;
import com.alrivik.model.setting.SettingDef;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * One instance serves every call it receives, and its fields persist between calls. So a
 * getMaskPhoneCache reply reflects whatever the last non-null auth fetch stored in this instance.
 */
public class CommonActionCalHandler implements MethodChannel.MethodCallHandler{
    private static final String TAG = "CommonActionCalHandler";
    /**
     * Public channel name for the code that registers this handler; nothing in this class reads
     * it.
     */
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/action";

    /**获取手机号信息*/
    private String carrierName;
    /**
     * Masked number from the latest non-null AuthInfo. It stays null until the constructor's fetch
     * or a getMaskPhone call delivers one, and getMaskPhoneCache checks for exactly that.
     */
    private String maskPhoneNumber;
    /**
     * Protocol URL with the uc_biz_str parameter appended. It stays null if no AuthInfo has had a
     * protocol URL, and then goes into replies as null.
     */
    private String vendorUrl;
    /**
     * Latest non-null AuthInfo. The agreement dialog and PrivacyClickableSpan take the protocol
     * name and URL from it, and leave out the third link while it is null.
     */
    private AuthInfo authInfo;

    /**隐私协议弹窗相关*/
    private CommonDialog dialog;
    /**
     * Filled lazily from string resources. The same text is used both to find the link ranges in
     * the dialog and to decide which link was tapped.
     */
    private String softwareAgreementKeyword = null;
    private String privacyAgreementKeyword = null;
    /**
     * Set only when AuthInfo is present, to the protocol name wrapped in 《》. Once set it is never
     * rebuilt, so a later AuthInfo with another protocol name keeps the old title.
     */
    private String userAgreementTitle = null;


    /**
     * Both setup steps need a current activity: the auth fetch runs against the top activity, and
     * the keyguard service is read from the activity context.
     */
    public CommonActionCalHandler(){
        // The fetch is asynchronous. Until cacheAuthInfo runs, getMaskPhoneCache replies success
        // "0".
        AuthSdkInitializer.getInstance().getAuthInfo(ContextManager.getTopActivity(),this::cacheAuthInfo);
        keyguardManager = (KeyguardManager) ContextManager.getActivityContext().getSystemService(Context.KEYGUARD_SERVICE);
    }



    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Only method name actionEvent is handled; any other method name returns without using
        // result.
        if ("actionEvent".equals(call.method)){
            // A fresh reply map is made for each call. Only the mask-phone branches and the
            // empty-type check put values in it.
            Map<String,String> replyMap = new HashMap<>();
            //获取type
            String type = call.argument("type");
            // A null or empty type replies {success: "0"} at once.
            if(TextUtils.isEmpty(type)){
                replyMap.put("success","0");
                result.success(replyMap);
                return;
            }
            // Only the stealth, getMaskPhone, getMaskPhoneCache, maskPhoneLogin, screenSaverAuth
            // and isDeviceSupported cases hand result on; the other cases act without replying
            // here, and an unknown type does nothing.
            switch (type){
                case "night":
                    switchNightMode();
                    break;
                case "stealth":
                    switchStealthMode(result);
                    break;
                case "setting":
                    showSettingDialog();
                    break;
                case "webviewRefresh":
                    webviewRefresh();
                    break;
                case "toolbox":
                    showToolbox();
                    break;
                case "qqLogin":
                    startQqLogin();
                    break;
                case "wechatLogin":
                    startWechatLogin();
                    break;
                case "getMaskPhone":
                    // Fetches fresh auth info rather than reading the cache. fillMaskPhone then
                    // caches it and replies on the UI thread.
                    AuthSdkInitializer.getInstance().getAuthInfo(ContextManager.getTopActivity(),authInfo -> fillMaskPhone(replyMap,result,authInfo));
                    break;
                case "getMaskPhoneCache":
                    fillMaskPhoneFromCache(replyMap,result);
                    break;
                case "maskPhoneLogin":
                    loginWithMaskPhone(replyMap,result);
                    break;
                case "screenSaverAuth":
                    showBiometricPrompt(call,result);
                    break;
                case "alipayLogin":
                    startAlipayLogin();
                    break;
                case "isDeviceSupported":
                    replyDeviceSupported(result);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Theme mode 2 is the follow-system setting. In that case only the follow notification is
     * sent, with argument 1, and the stored night flag is left alone. Otherwise the flag is
     * flipped, for example false becomes true, and the plain change notification is broadcast.
     */
    private void switchNightMode(){
        if (SettingModel.getInstance().getInt(SettingDef.SETTING_SYSTEM_CURRENT_THEME_MODE, 0) == 2) {
            // 如果当前是'跟随系统'，需要继续保持跟随；
            NotificationCenter.getInstance().sendNotificationWithArg(NotificationDef.N_NIGHT_MODE_CHANGED_FOLLOW, 1);
        }else {
            boolean isNight = SettingModel.getInstance().getBoolean("setting_night_mode_default_close", false);
            SettingModel.getInstance().setBoolean("setting_night_mode_default_close", !isNight);
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_NIGHT_MODE_CHANGED);
        }

    }

    /**
     * Shows the agreement dialog with logInWay 1 first. On yes, the account parameters, including
     * a runnable that shows the success toast, are sent by message before the third-party login
     * starts; on no nothing else happens.
     */
    public void startWechatLogin(){
        showAgreementDialog(1, loginSuccess -> {
            if (loginSuccess){
                // 登录前调用
                PersonalLoginParams personalLoginParams = new PersonalLoginParams();
                personalLoginParams.setShowToast(false);
                personalLoginParams.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON));
                personalLoginParams.setLoginSuccessRunnable(() -> {
                    // 成功toast
                    ToastManager.getInstance().showToast(R.string.login_success, Toast.LENGTH_SHORT);
                });
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, personalLoginParams);
                // 登录
                Activity topActivity = ActivityLifeCycleManager.getInstance().getTopActivity();
                PersonalLoginHelper.startThirdPartyLogin(topActivity, ILoginWays.LoginType.WECHAT);
                // The login stat is logged only on the yes path, after the login has been started.
                StatAgent.click(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.WE_CHAT, new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON)));
            }
        });
    }

    public void startQqLogin(){
        // CMS 配置降级时不拉起 QQ 登录
        if ("1".equals(CMSService.getInstance().getParamConfig("quark_dorvebex_qq_login_degrade", ""))) {
            return;
        }
        // Uses logInWay 3, which the dialog records as source "qq" in its stats.
        showAgreementDialog(3, loginSuccess -> {
            if (loginSuccess){
                // 登录前调用
                PersonalLoginParams personalLoginParams = new PersonalLoginParams();
                personalLoginParams.setShowToast(false);
                personalLoginParams.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON));
                personalLoginParams.setLoginSuccessRunnable(() -> {
                    // 成功toast
                    ToastManager.getInstance().showToast(R.string.login_success, Toast.LENGTH_SHORT);
                });
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, personalLoginParams);
                // 登录
                Activity topActivity = ActivityLifeCycleManager.getInstance().getTopActivity();
                // The login starts only when a top activity exists; the stat below is logged
                // either way.
                if (topActivity != null) {
                    PersonalLoginHelper.startThirdPartyLogin(topActivity, ILoginWays.LoginType.QQ);
                }
                StatAgent.click(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.QQ, new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON)));
            }
        });
    }
    /**
     * 支付宝登录
     */
    public void startAlipayLogin(){
        // Uses logInWay 2. The login and the stat run only after the yes button.
        showAgreementDialog(2, loginSuccess -> {
            if (loginSuccess){
                // 登录
                loginAlipay();
                StatAgent.click(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.ALIPAY, new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON)));
            }
        });
    }

    /**
     * Follows the same order as the other third-party starters: the parameters message is sent
     * first, then the login starts on the top activity.
     */
    private void loginAlipay(){
        PersonalLoginParams personalLoginParams = new PersonalLoginParams();
        personalLoginParams.setShowToast(false);
        personalLoginParams.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON));
        personalLoginParams.setLoginSuccessRunnable(() -> {
            // 成功toast
            ToastManager.getInstance().showToast(R.string.login_success, Toast.LENGTH_SHORT);
        });
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, personalLoginParams);
        // 登录
        Activity topActivity = ActivityLifeCycleManager.getInstance().getTopActivity();
        PersonalLoginHelper.startThirdPartyLogin(topActivity, ILoginWays.LoginType.ALIPAY);
    }

    /**
     * Opens the main settings by message, then clears the menu-setting tips flag so its "new"
     * marker no longer shows.
     */
    private void showSettingDialog(){
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_MAIN_SETTING);
        // 去除“新”标
        TipsManager.getInstance().clearSingleTipsValue(TipsFlagDef.TIPS_FLAG_MAIN_MENU_SETTING);
    }

    private void showToolbox(){
        // Opens the main menu with argument 6, then switches it to the toolbox menu, in that
        // order.
        MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.SHOW_MAIN_MENU, 6);
        MsgDispatcher.getInstance().sendMessage(MessageDef.SWITCH_TO_TOOLBOX_MENU);
    }

    private void webviewRefresh(){
        // 通过 JSSDK 派发全局刷新事件
        JsSdkManager.getInstance().dispatchEvent("UCEVT_Global_webviewRefresh", new JSONObject());
    }

    /**
     * Replies false when the window stack blocks the switch and true once the mode has changed. On
     * a first-time enable, the model, the window-stack messages, the first-time flag and the reply
     * all wait for the tip dialog's callback, so Flutter gets no answer until that callback runs.
     */
    private void switchStealthMode(MethodChannel.Result flutterResult){
        //无痕模式自处理
        if (IncognitoModeModel.getInstance().isIncognito()) {
            //关闭无痕模式
            if (WindowStackProvider.getInstance().isModeSwitchBlocked(false)) {
                // 当前窗口状态不允许退出无痕模式
                flutterResult.success(false);

                return;
            }
            // Both layers are updated: setIncognito changes the model, and setIncognitoMode then
            // tells the current window stack and announces the stack count change.
            IncognitoModeModel.getInstance().setIncognito(false);
            // 全局退出无痕模式
            setIncognitoMode(false);
            // 退出无痕模式提示
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.disable_incognito_tip), Toast.LENGTH_SHORT);
            flutterResult.success(true);
            // 设置关闭统计
            SettingStatHelper.statIncognitoSwitch(false, "user_center");
        } else {
            //开启无痕模式
            if (WindowStackProvider.getInstance().isModeSwitchBlocked(true)) {
                // 当前窗口状态不允许进入无痕模式
                flutterResult.success(false);

                return;
            }
            // 进入无痕模式提示
            if (SettingModel.getInstance().getBoolean("setting_no_footmark_mode_first_time", true)) {
                IncognitoModeModel.getInstance().showFirstTimeTip(ContextManager.getActivityContext(), dialog -> {
                    IncognitoModeModel.getInstance().setIncognito(true);
                    // 全局开启无痕模式
                    setIncognitoMode(true);
                    SettingModel.getInstance().setBoolean("setting_no_footmark_mode_first_time", false);
                    // 开启无痕模式toast
                    ToastManager.getInstance().showToast(ResHelper.getString(R.string.enable_incognito_tip), Toast.LENGTH_SHORT);
                    // 设置统计
                    SettingStatHelper.statIncognitoSwitch(true, "user_center");
                    flutterResult.success(true);

                });

            } else {
                // Same steps as the tip callback, except that the first-time flag is not written.
                IncognitoModeModel.getInstance().setIncognito(true);
                // 全局开启无痕模式
                setIncognitoMode(true);
                // 开启无痕模式toast
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.enable_incognito_tip), Toast.LENGTH_SHORT);
                // 设置统计
                SettingStatHelper.statIncognitoSwitch(true, "user_center");
                flutterResult.success(true);

            }
        }
    }

    private void setIncognitoMode(boolean isIncognito) {
        // Passes the new mode to the current window stack, then sends the window stack count
        // notification.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SET_CURRENT_WINDOW_STACK_MODE, isIncognito);
        // 通知窗口栈数量变化
        NotificationCenter.getInstance().sendMessage(NotificationDef.MSG_ON_WINDOW_STACK_COUNT_CHANGE);
    }

    /**
     * Replies true only when a KeyguardManager was obtained and the device has a secure lock such
     * as a PIN, pattern or password. Biometric enrolment is not checked here.
     */
    private void replyDeviceSupported(MethodChannel.Result flutterResult){
        //Android此处是是判断手机有无密码
        flutterResult.success(isDeviceSecure());
    }
    /**
     * Assigned once in the constructor. If the service lookup gives null, isDeviceSecure treats
     * the device as unsupported.
     */
    private final KeyguardManager keyguardManager;
    private boolean isDeviceSecure(){
        if (keyguardManager == null) return false;
        return keyguardManager.isDeviceSecure();
    }

    /**
     * Builds the prompt on the activity context, cast to FragmentActivity, and runs its callbacks
     * on the main executor. A successful authentication replies true. An error replies true only
     * for the user-cancel and hardware-absent codes, and only when the stored flag or
     * AuthenticationErrorPardonHandler.sPardon is set. Other errors and rejected attempts send no
     * reply.
     */
    private void showBiometricPrompt(MethodCall call,MethodChannel.Result flutterResult){
        String title = call.argument("title");
        String subtitle = call.argument("subtitle");
        // A null or empty title or subtitle falls back to the built-in Chinese defaults.
        String titleTip = TextUtils.isEmpty(title) ? "身份验证" : title;
        String subtitleTip = TextUtils.isEmpty(subtitle) ? "请通过身份验证以使用本功能" : subtitle;
        BiometricPrompt prompt = new BiometricPrompt((FragmentActivity) ContextManager.getActivityContext(), ContextCompat.getMainExecutor(ContextManager.getActivityContext()),
                new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull @NotNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // The CMS switch defaults to true. When it is off, no error shows a toast or
                // replies, and only the stat below is recorded.
                if (CMSServiceUtil.getBooleanConfig("cms_authentication_error_handle_enable", true)) {
                    SaveFormConstants.AuthenticationErrorType authenticationErrorType = null;
                    // The error code is compared with each SaveFormConstants type in turn. A code
                    // that matches none leaves the type null and shows no toast.
                    if (SaveFormConstants.AuthenticationErrorType.ERROR_HW_UNAVAILABLE.getCode() == errorCode) {
                        authenticationErrorType = SaveFormConstants.AuthenticationErrorType.ERROR_HW_UNAVAILABLE;
                        ToastManager.getInstance().showToast(authenticationErrorType.getDesc(), Toast.LENGTH_SHORT);
                    } else if (SaveFormConstants.AuthenticationErrorType.ERROR_CANCELED.getCode() == errorCode) {
                        authenticationErrorType = SaveFormConstants.AuthenticationErrorType.ERROR_CANCELED;
                        ToastManager.getInstance().showToast(authenticationErrorType.getDesc(), Toast.LENGTH_SHORT);
                    } else if (SaveFormConstants.AuthenticationErrorType.ERROR_LOCKOUT.getCode() == errorCode) {
                        authenticationErrorType = SaveFormConstants.AuthenticationErrorType.ERROR_LOCKOUT;
                        ToastManager.getInstance().showToast(authenticationErrorType.getDesc(), Toast.LENGTH_SHORT);
                    } else if (SaveFormConstants.AuthenticationErrorType.ERROR_UNABLE_TO_PROCESS.getCode() == errorCode) {
                        authenticationErrorType = SaveFormConstants.AuthenticationErrorType.ERROR_UNABLE_TO_PROCESS;
                        ToastManager.getInstance().showToast(authenticationErrorType.getDesc(), Toast.LENGTH_SHORT);
                    } else if (SaveFormConstants.AuthenticationErrorType.ERROR_USER_CANCELED.getCode() == errorCode) {
                        authenticationErrorType = SaveFormConstants.AuthenticationErrorType.ERROR_USER_CANCELED;
                        // Either the stored process-wide preference or the static sPardon flag
                        // turns this cancel into a success reply instead of a toast.
                        if (ProcessSafeSPUtil.getBoolean("6972A2F4D71D0F8B", false) || AuthenticationErrorPardonHandler.sPardon) {
                            flutterResult.success(true);
                        } else {
                            ToastManager.getInstance().showToast(authenticationErrorType.getDesc(), Toast.LENGTH_SHORT);
                        }
                    } else if (SaveFormConstants.AuthenticationErrorType.ERROR_HW_NOT_PRESENT.getCode() == errorCode) {
                        authenticationErrorType = SaveFormConstants.AuthenticationErrorType.ERROR_HW_NOT_PRESENT;
                        // Same rule as the user-cancel branch, applied to the hardware-absent
                        // code.
                        if (ProcessSafeSPUtil.getBoolean("6972A2F4D71D0F8B", false) || AuthenticationErrorPardonHandler.sPardon) {
                            flutterResult.success(true);
                        } else {
                            ToastManager.getInstance().showToast(authenticationErrorType.getDesc(), Toast.LENGTH_SHORT);
                        }
                    }
                }
                // The stat detail is errString followed directly by the code, for example text
                // "msg" with code 7 gives "msg7". It is recorded for every error, whether or not
                // the CMS switch is on.
                CommonActionStatHelper.reportScreenSaverAuthResult(false, errString + "" + errorCode);
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for a rejected attempt while the prompt keeps running, so no reply is
                // sent and only a failure stat is logged.
                super.onAuthenticationFailed();
                CommonActionStatHelper.reportScreenSaverAuthResult(false,"failed");
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull @NotNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Replies to Flutter first, then records the success stat.
                flutterResult.success(true);
                CommonActionStatHelper.reportScreenSaverAuthResult(true,"success");
            }
        });
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(titleTip)
                .setSubtitle(subtitleTip)
                .setAllowedAuthenticators(BIOMETRIC_STRONG | BIOMETRIC_WEAK | DEVICE_CREDENTIAL)
                .build();
        prompt.authenticate(promptInfo);

    }



    /**============================获取本机号码相关,一些map和状态的放置================================================**/
    private void cacheAuthInfo(AuthInfo authInfo) {
        // A null AuthInfo is ignored, so earlier cached values stay in place.
        if (authInfo != null){
            maskPhoneNumber = authInfo.getMaskedPhone();
            carrierName = authInfo.getCarrier();
            this.authInfo = authInfo;
            // With an empty protocol URL, vendorUrl keeps any earlier value.
            if (!TextUtils.isEmpty(authInfo.getProtocolUrl())) {
                final String biz_str_param = "uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
                // The separator depends on the URL. A protocol URL with no query gets
                // "?uc_biz_str=…" appended, while one already holding "?a=1" gets "&uc_biz_str=…".
                vendorUrl = authInfo.getProtocolUrl() + (authInfo.getProtocolUrl().contains("?") ? "&" : "?") + biz_str_param;
            }
        }
    }

    /**
     * Every path replies through postOnUiThread, so the Flutter result is delivered on the UI
     * thread whichever thread the auth callback used.
     */
    private void fillMaskPhone(Map<String,String> replyMap,MethodChannel.Result flutterResult,AuthInfo authInfo){
        if (authInfo == null) {
            replyMap.put("success", "0");
            ThreadManager.postOnUiThread(() -> {
                flutterResult.success(replyMap);
            });
            return;
        }
        cacheAuthInfo(authInfo);
        // Reads the cached fields that were just set. If the new AuthInfo has no masked number,
        // the reply is success "0" even though the other fields were updated.
        if (!TextUtils.isEmpty(maskPhoneNumber)) {
            replyMap.put("success", "1");
            replyMap.put("number",maskPhoneNumber);
            replyMap.put("vendorUrl",vendorUrl);
            // The three recognised carrier codes map to type "1", "2" and "3". Any other carrier
            // still gets success "1" and the number, but no type key.
            if ("CMCC".equals(carrierName)){
                //中国移动
                replyMap.put("type","1");
            }else if("CUCC".equals(carrierName)){
                //中国联通
                replyMap.put("type","2");
            }else if("CTCC".equals(carrierName)){
                //中国电信
                replyMap.put("type","3");
            }
        } else {
            replyMap.put("success", "0");
        }
        ThreadManager.postOnUiThread(() ->{
            flutterResult.success(replyMap);
        });
    }
    private void fillMaskPhoneFromCache(Map<String,String> replyMap,MethodChannel.Result flutterResult){
        // Both number and carrier must be present. Unlike fillMaskPhone, a missing carrier alone
        // gives success "0". The reply is made at once on the calling thread.
        if (TextUtils.isEmpty(maskPhoneNumber) || TextUtils.isEmpty(carrierName)){
            replyMap.put("success", "0");
        }else {
            replyMap.put("success","1");
            replyMap.put("number",maskPhoneNumber);
            replyMap.put("vendorUrl",vendorUrl);
            if ("CMCC".equals(carrierName)){
                //中国移动
                replyMap.put("type","1");
            }else if("CUCC".equals(carrierName)){
                //中国联通
                replyMap.put("type","2");
            }else if("CTCC".equals(carrierName)){
                //中国电信
                replyMap.put("type","3");
            }
        }
        flutterResult.success(replyMap);
    }

    /**
     * Uses logInWay 0, so the dialog may include the protocol link. After yes, a phone token is
     * requested, and the reply is posted to the UI thread when the token callback runs. Declining
     * sends no reply.
     */
    private void loginWithMaskPhone(@NonNull Map<String,String> replyMap, @NonNull MethodChannel.Result flutterResult){
        showAgreementDialog(0, loginSuccess -> {
            if (loginSuccess){
                // 登录前调用
                PersonalLoginParams personalLoginParams = new PersonalLoginParams();
                personalLoginParams.setShowToast(false);
                personalLoginParams.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON));
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW, personalLoginParams);
                // 登录
                AccountManager.getInstance().requestPhoneToken(jsonObject -> {

                    if (jsonObject != null){
                        String result = jsonObject.optString("result");
                        // Result "success" replies "1" even when phone_token is empty; in that
                        // case no login call is made. A result other than "success" or "fail"
                        // leaves the map with no success key.
                        if ("success".equals(result)){
                            String phone_token = jsonObject.optString("phone_token");
                            if (!TextUtils.isEmpty(phone_token)){
                                AccountManager.getInstance().loginWithPhoneToken(phone_token);
                            }
                            replyMap.put("success","1");

                        }else if("fail".equals(result)){
                            String errMsg = jsonObject.optString("errMsg");
                            replyMap.put("success","0");
                            replyMap.put("errMsg",errMsg);
                            ToastManager.getInstance().showToast("登录失败，请尝试其他登录方式",Toast.LENGTH_SHORT);
                        }
                    }else {
                        replyMap.put("success","0");
                    }
                    // The reply is posted to the UI thread after whichever branch above filled the
                    // map.
                    ThreadManager.postOnUiThread(() -> flutterResult.success(replyMap));
                });
                // The stat is logged right after the token request is made, before its callback
                // has run.
                StatAgent.click(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.PHONE, new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, AccountDefine.LoginEntry.USER_CENTER, AccountDefine.BindEntry.PERSON)));
            }
        });
    }

    /**============================获取本机号码相关结束================================================**/


    /**============================登录弹窗相关================================================**/

    /**
     * 用户登录处显示userAgreementDialog
     *
     * @param logInWay 0 手机号，1 微信，2 支付宝，3 QQ
     * @param callback 根据回调，决定是否登录
     */
    private void showAgreementDialog(int logInWay, ValueCallback<Boolean> callback) {
        // Source string used by the display and click stats. An unknown logInWay leaves it empty.
        String source = "";
        switch (logInWay){
            case 0:
                source = "phone";
                break;
            case 1:
                source = "wechat";
                break;
            case 2:
                source = "alipay";
                break;
            case 3:
                source = "qq";
                break;
            default:
                break;
        }

        // Filled lazily here and in PrivacyClickableSpan.onClick, so both places compare the same
        // resource strings.
        if (softwareAgreementKeyword == null) {
            softwareAgreementKeyword = ResHelper.getString(R.string.license_keyword_software_agreement);
        }
        if (privacyAgreementKeyword == null) {
            privacyAgreementKeyword = ResHelper.getString(R.string.license_keyword_privacy_agreement);
        }
        if (userAgreementTitle == null) {
            // Stays null while AuthInfo is missing, so a phone-login dialog then falls back to the
            // two-link text.
            if (authInfo != null) {
                userAgreementTitle = "《" + authInfo.getProtocolName() + "》";
            }
        }
        // Each call builds a new dialog and stores it in the field; any earlier dialog is not
        // dismissed here.
        dialog = new CommonDialog(ContextManager.getActivityContext());
        dialog.setTitleText(ResHelper.getString(R.string.menu_mobile_login_agreement_title_text));
        SpannableString spannableString = null;
        // Only phone login (0) with a known title gets the third link. For example, logInWay 1
        // always shows just the software and privacy links.
        if (logInWay == 0 && userAgreementTitle != null) {
            String content = ResHelper.getString(R.string.menu_mobile_login_agreement_text)
                    + userAgreementTitle
                    + ResHelper.getString(R.string.personal_login_agreement_bottom_suffix);
            spannableString = new SpannableString(content);
            highlightLinks(content, softwareAgreementKeyword, spannableString);
            highlightLinks(content, privacyAgreementKeyword, spannableString);
            highlightLinks(content, userAgreementTitle, spannableString);

        } else {
            String content = ResHelper.getString(R.string.menu_mobile_login_agreement_text)
                    + ResHelper.getString(R.string.personal_login_agreement_bottom_suffix);
            spannableString = new SpannableString(content);
            highlightLinks(content, softwareAgreementKeyword, spannableString);
            highlightLinks(content, privacyAgreementKeyword, spannableString);
        }
        if (!TextUtils.isEmpty(spannableString)) {
            dialog.setContentText(spannableString, TextView.BufferType.SPANNABLE, 0);
        }
        PersonalLoginHelper.initDialogView(ContextManager.getActivityContext(), dialog.getDialogView());
        dialog.setButtonTexts(ResHelper.getString(R.string.menu_mobile_login_agreement_yes_text),
                ResHelper.getString(R.string.menu_mobile_login_agreement_no_text));
        dialog.setDialogType(6);
        String finalSource = source;
        // Yes passes true to the callback and logs an agree click, and no passes false and logs a
        // disagree click. Any other id calls neither the callback nor a stat.
        dialog.setOnClickListener((IProDialog.OnClickListener) (proDialog, id, param) -> {
            if (id == IProDialog.ID_BUTTON_YES) {
                callback.onReceiveValue(true);
                UserCenterStatHelper.logAgreeClick(finalSource);
            } else if (id == IProDialog.ID_BUTTON_NO) {
                callback.onReceiveValue(false);
                UserCenterStatHelper.logDisagreeClick(finalSource);
            }
            return false;
        });
        // Clearing the field on dismiss keeps PrivacyClickableSpan from dismissing a dialog that
        // is already gone.
        dialog.setOnDismissListener(dialogInterface -> CommonActionCalHandler.this.onAgreementDialogDismissed(dialogInterface));
        dialog.show();
        // 第三方登录拉起弹窗统计点
        UserCenterStatHelper.logAgreeDisplay(source);
    }
    private void onAgreementDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    /**
     * Marks each non-overlapping occurrence of substring with a click span, a colour and bold. For
     * example, content "xAByAB" with substring "AB" gets spans on [1,3); the search then resumes
     * at 3 and marks [4,6). The loop ends when indexOf returns -1.
     */
    private void highlightLinks(String content, String substring, SpannableString spannableString) {
        int index = 0;
        while (content.indexOf(substring, index) != -1) {
            int startIndex = content.indexOf(substring, index);
            int endIndex = startIndex + substring.length();
            // The click span keeps the matched text, which onClick compares with the keyword
            // fields to choose the page to load.
            spannableString.setSpan(new PrivacyClickableSpan(substring), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResHelper.getColor("Text_Black")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endIndex;
        }
    }

    /**
     * An inner class rather than a static one, because onClick reads and fills the outer keyword,
     * AuthInfo and dialog fields.
     */
    public class PrivacyClickableSpan extends ClickableSpan {
        private final String clickedText;

        public PrivacyClickableSpan(String clickedText) {
            this.clickedText = clickedText;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Repeats the lazy setup from showAgreementDialog, so the comparisons below use the
            // same strings that produced this span.
            if (softwareAgreementKeyword == null) {
                softwareAgreementKeyword = ResHelper.getString(R.string.license_keyword_software_agreement);
            }
            if (privacyAgreementKeyword == null) {
                privacyAgreementKeyword = ResHelper.getString(R.string.license_keyword_privacy_agreement);
            }
            if (userAgreementTitle == null && authInfo != null){
                userAgreementTitle = "《" + authInfo.getProtocolName() + "》";
            }
            // The clicked text decides which page loads. If it equals more than one field, the
            // first matching branch wins.
            if (StringUtils.equals(softwareAgreementKeyword, clickedText)) {
                String licenseAgreementUrl = LicenseHelper.getInstance().getLicenseAgreementUrl();
                UrlLoadParam loadParam = new UrlLoadParam();
                // Unlike the protocol link, this URL always gets its fixed parameters appended
                // after "?".
                loadParam.url = licenseAgreementUrl
                        + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom"
                        + "|C%3Atitlebar_hover_2";
                loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
            } else if (StringUtils.equals(privacyAgreementKeyword, clickedText)) {
                String licensePriateUrl = LicenseHelper.getInstance().getLicensePrivateUrl();
                UrlLoadParam loadParam = new UrlLoadParam();
                loadParam.url = licensePriateUrl
                        + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom"
                        + "|C%3Atitlebar_hover_2";
                loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
            } else if (StringUtils.equals(userAgreementTitle, clickedText)){
                // Nothing loads when AuthInfo or its protocol URL is missing, but the dialog still
                // closes below.
                if (authInfo != null && !TextUtils.isEmpty(authInfo.getProtocolUrl())) {
                    UrlLoadParam loadParam = new UrlLoadParam();
                    String biz_str_param = "uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
                    loadParam.url = authInfo.getProtocolUrl() + (authInfo.getProtocolUrl().contains("?") ? "&" : "?")+ biz_str_param;
                    loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
                }
            }
            // Any link tap closes the current agreement dialog after the page request has been
            // sent.
            if (dialog != null) {
                dialog.dismiss();
            }
        }


        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so ClickableSpan's default link colour and underline are not
            // applied. The ForegroundColorSpan and StyleSpan from highlightLinks give the look,
            // with fake bold added here.
            ds.setFakeBoldText(true);
        }
    }

    /**============================登录弹窗相关结束================================================**/
}

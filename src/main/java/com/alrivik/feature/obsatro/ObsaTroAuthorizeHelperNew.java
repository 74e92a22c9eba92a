/*
 * Runs an authorization flow for a JS caller and reports the outcome as a code and message through
 * sendResult. The flow logs the user in if needed, fetches the account profile and returns to the
 * UI thread. It then starts mobile verification when no bound phone is known, and finally shows
 * the agreement dialog before reporting success. Two booleans kept in shared preferences record
 * verification and agreement, and when both are set isAllDone skips every step. The static
 * pendingListener lets only one mobile verification run at a time. Every method first asks
 * InstrumentAPI.support about its own id string; if supported, it forwards its arguments to
 * surgeon$dispatch and returns without running the body below.
 */
package com.alrivik.feature.obsatro;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.obsatro.model.ObsaTroAuthorizeConfigCmsData;
import com.alrivik.feature.study.edit.tool.listener.ILoginListener;
import com.alrivik.feature.study.edit.tool.listener.ListenerManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI 授权流程管理类
 *
 * <p>流程：
 * <ul>
 *   <li>未登录 → 先登录，登录回调中检查账号信息</li>
 *   <li>已登录 → 按状态分流（无手机号→认证，已有手机号→协议，均已完成→成功）</li>
 *   <li>两个布尔值本地持久化：quark_ai_mobile_verified、quark_ai_protocol_agreed</li>
 * </ul>
 */
public class ObsaTroAuthorizeHelperNew {

    /**
     * Static handle that each method passes to InstrumentAPI.support, together with that method's
     * id string, before running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    // ===== SharedPreferences Keys =====
    private static final String MOBILE_VERIFIED_KEY = "quark_ai_mobile_verified";
    private static final String PROTOCOL_AGREED_KEY = "quark_ai_protocol_agreed";

    // ===== 协议弹窗默认文案与链接（CMS 未下发有效配置时使用） =====
    private static final String DEFAULT_TITLE = "功能使用须知";
    /**
     * This text must contain both highlight names exactly as written below, because addLinkSpan
     * only adds a link where a name is found in the message text.
     */
    private static final String DEFAULT_MESSAGE =
            "请阅读并同意以下协议《示例智能服务个人信息处理规则》、《示例智能服务协议》";
    /**
     * The highlight names pair by index with the URLs below: PRIVACY_RULE_NAME opens
     * END_PRODUCT_PROTOCOL_URL and SERVICE_PROTOCOL_NAME opens PLATFORM_SERVICE_URL.
     */
    private static final String PRIVACY_RULE_NAME = "《示例智能服务个人信息处理规则》";
    private static final String SERVICE_PROTOCOL_NAME = "《示例智能服务协议》";
    private static final String END_PRODUCT_PROTOCOL_URL =
            "https://terms.example/legal-agreement/terms/c_end_product_protocol/20240531111308643/20240531111308643.html";
    private static final String PLATFORM_SERVICE_URL =
            "https://terms.example/legal-agreement/terms/c_platform_service_agreement/20240531115521894/20240531115521894.html";

    private static final String LOG_TAG = "AiAuthorizeNew";

    /** 进行中的手机认证监听器，用于防止重复发起认证 */
    private static ILoginListener pendingListener = null;

    static {
        // Registers this class with ReportUtil when the class is first loaded, using a fixed
        // numeric id.
        ReportUtil.addClassCallTime(1515133121);
    }

    // ===== 开放给内部类的包访问方法 =====

    static ILoginListener getPendingListener() {
        return pendingListener;
    }

    static void setPendingListener(ILoginListener listener) {
        pendingListener = listener;
    }

    /**
     * The wrappers here forward their arguments unchanged to private methods. The anonymous login
     * listener and the profile and verification callbacks below call through
     * checkAccountStatusAfterLogin, sendCallbackResult, openAgreementDialog and
     * startMobileVerification.
     */
    static void checkAccountStatusAfterLogin(IJsSDKCallback callback) {
        checkAccountStatus(callback);
    }

    static void sendCallbackResult(IJsSDKCallback callback, int code, String message) {
        sendResult(callback, code, message);
    }

    static void openAgreementDialog(IJsSDKCallback callback) {
        ensureAgreementAccepted(callback);
    }

    static void startMobileVerification(ValueCallback<Boolean> callback) {
        startMobileAuth(callback);
    }

    // ===== 持久化操作 =====

    /**
     * 标记手机号已绑定（验证完成后调用）
     */
    public static void setMobileVerified() {
        // Same dispatch pattern as every public method: when id "6" is supported the call is
        // forwarded and the preference is not written here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[0]);
            return;
        }
        // Called from the verification callback in checkAccountStatus once mobile auth reports
        // true, so later flows treat the phone as present even if the profile says otherwise.
        SharedPreferencesUtil.putBoolean(MOBILE_VERIFIED_KEY, true);
    }

    public static void setMobileVerified(Boolean verified) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{verified});
            return;
        }
        SharedPreferencesUtil.putBoolean(MOBILE_VERIFIED_KEY, verified);
    }

    /**
     * 标记用户已同意协议（弹窗点击【同意并继续】后调用）
     */
    public static void setProtocolAgreed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[0]);
            return;
        }
        // Written only after the user presses the agree button, by way of onProtocolDecision; a
        // declined or cancelled dialog leaves the stored value unchanged.
        SharedPreferencesUtil.putBoolean(PROTOCOL_AGREED_KEY, true);
    }

    public static void setProtocolAgreed(Boolean agreed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{agreed});
            return;
        }
        SharedPreferencesUtil.putBoolean(PROTOCOL_AGREED_KEY, agreed);
    }

    // ===== 状态查询 =====

    /**
     * 检查手机号是否已验证/绑定过
     */
    public static boolean isMobileVerified() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        return SharedPreferencesUtil.getBoolean(MOBILE_VERIFIED_KEY, false);
    }

    /**
     * 检查协议是否已同意
     */
    public static boolean isProtocolAgreed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        return SharedPreferencesUtil.getBoolean(PROTOCOL_AGREED_KEY, false);
    }

    /**
     * 检查所有流程是否已完成（手机验证 + 协议均已完成）
     */
    public static boolean isAllDone() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        // True only when both stored flags are true. For example, verified true and agreed false
        // gives false, so checkAccountStatus goes on to the per-step checks.
        return isMobileVerified() && isProtocolAgreed();
    }

    // ===== 内部回调方法 =====

    private static void onProtocolDecision(IJsSDKCallback callback, Boolean agreed) {
        // On true, agreement is persisted before code 0 is sent, so the next authorization skips
        // the dialog. On false, code -3 is sent and the stored flag is left as it was.
        if (agreed) {
            setProtocolAgreed();
            sendResult(callback, 0, "success");
        } else {
            sendResult(callback, -3, "not_agree");
        }
    }

    /**
     * Uses cancel() rather than dismiss(), so the dialog's cancel listener runs and reports false.
     * The result argument plays no part in the decision.
     */
    private static void dismissDialog(CommonDialog dialog, Boolean result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private static void invokeTrue(ValueCallback callback) {
        if (callback != null) callback.onReceiveValue(true);
    }

    private static void invokeFalse(ValueCallback callback) {
        if (callback != null) callback.onReceiveValue(false);
    }

    /**
     * Returns true for every button id. For ids other than yes and no, the click is only logged.
     */
    private static boolean handleProtocolButton(CommonDialog dialog, ValueCallback callback,
                                                  IProDialog d, int btn, Object extra) {
        ULog.d(LOG_TAG, "Dialog button clicked: " + btn);
        if (btn == IProDialog.ID_BUTTON_YES) {
            ULog.i(LOG_TAG, "用户点击【同意并继续】");
            ThreadManager.execute(() -> ObsaTroHomeLog.logProtocolAgree());
            // dismiss() rather than cancel() is used on both buttons, so the cancel listener does
            // not also fire and each click delivers one result.
            if (dialog.isShowing()) dialog.dismiss();
            // The true result is posted with a 100 ms delay after dismissal; the no branch posts
            // false with zero delay, so both results reach the callback through ThreadManager
            // rather than inline.
            ThreadManager.postDelayed(() -> invokeTrue(callback), 100L);
        } else if (btn == IProDialog.ID_BUTTON_NO) {
            ULog.i(LOG_TAG, "用户点击【不同意并退出】");
            if (dialog.isShowing()) dialog.dismiss();
            ThreadManager.postDelayed(() -> invokeFalse(callback), 0);
        }
        return true;
    }

    /**
     * Reached on touch outside (enabled in showAgreementDialog), on the back key, and when a link
     * click cancels the dialog. In each case the false result becomes code -3 through
     * onProtocolDecision.
     */
    private static void onProtocolDialogCancel(ValueCallback callback, DialogInterface dialog) {
        ULog.i(LOG_TAG, "协议弹窗被取消（点击外部或返回键）");
        if (callback != null) callback.onReceiveValue(false);
    }

    // ===== 公共 API 入口 =====

    /**
     * 启动新授权流程（JS 入口）
     *
     * <p>流程分支：
     * <ol>
     *   <li>未登录 → 引导登录 → 登录成功回调 → 检查账号 → 按状态分流</li>
     *   <li>已登录 → 直接检查账号 → 按状态分流</li>
     * </ol>
     *
     * @param callback JS 回调，返回授权结果
     */
    public static void startAuthorize(IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{callback});
            return;
        }
        ULog.i(LOG_TAG, ">>>>> 启动新授权流程 <<<<<");
        // With no callback there is no way to report a result, so the flow returns before any
        // login window or dialog is shown.
        if (callback == null) {
            ULog.e(LOG_TAG, "JS回调为空");
            return;
        }

        // 未登录 → 引导登录
        if (!AccountManager.getInstance().isLogin()) {
            loginThenAuthorize(callback);
        } else {
            // 已登录 → 直接检查账号
            ULog.i(LOG_TAG, "已登录，直接处理");
            checkAccountStatus(callback);
        }
    }

    /**
     * 登录后授权流程：登录 → 检查账号信息 → 按状态分流；取消登录返回 -1
     */
    private static void loginThenAuthorize(IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{callback});
            return;
        }
        // Positional payload for the login window message: a false flag, the account definition
        // and the string "2". ensureLoggedIn builds the same list.
        List<Object> params = new ArrayList<>();
        params.add(false);
        params.add(new AccountDefine<>(
                AccountDefine.Style.DEFAULT,
                AccountDefine.CallMethod.MSG,
                AccountDefine.LoginEntry.QUARK_AI,
                AccountDefine.BindEntry.QUARK_AI));
        params.add("2");

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params);

        // The listener removes itself on the first login or cancel event, so one login attempt
        // produces at most one continuation or one -1 result.
        ListenerManager.getInstance().addListener(new ILoginListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onLogin() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                ULog.i(LOG_TAG, "登录成功，等待账号信息同步");
                ListenerManager.getInstance().removeListener(this);
                // The account check is posted through ThreadManager.post instead of running inside
                // onLogin, in line with the log's wait for account info to sync.
                ThreadManager.post(() -> checkAccount(callback));
            }

            @Override
            public void onLoginCancel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                ULog.i(LOG_TAG, "用户取消登录");
                ListenerManager.getInstance().removeListener(this);
                // Cancelling login ends the flow with code -1; no profile is fetched.
                sendCallbackResult(callback, -1, "not_login");
            }

            private void checkAccount(IJsSDKCallback callback) {
                checkAccountStatusAfterLogin(callback);
            }
        });
    }

    /**
     * 检查账号状态并分流
     *
     * <p>判断顺序：
     * <ol>
     *   <li>手机验证与协议均已完成 → 直接返回授权成功</li>
     *   <li>已有手机号（账号已绑定或本地已记录）→ 已同意协议则成功，否则弹出协议弹窗</li>
     *   <li>无手机号 → 启动手机认证，成功后弹出协议弹窗，否则返回 -2</li>
     * </ol>
     */
    private static void checkAccountStatus(IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{callback});
            return;
        }
        // The profile arrives asynchronously and may be null. The handling is moved onto the UI
        // thread because it can open the verification window or the agreement dialog.
        AccountManager.getInstance().getAccountProfileAsync(new ValueCallback<UCProfileInfo>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReceiveValue(UCProfileInfo profileInfo) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, profileInfo});
                    return;
                }
                ThreadManager.runOnUiThread(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        ULog.i(LOG_TAG, "账号信息: " +
                                (profileInfo != null ? "isMobileBind=" + profileInfo.isMobileBind() : "null"));

                        // The stored flags are checked first, so a user who finished both steps
                        // gets success even when the profile lookup returned null.
                        if (isAllDone()) {
                            ULog.i(LOG_TAG, "已完成所有流程");
                            sendResult(callback, 0, "success");
                            return;
                        }

                        // Either source counts as having a phone. For example, a null profile with
                        // the local verified flag true gives true. A bound profile with the local
                        // flag false also gives true, and this branch does not write the local
                        // flag.
                        boolean hasMobile = (profileInfo != null && profileInfo.isMobileBind())
                                || isMobileVerified();

                        if (hasMobile) {
                            ULog.i(LOG_TAG, "已有手机号");
                            if (isProtocolAgreed()) {
                                ULog.i(LOG_TAG, "已同意协议，流程完成");
                                sendResult(callback, 0, "success");
                            } else {
                                ULog.i(LOG_TAG, "弹出协议弹窗");
                                openAgreementDialog(callback);
                            }
                        } else {
                            ULog.i(LOG_TAG, "无手机号，启动认证流程");
                            startMobileVerification(new ValueCallback<Boolean>() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void onReceiveValue(Boolean result) {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this, result});
                                        return;
                                    }
                                    // A null or false result is treated as cancellation and ends
                                    // with code -2. On true, verification is persisted before the
                                    // dialog, so a retry after declining the agreement skips
                                    // verification.
                                    if (result != null && result) {
                                        setMobileVerified();
                                        ULog.i(LOG_TAG, "认证成功，弹出协议");
                                        openAgreementDialog(callback);
                                    } else {
                                        ULog.i(LOG_TAG, "用户取消认证");
                                        sendCallbackResult(callback, -2, "not_auth_or_bind");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    // ===== 内部方法 =====

    /**
     * 显示协议确认弹窗：同意后记录协议状态并返回成功，否则返回 -3
     */
    private static void ensureAgreementAccepted(IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{callback});
            return;
        }
        // Turns the dialog's Boolean into a JS result: true becomes code 0 with the flag stored,
        // and false becomes code -3.
        showAgreementDialog(result -> onProtocolDecision(callback, result));
    }

    /**
     * 显示协议弹窗，标题、正文与高亮链接优先取 CMS 配置，否则使用默认内容
     */
    public static void showAgreementDialog(ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{callback});
            return;
        }
        // 默认弹窗内容
        List<String> highlightList = new ArrayList<>();
        highlightList.add(PRIVACY_RULE_NAME);
        highlightList.add(SERVICE_PROTOCOL_NAME);
        List<String> linkUrlList = new ArrayList<>();
        linkUrlList.add(END_PRODUCT_PROTOCOL_URL);
        linkUrlList.add(PLATFORM_SERVICE_URL);

        // CMS 配置有效时（高亮文字与链接数量一致）覆盖默认内容
        CMSData<ObsaTroAuthorizeConfigCmsData> dataService = CMSService.getInstance()
                .getMultiDataConfig("cms_ai_home_authorize_config", ObsaTroAuthorizeConfigCmsData.class);
        String dialogTitle = DEFAULT_TITLE;
        String dialogMessage = DEFAULT_MESSAGE;
        // Only the first CMS entry is used. It replaces the defaults only when highlights and
        // deeplinks are both non-null and the same size; for example, 2 highlights with 1 deeplink
        // keeps the default title, message and links.
        if (dataService != null && !CollectionUtil.isEmpty(dataService.getBizDataList())) {
            ObsaTroAuthorizeConfigCmsData data = dataService.getBizDataList().get(0);
            if (data.highlights != null && data.deeplinks != null &&
                    data.deeplinks.size() == data.highlights.size()) {
                // CMS 配置可用时，替换弹窗标题、正文和链接
                dialogTitle = data.title;
                dialogMessage = data.message;
                highlightList.clear();
                linkUrlList.clear();
                // The lists were cleared above, so after this loop entry i of each holds the
                // regular field of the i-th CMS highlight and deeplink.
                for (int i = 0; i < data.highlights.size(); i++) {
                    highlightList.add(data.highlights.get(i).regular);
                    linkUrlList.add(data.deeplinks.get(i).regular);
                }
            }
        }

        CommonDialog dialog = new CommonDialog(ContextManager.getContext());
        dialog.setTitleText(dialogTitle);
        dialog.setTitleTextColor(ResHelper.getColor("text_black"));

        // Spans are added to this copy of the message; each highlight string gets its link, color
        // and bold spans through addLinkSpan.
        SpannableString ss = new SpannableString(dialogMessage);
        for (int i = 0; i < highlightList.size(); i++) {
            String text = highlightList.get(i);
            String url = linkUrlList.get(i);
            // Clicking any link opens its page and cancels the dialog through this callback, which
            // the cancel listener reports as false. The yes/no button handler is not involved.
            addLinkSpan(dialogMessage, text, url, ss, result -> dismissDialog(dialog, result));
        }
        dialog.setContentText(ss, TextView.BufferType.SPANNABLE, 0);
        dialog.setDialogType(1);
        dialog.setButtonTexts("同意并继续", "不同意并退出");
        dialog.setYesButtonTextColor(0xFFFFFFFF);
        dialog.setYesButtonBackground(0xFF0D53FF, 0xFF0D53FF);
        // Touching outside cancels the dialog, which reaches the cancel listener and reports
        // false, the same as the back key.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnClickListener((IDialogOnClickListener) (d, btn, data) -> handleProtocolButton(dialog, callback, d, btn, data));
        dialog.setOnCancelListener(dialog1 -> onProtocolDialogCancel(callback, dialog1));
        // The check runs on the dialog created just above, not on any dialog shown earlier, so
        // each call to this method builds and shows its own dialog.
        if (!dialog.isShowing()) {
            dialog.show();
            ULog.i(LOG_TAG, "协议弹窗已显示");
        } else {
            ULog.w(LOG_TAG, "协议弹窗已经在显示中");
        }
    }

    /**
     * 添加高亮链接文字
     * <p>在指定的 spannable 中查找所有匹配的 target 文字，设置点击事件和高亮样式。
     * 点击后通过 LOAD_URL 消息打开对应网页。
     *
     * @param fullText  完整文本
     * @param target    需要高亮的目标文字
     * @param url       点击后跳转的 URL
     * @param spannable 待修改的 SpannableString
     * @param callback  点击链接后的回调
     */
    private static void addLinkSpan(String fullText, String target, String url, SpannableString spannable, ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{fullText, target, url, spannable, callback});
            return;
        }
        // Marks every occurrence of target. Each search starts just past the previous match, so
        // matches never overlap. For example, in "《A》和《A》" the target "《A》" gets spans on [0,3)
        // and [4,7). A target that is not found adds no spans. The target must be non-empty,
        // because an empty string matches at the current index without moving startIndex forward.
        int startIndex = 0;
        while (fullText.indexOf(target, startIndex) != -1) {
            int foundIndex = fullText.indexOf(target, startIndex);
            startIndex = foundIndex + target.length();
            spannable.setSpan(new ClickableSpan() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(@NonNull View widget) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, widget});
                        return;
                    }
                    UrlLoadParam lp = new UrlLoadParam();
                    lp.url = url;
                    lp.openMode = 1;
                    lp.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                    // The page is opened through the LOAD_URL message before the callback runs. In
                    // showAgreementDialog that callback cancels the dialog.
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, lp);
                    if (callback != null) {
                        callback.onReceiveValue(true);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, ds});
                        return;
                    }
                    // Only the underline is turned off here; the color and bold weight come from
                    // the two extra spans set over the same range.
                    ds.setUnderlineText(false);
                }
            }, foundIndex, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResHelper.getColor("Text_Black")), foundIndex, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), foundIndex, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 启动手机号授权流程
     * <p>注册 ILoginListener 监听认证结果，发送 MSG_SHOW_MOBILE_AUTH_WINDOW 消息；已有认证进行中时忽略
     */
    private static void startMobileAuth(ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{callback});
            return;
        }
        // A verification already in progress keeps ownership; this call returns without
        // registering a listener or sending the window message.
        if (pendingListener != null) {
            ULog.w(LOG_TAG, "认证流程已在进行中，忽略重复调用");
            return;
        }

        // Uses the POPUP style and JS call method, unlike the DEFAULT style and MSG call method in
        // the login payloads.
        AccountDefine<?, ?, ?, ?> accountDefine = new AccountDefine<>(
                AccountDefine.Style.POPUP,
                AccountDefine.CallMethod.JS,
                AccountDefine.LoginEntry.QUARK_AI,
                AccountDefine.BindEntry.QUARK_AI);

        ILoginListener listener = new ILoginListener() {
            private static transient ISurgeon $surgeonFlag;
            // Makes the listener report once. If, for example, both onAuthSuccess and
            // onBindingSuccess fire, only the first call to finish reaches the callback.
            private boolean finished = false;

            @Override
            public void onAuthSuccess() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                finish(true);
            }

            @Override
            public void onLoginCancel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this});
                    return;
                }
                finish(false);
            }

            @Override
            public void onAuthCancel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                finish(false);
            }

            @Override
            public void onBindingSuccess() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                finish(true);
            }

            private void finish(boolean success) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, success});
                    return;
                }
                if (!finished) {
                    finished = true;
                    // The shared slot is cleared only if it still holds this listener, so a finish
                    // from an older listener cannot clear a newer one.
                    if (pendingListener == this) {
                        pendingListener = null;
                    }
                    // The callback receives true on auth or binding success, and false on
                    // cancellation.
                    callback.onReceiveValue(success);
                    // The listener unregisters itself after reporting, so later login or auth
                    // events do not reach this callback.
                    ListenerManager.getInstance().removeListener(this);
                }
            }
        };

        // The slot is set before the listener is registered and the window message is sent, so a
        // call that arrives during this setup is already rejected by the guard above.
        pendingListener = listener;
        ListenerManager.getInstance().removeListener(listener);
        ListenerManager.getInstance().addListener(listener);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_MOBILE_AUTH_WINDOW, accountDefine);
        ULog.i(LOG_TAG, "已发送 MSG_SHOW_MOBILE_AUTH_WINDOW");
    }

    /**
     * 确保用户已登录
     * <p>未登录时显示登录弹窗，登录成功后继续执行回调
     */
    private static void ensureLoggedIn(ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{callback});
            return;
        }
        // Sends the same login payload as loginThenAuthorize. When the user is already logged in,
        // the callback gets true at once without any window.
        if (!AccountManager.getInstance().isLogin()) {
            List<Object> params = new ArrayList<>();
            params.add(false);
            params.add(new AccountDefine<>(
                    AccountDefine.Style.DEFAULT,
                    AccountDefine.CallMethod.MSG,
                    AccountDefine.LoginEntry.QUARK_AI,
                    AccountDefine.BindEntry.QUARK_AI));
            params.add("2");
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params);
            ListenerManager.getInstance().addListener(new ILoginListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onLogin() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The callback receives true on login and false on cancel, and the listener
                    // removes itself after either event.
                    callback.onReceiveValue(true);
                    ListenerManager.getInstance().removeListener(this);
                }

                @Override
                public void onLoginCancel() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    callback.onReceiveValue(false);
                    ListenerManager.getInstance().removeListener(this);
                }
            });
        } else {
            callback.onReceiveValue(true);
        }
    }

    // ===== 工具方法 =====

    /**
     * 发送授权结果给 JS 端
     *
     * @param callback JS 回调
     * @param code     结果码：0=成功, -1=未登录, -2=未认证/绑定, -3=未同意
     * @param message  结果描述
     */
    private static void sendResult(IJsSDKCallback callback, int code, String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{callback, code, message});
            return;
        }
        // A null callback ends here without building a result.
        if (callback == null) return;
        try {
            // The result is sent with OK status even for failure codes; for example, code -3 sends
            // {"code":-3,"message":"not_agree"}. If building the JSON fails, the callback gets
            // UNKNOWN_ERROR with an empty string instead.
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("message", message);
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
        } catch (JSONException e) {
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
        }
    }

}

/*
 * Serves Flutter method-channel calls for the account-history screen: the call name picks an
 * action, and the outcome goes back through the channel's Result. An agreement check first asks
 * AuthSdkInitializer for AuthInfo, then builds an AgreementDialog on the UI thread. The dialog's
 * text has clickable, bold, colored spans over each agreement name, and clicking one opens the
 * matching page through MsgDispatcher and cancels the dialog. The agreement-name fields and the
 * current dialog are shared by the dialog builder and the span click handler; whichever runs first
 * fills the names. Login calls pass straight to LoginByTypeNameUtil, while popups and history
 * clearing each answer with a boolean.
 */
package com.alrivik.feature.flutter.plugin.accounthistory;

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

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.account.phone.AuthInfo;
import com.alrivik.feature.account.phone.AuthSdkInitializer;
import com.alrivik.feature.account.utils.LoginByTypeNameUtil;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.personal.login.dialog.AgreementDialog;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class AccountHistoryActionHandler implements MethodChannel.MethodCallHandler {
    /**
     * Static dispatcher checked at the top of instrumented methods: when InstrumentAPI.support
     * accepts it for that method's key, the receiver and arguments go to surgeon$dispatch and the
     * local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String LOG_TAG = "AccountHistoryHandler";

    /**
     * The Dart side must use this exact channel name for its calls to reach this handler.
     */
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/accounthistory";

    /**
     * Display texts of the agreements, loaded lazily and then reused both to build the dialog text
     * and to tell which span was clicked.
     */
    private String softwareAgreement;
    private String privacyAgreement;
    /**
     * Stays null until some AuthInfo has been seen; once built from a protocol name it is not
     * rebuilt for later AuthInfo.
     */
    private String partnerAgreement;

    /**
     * The dialog most recently shown, cleared on dismiss so a later span click has nothing to
     * cancel.
     */
    private AgreementDialog agreementDialog;

    static {
        ReportUtil.addClassCallTime(663230928);
        ReportUtil.addClassCallTime(891579524);
    }

    /**
     * Span over one occurrence of an agreement name; it keeps the matched text, so a click
     * compares that text with the three agreement fields to choose which page to open.
     */
    public class PrivacyClickableSpan extends ClickableSpan {
        private static transient ISurgeon $surgeonFlag;

        private final String linkText;
        private final AuthInfo authInfo;

        static {
            ReportUtil.addClassCallTime(1273083017);
        }

        public PrivacyClickableSpan(String linkText, AuthInfo authInfo) {
            this.linkText = linkText;
            this.authInfo = authInfo;
        }

        @Override
        public void onClick(View widget) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, widget});
                return;
            }
            // Same lazy fill as in showAgreementDialog, so the comparisons below use the texts the
            // spans were built from.
            if (softwareAgreement == null) {
                softwareAgreement = ResHelper.getString(R.string.license_keyword_software_agreement);
            }
            if (privacyAgreement == null) {
                privacyAgreement = ResHelper.getString(R.string.license_keyword_privacy_agreement);
            }
            if (partnerAgreement == null && authInfo != null) {
                partnerAgreement = "\u300a" + authInfo.getProtocolName() + "\u300b";
            }
            // The first matching branch wins, so if two names were equal only the earlier branch
            // would ever open; a click on the privacy name, for example, skips the first test and
            // opens the private-license URL.
            if (StringUtils.equals(softwareAgreement, linkText)) {
                // 软服协议
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                // The fixed agreement URLs get their query appended after a bare '?', unlike the
                // partner URL below, which checks for an existing query.
                urlLoadParam.url =
                        LicenseHelper.getInstance().getLicenseAgreementUrl()
                                + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
                urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                // The page is not loaded here; a LOAD_URL message carries the UrlLoadParam to
                // whatever handles page loads.
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
            } else if (StringUtils.equals(privacyAgreement, linkText)) {
                // 隐私协议
                UrlLoadParam urlLoadParam = new UrlLoadParam();
                urlLoadParam.url =
                        LicenseHelper.getInstance().getLicensePrivateUrl()
                                + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
                urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
            } else if (StringUtils.equals(partnerAgreement, linkText)) {
                // 三方协议
                if (authInfo != null && !TextUtils.isEmpty(authInfo.getProtocolUrl())) {
                    // 协议路径不为空才跳
                    UrlLoadParam urlLoadParam = new UrlLoadParam();
                    // Picks the joiner from the existing URL: one ending 'p?a=1' gets
                    // '&uc_biz_str=...', one ending 'p' gets '?uc_biz_str=...'.
                    urlLoadParam.url =
                            authInfo.getProtocolUrl() + (authInfo.getProtocolUrl().contains("?") ? "&" : "?")
                                    + "uc_biz_str=S%3Acustom%7CC%3Atitlebar_hover_2";
                    urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
                }
            }
            // Runs after any click, even one that matched no branch, whenever a dialog is still
            // held.
            if (agreementDialog != null) {
                agreementDialog.cancel();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, ds});
                return;
            }
            // Only bold is forced; because super is not called, ClickableSpan's default link color
            // and underline are not applied, leaving the color to the ForegroundColorSpan set in
            // applyLinkSpans.
            ds.setFakeBoldText(true);
        }
    }

    /**
     * Completes in two hops: AuthSdkInitializer hands AuthInfo to a callback, then the dialog is
     * posted to the UI thread; resultCallback later gets true for yes and false for no or cancel.
     */
    private void checkAgreement(boolean isAuthSdkMask, ValueCallback<Boolean> resultCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, isAuthSdkMask, resultCallback});
            return;
        }
        // 移动认证
        AuthSdkInitializer.getInstance().getAuthInfo(ContextManager.getTopActivity(), authInfo -> {
            // 弹对话框
            postShowAgreementDialog(isAuthSdkMask, resultCallback, authInfo);
        });
    }

    private void postShowAgreementDialog(
            boolean isAuthSdkMask,
            ValueCallback<Boolean> resultCallback,
            AuthInfo authInfo) {
        // Dialog work moves to the UI thread, since the thread that runs the auth callback is not
        // set here.
        ThreadManager.runOnUiThread(() ->
                showAgreementDialog(authInfo, isAuthSdkMask, resultCallback)
        );
    }

    /**
     * Cancelling the dialog counts as refusal and answers false.
     */
    private static void onAgreementDialogCancel(
            ValueCallback<Boolean> resultCallback,
            DialogInterface dialog) {
        resultCallback.onReceiveValue(false);
    }

    /**
     * Drops only the reference, so PrivacyClickableSpan.onClick has no finished dialog to cancel.
     */
    private void onAgreementDialogDismiss(DialogInterface dialog) {
        agreementDialog = null;
    }

    /**
     * Yes maps to true and no to false; any other button id sends no answer.
     */
    private static boolean onAgreementDialogClick(
            ValueCallback<Boolean> resultCallback,
            IProDialog dialog, int buttonId, Object payload) {
        if (buttonId == IProDialog.ID_BUTTON_YES) {
            resultCallback.onReceiveValue(true);
        } else if (buttonId == IProDialog.ID_BUTTON_NO) {
            resultCallback.onReceiveValue(false);
        }
        return false;
    }

    /**
     * Reached through postShowAgreementDialog, so it runs on the UI thread; each call replaces
     * agreementDialog with a new dialog.
     */
    private void showAgreementDialog(
            AuthInfo authInfo,
            boolean isAuthSdkMask,
            ValueCallback<Boolean> resultCallback) {

        if (softwareAgreement == null) {
            softwareAgreement = ResHelper.getString(R.string.license_keyword_software_agreement);
        }
        if (privacyAgreement == null) {
            privacyAgreement = ResHelper.getString(R.string.license_keyword_privacy_agreement);
        }
        if (partnerAgreement == null && authInfo != null) {
            partnerAgreement = "\u300a" + authInfo.getProtocolName() + "\u300b";
        }

        agreementDialog = new AgreementDialog(ContextManager.getContext());
        agreementDialog.setDialogTitle(ResHelper.getString(R.string.menu_mobile_login_agreement_title_text));
        SpannableString spannableString;
        // The partner name is shown only when the mask flag is set and some AuthInfo supplied a
        // name; with the flag set but no AuthInfo ever seen, partnerAgreement is null and the
        // shorter text is used.
        if (isAuthSdkMask && partnerAgreement != null) {
            String allAgreement =
                    ResHelper.getString(R.string.menu_mobile_login_agreement_text)
                            + partnerAgreement
                            + ResHelper.getString(R.string.personal_login_agreement_bottom_suffix);
            spannableString = new SpannableString(allAgreement);
            // Each name is searched in the full text; a name that does not occur adds no span.
            applyLinkSpans(allAgreement, softwareAgreement, spannableString, authInfo);
            applyLinkSpans(allAgreement, privacyAgreement, spannableString, authInfo);
            applyLinkSpans(allAgreement, partnerAgreement, spannableString, authInfo);
        } else {
            String allAgreement =
                    ResHelper.getString(R.string.menu_mobile_login_agreement_text)
                            + ResHelper.getString(R.string.personal_login_agreement_bottom_suffix);
            spannableString = new SpannableString(allAgreement);
            applyLinkSpans(allAgreement, softwareAgreement, spannableString, authInfo);
            applyLinkSpans(allAgreement, privacyAgreement, spannableString, authInfo);
        }
        // The text joins two string resources, so this guard only skips content when both are
        // empty.
        if (!TextUtils.isEmpty(spannableString)) {
            agreementDialog.setDialogContentText(spannableString, TextView.BufferType.SPANNABLE, 0);
        }

        agreementDialog.setDialogButtonTexts(
                ResHelper.getString(R.string.menu_mobile_login_agreement_yes_text),
                ResHelper.getString(R.string.menu_mobile_login_agreement_no_text));
        agreementDialog.setDialogType(6);
        // The click and cancel listeners capture the same resultCallback, which ties the dialog's
        // answer to the pending Flutter result.
        agreementDialog.setOnClickListener((IDialogOnClickListener) (dialog, buttonId, payload) -> onAgreementDialogClick(resultCallback, dialog, buttonId, payload));
        agreementDialog.setOnCancelListener(dialog -> onAgreementDialogCancel(resultCallback, dialog));
        agreementDialog.setOnDismissListener(this::onAgreementDialogDismiss);
        agreementDialog.show();
    }

    /**
     * Marks every occurrence, not just the first: for the text 'A x B x' and linkText 'x', spans
     * cover [2,3) and [6,7), because startIndex moves past each match before the next search. Each
     * occurrence gets three spans: click handler, 'Text_Black' color and bold, all
     * EXCLUSIVE_EXCLUSIVE so they do not grow when text is inserted at their edges.
     */
    private void applyLinkSpans(String allAgreement, String linkText, SpannableString spannableString, AuthInfo authInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, allAgreement, linkText, spannableString, authInfo});
            return;
        }
        int startIndex = 0;
        while (allAgreement.indexOf(linkText, startIndex) != -1) {
            final int currStartIndex = allAgreement.indexOf(linkText, startIndex);
            startIndex = currStartIndex + linkText.length();
            spannableString.setSpan(new PrivacyClickableSpan(linkText, authInfo),
                    currStartIndex,
                    startIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResHelper.getColor("Text_Black")),
                    currStartIndex,
                    startIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), currStartIndex, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void replyResult(MethodChannel.Result result, Boolean aBoolean) {
        result.success(aBoolean);
    }

    private static void postReplyResult(MethodChannel.Result result, Boolean aBoolean) {
        // The clear-history callback's thread is not fixed here, so the reply is posted to the UI
        // thread, where Flutter expects MethodChannel.Result to be called.
        ThreadManager.runOnUiThread(() -> replyResult(result, aBoolean));
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, call, result});
            return;
        }
        // Every login call below reports the history-account entry for both login and bind.
        AccountDefine.LoginEntry loginEntry = AccountDefine.LoginEntry.HISTORY_ACCOUNT;
        AccountDefine.BindEntry bindEntry = AccountDefine.BindEntry.HISTORY_ACCOUNT;
        switch (call.method) {
            case "checkAgreement":
                // 账号历史协议弹框
                String isMaskPhone = call.argument("isMaskPhone");
                // result::success makes the dialog's boolean the channel reply, so the reply is
                // sent only after the user answers.
                checkAgreement(StringUtils.equals(isMaskPhone, "1"), result::success);
                break;
            case "smsLoginWithoutCheckAgreement":
                // 短信登录
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.OTHER_PHONE, loginEntry, bindEntry, result);
                break;
            case "qqLoginWithoutCheckAgreement":
                // QQ 登录
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.QQ, loginEntry, bindEntry, result);
                break;
            case "wechatLoginWithoutCheckAgreement":
                // 微信登录
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.WE_CHAT, loginEntry, bindEntry, result);
                break;
            case "weiboLoginWithoutCheckAgreement":
                // 微博登录
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.WEI_BO, loginEntry, bindEntry, result);
                break;
            case "taobaoLoginWithoutCheckAgreement":
                // 淘宝登录
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.TAO_BAO, loginEntry, bindEntry, result);
                break;
            case "alipayLoginWithoutCheckAgreement":
                // 支付宝
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.ALIPAY, loginEntry, bindEntry, result);
                break;
            case "dingdingLoginWithoutCheckAgreement":
                // 钉钉
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.DING_TALK, loginEntry, bindEntry, result);
                break;
            case "maskPhoneLoginWithoutCheckAgreement":
                // 闪验登录
                LoginByTypeNameUtil.loginWithFlutterResult(AccountDefine.LoginType.PHONE, loginEntry, bindEntry, result);
                break;
            // Arguments may be null; they are passed to CommonDialog unchecked.
            case "popupDialog":
                String title = call.argument("title");
                String content = call.argument("content");
                String yes = call.argument("yes");
                String no = call.argument("no");
                showPopupDialog(title, content, yes, no, result::success);
                break;
            case "clearLoginHistoryByUtdid":
                // Answers with the boolean the account manager reports for clearing the history.
                AccountManager.getInstance().clearLoginHistoryByUtdid(aBoolean -> postReplyResult(result, aBoolean));
                break;
            default:
                // Unknown method names answer notImplemented, which the Dart side receives as a
                // MissingPluginException.
                result.notImplemented();
        }
    }

    /**
     * Same mapping as onAgreementDialogClick, but a null callback is allowed and then nothing is
     * sent.
     */
    private static boolean onPopupDialogClick(
            ValueCallback<Boolean> callback,
            IProDialog dialog, int buttonId, Object payload) {
        if (buttonId == IProDialog.ID_BUTTON_YES) {
            if (callback != null) {
                callback.onReceiveValue(true);
            }
        } else if (buttonId == IProDialog.ID_BUTTON_NO) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }
        return false;
    }

    /**
     * Builds and shows a CommonDialog from the caller's texts; the callback gets true for yes and
     * false for no or cancel.
     */
    private void showPopupDialog(
            String title,
            String content,
            String yesButton,
            String noAButton,
            ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title, content, yesButton, noAButton, callback});
            return;
        }
        CommonDialog commonDialog = new CommonDialog(ContextManager.getContext());
        commonDialog.setDialogTitle(title);
        commonDialog.setDialogContent(content);
        commonDialog.setDialogButtonTexts(yesButton, noAButton);
        commonDialog.setDialogType(1);
        commonDialog.setOnClickListener((IDialogOnClickListener) (dialog, buttonId, payload) -> onPopupDialogClick(callback, dialog, buttonId, payload));
        // Cancelling answers false, the same as the no button.
        commonDialog.setOnCancelListener(dialog -> {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        });
        commonDialog.show();
    }
}

/*
 * Drives the SMS-code phone binding screen. The view is held weakly after attachView, so a closed
 * screen is not kept alive. A code request checks the number, reports a click and posts an async
 * message with the number and a callback. On success the view opens the code panel, and on failure
 * a toast is shown. A completed code is posted with the number for binding, and the agreement
 * links load the license pages and report a click.
 */
package com.alrivik.feature.personal.login;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileVerifyCodeBindingPresenter implements MobileVerifyCodeBindingContract.Presenter {

    /**
     * Null until attachView runs, and its referent can be collected later, so callbacks check both
     * the reference and the referent.
     */
    private WeakReference<MobileVerifyCodeBindingContract.View> viewRef;

    @Override
    public void attachView(MobileVerifyCodeBindingContract.View view) {
        viewRef = new WeakReference<>(view);
        // The view gets this presenter back through setPresenter, so both sides are linked after
        // one call.
        view.setPresenter(this);
    }

    @Override
    public void gotoPrivacyAgreement() {
        UrlLoadParam param = new UrlLoadParam();
        // The fixed query suffix is appended verbatim. The software agreement uses the same suffix
        // and reports the same user-agreement click with ev_ct set to quark_selfcenter.
        param.url = LicenseHelper.getInstance().getLicensePrivateUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);

        Map<String, String> args = new HashMap<>();
        args.put("ev_ct", "quark_selfcenter");
        StatAgent.onClickEventWithArgs(LoginStatDef.QUARK_LOGIN_USERAGREEMENT_CLICK, args);
    }

    @Override
    public void gotoSoftwareAgreement() {
        UrlLoadParam param = new UrlLoadParam();
        param.url = LicenseHelper.getInstance().getLicenseAgreementUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        Map<String, String> args = new HashMap<>();
        args.put("ev_ct", "quark_selfcenter");
        StatAgent.onClickEventWithArgs(LoginStatDef.QUARK_LOGIN_USERAGREEMENT_CLICK, args);
    }

    @Override
    public void onClickGetSmsCode(final String mobile) {
        // An invalid number gets only the phone-error toast, with no request and no statistics.
        if (StringUtils.isValidPhoneNumber(mobile)) {
            requestSmsCode(mobile, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean result) {
                    if (result) {
                        // The view is checked here and again inside the Runnable, because it may
                        // be collected before the posted task runs.
                        if (null != viewRef && null != viewRef.get()) {
                            ThreadManager.post(new Runnable() {
                                @Override
                                public void run() {
                                    MobileVerifyCodeBindingContract.View view = viewRef.get();
                                    if (null != view) {
                                        view.enterSmsCodePanel(mobile);
                                    }
                                }
                            });
                        }
                    } else {
                        // A false result means the code request failed, so the code-error toast is
                        // shown and the view is left as it is.
                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_sync_get_phone_code_error), (byte) 0);
                    }
                }
            });
        } else {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_sync_phone_error), (byte) 0);
        }
    }

    private void requestSmsCode(final String mobile, final ValueCallback<Boolean> cb) {
        // The vcode click is counted once for every valid request, before the message is posted.
        StatAgent.onClickEvent(BindingStatDef.QK_MOBILE_LOGIN_VCODE_CLICK);
        // The payload is an Object array with the number first and the callback second, and the
        // message handler must read it in that order.
        MsgDispatcher.getInstance().postMessage(MessageDef.MSG_ASYNC_SMS_CODE_FOR_BIND, new Object[]{mobile, cb});
    }

    @Override
    public void onSmsCodeComplete(String mobile, String smsCode) {
        // An empty number or code is silently ignored. The number is not checked for validity
        // again at this step.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(smsCode)) {
            StatAgent.onClickEvent(BindingStatDef.QK_MOBILE_LOGIN_BTN_CLICK);
            List<String> params = new ArrayList<String>();
            params.add(mobile);
            params.add(smsCode);
            // The list holds the mobile number first and the SMS code second.
            MsgDispatcher.getInstance().postMessage(MessageDef.MSG_ASYNC_BIND_WITH_SMS_CODE, params);
        }
    }
}

/*
 * Drives the SMS-code mobile-binding screen. attachView must run first: it stores the view weakly
 * and hands this presenter to the view. The SMS-request and bind flows check that reference before
 * using the view. Requests for codes and bindings go to AccountManager with callbacks. A
 * successful SMS request opens the code panel on the UI thread. Binding outcomes and failures show
 * as toasts and are reported to StatAgent through both AuthStatDef and NewAuthStatDef events.
 * Agreement links open by sending LOAD_URL messages.
 */
package com.alrivik.feature.personal.auth;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.ucweb.common.util.network.NetworkUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MobileVerifyCodeAuthPresenter implements MobileVerifyCodeAuthContract.Presenter{
    public static final String TAG = "MobileVerifyCodeAuthPresenter";

    /**
     * Weak, so the presenter does not keep a closed view alive. It is null until attachView runs,
     * and get() may return null later.
     */
    private WeakReference<MobileVerifyCodeAuthContract.View> viewRef;
    /**
     * May be null, in which case buildStatArgs and buildPopupArgs leave out the login entry.
     */
    private AccountDefine accountDefine;

    public MobileVerifyCodeAuthPresenter(AccountDefine accountDefine) {
        this.accountDefine = accountDefine;
    }

    @Override
    public void attachView(MobileVerifyCodeAuthContract.View view) {
        this.viewRef = new WeakReference<>(view);
        // After this call the view and the presenter reference each other.
        view.setPresenter(this);
    }

    /**
     * Both keys are added only when a login entry exists, so without one even result_type is
     * dropped and an empty map is sent. A null resultType, as handleBindResult passes on success,
     * stores a null value under result_type.
     */
    public Map<String, String> buildStatArgs(String resultType){
        Map<String, String> args = new HashMap<>();
        if (accountDefine != null && accountDefine.getLoginEntry() != null) {
            args.put("loginentry", accountDefine.getLoginEntry().entryId);
            args.put("result_type", resultType);
        }

        return args;
    }

    @Override
    public void gotoPrivacyAgreement() {
        UrlLoadParam loadParam = new UrlLoadParam();
        // The fixed query string is appended to the license URL as is, and the page loads like an
        // ordinary one through the dispatcher.
        loadParam.url = LicenseHelper.getInstance().getLicensePrivateUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    @Override
    public void gotoSoftwareAgreement() {
        UrlLoadParam loadParam = new UrlLoadParam();
        // Same flow as gotoPrivacyAgreement, but starting from the agreement URL.
        loadParam.url = LicenseHelper.getInstance().getLicenseAgreementUrl() + "?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt&uc_biz_str=S%3Acustom|C%3Atitlebar_hover_2";
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    @Override
    public void onClickGetSmsCode(final String mobileNumber) {
        // A number that fails this check is rejected locally with a toast, and no request is sent.
        if (StringUtils.isPhoneNumber(mobileNumber)) {
            AccountManager.getInstance().requestSmsCode(mobileNumber, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean result) {
                    if (result) {
                        // The callback may arrive after the view is gone. This check skips posting
                        // in that case, and the second check inside the Runnable covers the view
                        // being collected between posting and running.
                        if (viewRef != null && viewRef.get() != null) {
                            ThreadManager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MobileVerifyCodeAuthContract.View view = viewRef.get();
                                    if (view != null) {
                                        view.enterSmsCodePanel(mobileNumber);
                                    }
                                }
                            });
                        }
                    } else {
                        // The failure toast is shown without the UI-thread hop used on the success
                        // path.
                        ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_sync_get_phone_code_error), (byte) 0);
                    }
                }
            });
        } else {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.mobile_auth_fail_phone_error), (byte) 0);
        }
    }

    @Override
    public void onClickMobileBind(String mobileNumber) {
        ULog.i(TAG, "now goto onClickMobileBind");
        // With no attached, live view, the bind is dropped silently: no toast and no stats.
        if (viewRef == null || viewRef.get() == null){
            return;
        }

        if (TextUtils.isEmpty(mobileNumber)) {
            return;
        }

        // When offline, no request is made. The same two failure events as a failed bind are sent,
        // with fail_type "network_error" instead of an error code.
        if (NetworkUtil.isNetworkConnected()) {
            AccountManager.getInstance().bindMobile(mobileNumber, result -> handleBindResult(result));
        } else {
            ToastManager.getInstance().showToast(R.string.text_ai_live_chat_call_disconnect, Toast.LENGTH_SHORT);
            final UtControlEvent utEvent = AuthStatDef.UT_MOBILE_AUTH_BINDING_RESULT;
            StatAgent.customEvent(19999, utEvent, buildStatArgs("fail"));
            final UtControlEvent popupUtEvent = NewAuthStatDef.UT_MOBILE_AUTH_BINDING_POPUP_FAIL;
            StatAgent.customEvent(19999, popupUtEvent, NewAuthStatDef.buildPopupArgs(accountDefine, "network_error", null));
        }
    }

    /**
     * Does not read viewRef, so it runs the same whether or not the view is still alive. Success
     * reports result_type "succeed" plus the popup-success event built with buildStatArgs(null).
     * Failure shows a toast and sends the numeric error code as fail_type, so error code 5 becomes
     * "5".
     */
    private void handleBindResult(BindMobileResult result) {
        ULog.i(TAG, "onClickMobileBind callBackResult: " + result);
        if (result.isSuccess()){
            final UtControlEvent utEvent = AuthStatDef.UT_MOBILE_AUTH_BINDING_RESULT;
            StatAgent.customEvent(19999, utEvent, buildStatArgs("succeed"));
            final UtControlEvent popupUtEvent = NewAuthStatDef.UT_MOBILE_AUTH_BINDING_POPUP_SUCCESS;
            StatAgent.customEvent(19999, popupUtEvent, buildStatArgs(null));
        }else {
            ToastManager.getInstance().showToast(R.string.mobile_binding_fail_and_retry, Toast.LENGTH_SHORT);
            final UtControlEvent utEvent = AuthStatDef.UT_MOBILE_AUTH_BINDING_RESULT;
            StatAgent.customEvent(19999, utEvent, buildStatArgs("fail"));
            final UtControlEvent popupUtEvent = NewAuthStatDef.UT_MOBILE_AUTH_BINDING_POPUP_FAIL;
            StatAgent.customEvent(19999, popupUtEvent, NewAuthStatDef.buildPopupArgs(accountDefine, String.valueOf(result.getErrorCode()), null));
        }
    }

    @Override
    public void onSmsCodeComplete(final String mobileNumber, String smsCode, final ValueCallback<HashMap<String, Object>> callBack) {
        // If either value is empty, nothing is requested and callBack is never called, so the
        // caller gets no reply at all.
        if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(smsCode)) {

            AccountManager.getInstance().bindMobileWithSmsCode(mobileNumber, smsCode, new ValueCallback<HashMap<String, Object>>() {
                @Override
                public void onReceiveValue(HashMap value) {
                    // callBack may be null. Otherwise the result map is passed through unchanged.
                    if (callBack != null) {
                        callBack.onReceiveValue(value);
                    }
                }
            });
        }
    }
}

/*
 * Starts a login of a given type and reports the outcome either to a Java LoginAuthCallback or to
 * a Flutter MethodChannel result, both public entry points funnelling into performLogin.
 * Third-party types go to loginThirdParty, OTHER_PHONE opens the verify-code login window, and
 * PHONE requests a phone token from AccountManager. Before each flow a PersonalLoginParams holding
 * an AccountDefine built from the login and bind entries is sent by message with
 * setOpenPageWindow(false). For third-party and other-phone logins the reported success only means
 * the flow was started. For PHONE the real outcome arrives later in the token response, is parsed
 * by handleAuthResponse and is delivered through ThreadManager.post.
 */
package com.alrivik.feature.account.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.cloudsync.cloudsynclogin.view.ILoginWays;
import com.alrivik.feature.personal.login.LoginStatDef;
import com.alrivik.feature.personal.login.PersonalLoginHelper;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginByTypeNameUtil {
    private static final String TAG = "LoginUtil";

    /**
     * 登录结果回调接口
     */
    public interface LoginAuthCallback {
        // 登录成功
        void onSuccess();
        // 登录失败，包含失败的错误码和错误信息
        void onFailure(String errorCode, String errorMsg);
        // 登录取消
        void onCancel();
    }

    // Returns the activity currently on top
    public static Activity getCurrentActivity() {
        // The third-party and other-phone flows treat a null return here as "could not start" and
        // report failure instead of throwing.
        return ActivityLifeCycleManager.getInstance().getTopActivity();
    }

    /**
     * 按登录方式发起登录
     * @param loginType：AccountDefine.LoginType，登录方式
     * @param loginEntry：AccountDefine.LoginEntry，登录埋点入口
     * @param bindEntry：AccountDefine.BindEntry，绑定手机号埋点入口
     * @param flutterResult 可空。flutter调用时，用于返回登录结果到flutter
     */
    public static void loginWithFlutterResult(@NonNull final AccountDefine.LoginType loginType,
                                              @NonNull final AccountDefine.LoginEntry loginEntry,
                                              @NonNull final AccountDefine.BindEntry bindEntry,
                                              @Nullable MethodChannel.Result flutterResult) {
        // Passes a null callback, so the only listener for the outcome is flutterResult, which may
        // itself be null.
        performLogin(loginType, loginEntry, bindEntry, null, flutterResult);
    }

    /**
     * Public callers set at most one of callback and flutterResult; if both are null, non-PHONE
     * flows still start but nobody is told the result.
     */
    private static void performLogin(AccountDefine.LoginType loginType, final AccountDefine.LoginEntry loginEntry,
                                     final AccountDefine.BindEntry bindEntry, @Nullable LoginAuthCallback callback, @Nullable MethodChannel.Result flutterResult) {
        // A null type returns before any listener is called, so a waiting Flutter call gets no
        // reply at all.
        if (loginType == null) {
            Log.e(TAG, "Login method cannot be null.");
            return;
        }

        switch (loginType) {
            case WE_CHAT:
            case QQ:
            case WEI_BO:
            case TAO_BAO:
            case ALIPAY:
            case DING_TALK:
                // False when there is no top Activity or when the type has no third-party mapping;
                // in that case nothing is sent and no stat is tracked.
                boolean started = loginThirdParty(loginType, loginEntry, bindEntry, getCurrentActivity());

                // Tell the callback or Flutter that the login started, or that it failed when it
                // could not start (no top activity or an unmapped type)
                if (callback != null) {
                    if (started) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("NOT_STARTED", "Login could not be started.");
                    }
                }
                if (flutterResult != null) {
                    // The reply carries "1" if the flow was started and "0" otherwise; the actual
                    // login result is not awaited here.
                    flutterResult.success(LoginResultMapper.of("success", started ? "1" : "0"));
                }
                break;

            case OTHER_PHONE:
                // Returns false only when there is no top activity.
                boolean shown = loginByOtherPhone(getCurrentActivity(), loginEntry, bindEntry);
                if (callback != null) {
                    if (shown) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("NOT_STARTED", "Login could not be started.");
                    }
                }
                if (flutterResult != null) {
                    flutterResult.success(PhoneLoginResultMapper.of("success", shown ? "1" : "0"));
                }
                break;
                
            // When both listeners are given, the callback wins and the Flutter result is never
            // answered; with neither, no token is requested.
            case PHONE:
                if (callback != null) {
                    loginByPhoneWithCallback(callback, loginEntry, bindEntry);
                } else if (flutterResult != null) {
                    loginByPhoneWithFlutter(flutterResult, loginEntry, bindEntry);
                } else {
                    Log.e(TAG, "PHONE login requires callback or flutterResult.");
                }
                break;
                
            // Any LoginType not listed above ends here, logged only, with no listener notified.
            default:
                Log.e(TAG, "Unsupported login method: " + loginType.name());
                break;
        }
    }

    /**
     * 按登录方式发起登录
     * 
     * @param loginType：AccountDefine.LoginType，登录方式
     * @param loginEntry：AccountDefine.LoginEntry，登录埋点入口
     * @param bindEntry：AccountDefine.BindEntry，绑定手机号埋点入口
     * @param callback 登录结果回调，可空
     */
    public static void login(@NonNull final AccountDefine.LoginType loginType,
                             @NonNull final AccountDefine.LoginEntry loginEntry,
                             @NonNull final AccountDefine.BindEntry bindEntry,
                             @Nullable LoginAuthCallback callback) {
        // Passes a null Flutter result, so only the optional Java callback hears about the
        // outcome.
        performLogin(loginType, loginEntry, bindEntry, callback, null);
    }

    private static boolean loginThirdParty(AccountDefine.LoginType loginType, final AccountDefine.LoginEntry loginEntry, final AccountDefine.BindEntry bindEntry, Context context) {
        // startThirdPartyLogin needs an Activity, so a null or non-Activity context returns false
        // before any message or stat is sent.
        if (context == null || !(context instanceof Activity)) {
            return false;
        }
        // Convert the common login type to the third-party login way type.
        ILoginWays.LoginType threeOpLoginType = LoginTypeParamConverter.INSTANCE.toLoginWaysType(loginType);
        if (threeOpLoginType == null) {
            Log.e(TAG, "Unsupported third-party login type: " + loginType);
            return false;
        }
        // The params message is sent before startThirdPartyLogin is called, and its success
        // runnable shows the login-success toast.
        PersonalLoginParams personalLoginParams = new PersonalLoginParams();
        personalLoginParams.setOpenPageWindow(false);
        personalLoginParams.setAccountDefine(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, loginEntry, bindEntry));
        personalLoginParams.setLoginSuccessRunnable(() -> {
            showLoginSuccessToast();
        });
        MsgDispatcher.getInstance().sendMessage(
                MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW,
                personalLoginParams
        );

        PersonalLoginHelper.startThirdPartyLogin((Activity) context, threeOpLoginType);
        // The stat is tracked only after the login was started, using a fresh AccountDefine with
        // the same style, call method and entries.
        StatAgent.trackEvent(LoginStatDef.QUARK_LOGIN_IN,
                LoginStatDef.buildLoginParams(loginType, new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, loginEntry, bindEntry)));
        return true;
    }

    /**
     * Order is params message, then token request, then stat, so the stat is reported as soon as
     * the request is made, not when the response arrives.
     */
    private static void loginByPhoneWithCallback(@NonNull LoginAuthCallback callback, AccountDefine.LoginEntry entry, AccountDefine.BindEntry bindEntry) {
        setAccountDefine(entry, bindEntry);
        // The response is parsed and relayed to the caller's callback via dispatchAuthResponse.
        AccountManager.getInstance().requestPhoneToken(result -> dispatchAuthResponse(callback, result));
        reportPhoneLoginStat(entry, bindEntry);
    }

    private static void loginByPhoneWithFlutter(@NonNull MethodChannel.Result flutterResult, AccountDefine.LoginEntry entry, AccountDefine.BindEntry bindEntry) {
        setAccountDefine(entry, bindEntry);
        // Same steps as the callback variant, but the response is turned into a Flutter result
        // map.
        AccountManager.getInstance().requestPhoneToken(result -> handleFlutterAuthResponse(flutterResult, result));
        reportPhoneLoginStat(entry, bindEntry);
    }

    /**
     * Unlike loginThirdParty, only null is rejected; any non-null context returns true once the
     * messages are sent.
     */
    private static boolean loginByOtherPhone(Context context, final AccountDefine.LoginEntry loginEntry, final AccountDefine.BindEntry bindEntry) {
        if (context == null) {
            return false;
        }
        PersonalLoginParams personalLoginParams = new PersonalLoginParams();
        personalLoginParams.setOpenPageWindow(false);
        personalLoginParams.setAccountDefine(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, loginEntry, bindEntry));
        personalLoginParams.setLoginSuccessRunnable(() -> {
            showOtherPhoneSuccessToast();
        });
        MsgDispatcher.getInstance().sendMessage(
                MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW,
                personalLoginParams
        );

        List params2 = new ArrayList();
        params2.add("2");
        params2.add(false);
        // Unlike the params message above, the window message is sent with dispatchMessage.
        MsgDispatcher.getInstance().dispatchMessage(
                MessageDef.MSG_SHOW_PERSONAL_VERIFY_CODE_LOGIN_WINDOW,
                params2
        );

        StatAgent.trackEvent(LoginStatDef.QUARK_LOGIN_IN,
                LoginStatDef.buildLoginParams(AccountDefine.LoginType.OTHER_PHONE, new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, loginEntry, bindEntry)));
        return true;
    }

    /**
     * Shared by both PHONE paths so the stat always uses LoginType.PHONE with the caller's
     * entries.
     */
    private static void reportPhoneLoginStat(AccountDefine.LoginEntry entry, AccountDefine.BindEntry bindEntry) {
        AccountDefine accountDefine = new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, entry, bindEntry);
        StatAgent.trackEvent(LoginStatDef.QUARK_LOGIN_IN, LoginStatDef.buildLoginParams(AccountDefine.LoginType.PHONE, accountDefine));
    }

    /**
     * Flutter is always answered with success(), never error(); failures are signalled by "0" in
     * the map, e.g. a cancel yields {success: "0", errCode: "CANCEL", errMsg: "User canceled."}.
     */
    private static void handleFlutterAuthResponse(@NonNull final MethodChannel.Result flutterResult,
                                                  @NonNull final JSONObject originalResult) {
        final Map resultMap = new HashMap();
        handleAuthResponse(originalResult, new LoginAuthCallback() {
            @Override
            public void onSuccess() {
                resultMap.put("success", "1");
                // The reply is posted through ThreadManager rather than sent from the thread that
                // delivered the token response.
                ThreadManager.post(() -> flutterResult.success(resultMap));
            }

            @Override
            public void onFailure(String errorCode, String errMsg) {
                resultMap.put("success", "0");
                resultMap.put("errCode", errorCode);
                resultMap.put("errMsg", errMsg);
                ThreadManager.post(() -> flutterResult.success(resultMap));
            }

            @Override
            public void onCancel() {
                resultMap.put("success", "0");
                resultMap.put("errCode", "CANCEL");
                resultMap.put("errMsg", "User canceled.");
                ThreadManager.post(() -> flutterResult.success(resultMap));
            }
        });
    }

    private static void showLoginSuccessToast() {
        // A duration of 0 is the same value as Toast.LENGTH_SHORT used for the failure toast.
        ToastManager.getInstance().showToast(R.string.login_success, 0);
    }

    /**
     * Wraps the caller's callback so each outcome is posted via ThreadManager.post instead of
     * running on the response's thread.
     */
    private static void dispatchAuthResponse(@NonNull final LoginAuthCallback callback,
                                             @NonNull final JSONObject originalResult) {
        handleAuthResponse(originalResult, new LoginAuthCallback() {
            @Override
            public void onSuccess() {
                ThreadManager.post(callback::onSuccess);
            }

            @Override
            public void onFailure(String errorCode, String errMsg) {
                ThreadManager.post(() -> invokeFailure(callback, errorCode, errMsg));
            }

            @Override
            public void onCancel() {
                ThreadManager.post(callback::onCancel);
            }
        });
    }

    private static void invokeFailure(@NonNull LoginAuthCallback callback, String errorCode, String errMsg) {
        callback.onFailure(errorCode, errMsg);
    }

    private static void showOtherPhoneSuccessToast() {
        ToastManager.getInstance().showToast(R.string.login_success, 0);
    }

    /**
     * Turns the raw token response into one callback call, e.g.
     * {"result":"success","phone_token":"abc"} logs in with "abc" then calls onSuccess, while
     * {"result":"success"} gives EMPTY_TOKEN.
     */
    private static void handleAuthResponse(JSONObject result, @NonNull LoginAuthCallback callback) {
        // A null response yields NULL_RESPONSE without the failure toast.
        if (result == null) {
            callback.onFailure("NULL_RESPONSE", "Response is null.");
            return;
        }

        // A missing "result" key reads as an empty string and so takes the failure branch.
        if ("success".equals(result.optString("result"))) {
            final String token = result.optString("phone_token");
            if (!TextUtils.isEmpty(token)) {
                // The token login is started before onSuccess, so listeners are told after the
                // call to loginWithPhoneToken is made.
                AccountManager.getInstance().loginWithPhoneToken(token);
                callback.onSuccess();
            } else {
                callback.onFailure("EMPTY_TOKEN", "Auth token is empty.");
            }
        } else {
            // The fallbacks apply only when the key is absent, e.g. {"result":"fail"} reports
            // UNKNOWN_FAIL with "Unknown failure.".
            final String errorCode = result.optString("errCode", "UNKNOWN_FAIL");
            final String errorMsg = result.optString("errMsg", "Unknown failure.");
            // The failure toast is shown only in this branch, not for a null response or an empty
            // token.
            ToastManager.getInstance()
                    .showToast("登录失败，请尝试其他方式", Toast.LENGTH_SHORT);
            callback.onFailure(errorCode, errorMsg);
        }
    }

    /**
     * Called by both PHONE paths before the token request, sending the same message the other
     * flows use.
     */
    private static void setAccountDefine(final AccountDefine.LoginEntry loginEntry, final AccountDefine.BindEntry bindEntry) {
        // Set without callback
        PersonalLoginParams personalLoginParams = new PersonalLoginParams();
        personalLoginParams.setOpenPageWindow(false);
        personalLoginParams.setAccountDefine(new AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, loginEntry, bindEntry));
        MsgDispatcher.getInstance().sendMessage(
                MessageDef.MSG_SET_ACCOUNTDEFINE_WITHOUT_OPEN_PAGE_WINDOW,
                personalLoginParams
        );
    }
}

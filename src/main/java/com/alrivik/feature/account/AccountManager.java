package com.alrivik.feature.account;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.Md5Utils;

/**
 * The browser side's account: who is signed in. The sign-in itself is an outside service that does
 * not run here, so nobody signs in; the uid of a signed-in account is kept in the preferences,
 * where a sign-in would leave it.
 */
public class AccountManager {
    private static final String KEY_UID = "account_uid";
    private static final String KEY_KPS = "account_kps";
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return ProcessSafeSPUtil.getString(KEY_UID, "");
    }

    /** The signed-in account's session token for the app's servers; none without an account. */
    public String createKpsWg() {
        return isLogin() ? ProcessSafeSPUtil.getString(KEY_KPS, "") : "";
    }

    /** The session token's signature for that time stamp; none without a token. */
    public String createSignWg(String timestamp) {
        String kps = createKpsWg();
        return TextUtils.isEmpty(kps) ? "" : Md5Utils.getMd5(kps + timestamp);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid());
    }

    /**
     * The signed-in account's profile as the sign-in last left it: its uid alone (no profile is
     * fetched here); none while nobody is signed in.
     */
    public UCProfileInfo getAccountProfileFromCache() {
        if (!isLogin()) {
            return null;
        }
        UCProfileInfo profile = new UCProfileInfo();
        profile.setUid(getUid());
        return profile;
    }

    /**
     * The accounts that signed in on this phone before, as the account SDK keeps them (JSON whose
     * data.login_infos lists them, the last first); nobody signs in here, so the callback hears null.
     */
    public void getLoginHistory(ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    /**
     * Clears the accounts that signed in on this phone before (the account SDK's history of this
     * device); none is kept here, so the history is empty afterwards and the callback hears true.
     */
    public void clearLoginHistoryByUtdid(ValueCallback<Boolean> callback) {
        if (callback != null) {
            callback.onReceiveValue(true);
        }
    }

    /** The profile fetched from the account server; none is reachable here, so the cached one. */
    public UCProfileInfo getAccountProfileSync() {
        return getAccountProfileFromCache();
    }

    /** The signed-in account's token for the app's own services: its session token, empty without one. */
    public void getAppToken(ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue(createKpsWg());
        }
    }

    // the one-key phone sign-in of the main menu's sign-in row

    /**
     * Asks the carrier's one-key sign-in for this phone's token: {"result":"success","phone_token":...}.
     * That SDK does not run here (see AuthSdkInitializer), so the answer is a failure whose errMsg
     * (JSON) says why.
     */
    public void requestPhoneToken(ValueCallback<org.json.JSONObject> callback) {
        if (callback == null) {
            return;
        }
        com.ucweb.common.util.thread.ThreadManager.execute(() -> {
            org.json.JSONObject result = new org.json.JSONObject();
            try {
                result.put("result", "fail");
                result.put("errCode", "UNAVAILABLE");
                result.put("errMsg", new org.json.JSONObject().put("msg", "one-key sign-in unavailable").toString());
            } catch (org.json.JSONException ignored) {
                // the keys and values are plain strings
            }
            callback.onReceiveValue(result);
        });
    }

    /** Signs in with the carrier's phone token; the sign-in service never signs anyone in here. */
    public void loginWithPhoneToken(String token) {
        android.util.Log.i("AccountManager", "phone token sign-in not available");
    }

    // the sign-in window's one-key sign-in

    /** Signs in with the carrier's phone token; the callback hears whether an account signed in (never, here). */
    public void loginWithPhoneToken(String token, ValueCallback<Boolean> callback) {
        loginWithPhoneToken(token);
        if (callback != null) {
            callback.onReceiveValue(isLogin());
        }
    }

    /**
     * Sends a sign-in code to the phone number; the callback hears whether it was sent. The account
     * service can't be reached here, so none is.
     */
    public void requestSmsCode(String phoneNumber, ValueCallback<Boolean> callback) {
        if (callback != null) {
            com.ucweb.common.util.thread.ThreadManager.post(2, () -> callback.onReceiveValue(false));
        }
    }

    /**
     * Binds the carrier's number of this phone to the signed-in account; the callback hears the
     * result. The account service can't be reached here, so the bind fails (no account, no code).
     */
    public void bindMobile(String mobileNumber, ValueCallback<com.alrivik.feature.personal.auth.BindMobileResult> callback) {
        if (callback != null) {
            com.ucweb.common.util.thread.ThreadManager.post(2, () -> callback.onReceiveValue(
                    com.alrivik.feature.personal.auth.BindMobileResult.ofFailure(-1)));
        }
    }

    /** Binds the number with the code sent to it; the callback hears the answer's fields (here: not bound). */
    public void bindMobileWithSmsCode(String mobileNumber, String smsCode, ValueCallback<java.util.HashMap<String, Object>> callback) {
        if (callback != null) {
            java.util.HashMap<String, Object> result = new java.util.HashMap<>();
            result.put("success", false);
            com.ucweb.common.util.thread.ThreadManager.post(2, () -> callback.onReceiveValue(result));
        }
    }

    // the personal page's profile

    /** The profile fetched from the account server, heard on the main thread; none is reachable here, so the cached one. */
    public void getAccountProfileAsync(ValueCallback<UCProfileInfo> callback) {
        if (callback != null) {
            com.ucweb.common.util.thread.ThreadManager.post(2, () -> callback.onReceiveValue(getAccountProfileFromCache()));
        }
    }

    /** The profile of the third-party account bound to this one; no account server answers here, so none. */
    public void getThirdPartyProfile(com.uc.base.account.service.account.login.ThirdPartyAccountEnum type, ValueCallback<UCProfileInfo> callback) {
        if (callback != null) {
            com.ucweb.common.util.thread.ThreadManager.post(2, () -> callback.onReceiveValue(null));
        }
    }

    // the send-to-PC check of the account's other signed-in devices

    /**
     * The account's signed-in devices ({"login_infos":[{"app_type":...}]}) as the account server
     * lists them; that server does not run here, so the answer is null (no device known).
     */
    public void queryLoginInfos(ValueCallback<org.json.JSONObject> callback) {
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    // the sign-in's service ticket (the coral task service's requests carry it)
    /** The signed-in account's service ticket; none without an account. */
    public String getServiceTicket() {
        return isLogin() ? ProcessSafeSPUtil.getString("account_service_ticket", "") : "";
    }

    /** The short name some callers use for getInstance. */
    public static AccountManager q() {
        return getInstance();
    }
}

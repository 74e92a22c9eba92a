/*
 * Mirrors the logged-in user's app token and profile into the shared account store at startup,
 * then follows later logins and logouts. When the CMS one-click-login switch is on, execute
 * ensures the system account exists, refreshes if no refresh is stamped or the stamp is from
 * another day, and then registers the listener. A refresh builds profile JSON, fetches the token
 * asynchronously, and in the callback saves the data and stamps the time in shared preferences.
 */
package com.alrivik.startup.task;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.WorkerThread;

import com.bririlin.account_sync.AccountSystemSyncHelper;
import com.bririlin.launcher.task.StartUpTask;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.anticheat.UmidProvider;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.startup.trace.AccountSyncStatHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.TimeUtil;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;
import com.ucweb.common.util.weaknotification.INotificationListener;
import com.ucweb.common.util.weaknotification.WeakNotificationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP启动时获取夸克登录token保存到账号中心
 * 首次使用时（没有刷新时间戳），保存；之后定期拉取最新的token，覆盖账号中心中的旧token
 */
public class InitQuarkAccountSyncTask extends StartUpTask {
    /**
     * Shared-preferences key for the wall-clock time in milliseconds of the last token refresh; a
     * missing value reads as 0, meaning never refreshed.
     */
    private static final String SP_KEY_REFRESH_TOKEN = "sp_key_refresh_token";
    private static final INotificationListener sListener = new INotificationListener() {
        @Override
        public void onNotification(int type, Object eventdata) {
            // Login and profile-update events both re-run the full refresh, moved off the
            // notifying thread because the refresh path fetches the profile synchronously.
            if (NotificationDef.ACCOUNT_LOGIN_SUCCESS == type || NotificationDef.ACCOUNT_UPDATE_USER_INFO_SUCCESS == type) {
                ThreadManager.execute(() -> refreshTokenOnLogin());
            } else if (NotificationDef.ACCOUNT_LOGOUT_SUCCESS == type) {
                ThreadManager.execute(() -> syncAccountOnLogout());
            }
        }

        /**
         * 登出后清除账号中心中的账号信息
         */
        private static void syncAccountOnLogout() {
            AccountSystemSyncHelper.clearUserData(ContextManager.getApplicationContext());
        }

        /**
         * 登录后立即刷新
         */
        private static void refreshTokenOnLogin() {
            refreshAppTokenOnLogin();
        }
    };

    static void refreshAppTokenOnLogin() {
        refreshSaveAppToken();
    }

    /**
     * Exits without work when the switch is off, the user is not logged in, or neither a
     * synchronous fetch nor the cache yields a profile.
     */
    @WorkerThread
    private static void refreshSaveAppToken() {
        if (!isCmsEnableOneClickLogin()) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        UCProfileInfo profileInfo = AccountManager.getInstance().getAccountProfileSync();
        if (profileInfo == null) {
            profileInfo = AccountManager.getInstance().getAccountProfileFromCache();
        }
        if (profileInfo == null) {
            return;
        }
        //存到账号中心
        try {
            final UCProfileInfo finalAccountInfo = profileInfo;
            AccountSyncStatHelper.reportRefreshTokenStart(finalAccountInfo.getUid());
            // A blank avatar falls back to the unaudited avatar, and a blank nickname to the phone
            // number, so the store still gets a display value.
            String avatarUrl = TextUtils.isEmpty(finalAccountInfo.getAvatar_url()) ? finalAccountInfo.getUnaudited_avatar_url() : finalAccountInfo.getAvatar_url();
            String nickname = TextUtils.isEmpty(finalAccountInfo.getNickname()) ? finalAccountInfo.getTelePhoneNumber() : finalAccountInfo.getNickname();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_from", finalAccountInfo.getLoginFrom());
            jsonObject.put("nickname", nickname);
            jsonObject.put("avatar_url", avatarUrl);

            final JSONObject loginInfo = jsonObject;
            // The token arrives through the callback, and saving and the timestamp happen only
            // there; the outer catch swallows failures from building the JSON or issuing the
            // request.
            AccountManager.getInstance().getAppToken(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String token) {
                    // An empty or null token reports failure and leaves the timestamp untouched,
                    // so the next startup tries again.
                    if (TextUtils.isEmpty(token)) {
                        AccountSyncStatHelper.reportRefreshTokenEnd(false, finalAccountInfo.getUid());
                        return;
                    }
                    AccountSyncStatHelper.reportRefreshTokenEnd(true, finalAccountInfo.getUid());
                    // A failed put is ignored, which leaves that field out of the saved JSON.
                    try {
                        loginInfo.put("app_token", token);
                        loginInfo.put("utdid", UUIDProvider.getUtdid());
                        loginInfo.put("umid", UmidProvider.getUmid());
                        loginInfo.put("is_bind", finalAccountInfo.isMobileBind());
                    } catch (JSONException ignore) {
                    }
                    String jsonData = loginInfo.toString();
                    String saveResult = AccountSystemSyncHelper.saveUserData(ContextManager.getApplicationContext(), jsonData);
                    // An empty save result counts as success; any non-empty text is reported as
                    // the failure detail.
                    AccountSyncStatHelper.reportSaveUserInfo(TextUtils.isEmpty(saveResult), finalAccountInfo.getUid(), saveResult);
                    // The time is stamped after any non-empty token, even when the save returned
                    // error text.
                    markRefreshTokenTime();
                }
            });
        } catch (Exception ignore) {
        }
    }

    static void markRefreshTokenTime() {
        saveRefreshTokenTime();
    }

    private static boolean isCmsEnableOneClickLogin() {
        return CMSServiceUtil.getParamConfig("cms_enable_quark_one_click_login", true);
    }

    private static long getRefreshTokenTime() {
        return SharedPreferencesUtil.getLong(SP_KEY_REFRESH_TOKEN, 0L);
    }

    private static void saveRefreshTokenTime() {
        SharedPreferencesUtil.putLong(SP_KEY_REFRESH_TOKEN, System.currentTimeMillis());
    }

    public InitQuarkAccountSyncTask(int index) {
        super(index, "InitQuarkAccountSyncTask");
    }

    @Override
    public Void execute() {
        if (!isCmsEnableOneClickLogin()) {
            return null;
        }
        AccountSystemSyncHelper.ensureAccountExists(ContextManager.getApplicationContext());
        long tokenTime = getRefreshTokenTime();
        // Example: a stamp at 23:50 and a startup at 00:10 the next day fall on different days, so
        // it refreshes after twenty minutes; a later startup that same day skips it.
        if (tokenTime == 0 || !TimeUtil.isSameDay(System.currentTimeMillis(), tokenTime)) {
            //未刷新 or 刷新时间已过期
            refreshSaveAppToken();
        }
        // The listener is registered only when the switch was on at startup, and only after the
        // initial refresh call.
        WeakNotificationManager.getInstance().register(sListener);
        return null;
    }
}

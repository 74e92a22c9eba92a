/*
 * Decides whether to prompt a logged-in user to link a QQ or WeChat account, and starts that
 * platform's authorization when the user accepts. triggerCheck throttles calls and hands
 * checkMissingOpenId to ThreadManager. That method gates on the CMS switch, login state, an hourly
 * display count and a multi-day cycle quota, then gives onOpenIdMissing to AccountManager as a
 * callback. For a "qq" or "wechat" type, showBindDialog is posted through ThreadManager, shows the
 * dialog and bumps both counters. Every stored counter key gets the current uid appended, so each
 * account keeps its own quota.
 */
package com.alrivik.feature.account.refillopenid;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.prodialog.OneButtonWithTwoTextDialog;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;
import com.ucweb.login.Login;
import com.ucweb.login.LoginPlatform;
import com.ucweb.qq.IQqCallback;
import com.ucweb.qq.QqCallbackHandler;
import com.ucweb.wx.WxCallbackHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RefillOpenIdManager {

    /**
     * 补齐openid
     */
    private static final String TAG = "RefillOpenIdManager";
    /**
     * Both platform strings are compared against the type reported to onOpenIdMissing and the type
     * passed to loginByType; any other value is ignored.
     */
    private static final String PLATFORM_WECHAT = "wechat";
    private static final String PLATFORM_QQ = "qq";
    /**
     * Each key is used only with the current uid appended. This one holds how many dialogs were
     * shown in the current cycle.
     */
    private static final String KEY_SHOW_COUNT = "22329C90D88C2139";
    /**
     * Holds the cycle end date as yyyy-MM-dd; on or after that day a new cycle starts.
     */
    private static final String KEY_LAST_DATE = "298DF30F30C9F3C0";
    /**
     * Holds the per-cycle limit captured when the cycle started, so later CMS changes apply only
     * from the next cycle.
     */
    private static final String KEY_SHOW_LIMIT = "E89300E9696249E7";
    /**
     * Holds "<yyyyMMddHH>_<count>" for the hour in which dialogs were last shown.
     */
    private static final String KEY_HOURLY_COUNT = "E0615B02C2E31518";

    /**
     * Wall-clock milliseconds of the last accepted triggerCheck call; 0 lets the first call
     * through.
     */
    private long lastRequestTime = 0L;

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the singleton
     * is created once and lazily.
     */
    private static final class InstanceHolder {
        static RefillOpenIdManager instance = new RefillOpenIdManager();
    }

    private RefillOpenIdManager() {
    }

    public static RefillOpenIdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 增加cycle内已展示次数
     */
    private void incrementShowCount() {
        // The read defaults to 0 when the user has no count yet, so the first display makes the
        // next value 1.
        int currentCount = ProcessSafeSPUtil.getInt(KEY_SHOW_COUNT + AccountManager.getInstance().getUid(), 0);

        ProcessSafeSPUtil.C(KEY_SHOW_COUNT + AccountManager.getInstance().getUid(), currentCount + 1);
    }

    /**
     * 保存当前小时内的展示次数
     */
    private void saveHourlyCount() {
        // getHourlyCount returns 0 once the hour changes, so the count restarts at 1 in a new
        // hour.
        int currentHourCount = getHourlyCount() + 1;

        // The value has the form hour + "_" + count, the same form getHourlyCount parses.
        ProcessSafeSPUtil.J(KEY_HOURLY_COUNT + AccountManager.getInstance().getUid(), getCurrentHour() + "_" + currentHourCount);

    }

    private String getCurrentHour() {
        String currentData = "";
        try {
            DateFormat sdf = SystemUtil.u("yyyyMMddHH");
            currentData = sdf.format(new Date());
        } catch (Exception e) {
            // If formatting throws, the fallback is whole days since the epoch rather than an
            // hour, so counts then group by day.
            currentData = System.currentTimeMillis() / 1000 / 60 / 60 / 24 + "";
        }

        return currentData;
    }

    /**
     * 获取当前小时内的展示次数
     */
    private int getHourlyCount() {
        String dataStr = ProcessSafeSPUtil.r(KEY_HOURLY_COUNT + AccountManager.getInstance().getUid(), "");
        String currentHour = getCurrentHour();
        // The length check makes sure characters follow the separator. For hour string H of 10
        // characters and stored "H_3", the substring from index 11 is "3".
        if (!TextUtils.isEmpty(dataStr) && dataStr.contains(currentHour)
            && dataStr.length() > currentHour.length() + 1) {
            String currentCount = dataStr.substring(currentHour.length() + 1);
            try {
                return Integer.parseInt(currentCount);
            } catch (Exception e) {
                // A non-numeric suffix falls through to 0, so the hour is treated as having no
                // displays.
                e.getStackTrace();
            }
            return 0;
        } else {
            // 说明这一个小时还没有展示过
            return 0;
        }
    }

    /**
     * 判断时候可以展示弹窗
     */
    private boolean canShowDialog() {
        try {
            Calendar cal = Calendar.getInstance();
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentData = sdf.format(cal.getTime());
            // When no end date is stored, today's date is the default, which makes the equality
            // test below true and opens the first cycle at once.
            String laseTime = ProcessSafeSPUtil.r(KEY_LAST_DATE + AccountManager.getInstance().getUid(), currentData);
            // 获取上次时间的date
            Date lastTime = sdf.parse(laseTime);
            // 周期已结束时开启新周期并重置展示次数
            if (cal.getTime().after(lastTime) || TextUtils.equals(laseTime, currentData)) {
                // cal moves forward from now, so the new end date is today plus the CMS day count.
                cal.add(Calendar.DAY_OF_YEAR, RefillOpenIdCmsModel.getInstance().getDayNumPerCycle());
                String newDataStr = sdf.format(cal.getTime());
                ProcessSafeSPUtil.J(KEY_LAST_DATE + AccountManager.getInstance().getUid(), newDataStr);
                if (RefillOpenIdCmsModel.getInstance().getShowNumPerCycle() > 0) {
                    ProcessSafeSPUtil.C(KEY_SHOW_LIMIT + AccountManager.getInstance().getUid(),
                                        RefillOpenIdCmsModel.getInstance().getShowNumPerCycle());
                    ProcessSafeSPUtil.C(KEY_SHOW_COUNT + AccountManager.getInstance().getUid(), 0);
                    return true;
                }
                // With a per-cycle limit of 0 or less, the new end date is still written but the
                // limit and count are left as they were, so no dialog shows this cycle.
                return false;
            } else {
                int currentShowCount = ProcessSafeSPUtil.getInt(KEY_SHOW_COUNT + AccountManager.getInstance().getUid(), 0);
                int limitShowCount = ProcessSafeSPUtil.getInt(KEY_SHOW_LIMIT + AccountManager.getInstance().getUid(), 0);
                // Inside a cycle the stored limit is used, not the live CMS value; a missing limit
                // reads as 0 and blocks display.
                return currentShowCount < limitShowCount;
            }
        } catch (Exception e) {
            // Any parse or formatting failure blocks the dialog rather than risking extra
            // displays.
            return false;
        }
    }

    private void onOpenIdMissing(String missing_type) {
        if (TextUtils.equals(missing_type, PLATFORM_QQ) || TextUtils.equals(missing_type, PLATFORM_WECHAT)) {
            queryMissingOpenIdType(missing_type);
        }
    }

    /**
     * 查询缺失的openid
     */
    private void checkMissingOpenId() {
        // 总开关
        if (!RefillOpenIdCmsModel.getInstance().isGuideSwitchOn()) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        // The hourly display count is compared against getShowNumPerDay from the CMS model.
        if (getHourlyCount() >= RefillOpenIdCmsModel.getInstance().getShowNumPerDay()) {
            return;
        }

        // canShowDialog runs last because it can write a new cycle and reset the counters; cheaper
        // checks return first.
        if (!canShowDialog()) {
            return;
        }

        // onOpenIdMissing is handed to AccountManager as a callback and receives the missing type
        // as a string.
        AccountManager.getInstance().U(this::onOpenIdMissing);
    }

    private static void onDialogCancel(DialogInterface dialogInterface) {
        StatAgent.V(HomePageStatDef.ACCOUNT_BIND_CANCEL);
    }

    private boolean onDialogButtonClick(String bind_type, OneButtonWithTwoTextDialog oneButtonWithTwoTextDialog,
                                        IProDialog iProDialog, int id, Object o) {
        // Only the main button starts authorization; every click, main or not, then dismisses the
        // dialog.
        if (id == OneButtonWithTwoTextDialog.ID_MAIN_BUTTON) {
            // 拉起微信或qq授权
            loginByType(bind_type);
            StatAgent.V(HomePageStatDef.ACCOUNT_BIND_SURE);
        }
        oneButtonWithTwoTextDialog.dismiss();
        return false;
    }

    private boolean DialogShown = false;

    private void showBindDialog(String bind_type) {
        // The flag is set before the dialog is built and is not cleared anywhere in this class, so
        // this instance shows the dialog at most once.
        if (!DialogShown) {
            DialogShown = true;
            OneButtonWithTwoTextDialog oneButtonWithTwoTextDialog = new OneButtonWithTwoTextDialog(ContextManager.getContext());
            oneButtonWithTwoTextDialog.setDialogType(6);
            oneButtonWithTwoTextDialog.g(RefillOpenIdCmsModel.getInstance().getDialogTitle());
            oneButtonWithTwoTextDialog.f(RefillOpenIdCmsModel.getInstance().getDialogSubtitle());
            oneButtonWithTwoTextDialog.e("立即升级");
            oneButtonWithTwoTextDialog.setOnCancelListener(dialogInterface -> {
                onDialogCancel(dialogInterface);
            });
            oneButtonWithTwoTextDialog.setOnClickListener((iProDialog, id, o) -> {
                return onDialogButtonClick(bind_type, oneButtonWithTwoTextDialog, iProDialog, id, o);
            });
            oneButtonWithTwoTextDialog.show();
            StatAgent.d0(HomePageStatDef.ACCOUNT_BIND_DISPLAY);
            // Both counters are raised only after show(), so checks that stop earlier do not use
            // up quota.
            saveHourlyCount();
            incrementShowCount();
        }
    }

    private static void onWechatResponse(BaseResp resp) {
        // Responses of other types are ignored. Error codes show a toast only in dev builds and
        // are always logged.
        if (resp instanceof SendAuth.Resp) {
            final SendAuth.Resp mResp = (SendAuth.Resp) resp;
            ULog.i(TAG, "wechat login:" + resp.errCode);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_UNSUPPORT: {  // 不支持错误(发送请求时)，微信客户端版本不支持
                    if (ReleaseConfig.isDevRelease()) {
                        ToastManager.getInstance().showToast("微信登录不支持", (byte) 0);
                    }
                    ULog.i(TAG, "wechat login err_un_support");
                    break;
                }
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {//  认证被否决(发送请求时)，用户拒绝授权
                    if (ReleaseConfig.isDevRelease()) {
                        ToastManager.getInstance().showToast("微信登录失败", (byte) 0);
                    }
                    ULog.i(TAG, "wechat login err");
                    break;
                }
                case BaseResp.ErrCode.ERR_COMM: {//  一般错误(发送请求时)，一般错误
                    if (ReleaseConfig.isDevRelease()) {
                        ToastManager.getInstance().showToast("微信登录失败", (byte) 0);
                    }
                    ULog.i(TAG, "wechat login err");
                    break;
                }
                case BaseResp.ErrCode.ERR_SENT_FAILED: {//  发送失败(发送请求时)，发送失败
                    if (ReleaseConfig.isDevRelease()) {
                        ToastManager.getInstance().showToast("微信登录失败", (byte) 0);
                    }
                    ULog.i(TAG, "wechat login err");
                    break;
                }

                case BaseResp.ErrCode.ERR_OK: {//  登录成功
                    // 由微信团队提供
                    final String uid = mResp.code;
                    AccountManager.getInstance().W(uid, "wechat");
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {//  用户取消(无需回复)，用户取消登录
                    if (ReleaseConfig.isDevRelease()) {
                        ToastManager.getInstance().showToast("微信登录取消", (byte) 0);
                    }
                    ULog.i(TAG, "wechat login cancel");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private static void loginQq() {
        // The anonymous callback is handed over before Login.e starts the QQ flow with the
        // activity from ActivityLifeCycleManager.
        QqCallbackHandler.b(new IQqCallback() {
            @Override
            public void onCancel() {
                ULog.i(TAG, "QQ login cancel");
            }

            @Override
            public void onError(int errorCode, String message, String detail) {
                StringBuilder loginError = new StringBuilder();
                loginError.append("QQLoginError")
                          .append(",")
                          .append("errorCode")
                          .append(" : ")
                          .append(errorCode)
                          .append("|")
                          .append("message")
                          .append(" : ")
                          .append(message)
                          .append("|")
                          .append("deTail")
                          .append(" : ")
                          .append(detail);
                String errMsg = "QQLogin error," + "errorCode" + " : " + errorCode + "|" + "message" + " : " + message + "|"
                                  + "deital" + " : " + detail;
                ULog.i(TAG, errMsg);
            }

            @Override
            public void onSuccess(String accessToken, String expiresIn, String code, String openId) {
                AccountManager.getInstance().W(code, "qq");
                ULog.i(TAG, "QQLogin success");
            }
        });
        Login.e(ActivityLifeCycleManager.a().b(), LoginPlatform.QQ);
    }

    private void loginByType(String login_type) {
        if (TextUtils.equals(login_type, PLATFORM_QQ)) {
            loginQq();
        } else if (TextUtils.equals(login_type, PLATFORM_WECHAT)) {
            loginWechat();
        }
    }

    private void postShowDialog(String missing_type) {
        // The dialog is shown from a Runnable passed to ThreadManager.N, while checkMissingOpenId
        // runs from the one passed to ThreadManager.j.
        ThreadManager.N(() -> {
            showBindDialog(missing_type);
        });
    }

    private void queryMissingOpenIdType(String missing_type) {
        new StringBuilder().append("queryMissingOpenIdType:").append(missing_type);
        postShowDialog(missing_type);
    }

    private static void loginWechat() {
        // The static onWechatResponse reference is handed over before Login.e starts the WeChat
        // flow.
        WxCallbackHandler.b(RefillOpenIdManager::onWechatResponse);
        Login.e(ActivityLifeCycleManager.a().b(), LoginPlatform.WEIXIN);
    }

    /**
     * 全局触发检测机制，有任何相关的页面活动 需要开启检测, 但是不做太频繁的检测
     */
    public void triggerCheck() {
        // Calls within 300 ms of the last accepted one are dropped. The timestamp is updated
        // before the check is queued, so a burst of calls queues at most one check per window.
        if (System.currentTimeMillis() - lastRequestTime > 300) {
            lastRequestTime = System.currentTimeMillis();
            ThreadManager.j(this::checkMissingOpenId);
        }
    }

}

/*
 * Runs a migration consent flow for logged-in users, driven by homepage-display and login
 * notifications that start a check against a persisted state code. The check either resends a
 * pending acknowledgement, asks the server for the state, or shows the consent dialog straight
 * from the stored code. A server reply persists its code and opens the dialog when it returns the
 * pending code; agreeing stores an interim code and sends an acknowledgement whose success stores
 * the final code that stops all later checks. Declining opens a second dialog that can exit, agree
 * or reopen consent, and both network calls are throttled by stored timestamps and a CMS interval
 * in minutes.
 */
package com.alrivik.feature.entitymigration;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.entitymigration.cms.EntityMigrationConfigCmsData;
import com.alrivik.feature.entitymigration.cms.EntityMigrationConfigCmsModel;
import com.alrivik.feature.entitymigration.net.EntityMigrationHttpListener;
import com.alrivik.feature.entitymigration.net.EntityMigrationRequestManager;
import com.alrivik.feature.entitymigration.net.EntitytMigrationResp;
import com.alrivik.feature.license.AgreementDetailDialog;
import com.alrivik.feature.license.LicenseHelper;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.main.ExitManager;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * Listens to the consent dialog; its fields are written from notification handling, from worker
 * tasks started with ThreadManager.execute and from request callbacks.
 */
public class EntityMigrationController extends AbstractController implements EntityMigrationDialog.Listener {
    private static final String TAG = "EntityMigrationCtr";
    /**
     * Cleared by the first homepage notification, so only that first check forces a server
     * request; login forces one separately.
     */
    private boolean mIsFirstBoot = true;
    /**
     * Set just before logout; homepage checks within 2000 ms of it are skipped, and the initial 0
     * never blocks a check.
     */
    private long mLastTimeLogout = 0;
    /**
     * Marks one state request in flight; set under the object lock and cleared in both request
     * callbacks.
     */
    private volatile boolean mIsMigrationStateChecking = false;

    /**
     * Branch order matters: the final code stops everything, the interim code resends the
     * acknowledgement even when forceRequest is true, and only then may forceRequest bypass the
     * local pending code, so with stored 2000000 on first boot the server is asked instead of
     * showing the dialog.
     */
    private void checkEntityMigrationState(boolean forceRequest) {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        int latestStateCode = EntityMigrationHelper.getMigrationState();
        ULog.i(TAG, "checkEntityMigrationState -> latest StateCode=" + latestStateCode);
        if (latestStateCode == 4040000) {
            // 已确认迁移，无需再处理
            return;
        }

        if (latestStateCode == -1001) {
            // 用户已同意但尚未上报成功，重新上报
            ackEntityMigrationConfirmed(true);
            return;
        }

        if (forceRequest) {
            // 强制向服务端请求
            requestEntityMigrationState(true);
            return;
        }

        // Homepage checks arrive on a worker thread, so the dialog is posted to the UI thread.
        if (latestStateCode == 2000000) {
            // 本地状态为待确认，直接弹窗
            ThreadManager.runOnUiThread(() -> {
                showEntityMigrationDialog(EntitytMigrationDialogEntry.local);
            });
        } else {
            // 按请求间隔向服务端查询迁移状态
            requestEntityMigrationState(false);
        }
    }

    /**
     * Does nothing while the CMS switch is off; the flag it receives becomes forceRequest.
     */
    private void handleCheckEntityMigrationState(boolean isFirstBoot) {
        if (!EntityMigrationConfigCmsModel.getInstance().isMigrationEnabled(false)) {
            return;
        }
        checkEntityMigrationState(isFirstBoot);
    }

    /**
     * Storing the interim code first means a failed or throttled acknowledgement is retried by a
     * later check, which sees -1001 and calls the ack with ignoreUserInvolved true.
     */
    private void handleUserConfirmed() {
        EntityMigrationHelper.setMigrationState(-1001);
        ackEntityMigrationConfirmed(false);
        ULog.i(TAG, "handle user confirmed");
    }

    /**
     * Only a WebWindow on its home page counts; a missing top window returns false.
     */
    private boolean isInHomePage() {
        AbsWindow topWindow = getWindowManager().getCurrentWindow();
        if (topWindow == null) {
            return false;
        }
        return topWindow instanceof WebWindow && ((WebWindow) topWindow).isInHomePage();
    }

    @Override
    protected void onCreate(Environment environment) {
        super.onCreate(environment);
    }

    @Override
    public void onNotification(int what, Message msg) {
        if (what == NotificationDef.N_ON_HOMEPAGE_DISPLAY
                || what == NotificationDef.N_ON_CONTENT_VIEW_SWITCH_TO_HOMEPAGE) {
            if (!isInHomePage()) {
                return;
            }
            // The first-boot flag is captured before clearing so the task sees it, and it is
            // cleared even when the logout window below skips this check.
            boolean isFirstBoot = mIsFirstBoot;
            if (mIsFirstBoot) {
                mIsFirstBoot = false;
            }
            // 退出登录后 2 秒内不检查
            if (System.currentTimeMillis() - mLastTimeLogout >= 2000) {
                ThreadManager.execute(() -> {
                    handleCheckEntityMigrationState(isFirstBoot);
                });
            }
        } else if (what == NotificationDef.ACCOUNT_LOGIN_SUCCESS) {
            // Login forces a server request and runs the check directly rather than through
            // ThreadManager.execute.
            handleCheckEntityMigrationState(true);
        } else if (what == NotificationDef.ACCOUNT_LOGOUT_SUCCESS) {
            // 退出登录成功无需处理
        } else if (what == NotificationDef.ACCOUNT_LOGOUT_BEFORE) {
            mLastTimeLogout = System.currentTimeMillis();
        }
    }

    /**
     * No messages are handled; this controller reacts only to notifications.
     */
    @Override
    public void onMessage(int what, Message msg) {

    }

    private void requestEntityMigrationState(boolean forceRequest) {
        // Offline returns before the timestamp is touched, so the next check can request at once.
        if (!NetworkUtil.isConnected()) {
            return;
        }
        if (!forceRequest) {
            long lastRequestTime = EntityMigrationHelper.getRequestMigrationStateTime();
            // Interval is CMS minutes in ms: 30 gives 1,800,000, so a request made 20 minutes ago
            // blocks this one.
            long cacheExpireTime = EntityMigrationConfigCmsModel.getInstance().getRequestInterval() * 60 * 1000L;
            if (System.currentTimeMillis() - lastRequestTime <= cacheExpireTime) {
                return;
            }
        }

        // Check-and-set under the lock lets at most one request run even when login and homepage
        // checks overlap.
        synchronized (this) {
            if (mIsMigrationStateChecking) {
                return;
            }
            mIsMigrationStateChecking = true;
        }
        // Stamped before the reply, so a failed request still makes non-forced checks wait out the
        // interval.
        EntityMigrationHelper.setRequestMigrationStateTime();
        EntityMigrationRequestManager.requestMigrationState(new EntityMigrationHttpListener() {
            @Override
            protected void handleResponse(EntitytMigrationResp resp) {
                ULog.i(TAG, "requestEntityMigrationState -> onResponse, resp=" + resp);
                // Cleared before the null check so a null reply cannot leave the flag stuck and
                // block every later request.
                mIsMigrationStateChecking = false;
                if (resp == null) {
                    return;
                }
                int stateCode = resp.getCode();
                // Every returned code is persisted, so the final or interim code here changes
                // which branch the next check takes.
                EntityMigrationHelper.setMigrationState(stateCode);
                if (stateCode == 2000000) {
                    // 需要用户确认，弹窗
                    showEntityMigrationDialog(EntitytMigrationDialogEntry.request);
                    Log.e(TAG, "requestEntityMigrationState -> need confirm");
                }
                // 记录上报结果
                EntityMigrationStat.reportRequestResult(true, resp.getCode(), resp.getMsg());

            }

            @Override
            protected void handleError(int errId, String errMsg) {
                ULog.e(TAG, "requestEntityMigrationState -> onRequestError, errId=" + errId + " errMsg=" + errMsg);
                // Stored state stays unchanged on error, so the next check takes the same branch
                // again.
                mIsMigrationStateChecking = false;
                // 记录上报结果
                EntityMigrationStat.reportRequestResult(false, errId, errMsg);
            }
        });
    }

    /**
     * Uses its own timestamp but the same interval as state requests; ignoreUserInvolved only
     * reaches stats, true for resends from a check and false right after the user agrees.
     */
    private void ackEntityMigrationConfirmed(boolean ignoreUserInvolved) {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (!NetworkUtil.isConnected()) {
            return;
        }
        long cacheExpireTime = EntityMigrationConfigCmsModel.getInstance().getRequestInterval() * 60 * 1000L;
        if (System.currentTimeMillis() - EntityMigrationHelper.getAckMigrationStateTime() <= cacheExpireTime) {
            return;
        }
        // Stamped before sending, so a second agree within the interval sends nothing and leaves
        // the interim code for a later check.
        EntityMigrationHelper.setAckMigrationStateTime();
        EntityMigrationRequestManager.ackMigrationState(new EntityMigrationHttpListener() {
            @Override
            protected void handleResponse(EntitytMigrationResp resp) {
                ULog.i(TAG, "ackEntityMigrationConfirmed -> onResponse, resp=" + resp);
                if (resp == null) {
                    return;
                }
                // Only this code advances to the final state; any other reply keeps the interim
                // code so the ack is resent later.
                if (resp.getCode() == EntityMigrationAckCode.SUCCESS) {
                    EntityMigrationHelper.setMigrationState(4040000);
                }
                // 记录上报结果
                EntityMigrationStat.reportAckResult(true, resp.getCode(), resp.getMsg(), ignoreUserInvolved);
            }

            @Override
            protected void handleError(int errId, String errMsg) {
                ULog.e(TAG, "ackEntityMigrationConfirmed -> onRequestError, errId=" + errId + " errMsg=" + errMsg);
                // 记录上报结果
                EntityMigrationStat.reportAckResult(false, errId, errMsg, ignoreUserInvolved);
            }
        });
    }

    /**
     * An empty URL shows nothing, so no dismiss fires and the consent dialog is not reopened from
     * here.
     */
    private void showAgreementDetailDialog(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AgreementDetailDialog agreementDetailDialog = new AgreementDetailDialog(ContextManager.getContext(), url);
        agreementDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reopening goes through the homepage check, so nothing appears if the user has
                // left the home page.
                showEntityMigrationDialog(EntitytMigrationDialogEntry.webDialog);
            }
        });
        agreementDetailDialog.show();
    }

    /**
     * Each call builds a new dialog with this controller as listener; the entry value tells stats
     * which path opened it.
     */
    private void showEntityMigrationDialog(EntitytMigrationDialogEntry entry) {
        if (!isInHomePage()) {
            return;
        }
        new EntityMigrationDialog(ContextManager.getContext(), this).show();
        EntityMigrationStat.statVipTipsDisplay(entry);
    }

    private void showEntityMigrationDisagreeDialog() {
        // Its callbacks let the user exit the app, agree with the same effect as the main dialog,
        // or return to the consent dialog.
        new EntityMigrationDisagreeDialog(ContextManager.getContext(), new EntityMigrationDisagreeDialog.Listener() {
            @Override
            public void onExit() {
                EntityMigrationStat.statVipBlockedClose();
                ExitManager.getInstance().exit((Activity) ContextManager.getContext());
            }

            @Override
            public void onAgree() {
                handleUserConfirmed();
                EntityMigrationStat.statVipBlockedClick();
            }

            @Override
            public void onClickSubjectMigrationKeyword() {
                showEntityMigrationDialog(EntitytMigrationDialogEntry.subDialog);
            }
        }).show();
        EntityMigrationStat.statVipBlockedDisplay();
    }

    /**
     * Consent dialog decline: the blocking dialog opens before the close stat is recorded.
     */
    @Override
    public void onDisagree() {
        showEntityMigrationDisagreeDialog();
        EntityMigrationStat.statVipTipsClose();
    }

    @Override
    public void onClickPrivacyAgreement() {
        // A CMS URL replaces the license default only when the config, its main dialog and the URL
        // are all present and non-empty.
        EntityMigrationConfigCmsData migrationConfigCmsData = EntityMigrationConfigCmsModel.getInstance().getConfig();
        String privacyUrl = LicenseHelper.getInstance().getLicensePrivateUrl();
        if (migrationConfigCmsData != null
                && migrationConfigCmsData.mainDialog != null
                && !TextUtils.isEmpty(migrationConfigCmsData.mainDialog.privacyAgreementUrl)) {
            privacyUrl = migrationConfigCmsData.mainDialog.privacyAgreementUrl;
        }
        showAgreementDetailDialog(privacyUrl);
    }

    @Override
    public void onClickSoftwareAgreement() {
        // Same fallback rule as the privacy link, applied to the software agreement URL.
        EntityMigrationConfigCmsData migrationConfigCmsData = EntityMigrationConfigCmsModel.getInstance().getConfig();
        String softwareUrl = LicenseHelper.getInstance().getLicenseAgreementUrl();
        if (migrationConfigCmsData != null
                && migrationConfigCmsData.mainDialog != null
                && !TextUtils.isEmpty(migrationConfigCmsData.mainDialog.softwareAgreementUrl)) {
            softwareUrl = migrationConfigCmsData.mainDialog.softwareAgreementUrl;
        }
        showAgreementDetailDialog(softwareUrl);
    }

    /**
     * Consent dialog accept; the stat differs from the blocking dialog's agree path, while the
     * state handling is the same.
     */
    @Override
    public void onAgree() {
        handleUserConfirmed();
        EntityMigrationStat.statVipTipsClick();
    }
}

/*
 * Holds the remote promotion config as a lazily created singleton and turns config pushes into
 * promotion pre-runs. The first getter call goes through ensureConfigLoaded, which reads the
 * current config once, caches its first entry and subscribes for changes. Later pushes arrive in
 * onMultiDataChanged, replace the cache and go to handleConfig. That method schedules homepage and
 * cloud-drive promotion requests on background threads, gated by the switches, a short cooldown
 * after a dismissal and a delay measured from app start. Dialog frequency is limited by two
 * timestamps kept in process-safe shared preferences.
 */
package com.alrivik.feature.lowactivity.cms;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.feature.lowactivity.LowActivityLogUtil;
import com.alrivik.feature.lowactivity.LowActivityStatHelper;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.math.BigDecimal;

public class PromoteActivityCmsModel implements MultiDataConfigListener<PromoteActivityCmsData> {

    /**
     * Routes every pushed config through handleConfig; the initial read in ensureConfigLoaded only
     * caches and does not go through it.
     */
    private final ValueCallback<PromoteActivityCmsData> dataCallback = this::handleConfig;
    /**
     * Keys for the last dialog time and last check time; shouldShowDialog reads both, and a
     * missing key reads as 0.
     */
    private static final String dialogTimeKey = "sp_promote_dialog_last_time";
    private static final String checkTimeKey = "sp_promote_check_last_time";

    private static final int DISMISS_COOLDOWN_MS = 800;

    /**
     * First entry of the config list, replaced on each push; while null, getters fall back to
     * defaults.
     */
    private PromoteActivityCmsData cachedCmsData = null;
    private volatile boolean configLoaded = false;
    private long lastDismissTime = 0L;
    private String dismissKey;

    /**
     * Set from outside and cleared by handleConfig when it starts the homepage pre-run, so that
     * path runs once per setting.
     */
    private static volatile boolean pendingFirstRun = false;

    /**
     * Stays 0 until recordAppStartTime runs, which makes the elapsed time large and the pre-run
     * delay 0.
     */
    private static long appStartTime = 0;

    private static boolean preRunEnabled = false;

    public static void enablePreRun() {
        preRunEnabled = true;
    }

    public static boolean isPreRunEnabled() {
        return preRunEnabled;
    }

    /**
     * The holder class is initialized on the first call, so the instance is created once and
     * lazily; creating it does not subscribe to config.
     */
    public static PromoteActivityCmsModel getInstance() {
        return SingletonHolder.instance;
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_promote_activity_config", true, this);
    }

    private static class SingletonHolder {
        static PromoteActivityCmsModel instance = new PromoteActivityCmsModel();
    }

    private PromoteActivityCmsModel() {
    }

    private static void onHomepagePreRunResult(boolean promoted, boolean rec) {
    }

    private static void preRunHomepage() {
        PromoteActivityDepartment.getInstance().requestPromote(SubscriberPage.HOMEPAGE, false, PromoteActivityCmsModel::onHomepagePreRunResult);
    }

    private static void notifyHomepagePreRunNoRec(boolean promoted, boolean rec) {
        if (promoted && !rec) {
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_LOW_ACTIVITY_PRE_RUN_NO_REC);
        }
    }

    private static void checkHomepagePreRun() {
        PromoteActivityDepartment.getInstance().requestPromote(SubscriberPage.HOMEPAGE, true, PromoteActivityCmsModel::notifyHomepagePreRunNoRec);
    }

    private static void notifyCloudPreRunNoRec(boolean promoted, boolean rec) {
        if (promoted && !rec) {
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_ON_LOW_ACTIVITY_CLOUD_PRE_RUN_NO_REC);
        }
    }

    private static void checkCloudPreRun() {
        PromoteActivityDepartment.getInstance().requestPromote(SubscriberPage.CLOUD_DRIVE_HOMEPAGE, true, PromoteActivityCmsModel::notifyCloudPreRunNoRec);
    }

    private void handleConfig(PromoteActivityCmsData cmsData) {
        // Nothing happens unless at least one of the homepage or cloud switches is "1".
        if (cmsData == null
                || (!TextUtils.equals("1", cmsData.functionSwitch) && !TextUtils.equals("1", cmsData.cloudFunctionSwitch))) {
            return;
        }
        LowActivityStatHelper.statCmsUpdate(
                TextUtils.equals("1", cmsData.functionSwitch),
                TextUtils.equals("1", cmsData.cloudFunctionSwitch));
        // The one-time first run takes priority: while pending, it replaces the delayed homepage
        // check for this push.
        if (TextUtils.equals("1", cmsData.functionSwitch)
                && pendingFirstRun
                && isDismissCooldownPassed()) {
            pendingFirstRun = false;
            ThreadManager.execute(PromoteActivityCmsModel::preRunHomepage);
        } else if (TextUtils.equals("1", cmsData.functionSwitch) && isDismissCooldownPassed()) {
            // The delayed check is scheduled only while getHomepageShowCount is below recPreTime;
            // with recPreTime 3 it is scheduled for counts 0 to 2.
            if (TextUtils.equals("1", cmsData.recPreSwitch)
                    && PromoteActivityDepartment.getInstance().getHomepageShowCount() < cmsData.recPreTime) {
                // Wait until bootToRecPreSpace ms have passed since app start
                long preRunDelay = System.currentTimeMillis() - appStartTime > cmsData.bootToRecPreSpace ?
                        0 : cmsData.bootToRecPreSpace - (System.currentTimeMillis() - appStartTime);
                // Example: bootToRecPreSpace 5000 with 3000 ms since start gives a 2000 ms delay;
                // 6000 ms since start gives 0.
                ThreadManager.executeDelayed(PromoteActivityCmsModel::checkHomepagePreRun, preRunDelay);
            }
        }
        // The cloud branch does not depend on the homepage branch, so one push can schedule both;
        // it uses the same recPreSwitch, recPreTime and delay but the cloud show count.
        if (TextUtils.equals("1", cmsData.cloudFunctionSwitch)
                && isDismissCooldownPassed()) {
            if (TextUtils.equals("1", cmsData.recPreSwitch)
                    && PromoteActivityDepartment.getInstance().getCloudDriveShowCount() < cmsData.recPreTime) {
                long preRunDelay = System.currentTimeMillis() - appStartTime > cmsData.bootToRecPreSpace ?
                        0 : cmsData.bootToRecPreSpace - (System.currentTimeMillis() - appStartTime);
                ThreadManager.executeDelayed(PromoteActivityCmsModel::checkCloudPreRun, preRunDelay);
            }
        }
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<PromoteActivityCmsData> cmsMultiData, boolean updated) {
        // Only the first entry of a non-empty list is used; a null or empty push leaves the cache
        // alone and skips handleConfig. The key and updated flag are not checked.
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && cmsMultiData.getBizDataList().size() > 0) {
            cachedCmsData = cmsMultiData.getBizDataList().get(0);
            dataCallback.onReceiveValue(cachedCmsData);
        }
    }

    public static void recordAppStartTime() {
        appStartTime = System.currentTimeMillis();
    }

    public void setDismissKey(String pageId) {
        dismissKey = pageId;
    }

    /**
     * Only dismissals of the page last passed to setDismissKey start the cooldown; others are
     * ignored.
     */
    public void recordDismissTime(String pageId) {
        if (TextUtils.equals(dismissKey, pageId)) {
            lastDismissTime = System.currentTimeMillis();
            LowActivityLogUtil.logInfo("setPromoteLastDismissTime:" + lastDismissTime);
        }
    }

    public void setPendingFirstRun(boolean pending) {
        pendingFirstRun = pending;
    }

    public void saveCheckTime() {
        ProcessSafeSPUtil.putLong(checkTimeKey, System.currentTimeMillis());
    }

    public void saveDialogTime() {
        ProcessSafeSPUtil.putLong(dialogTimeKey, System.currentTimeMillis());
    }

    /**
     * True once more than 800 ms have passed since the last recorded dismissal, and also when none
     * was recorded.
     */
    public boolean isDismissCooldownPassed() {
        return System.currentTimeMillis() - lastDismissTime > DISMISS_COOLDOWN_MS;
    }

    /**
     * Defaults space checks 60 s apart and dialogs 180 s apart. With config, checkSpace is in
     * seconds and dialogSpace in minutes, so dialogSpace 3 gives 180 s, compared as 180000 ms.
     */
    public boolean shouldShowDialog() {
        ensureConfigLoaded();
        int dlgCheckSpace = 60;
        int dialogSpace = 180;
        if (cachedCmsData != null) {
            dlgCheckSpace = cachedCmsData.checkSpace;
            dialogSpace = cachedCmsData.dialogSpace * 60;
        }

        // Both stored times must be older than their spacing; a missing key reads as 0, so the
        // first call passes both tests.
        if ((System.currentTimeMillis() - ProcessSafeSPUtil.getLong(checkTimeKey, 0L)) > dlgCheckSpace * 1000L &&
                (System.currentTimeMillis() - ProcessSafeSPUtil.getLong(dialogTimeKey, 0L)) > dialogSpace * 1000L) {
            return true;
        }
        return false;
    }

    public int getBootToRecPreSpace() {
        ensureConfigLoaded();
        if (cachedCmsData == null) {
            return 0;
        } else {
            return cachedCmsData.bootToRecPreSpace;
        }
    }

    public String getModuleName() {
        ensureConfigLoaded();
        if (cachedCmsData == null) {
            return "";
        } else {
            return cachedCmsData.moduleName;
        }
    }

    public BigDecimal getModuleRecScore() {
        ensureConfigLoaded();
        // A score of 0 counts as unset and yields 0.5.
        if (cachedCmsData != null && cachedCmsData.moduleRecScore != 0) {
            return BigDecimal.valueOf(cachedCmsData.moduleRecScore);
        }
        return BigDecimal.valueOf(0.5);
    }

    public int getRecPreTime() {
        ensureConfigLoaded();
        if (cachedCmsData == null) {
            return 0;
        } else {
            return cachedCmsData.recPreTime;
        }
    }

    /**
     * Synchronized so concurrent first calls load and subscribe only once; after the flag is set,
     * calls return at once without reading the config again.
     */
    public synchronized void ensureConfigLoaded() {
        if (!configLoaded) {
            CMSData<PromoteActivityCmsData> data = CMSService.getInstance().getMultiDataConfig(
                    "cms_promote_activity_config", PromoteActivityCmsData.class);

            if (data != null && data.getBizDataList() != null && data.getBizDataList().size() > 0) {
                cachedCmsData = data.getBizDataList().get(0);
            }

            registerConfigListener();
            configLoaded = true;
        }
    }

    /**
     * Each switch getter treats only the exact string "1" as on; null or any other value is off.
     */
    public boolean isCloudFunctionEnabled() {
        ensureConfigLoaded();
        if (cachedCmsData == null) {
            return false;
        } else {
            return TextUtils.equals("1", cachedCmsData.cloudFunctionSwitch);
        }
    }

    public boolean isFunctionEnabled() {
        ensureConfigLoaded();
        if (cachedCmsData == null) {
            return false;
        } else {
            return TextUtils.equals("1", cachedCmsData.functionSwitch);
        }
    }

    public boolean isRecPreEnabled() {
        ensureConfigLoaded();
        if (cachedCmsData == null) {
            return false;
        } else {
            return TextUtils.equals("1", cachedCmsData.recPreSwitch);
        }
    }
}

/*
 * Follows the CMS config under key cms_navi_all_lottie, which supplies Lottie animations for
 * navigation entries, keeps one download handler per mid, and reports display and click
 * statistics. Config is either pushed through onMultiDataChanged or pulled by checkData, and both
 * paths go through handleDataUpdate on the main thread. That method first schedules a revert,
 * which broadcasts the urls to keep and later prunes unused lottie directories. It then stores the
 * data, flushes display records queued before any data existed, and hands each non-builtin item to
 * its handler. A handler failure schedules one delayed forced checkData, and nothing runs when
 * isEnabled is false.
 */
package com.alrivik.feature.navigation.navilottie;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.ut.CMSStatHelper;
import com.uc.sdk.cms.ut.UTStatInfo;
import com.alrivik.config.PathConfig;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.navigation.util.NaviLottieLog;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllNaviLottieCmsModel implements MultiDataConfigListener<NaviLottieCMSData> {
    private static transient ISurgeon $surgeonFlag;
    private static final String CMS_KEY_ALL_LOTTIE = "cms_navi_all_lottie";
    private static final String LOTTIE_DIR_NAME = "all_navi_lottie";
    // Urls whose lottie is never handled by a CMS handler and always kept
    private static List<String> keepUrls = new ArrayList();
    /**
     * Holds the pending directory prune from the latest scheduleRevert, so that a newer revert can
     * cancel it before it runs.
     */
    private Runnable clearTask;
    /**
     * Holds the last config that had a non-empty item list; statistics are reported only while it
     * is non-null and its unique identifier equals the lottie id.
     */
    private CMSMultiData<NaviLottieCMSData> currentData;
    /**
     * Set once checkData has pulled config; after that, handleDisplay and statClick stop pulling
     * config on their own.
     */
    private boolean dataFetched = false;
    /**
     * One callback shared by every handler that getOrCreateHandler creates.
     */
    private NaviLottieCMSHandler.Callback handlerCallback = new NaviLottieCMSHandler.Callback() {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.alrivik.feature.navigation.navilottie.NaviLottieCMSHandler.Callback
        public void onException(Throwable t) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, t});
                return;
            }
            // Only one forced reload is ever scheduled
            if (!AllNaviLottieCmsModel.this.revertScheduled) {
                AllNaviLottieCmsModel.this.revertScheduled = true;
                // After 1000 ms, a forced checkData re-reads the config and passes every item
                // through its handler again.
                ThreadManager.postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        AllNaviLottieCmsModel.this.checkData(true);
                    }
                }, 1000L);
            }
        }

        @Override // com.alrivik.feature.navigation.navilottie.NaviLottieCMSHandler.Callback
        public void onFinish() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
        }
    };
    /**
     * Keyed by mid and never cleared, so a mid keeps its first handler and url for as long as this
     * object lives.
     */
    private Map<String, NaviLottieCMSHandler> handlers = new HashMap();
    /**
     * Null when isEnabled was false at construction; each use checks for null.
     */
    private PendingStatService pendingStatService;
    private boolean revertScheduled;

    static {
        ReportUtil.addClassCallTime(1050251300);
        ReportUtil.addClassCallTime(372197294);
        keepUrls.add("http://www.myquark.cn?qk_biz=navi&qk_module=shortcuts");
        keepUrls.add("http://www.myquark.cn?qk_biz=navi&qk_module=jingxuan");
    }

    /**
     * Registers for pushes and creates the pending statistics queue only when enabled; otherwise
     * the object only logs.
     */
    public AllNaviLottieCmsModel() {
        log("OPERATE", "AllNaviLottieCmsModel");
        if (isEnabled()) {
            registerListener();
            this.pendingStatService = new PendingStatService();
        }
    }

    public static boolean isEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[0])).booleanValue();
        }
        // XOR with true negates, so the model is enabled unless this run is a new install.
        return true ^ VersionHelper.isNewInstall();
    }

    /**
     * Builds the keep list from keepUrls plus each non-null item's matchUrl and broadcasts it with
     * MSG_CLEAR_NAVI_LOTTIE. After 1000 ms it prunes the lottie root down to the items' mids.
     * Example: one item with mid m1 gives a bundle of both keep urls plus that item's url, and a
     * prune that keeps only m1. Null or empty data keeps just keepUrls and deletes the whole root.
     */
    private void scheduleRevert(CMSMultiData<NaviLottieCMSData> multiData) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, multiData});
            return;
        }
        // Cancelling the previous prune first means only the newest config decides which
        // directories survive.
        Runnable runnable = this.clearTask;
        if (runnable != null) {
            ThreadManager.removeRunnable(runnable);
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.addAll(keepUrls);
        final ArrayList<String> keepMidList = new ArrayList<>();
        if (multiData != null) {
            List<NaviLottieCMSData> bizDataList = multiData.getBizDataList();
            if (!CollectionUtil.isEmpty(bizDataList)) {
                for (NaviLottieCMSData data : bizDataList) {
                    if (data != null) {
                        urls.add(data.matchUrl);
                        keepMidList.add(data.getMid());
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("keep_url_list", urls);
        log("WITHDRAW", "triggerLottieRevert#MSG_CLEAR_NAVI_LOTTIE with : " + urls);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLEAR_NAVI_LOTTIE, bundle);
        this.clearTask = () -> deleteLottieDirDelayed(keepMidList);
        ThreadManager.executeDelayed(this.clearTask, 1000L);
    }

    private void deleteLottieDirDelayed(ArrayList<String> keepMidList) {
        deleteLottieDirIfNeed(keepMidList);
    }

    private void deleteLottieDirIfNeed(List<String> keepMidList) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, keepMidList});
            return;
        }
        try {
            log("WITHDRAW", "deleteLottieDirIfNeed begin with keepMidList : " + keepMidList);
            File rootDir = new File(getRootDir());
            log("WITHDRAW", "deleteLottieDirIfNeed before: " + describeDir(rootDir));
            // An empty keep list removes the whole root directory instead of pruning it.
            if (CollectionUtil.isEmpty(keepMidList)) {
                FileUtil.delete(rootDir);
            } else {
                FileUtil.deleteExcept(rootDir, keepMidList);
            }
            log("WITHDRAW", "deleteLottieDirIfNeed after: " + describeDir(rootDir));
            log("WITHDRAW", "deleteLottieDirIfNeed end");
        } catch (Throwable th) {
            log("WITHDRAW", "deleteLottieDirIfNeed exception: " + th.getMessage());
        }
    }

    private boolean isBuiltinUrl(NaviLottieCMSData data) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, data})).booleanValue();
        }
        // Items that match a keepUrls entry are skipped by handleDataUpdate and never get a
        // handler.
        return keepUrls.contains(data.matchUrl);
    }

    /**
     * Queues display events that arrive before any config is known, so they can be reported once
     * handleDataUpdate stores data.
     */
    public class PendingStatService {
        private static transient ISurgeon $surgeonFlag;
        private List<PendingRecord> records;

        static {
            ReportUtil.addClassCallTime(623555795);
        }

        private PendingStatService() {
            this.records = new ArrayList();
        }

        private synchronized void clearRecords() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            this.records = new ArrayList();
        }

        synchronized void addRecord(String lottieId, String lottieMid) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, lottieId, lottieMid});
                return;
            }
            AllNaviLottieCmsModel.log("DISPLAY", "PendingStatService#addRecord [lottieId:" + lottieId + ", lottieMid: " + lottieMid + " ]");
            PendingRecord record = new PendingRecord();
            record.lottieId = lottieId;
            record.lottieMid = lottieMid;
            this.records.add(record);
        }

        void flushRecords() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            } else if (AllNaviLottieCmsModel.this.currentData != null && !CollectionUtil.isEmpty(this.records)) {
                // The current list is taken and replaced before the loop, so records added during
                // the replay go into the fresh list, not the one being iterated.
                List<PendingRecord> localRecords = this.records;
                clearRecords();
                for (PendingRecord record : localRecords) {
                    AllNaviLottieCmsModel.this.statDisplay(record.lottieId, record.lottieMid);
                }
            }
        }

        class PendingRecord {
            static {
                ReportUtil.addClassCallTime(1205971148);
            }

            String lottieId;
            String lottieMid;

            PendingRecord() {
            }
        }
    }

    /**
     * notify forces a fresh pull; without it only the first call pulls. Example: two
     * checkData(false) calls read the config once, while checkData(true) reads it every time.
     */
    public void checkData(boolean notify) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(notify)});
        } else if (isEnabled()) {
            log("OPERATE", "checkData begin");
            if (!this.dataFetched || notify) {
                log("OPERATE", "checkData... 启动主动获取数据 force(" + notify + ")");
                // Set before the pull so that handleDisplay and statClick no longer read config
                // themselves.
                this.dataFetched = true;
                handleDataUpdate(CMSService.getInstance().getMultiDataConfig(CMS_KEY_ALL_LOTTIE, NaviLottieCMSData.class));
            }
            log("OPERATE", "checkData end");
        }
    }

    @Override // com.uc.sdk.cms.listener.MultiDataConfigListener
    public void onMultiDataChanged(String key, CMSMultiData<NaviLottieCMSData> multiDataConfig, boolean isDefault) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, key, multiDataConfig, Boolean.valueOf(isDefault)});
            return;
        }
        log("OPERATE", "onMultiDataChanged 数据变更回调 [resCode:" + key + ", isRecall: " + isDefault + ", multiDataConfig: " + multiDataConfig + " ]");
        handleDataUpdate(multiDataConfig);
    }

    private void handleDataUpdate(CMSMultiData<NaviLottieCMSData> multiDataConfig) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, multiDataConfig});
            return;
        }
        log("OPERATE", "handleDataUpdate: " + multiDataConfig);
        // Checks that the call is on the main looper; handlers and currentData have no locking, so
        // updates are expected there.
        Should.isTrue(Looper.getMainLooper().equals(Looper.myLooper()));
        // Runs before the emptiness check, so null or empty config still triggers the broadcast
        // and the directory cleanup.
        scheduleRevert(multiDataConfig);
        if (multiDataConfig != null) {
            List<NaviLottieCMSData> bizDataList = multiDataConfig.getBizDataList();
            if (bizDataList != null && !bizDataList.isEmpty()) {
                // Only non-empty config replaces currentData, so an empty push leaves the earlier
                // data in place for statistics.
                this.currentData = multiDataConfig;
                PendingStatService service = this.pendingStatService;
                if (service != null) {
                    // Flushed after currentData is set, so queued displays are matched against
                    // this config's unique identifier.
                    service.flushRecords();
                }
                for (NaviLottieCMSData data : bizDataList) {
                    if (data != null && !isBuiltinUrl(data)) {
                        NaviLottieCMSHandler handler = getOrCreateHandler(data);
                        if (handler != null) {
                            handler.handleDataUpdate(multiDataConfig, data);
                        }
                    }
                }
            }
        }
    }

    private String describeDir(File dir) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, dir});
        } else if (!ReleaseConfig.isDevRelease()) {
            return dir != null ? dir.toString() : "";
        } else {
            // Dev releases list each child as name, a backtick, d or f, and a backtick, each entry
            // followed by a tab.
            StringBuilder builder = new StringBuilder();
            if (dir.isDirectory()) {
                for (File subDir : dir.listFiles()) {
                    builder.append(subDir.getName());
                    builder.append("`");
                    builder.append(subDir.isDirectory() ? "d" : "f");
                    builder.append("`");
                    builder.append("\t");
                }
            } else {
                builder.append("not directory");
            }
            return builder.toString();
        }
    }

    public static void log(String key, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{key, msg});
            return;
        }
        NaviLottieLog.logLottieEvent(key, "AllNaviLottieCmsModel", msg);
    }

    /**
     * Returns the handler cached for the item's mid, or creates one for its matchUrl with
     * directory all_navi_lottie/mid and the shared callback. An empty mid returns null, which
     * handleDataUpdate skips.
     */
    private NaviLottieCMSHandler getOrCreateHandler(NaviLottieCMSData data) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (NaviLottieCMSHandler) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, data});
        }
        Should.isTrue(Looper.getMainLooper().equals(Looper.myLooper()));
        Should.isTrue(data != null);
        Should.isTrue(!TextUtils.isEmpty(data.getMid()));
        NaviLottieCMSHandler handler = null;
        if (!TextUtils.isEmpty(data.getMid())) {
            String key = data.getMid();
            if (this.handlers.containsKey(key)) {
                return this.handlers.get(key);
            }
            String lottieUrl = data.matchUrl;
            Should.isTrue(!TextUtils.isEmpty(lottieUrl));
            handler = new NaviLottieCMSHandler("navi_lottie", lottieUrl, getLottieDir(key));
            handler.setCallback(this.handlerCallback);
            this.handlers.put(key, handler);
        }
        return handler;
    }

    private String getLottieDir(String mid) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, mid});
        }
        // Example: mid m1 gives all_navi_lottie followed by the platform separator and m1.
        return LOTTIE_DIR_NAME + File.separator + mid;
    }

    private String getRootDir() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return PathConfig.getDirectoryPathOfMain(LOTTIE_DIR_NAME);
    }

    private void registerListener() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        log("OPERATE", "registerListener");
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY_ALL_LOTTIE, true, this);
    }

    /**
     * Reports a display at once when config is known; otherwise it queues the display in
     * PendingStatService until handleDataUpdate flushes it. While checkData has not run and
     * currentData is null, each call pulls config itself. An empty id or mid is ignored.
     */
    public void handleDisplay(String lottieId, String lottieMid) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, lottieId, lottieMid});
            return;
        }
        log("DISPLAY", "onDisplay [lottieId:" + lottieId + ", lottieMid: " + lottieMid + " ]");
        if (!TextUtils.isEmpty(lottieMid) && !TextUtils.isEmpty(lottieId) && isEnabled()) {
            if (this.currentData == null && !this.dataFetched) {
                this.currentData = CMSService.getInstance().getMultiDataConfig(CMS_KEY_ALL_LOTTIE, NaviLottieCMSData.class);
            }
            if (this.currentData == null) {
                PendingStatService service = this.pendingStatService;
                if (service != null) {
                    service.addRecord(lottieId, lottieMid);
                }
            } else {
                statDisplay(lottieId, lottieMid);
            }
        }
    }

    /**
     * Clicks are never queued: when there is no config, or lottieId differs from the config's
     * unique identifier, the click is dropped.
     */
    public void statClick(String lottieId, String lottieMid) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, lottieId, lottieMid});
            return;
        }
        log("CLICK", "onClick [lottieId:" + lottieId + ", lottieMid: " + lottieMid + " ]");
        if (!TextUtils.isEmpty(lottieId) && !TextUtils.isEmpty(lottieMid) && isEnabled()) {
            if (this.currentData == null && !this.dataFetched) {
                this.currentData = CMSService.getInstance().getMultiDataConfig(CMS_KEY_ALL_LOTTIE, NaviLottieCMSData.class);
            }
            if (this.currentData != null && StringUtils.equals(lottieId, this.currentData.getUniqueIdentifier())) {
                // Copies the test id, data id, app key, event and test data id into a fresh
                // CMSData, which UTStatInfo wraps together with the mid.
                CMSData bizData = new CMSData<>();
                bizData.setTestId(this.currentData.getTestId());
                bizData.setDataId(this.currentData.getDataId());
                bizData.setAppKey(this.currentData.getAppKey());
                bizData.setCmsEvt(this.currentData.getCmsEvt());
                bizData.setTestDataId(this.currentData.getTestDataId());
                UTStatInfo utStatInfo = UTStatInfo.newInstance("cms_home_navigation", bizData);
                utStatInfo.setMid(lottieMid);
                CMSStatHelper.statClick(utStatInfo, null);
            }
        }
    }

    private void statDisplay(String lottieId, String lottieMid) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, lottieId, lottieMid});
            return;
        }
        log("DISPLAY", "statDisplay [lottieId:" + lottieId + ", lottieMid: " + lottieMid + " ]");
        CMSMultiData<NaviLottieCMSData> multiData = this.currentData;
        // The identifier is checked again here because flushed records were queued before any
        // config was known.
        if (multiData != null && StringUtils.equals(lottieId, multiData.getUniqueIdentifier()) && !TextUtils.isEmpty(lottieMid)) {
            CMSData bizData = new CMSData<>();
            bizData.setTestId(this.currentData.getTestId());
            bizData.setDataId(this.currentData.getDataId());
            bizData.setAppKey(this.currentData.getAppKey());
            bizData.setCmsEvt(this.currentData.getCmsEvt());
            bizData.setTestDataId(this.currentData.getTestDataId());
            UTStatInfo utStatInfo = UTStatInfo.newInstance("cms_home_navigation", bizData);
            utStatInfo.setMid(lottieMid);
            log("DISPLAY", "statDisplay doing");
            CMSStatHelper.statDisplay(utStatInfo, null);
        }
    }
}

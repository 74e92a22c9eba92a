/*
 * Keeps the shortcut-navigation Lottie configuration in step with the CMS service and reports its
 * display and click statistics. Config comes either from loadConfig, which fetches it directly, or
 * from onMultiDataChanged once the listener is registered. Both paths go through handleData, which
 * stores the current config and hands its first item to a NaviLottieCMSHandler. A null config
 * instead broadcasts a clear message and schedules deletion of the cache directory one second
 * later, and new data arriving in that second cancels the deletion. The handler's callback retries
 * loading after an error and re-arms cache deletion when it finishes.
 */
package com.alrivik.feature.shortcutnavigation.lottienavicms;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.cms.ut.CMSStatHelper;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.navigation.navilottie.AllNaviLottieCmsModel;
import com.alrivik.feature.navigation.navilottie.NaviLottieCMSData;
import com.alrivik.feature.navigation.navilottie.NaviLottieCMSHandler;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShortcutNaviLottieCMSModel implements MultiDataConfigListener<NaviLottieCMSData> {
    /**
     * Instrumentation hook checked at the top of each method: when InstrumentAPI reports support
     * for that method's id, the call is forwarded to the hook and the method's own body is
     * skipped.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private static final boolean DEBUG = false;
    private static final String CMS_BIZ_KEY = "cms_navi_shortcut_lottie";
    private static final String TAG = "ScNaviLottie";

    /**
     * Set by the first handler error and not cleared anywhere here, so an instance retries loading
     * at most once.
     */
    private boolean retryScheduled;
    /**
     * Becomes true on the first loadConfig while the feature is enabled; before that, statClick
     * and onDisplayed fetch the config themselves.
     */
    private boolean hasRequested;
    /**
     * Stops clearCacheFile from deleting the directory twice; the handler callback's onFinish
     * resets it so a later deletion can run again.
     */
    private boolean cacheCleared;
    /**
     * Display id that arrived before any config existed; handleData reports it once data is
     * available and then drops it.
     */
    private String pendingUniqueId;
    /**
     * Current config, reset to null at the start of each handleData and set again only when the
     * new data has at least one item.
     */
    protected CMSMultiData<NaviLottieCMSData> multiData;
    private final NaviLottieCMSHandler handler;
    /**
     * Delayed cache deletion, kept in a field so handleData can cancel it through
     * ThreadManager.removeTask.
     */
    private Runnable clearTask;

    private NaviLottieCMSHandler.Callback callback = new NaviLottieCMSHandler.Callback() {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        @Override
        public void onException(Throwable e) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, e});
                return;
            }
            // retry loading the config once
            if (!retryScheduled) {
                retryScheduled = true;
                // The retry runs one second after the error through loadConfig, so it does nothing
                // if the feature has been disabled by then.
                ThreadManager.postDelayed(new Runnable() {
                    private static transient /* synthetic */ ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon iSurgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon2, "1")) {
                            iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        loadConfig();
                    }
                }, 1000L);
            }
        }

        @Override
        public void onFinish() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            cacheCleared = false;
        }
    };

    public ShortcutNaviLottieCMSModel() {
        clearTask = () -> runCacheCleanup();
        // The listener is registered only if the feature is enabled at construction; loadConfig
        // checks the flag again on each call.
        if (AllNaviLottieCmsModel.isEnabled()) {
            registerListener();
        }
        // The handler is built from the overridable getters, so a subclass that changes the tag,
        // navi URL or cache name also changes the handler's setup.
        handler = new NaviLottieCMSHandler(getTag(), getNaviUrl(), getCacheName());
        handler.setCallback(callback);
    }

    private void clearNaviLottie() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        // The clear message names only this model's navi URL, as a one-element list under the key
        // clear_url_list.
        ids.add(getNaviUrl());
        Bundle args = new Bundle();
        args.putStringArrayList("clear_url_list", ids);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CLEAR_NAVI_LOTTIE, args);
        // Deleting the cache files waits one second, so a config that reaches handleData in that
        // window cancels the deletion.
        ThreadManager.postDelayedTask(clearTask, 1000L);
    }

    private void clearCacheFile() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        try {
            if (!cacheCleared) {
                String path = getCacheDirectory();
                com.ucweb.common.util.file.FileUtils.delete(new File(path));
                // Set only after delete returns without throwing, so a failed delete is tried
                // again on the next call.
                cacheCleared = true;
            }
        } catch (Throwable e) {
            // cleanup failures are ignored
        }
    }

    private String getCacheDirectory() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (String) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // The directory is the cache name resolved under the main path config, the same name the
        // handler is given.
        return PathConfig.getDirectoryPathOfMain(getCacheName());
    }

    private void handleData(CMSMultiData<NaviLottieCMSData> data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        // Any pending cache deletion is cancelled first, whatever the new data is; a null config
        // then schedules a new one below.
        ThreadManager.removeTask(clearTask);
        multiData = null;
        if (data == null) {
            clearNaviLottie();
            return;
        }
        List<NaviLottieCMSData> dataList = data.getBizDataList();
        // A missing or empty item list leaves multiData null but, unlike a null config, triggers
        // no clearing.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        multiData = data;
        // A display reported before the config existed is counted now, but only if its id matches
        // this data's unique identifier.
        if (pendingUniqueId != null) {
            statDisplayIfMatch(data, pendingUniqueId);
            pendingUniqueId = null;
        }
        // Only the first item of the list is passed on to the handler.
        NaviLottieCMSData bizData = dataList.get(0);
        handler.handleDataUpdate(data, bizData);
    }

    private void runCacheCleanup() {
        clearCacheFile();
    }

    private void statDisplayIfMatch(CMSMultiData<? extends NaviLottieCMSData> multiData, String id) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, multiData, id});
            return;
        }
        // A display is counted only for a non-null config whose unique identifier equals the given
        // id; otherwise nothing is recorded.
        if (multiData != null && id != null && id.equals(multiData.getUniqueIdentifier())) {
            CMSStatHelper.statDisplay(getCmsKey(), multiData, null);
        }
    }

    public void loadConfig() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!AllNaviLottieCmsModel.isEnabled()) {
            return;
        }
        // Set before the fetch, so later stat calls rely on this result even when it is null.
        hasRequested = true;
        CMSMultiData<NaviLottieCMSData> data = CMSService.getInstance().getMultiDataConfig(getCmsKey(), NaviLottieCMSData.class);
        handleData(data);
    }

    public String getCacheName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (String) iSurgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return "shortcut_navi_lottie";
    }

    protected String getTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return "ScNaviLottie";
    }

    protected String getCmsKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (String) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return "cms_navi_shortcut_lottie";
    }

    protected String getNaviUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return "http://www.portal.example?qk_biz=navi&qk_module=shortcuts";
    }

    public void statClick(String uniqueId, String itemId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, uniqueId, itemId});
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        // Before any loadConfig, the config is fetched on demand; unlike onDisplayed, a click that
        // finds no config is not remembered.
        if (multiData == null && !hasRequested) {
            multiData = CMSService.getInstance().getMultiDataConfig(getCmsKey(), NaviLottieCMSData.class);
        }
        if (multiData != null && uniqueId.equals(multiData.getUniqueIdentifier())) {
            CMSStatHelper.statClick(getCmsKey(), multiData, null);
        }

    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<NaviLottieCMSData> data, boolean mocked) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, key, data, mocked});
            return;
        }
        handleData(data);
    }

    public void onDisplayed(String uniqueId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, uniqueId});
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        if (multiData == null && !hasRequested) {
            multiData = CMSService.getInstance().getMultiDataConfig(getCmsKey(), NaviLottieCMSData.class);
            // If the on-demand fetch returns nothing, the id is kept for handleData; after
            // loadConfig has run, no id is kept.
            if (multiData == null) {
                pendingUniqueId = uniqueId;
            }
        }
        statDisplayIfMatch(multiData, uniqueId);
    }

    protected void registerListener() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            getTag();
            CMSService.getInstance().addMultiDataConfigListener(getCmsKey(), false, this);
        }
    }
}

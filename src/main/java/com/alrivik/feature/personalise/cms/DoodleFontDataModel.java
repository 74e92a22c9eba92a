/*
 * Keeps one shared model that finds the home doodle font pack in the CMS config, unzips it into a
 * private folder and passes that folder's path to one stored callback. requestFontPath stores the
 * callback and calls requestConfig. On its first run, requestConfig reads the current config and
 * subscribes so that later changes reach onMultiDataChanged. Both paths go to handleConfigData,
 * which posts the unzip of the first item to a worker thread and uses the parsing flag to allow
 * only one job at a time.
 */
package com.alrivik.feature.personalise.cms;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.config.PrivatePathConfig;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;

public class DoodleFontDataModel implements MultiDataConfigListener<PersonaliseFileData> {
    /**
     * Checked at the top of most methods: when InstrumentAPI.support accepts a method's id string,
     * surgeon$dispatch gets the arguments and the method returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String LOG_TAG = "DoodleFontDataModel";
    /**
     * Written on the worker thread by unzipFontPack and read from callers' threads, hence
     * volatile; it stays null until a pack is unzipped or found already unzipped.
     */
    private volatile String fontPath;
    private volatile boolean parsing = false;
    /**
     * Set once requestConfig has read the config and registered the listener; after that,
     * requestConfig does nothing and requestFontPath answers at once.
     */
    private volatile boolean loaded = false;
    /**
     * Each requestFontPath call replaces this, so only the latest caller hears results, including
     * null.
     */
    private ValueCallback<String> callback;

    static {
        ReportUtil.addClassCallTime(2069138364);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * The instance is created when getInstance first touches this holder, and class initialisation
     * guarantees it is created once.
     */
    private static class InstanceHolder {
        private static DoodleFontDataModel instance;

        static {
            ReportUtil.addClassCallTime(1939530329);
            instance = new DoodleFontDataModel();
        }
    }

    private void dispatchResult(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, path});
            return;
        }
        if (callback != null) {
            callback.onReceiveValue(path);
        }
    }

    public static DoodleFontDataModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DoodleFontDataModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private DoodleFontDataModel() {
    }


    /**
     * Synchronized so that two first calls cannot both read the config and register the listener;
     * loaded is set last, inside the lock.
     */
    private synchronized void requestConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            CMSMultiData<PersonaliseFileData> personaliseFileDataCMSMultiData = CMSService.getInstance().getMultiDataConfig("cms_home_doodle_res_font", PersonaliseFileData.class);
            // A null config or an empty item list counts as no font, so the callback gets null at
            // once instead of waiting.
            if (personaliseFileDataCMSMultiData != null && personaliseFileDataCMSMultiData.getBizDataList() != null && personaliseFileDataCMSMultiData.getBizDataList().size() > 0) {
                handleConfigData(personaliseFileDataCMSMultiData);
            } else {
                dispatchResult(null);
            }
            registerListener();
            loaded = true;
        }
    }

    private void unpackPackData(final PersonaliseFileData fontData, CMSMultiData<PersonaliseFileData> multiData) {
        // handleConfigData marked the worker busy before posting it; further configs are dropped
        // until this one finishes.
        unzipFontPack(fontData, multiData);
        parsing = false;
    }

    private void notifyFontPath() {
        if (callback != null) {
            callback.onReceiveValue(fontPath);
        }
    }

    /**
     * Expects a non-empty item list, which both callers check, and uses only the first item; a
     * null first item reports null without touching parsing.
     */
    private void handleConfigData(final CMSMultiData<PersonaliseFileData> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, data});
            return;
        }
        final PersonaliseFileData fontData = data.getBizDataList().get(0);
        if (fontData == null) {
            Log.e(LOG_TAG, "DoodleFontDataModel data is null");
            dispatchResult(null);
            return;
        }
        // The check and the set share one lock, so two configs arriving at the same moment on
        // different threads cannot both start a job.
        synchronized (this) {
            if (parsing) {
                return;
            }
            parsing = true;
        }
        // The second runnable passes on fontPath as it is when it runs, so an unzip that fails
        // leaves it null or at the earlier path.
        ThreadManager.postWorkThread(() -> {
            unpackPackData(fontData, data);
        }, () -> notifyFontPath());
    }

    //解压字体包
    private void unzipFontPack(PersonaliseFileData fontData, CMSMultiData<PersonaliseFileData> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, fontData, data});
            return;
        }
        if (fontData != null && !TextUtils.isEmpty(fontData.fileUrl)) {
            String srcFile = data.getImagePackSavePath() + File.separator + fontData.fileUrl;
            if (!new File(srcFile).exists()) {
                Log.e(LOG_TAG, "file is not exist:" + data.getImagePackSavePath() + File.separator + fontData.fileUrl);
                return;
            }
            // The folder is keyed by data id and item mid; for example, id 12 and mid 7 give
            // <doodle path>/font/12_7, so a changed config or item unpacks into a new folder.
            String path = PrivatePathConfig.getPersonaliseDoodlePath() + "/font" + File.separator + data.getDataId() + "_" + fontData.getMid();
            File fontFile = new File(path);
            // An existing folder means this pack was unpacked before, so it is reported as is.
            if (fontFile.exists()) {
                fontPath = path;
                return;
            }
            try {
                // fontPath is only assigned once the unzip has completed; a partial folder is
                // removed on failure.
                ZipUtil.unzip(srcFile, path);
                fontPath = path;
            } catch (Throwable throwable) {
                Log.e(LOG_TAG, "unzip font pack failed: " + srcFile, throwable);
                FileUtils.delete(fontFile);
            }
        } else {
            Log.e(LOG_TAG, "parsePackData: error data is null or fileName is null");
        }
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_home_doodle_res_font", false, this);
    }

    /**
     * On the first call the callback fires only after loading; once loaded, it fires now with
     * fontPath, which may be null, and again on each config change.
     */
    public void requestFontPath(final ValueCallback<String> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
        if (StringUtils.isNotEmpty(fontPath) || loaded) {
            if (this.callback != null) {
                this.callback.onReceiveValue(fontPath);
            }
        }
        requestConfig();
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<PersonaliseFileData> cmsMultiData, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key, cmsMultiData, fromCache});
            return;
        }
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && cmsMultiData.getBizDataList().size() > 0) {
            handleConfigData(cmsMultiData);
        } else {
            dispatchResult(null);
        }
    }
}

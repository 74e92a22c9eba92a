/*
 * Keeps one shared model that reads the doodle collection config, parses the first item's
 * downloaded JSON file into a PersonaliseCenterDoodle and passes it to one stored callback.
 * requestDoodle stores the callback and calls requestConfig. On its first run, requestConfig reads
 * the current config and registers for changes that arrive through onMultiDataChanged.
 * handleConfigData starts one parse at a time on a worker thread, and the paired runnable then
 * reports the doodle field.
 */
package com.alrivik.feature.personalise.cms;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;

/**
 *  通用涂鸦的数据
 *
 */
public class PersonaliseDoodleDataModel implements MultiDataConfigListener<PersonaliseFileData> {
    /**
     * When InstrumentAPI.support accepts a method's id string, surgeon$dispatch gets the call and
     * the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String LOG_TAG = "PersonaliseDoodle";
    /**
     * True from the moment a parse is posted until unpackPackData finishes; while it is set, new
     * configs are ignored.
     */
    private volatile boolean parsing = false;
    /**
     * Set after the first config read and listener registration, so requestConfig runs its body
     * only once.
     */
    private volatile boolean loaded = false;
    /**
     * The last successfully parsed doodle; a failed read or parse leaves the earlier value in
     * place.
     */
    private PersonaliseCenterDoodle doodle;
    /**
     * Only the latest requestDoodle callback is kept.
     */
    private ValueCallback<PersonaliseCenterDoodle> callback;

    static {
        ReportUtil.addClassCallTime(1268725904);
        ReportUtil.addClassCallTime(372197294);
    }

    private static class InstanceHolder {
        private static PersonaliseDoodleDataModel instance;

        static {
            ReportUtil.addClassCallTime(180332928);
            instance = new PersonaliseDoodleDataModel();
        }
    }


    private void notifyDoodle(PersonaliseCenterDoodle doodle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, doodle});
            return;
        }
        if (callback != null) {
            callback.onReceiveValue(doodle);
        }
    }

    public static PersonaliseDoodleDataModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PersonaliseDoodleDataModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private PersonaliseDoodleDataModel() {
    }


    /**
     * Synchronized so that concurrent first calls cannot read the config or register the listener
     * twice; an empty config reports null straight away.
     */
    private synchronized void requestConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            CMSMultiData<PersonaliseFileData> personaliseFileDataCMSMultiData = CMSService.getInstance().getMultiDataConfig("cms_persionlization_doodle_collection", PersonaliseFileData.class);
            if (personaliseFileDataCMSMultiData != null && personaliseFileDataCMSMultiData.getBizDataList() != null && personaliseFileDataCMSMultiData.getBizDataList().size() > 0) {
                handleConfigData(personaliseFileDataCMSMultiData);
            } else {
                notifyDoodle(null);
            }
            registerListener();
            loaded = true;
        }
    }

    /**
     * Clears parsing once parseDoodleFile returns, whether or not a doodle was parsed, so the next
     * config can start a new job.
     */
    private void unpackPackData(final PersonaliseFileData fontData, CMSMultiData<PersonaliseFileData> multiData) {
        parseDoodleFile(fontData, multiData);
        parsing = false;
    }

    private void notifyCachedDoodle() {
        if (callback != null) {
            callback.onReceiveValue(doodle);
        }
    }

    private void handleConfigData(final CMSMultiData<PersonaliseFileData> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, data});
            return;
        }
        final PersonaliseFileData fontData = data.getBizDataList().get(0);
        if (fontData == null) {
            Log.e(LOG_TAG, "personaliseDoodleDataModel data is null");
            notifyDoodle(null);
            return;
        }
        // One lock covers the check and the set, so two configs arriving together start at most
        // one parse.
        synchronized (this) {
            if (parsing) {
                return;
            }
            parsing = true;
        }
        // The second runnable reports the doodle field as it stands, which is the older doodle or
        // null when this parse failed.
        ThreadManager.postWorkThread(() -> {
            unpackPackData(fontData, data);
        }, () -> notifyCachedDoodle());
    }

    //解析文件
    private void parseDoodleFile(PersonaliseFileData fontData, CMSMultiData<PersonaliseFileData> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fontData, data});
            return;
        }
        if (fontData != null && !TextUtils.isEmpty(fontData.fileUrl)) {
            // fileUrl names a file inside the CMS pack folder; for example, save path /p and
            // fileUrl d.json give /p/d.json.
            File doodleFile = new File(data.getImagePackSavePath() + File.separator + fontData.fileUrl);
            if (!doodleFile.exists()) {
                Log.e(LOG_TAG, "file is not exist:" + data.getImagePackSavePath() + File.separator + fontData.fileUrl);
                return;
            }
            String fileJson = null;
            try {
                byte[] bytes = FileUtils.readBytes(doodleFile);
                if (bytes != null) {
                    // The bytes are decoded with the platform default charset.
                    fileJson = new String(bytes);
                } else {
                    fileJson = "";
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "load File error:" + e);
            }
            // This rejects both a failed read, which leaves fileJson null, and a null byte array,
            // which was turned into an empty string.
            if (StringUtils.isEmpty(fileJson)) {
                Log.e(LOG_TAG, "parse data is empty");
                return;
            }
            try {
                // A parse error is dropped silently, keeping the previous doodle.
                doodle = JSON.parseObject(fileJson, PersonaliseCenterDoodle.class);
            } catch (Exception e) {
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
        CMSService.getInstance().addMultiDataConfigListener("cms_persionlization_doodle_collection", false, this);
    }

    /**
     * Answers at once when a doodle is cached or loading already ran, even with null, then starts
     * the first load if none has run.
     */
    public void requestDoodle(final ValueCallback<PersonaliseCenterDoodle> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
        if (doodle != null || loaded) {
            notifyDoodle(doodle);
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
        // key and fromCache are not consulted; a non-empty update starts a parse, and an empty one
        // reports null.
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && cmsMultiData.getBizDataList().size() > 0) {
            handleConfigData(cmsMultiData);
        } else {
            notifyDoodle(null);
        }
    }
}

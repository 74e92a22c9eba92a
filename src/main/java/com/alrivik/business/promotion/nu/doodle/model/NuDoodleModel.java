/*
 * Holds the selected animated doodle configuration from CMS in a lazily created singleton. The
 * first getData or ensureLoaded reads the multi-data config for one key, keeps the first entry
 * whose JSON info parses and passes isVaild, and registers this object as a listener for that key.
 * A later config change reruns the selection through ThreadManager and then hands currentData to
 * the callback set by setDataCallback. currentData is volatile, so a reader on any thread sees the
 * latest write.
 */
package com.alrivik.business.promotion.nu.doodle.model;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

import org.json.JSONObject;

public class NuDoodleModel implements MultiDataConfigListener<NuDoodleData> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Guards the one-time load and is written only inside the synchronized ensureLoaded.
     */
    private boolean configLoaded = false;

    private volatile NuDoodleData currentData;
    /**
     * Gets the selection made after each config change; the initial load in ensureLoaded does not
     * call it.
     */
    private ValueCallback<NuDoodleData> dataCallback;

    static {
        ReportUtil.addClassCallTime(14650339);
        ReportUtil.addClassCallTime(372197294);
    }

    public static NuDoodleModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NuDoodleModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces currentData with the pick from data, and a null data, null list or empty list all
     * clear it. Example: for entries [A that doesn't parse, B parsed but invalid, C valid], A and
     * B are skipped and C is kept.
     */
    private void selectValidData(CMSMultiData<NuDoodleData> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, data});
            return;
        }
        List<NuDoodleData> dataList = null;
        if (data != null) {
            dataList = data.getBizDataList();
        }
        if (dataList == null || dataList.isEmpty()) {
            currentData = null;
            return;
        }
        // The first entry that both parses and is valid wins. If no entry qualifies, currentData
        // is set to null.
        NuDoodleData selected = null;
        for (int i = 0; i < dataList.size(); i++) {
            final NuDoodleData doodleData = dataList.get(i);
            // parseDataInfo runs first and fills the entry's fields from mDataInfo before isVaild
            // is called, and entries after the match are never parsed.
            if (parseDataInfo(doodleData) && doodleData.isVaild()) {
                selected = doodleData;
                break;
            }
        }
        currentData = selected;
    }


    /**
     * Returns false for a null entry or when mDataInfo does not parse, with the exception
     * swallowed. Fields are written only after the whole text has parsed, so a failure leaves the
     * entry untouched. Missing keys take the opt defaults: false, 0 or an empty string.
     */
    private boolean parseDataInfo(NuDoodleData nuDoodleData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, nuDoodleData});
        }
        boolean success = false;
        if (nuDoodleData != null) {
            try {
                final JSONObject infoJson = new JSONObject(nuDoodleData.mDataInfo);
                nuDoodleData.mUseHardware = infoJson.optBoolean("use_hardware");
                nuDoodleData.mInDensity = infoJson.optInt("in_density");
                nuDoodleData.mPlayTimes = infoJson.optInt("play_times");
                nuDoodleData.mLoopTimes = infoJson.optInt("loop_times");
                nuDoodleData.mTriggrType = infoJson.optInt("triggr_type");
                nuDoodleData.mWidth = infoJson.optInt("size_width");
                nuDoodleData.mHeight = infoJson.optInt("size_height");
                nuDoodleData.mInsetBottom = infoJson.optInt("inset_bottom");
                nuDoodleData.mFillWidth = infoJson.optBoolean("fill_width");
                nuDoodleData.mWallpaperUser = infoJson.optBoolean("wallpaper_user");
                nuDoodleData.mDefaultShow = infoJson.optBoolean("default_show");
                nuDoodleData.mSeries = infoJson.optString("series");
                nuDoodleData.mDuration = infoJson.optInt("duration");
                success = true;
            } catch (Exception ignore) {
            }
        }
        return success;
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Uses the same key that ensureLoaded reads, so later changes to that config reach
        // onMultiDataChanged.
        CMSService.getInstance().addMultiDataConfigListener("cms_quark_custom_anim_doodle", true, this);
    }

    public NuDoodleData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (NuDoodleData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        ensureLoaded();
        return currentData;
    }

    /**
     * Being synchronized keeps concurrent first calls from loading and registering twice.
     * configLoaded is set only after both steps, so if either throws, the next call tries again.
     */
    public synchronized void ensureLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!configLoaded) {
            selectValidData(CMSService.getInstance().getMultiDataConfig("cms_quark_custom_anim_doodle", NuDoodleData.class));
            registerListener();
            configLoaded = true;
        }
    }

    public void setDataCallback(ValueCallback<NuDoodleData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, callback});
            return;
        }
        this.dataCallback = callback;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<NuDoodleData> cmsMultiData, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, s, cmsMultiData, b});
            return;
        }
        // The first runnable recomputes currentData from the new data. The second, passed as the
        // callback, reads dataCallback and currentData at the time it runs. The parameters s and b
        // are not used.
        ThreadManager.postWithCallback(0, null, new Runnable() {
            @Override
            public void run() {
                selectValidData(cmsMultiData);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (dataCallback != null) {
                    dataCallback.onReceiveValue(currentData);
                }
            }
        }, true);
    }




    private NuDoodleModel() {

    }

    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1468430732);
        }

        /**
         * Class initialization happens once, on the first getInstance call, so exactly one
         * instance is built.
         */
        static NuDoodleModel INSTANCE = new NuDoodleModel();
    }
}

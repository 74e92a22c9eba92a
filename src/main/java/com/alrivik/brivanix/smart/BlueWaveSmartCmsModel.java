/*
 * Keeps one process-wide copy of the BlueWave smart config read from the CMS key
 * cms_bluewave_smart_config. The first getData or load call reads the current value once and
 * subscribes this object for changes. After that, onMultiDataChanged swaps in newer data and
 * forwards it to the callback set through setCallback. Only the first item of each CMS data list
 * is used.
 */
package com.alrivik.brivanix.smart;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.List;

@SuppressWarnings("unused")
public class BlueWaveSmartCmsModel implements MultiDataConfigListener<BlueWaveSmartData> {

    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        static BlueWaveSmartCmsModel INSTANCE = new BlueWaveSmartCmsModel();
    }

    private ValueCallback<BlueWaveSmartData> callback;
    private BlueWaveSmartData smartData;
    private boolean loaded = false;

    private BlueWaveSmartCmsModel() {
    }

    public static BlueWaveSmartCmsModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_bluewave_smart_config", true, this);
    }

    /**
     * Returns the first config whose entry equals the given one. It returns null for null data, an
     * empty entry, a null list or no match.
     */
    public BlueWaveSmartData.Config findConfig(BlueWaveSmartData data, String entry) {
        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(entry)) {
            return null;
        }
        List<BlueWaveSmartData.Config> list = data.config;
        if (list == null) {
            return null;
        }
        for (BlueWaveSmartData.Config config: list) {
            if (TextUtils.equals(entry, config.entry)) {
                return config;
            }
        }
        return null;
    }

    @Nullable
    public BlueWaveSmartData getData() {
        load();
        return smartData;
    }

    /**
     * The body runs at most once, and synchronized stops two threads from both reading and
     * registering. If the CMS has no data yet, smartData stays null until a change arrives.
     */
    public synchronized void load() {
        if (!loaded) {
            CMSData<BlueWaveSmartData> dataCMS = CMSService.getInstance().getMultiDataConfig(
                    "cms_bluewave_smart_config",
                    BlueWaveSmartData.class);
            if (dataCMS != null && dataCMS.getBizDataList() != null && !dataCMS.getBizDataList().isEmpty()) {
                smartData = dataCMS.getBizDataList().get(0);
            }
            registerListener();
            loaded = true;
        }
    }

    public void setCallback(ValueCallback<BlueWaveSmartData> callback) {
        this.callback = callback;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<BlueWaveSmartData> cmsMultiData, boolean b) {
        // Null or empty updates are ignored, so the previous data stays. The callback only hears
        // about changes, not the value read in load.
        if (cmsMultiData!=null&&cmsMultiData.getBizDataList()!=null&&!cmsMultiData.getBizDataList().isEmpty()) {
            smartData = cmsMultiData.getBizDataList().get(0);
            if (callback != null) {
                callback.onReceiveValue(smartData);
            }
        }
    }
}

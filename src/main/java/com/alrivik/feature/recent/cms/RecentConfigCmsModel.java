/*
 * Lazily reads the recent-access configuration from CMSService and keeps the first
 * RecentConfigCmsData entry and the pack's image save path in a single instance. The first call to
 * getConfigData or getImagePackSavePath runs loadConfig, which fetches once, subscribes this
 * object for changes and marks itself loaded. After that, onMultiDataChanged overwrites both
 * values on each non-empty update and then calls the registered OnDataChangedListener. Each method
 * except the constructor first hands its call to the ISurgeon in $surgeonFlag when that object
 * supports the method's id.
 */
package com.alrivik.feature.recent.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;

/**
 * Description: 常访最近相关的cms配置
 */
public class RecentConfigCmsModel implements MultiDataConfigListener<RecentConfigCmsData> {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Both the initial fetch and the change listener use this key, so the two must stay equal.
     */
    private static final String CMS_KEY_RECENT_CONFIG = "cms_recent_function_config";

    static {
        ReportUtil.addClassCallTime(958167788);
        ReportUtil.addClassCallTime(372197294);
    }

    private static class RecentConfigHolder {
        static {
            ReportUtil.addClassCallTime(1280601087);
        }

        /**
         * Created when the holder class is first initialised, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        static RecentConfigCmsModel instance = new RecentConfigCmsModel();
    }

    public static RecentConfigCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RecentConfigCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return RecentConfigHolder.instance;
    }

    private RecentConfigCmsModel() {
    }

    private boolean loaded = false;
    private RecentConfigCmsData configData;
    private String imagePackSavePath;

    /**
     * 初始化加载CMS数据
     */
    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The method is synchronized, so concurrent first callers wait here and then return
        // without a second fetch.
        if (loaded) {
            return;
        }
        // A null pack or an empty list leaves both values null; only a later non-empty push in
        // onMultiDataChanged can fill them.
        CMSMultiData<RecentConfigCmsData> multiData = CMSService.getInstance().getMultiDataConfig(
                CMS_KEY_RECENT_CONFIG, RecentConfigCmsData.class);
        if (multiData != null && !CollectionUtil.isEmpty(multiData.getBizDataList())) {
            // Only the first entry is used: when three entries arrive, index 0 is kept and the
            // other two are ignored.
            configData = multiData.getBizDataList().get(0);
            imagePackSavePath = multiData.getImagePackSavePath();
        }
        registerListener();
        loaded = true;
    }

    /**
     * 注册CMS变化的监听器
     */
    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY_RECENT_CONFIG, false, this);
    }

    public RecentConfigCmsData getConfigData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RecentConfigCmsData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        loadConfig();
        return configData;
    }

    public String getImagePackSavePath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        loadConfig();
        return imagePackSavePath;
    }

    private OnDataChangedListener onDataChangedListener;

    /**
     * Holds a single listener; a new call replaces the previous one, and null turns notification
     * off.
     */
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, onDataChangedListener});
            return;
        }
        this.onDataChangedListener = onDataChangedListener;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<RecentConfigCmsData> multiData, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, key, multiData, fromCache});
            return;
        }
        // Null or empty pushes are dropped, so the previous values stay and the listener is not
        // called.
        if (multiData != null && !CollectionUtil.isEmpty(multiData.getBizDataList())) {
            configData = multiData.getBizDataList().get(0);
            imagePackSavePath = multiData.getImagePackSavePath();
            if (onDataChangedListener != null) {
                onDataChangedListener.onCmsDataChanged();
            }
        }
    }

    public interface OnDataChangedListener {

        void onCmsDataChanged();
    }
}

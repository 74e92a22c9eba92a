/*
 * Singleton that supplies the update-reminder settings from the CMS key
 * "cms_homepage_update_remind_config", with fallbacks when the config is missing. Every getter
 * first calls ensureLoaded, which on the first call reads the current multi-data, keeps only its
 * first record and registers this object as a change listener; later calls return at once. When
 * CMS pushes a change, onMultiDataChanged replaces the stored record and notifies the single
 * callback set through setDataCallback. The fetcher reads the popup and report URLs from here, so
 * a pushed config changes the next request's target.
 */
package com.alrivik.feature.updatesubscription.cms;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class HomepageUpdateRemindCmsModel implements MultiDataConfigListener<HomepageUpdateRemindCmsData> {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Fallback endpoints used whenever no record exists or the record's URL field is empty.
     */
    private static final String POPUP_URL_DEFAULT = "https://update-remind.example/api/index/popup?uc_param_str=utpcsnnnvebipfdnprfr";
    private static final String REPORT_URL_DEFAULT = "https://update-remind.example/api/index/report?uc_param_str=utpcsnnnvebipfdnprfr";

    /**
     * Null until a non-empty CMS list is seen, either at first load or in a later change callback.
     */
    private HomepageUpdateRemindCmsData cmsData;
    private boolean loaded = false;
    /**
     * A single slot: setDataCallback overwrites any earlier callback, and passing null stops
     * notifications.
     */
    private ValueCallback<HomepageUpdateRemindCmsData> dataCallback;

    static {
        ReportUtil.addClassCallTime(1586091354);
        ReportUtil.addClassCallTime(372197294);
    }

    public static HomepageUpdateRemindCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomepageUpdateRemindCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which getInstance triggers
     * on its first call.
     */
    private static class InstanceHolder {
        static HomepageUpdateRemindCmsModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(1150295136);
            INSTANCE = new HomepageUpdateRemindCmsModel();
        }
    }

    private HomepageUpdateRemindCmsModel() {
    }

    /**
     * Synchronized so concurrent first calls load and register only once; loaded becomes true even
     * when no record was found, so a missing config stays null until CMS pushes one.
     */
    private synchronized void ensureLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        if (loaded) {
            return;
        }

        CMSData<HomepageUpdateRemindCmsData> cmsMultiData = CMSService.getInstance().getMultiDataConfig
                ("cms_homepage_update_remind_config", HomepageUpdateRemindCmsData.class);
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData.getBizDataList()
                .isEmpty()) {
            // Only the first record of the list is used; any further records are ignored.
            cmsData = cmsMultiData.getBizDataList().get(0);
        }

        // The listener is registered only here, so no change callback is received before some
        // getter has run.
        registerListener();
        loaded = true;
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        CMSService.getInstance().addMultiDataConfigListener("cms_homepage_update_remind_config",
                true, this);
    }

    public HomepageUpdateRemindCmsData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (HomepageUpdateRemindCmsData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // May return null when CMS has provided no record.
        ensureLoaded();
        return cmsData;
    }

    /**
     * 首页气泡请求间隔，默认10小时
     */
    public long getRequestInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Long) surgeon.surgeon$dispatch("5", new Object[]{this})).longValue();
        }

        ensureLoaded();
        if (cmsData == null) {
            // 10 * 60 * 60 * 1000 = 36,000,000 ms, the ten-hour default, which fits in int before
            // widening to long.
            return 10 * 60 * 60 * 1000;
        }

        if (!TextUtils.isEmpty(cmsData.nextRequestTime)) {
            // The value is minutes: "30" becomes 30 * 60 * 1000 = 1,800,000 ms; a non-numeric
            // string throws NumberFormatException to the caller.
            return Long.parseLong(cmsData.nextRequestTime) * 60 * 1000;
        }

        return 10 * 60 * 60 * 1000;
    }

    /**
     * 首页气泡是否展示
     */
    public boolean isRemindEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }

        ensureLoaded();
        // Only the exact string "1" enables the reminder; null data, a null switch or any other
        // value gives false.
        return cmsData == null ? false : TextUtils.equals("1", cmsData.remindSwitch);
    }

    public String getPopUpUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

        ensureLoaded();
        if (cmsData == null) {
            return POPUP_URL_DEFAULT;
        }

        // A null or empty popUpUrl falls back to the default, so callers always get a non-empty
        // URL.
        if (!TextUtils.isEmpty(cmsData.popUpUrl)) {
            return cmsData.popUpUrl;
        }

        return POPUP_URL_DEFAULT;
    }

    public String getReportUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }

        ensureLoaded();
        if (cmsData == null) {
            return REPORT_URL_DEFAULT;
        }

        // Same fallback rule as getPopUpUrl, applied to reportUrl.
        if (!TextUtils.isEmpty(cmsData.reportUrl)) {
            return cmsData.reportUrl;
        }

        return REPORT_URL_DEFAULT;
    }

    public void setDataCallback(ValueCallback<HomepageUpdateRemindCmsData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, callback});
            return;
        }

        // Not synchronized and not tied to loading; the callback fires only on later CMS changes,
        // not for the record already loaded.
        dataCallback = callback;
    }

    @Override
    public void onMultiDataChanged(String configKey, CMSMultiData<HomepageUpdateRemindCmsData> cmsMultiData,
                                   boolean isCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, configKey, cmsMultiData, Boolean.valueOf(isCache)});
            return;
        }

        // CMS配置更新后，看CMS传下来的数据是否有效
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null && !cmsMultiData
                .getBizDataList().isEmpty()) {
            cmsData = cmsMultiData.getBizDataList().get(0);

            // The list's first element can itself be null, in which case cmsData becomes null and
            // no callback is made.
            if (this.dataCallback != null && cmsData != null) {
                dataCallback.onReceiveValue(cmsData);
            }
        }
    }

}

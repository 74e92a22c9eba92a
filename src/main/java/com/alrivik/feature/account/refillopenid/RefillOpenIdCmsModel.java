/*
 * Holds the CMS configuration for the bind-guide dialog as a process-wide singleton. The first
 * call to any getter runs loadConfig, which takes the first item of the multi-data config under
 * its CMS key and registers this object as that key's listener. Later updates arrive through
 * onMultiDataChanged, which replaces the held item and passes it to the one callback set with
 * setCallback. The getters turn the item's string fields into typed values, falling back when no
 * item is held to false, 0, the built-in title and subtitle, or refill type "1".
 */
package com.alrivik.feature.account.refillopenid;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class RefillOpenIdCmsModel implements MultiDataConfigListener<RefillOpenIdCmsData> {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Fallback for getDialogTitle when no item is held or its title is empty; getDialogSubtitle
     * uses the next constant the same way.
     */
    private static final String defaultTitle = "登录安全升级";
    private static final String defaultSubtitle = "为避免您的网盘等相关资产丢失，请及时升级绑定登录状态";

    /**
     * Set after the first loadConfig even when the fetch returned nothing. The initial fetch and
     * the listener registration therefore happen once, and an empty first fetch is not retried.
     */
    private boolean loaded = false;
    private RefillOpenIdCmsData cmsData;
    /**
     * Single receiver for updates; setCallback replaces any earlier one, and null turns
     * notification off.
     */
    private ValueCallback<RefillOpenIdCmsData> callback;

    static {
        ReportUtil.addClassCallTime(1740578807);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Holder idiom: instance is built when this class is first initialised, on the first
     * getInstance, and JVM class initialisation runs that once.
     */
    private static class SingletonHolder {
        static RefillOpenIdCmsModel instance;

        static {
            ReportUtil.addClassCallTime(1639597966);
            instance = new RefillOpenIdCmsModel();
        }
    }

    public static RefillOpenIdCmsModel getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RefillOpenIdCmsModel) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private RefillOpenIdCmsModel() {
    }

    /**
     * Synchronized so that concurrent first calls wait, and only one of them fetches and
     * registers.
     */
    private synchronized void loadConfig() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            CMSData<RefillOpenIdCmsData> cmsData = CMSService.getInstance().getMultiDataConfig("cms_quark_no_openid_guide_config", RefillOpenIdCmsData.class);
            // Only the first item of the list is used; a null or empty list leaves cmsData null,
            // so the getters fall back.
            if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
                this.cmsData = cmsData.getBizDataList().get(0);
            }
            // The listener is attached only here, so onMultiDataChanged is not triggered through
            // this code before some getter has run loadConfig.
            registerListener();
            loaded = true;
        }
    }

    private void registerListener() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_quark_no_openid_guide_config", true, this);
    }

    public RefillOpenIdCmsData getCmsData() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (RefillOpenIdCmsData) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        loadConfig();
        return cmsData;
    }

    public boolean isGuideSwitchOn() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        loadConfig();
        if (cmsData == null) {
            return false;
        }
        // Only the exact string "1" counts as on; null, "0" or "true" all give false.
        return TextUtils.equals("1", cmsData.guideSwitch);
    }

    public int getShowNumPerDay() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        loadConfig();
        if (cmsData == null) {
            return 0;
        }
        // Empty or missing gives 0. A value Integer.parseInt cannot read, such as "2.5" or " 3",
        // throws NumberFormatException to the caller.
        return TextUtils.isEmpty(cmsData.showNumPerDay) ? 0 : Integer.parseInt(cmsData.showNumPerDay);
    }

    public int getDayNumPerCycle() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        loadConfig();
        if (cmsData == null) {
            return 0;
        }
        // Parsed the same way as getShowNumPerDay.
        return TextUtils.isEmpty(cmsData.dayNumPerCycle) ? 0 : Integer.parseInt(cmsData.dayNumPerCycle);
    }

    public int getShowNumPerCycle() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        loadConfig();
        if (cmsData == null) {
            return 0;
        }
        // Parsed the same way as getShowNumPerDay.
        return TextUtils.isEmpty(cmsData.showNumPerCycle) ? 0 : Integer.parseInt(cmsData.showNumPerCycle);
    }

    public String getDialogTitle() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        loadConfig();
        if (cmsData == null) {
            return defaultTitle;
        }
        return TextUtils.isEmpty(cmsData.dialogTitle) ? defaultTitle : cmsData.dialogTitle;
    }

    public String getDialogSubtitle() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        loadConfig();
        if (cmsData == null) {
            return defaultSubtitle;
        }
        return TextUtils.isEmpty(cmsData.dialogSubtitle) ? defaultSubtitle : cmsData.dialogSubtitle;
    }

    public String getRefillType() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        loadConfig();
        if (cmsData == null) {
            return "1";
        }
        // Only the config text "union_id" gives "2"; any other value, null included, gives "1".
        return TextUtils.equals(cmsData.refillType, "union_id") ? "2" : "1";
    }

    public void setCallback(ValueCallback<RefillOpenIdCmsData> callback) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<RefillOpenIdCmsData> multiData, boolean b) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, s, multiData, Boolean.valueOf(b)});
            return;
        }
        // An empty or missing update is ignored, and the previously held item stays in use.
        if (multiData == null || multiData.getBizDataList() == null || multiData.getBizDataList().isEmpty()) {
            return;
        }
        // Replaces the item every getter reads; the callback then receives that same object,
        // unless the list's first element is null.
        cmsData = multiData.getBizDataList().get(0);
        if (callback != null && cmsData != null) {
            callback.onReceiveValue(cmsData);
        }
    }
}

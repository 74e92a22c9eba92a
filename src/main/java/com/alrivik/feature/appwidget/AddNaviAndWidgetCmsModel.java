/*
 * Caches the add-navi-and-widget CMS config in a lazily created singleton and looks entries up by
 * url. The first call to loadConfig, direct or through getAddDataByUrl, reads the current
 * multi-data config and keeps its first item in config. That same call then registers this object
 * as a listener, after which onMultiDataChanged replaces config with the first item of each
 * non-empty update. Every method first offers its call to $surgeonFlag and skips its own body when
 * InstrumentAPI reports support for its id.
 */
package com.alrivik.feature.appwidget;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class AddNaviAndWidgetCmsModel implements MultiDataConfigListener<AddNaviAndWidgetCmsData> {
    // 热修复框架注入
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(869857098);
        ReportUtil.addClassCallTime(372197294);
    }

    public static AddNaviAndWidgetCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AddNaviAndWidgetCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The holder class is initialised on first access, so the instance is created once, on
        // demand, under the JVM's class-initialisation lock.
        return AddNaviAndWidgetCmsModel.InstanceHolder.instance;
    }

    private AddNaviAndWidgetCmsModel() {
    }

    /**
     * Holds the first item of the latest non-empty config. It stays null until a load or an update
     * brings data.
     */
    private AddNaviAndWidgetCmsData config;
    private static class InstanceHolder {
        static AddNaviAndWidgetCmsModel instance;

        static {
            ReportUtil.addClassCallTime(322292611);
            instance = new AddNaviAndWidgetCmsModel();
        }
    }

    /**
     * Set after the first load so later calls neither re-read CMS nor register the listener again.
     * It is set even when no data was found.
     */
    private boolean loaded = false;

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_add_navi_and_widget_config", false, this);
    }

    public AddNaviAndWidgetCmsData.AddData getAddDataByUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (AddNaviAndWidgetCmsData.AddData) surgeon.surgeon$dispatch("5", new Object[]{this, url});
        }
        // loadConfig runs on every lookup but does work only the first time.
        loadConfig();
        if (config == null) {
            return null;
        }
        if (config.addList == null || config.addList.size() == 0) {
            return null;
        }
        // Returns the first entry whose url equals the argument and whose widgetId is non-empty.
        // TextUtils.equals treats two nulls as equal, so a null url matches an entry with a null
        // url.
        for (AddNaviAndWidgetCmsData.AddData addData : config.addList) {
            if (TextUtils.equals(addData.url, url)
                    && !TextUtils.isEmpty(addData.widgetId)) {
                return addData;
            }
        }
        return null;
    }

    public synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            CMSData cmsData =
                    CMSService.getInstance().getMultiDataConfig("cms_add_navi_and_widget_config",
                    AddNaviAndWidgetCmsData.class);
            if (cmsData != null && cmsData.getBizDataList() != null
                    && !cmsData.getBizDataList().isEmpty()) {
                // Only the first biz item is used; any further items are ignored.
                AddNaviAndWidgetCmsData data = (AddNaviAndWidgetCmsData) cmsData.getBizDataList().get(0);
                config = data;
            }
            // Registering after the first read lets later CMS changes reach onMultiDataChanged.
            registerListener();
            loaded = true;
        }
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<AddNaviAndWidgetCmsData> cmsMultiData, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, s, cmsMultiData, b});
            return;
        }
        // A null or empty update keeps the previous config instead of clearing it.
        if (cmsMultiData != null && cmsMultiData.getBizDataList() != null
                && !cmsMultiData.getBizDataList().isEmpty()) {
            AddNaviAndWidgetCmsData data = cmsMultiData.getBizDataList().get(0);
            config = data;
        }
    }
}

/*
 * Serves the carton read-model settings (enabled flag, icon text, daily limit, title) from the CMS
 * key "cms_quark_carton_read_model_config" through a lazily created singleton. The first getter
 * call runs loadConfig, which reads the first CMS entry once and registers this object as a
 * listener. Later CMS pushes replace the shared config field through onMultiDataChanged. Each
 * getter returns a fixed default while no entry has been read. Every public method first checks
 * the instrumentation hook and, when it claims the method's index, returns the hook's result
 * instead of running the body.
 */
package com.alrivik.feature.carton.cms;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class CartonModelCmsModel implements MultiDataConfigListener<CartonModelCmsData> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * First entry of the CMS list, or null until a non-empty list has been seen; every getter
     * checks it for null before reading a field.
     */
    private CartonModelCmsData config;
    /**
     * Turns loadConfig into a one-time step: only the first caller that flips it from false to
     * true reads CMS and registers the listener.
     */
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(1267062639);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * The holder's static block runs on the first getInstance call, so the single instance is
     * created lazily.
     */
    private static class SingletonHolder {
        static CartonModelCmsModel instance;

        static {
            ReportUtil.addClassCallTime(872140506);
            instance = new CartonModelCmsModel();
        }
    }

    private CartonModelCmsModel() {
    }

    public static CartonModelCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CartonModelCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return CartonModelCmsModel.SingletonHolder.instance;
    }

    /**
     * Runs only its first time, even when several getters race into it; later calls return at the
     * compareAndSet check.
     */
    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!configLoaded.compareAndSet(false, true))
            return;
        CMSData<CartonModelCmsData> cmsData = CMSService.getInstance().getMultiDataConfig(
                "cms_quark_carton_read_model_config", CartonModelCmsData.class);
        // A null or empty CMS list leaves config null, so the getters keep returning their
        // defaults until a listener update arrives.
        if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
            config = cmsData.getBizDataList().get(0);
        }
        // Registered even when no data was read, so a later CMS delivery can still fill config.
        registerListener();
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener(
                "cms_quark_carton_read_model_config", false, this);
    }

    public boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        loadConfig();
        // With no config, the feature counts as enabled.
        if (config == null) {
            return true;
        }
        return config.enable;
    }

    public String getIconText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        loadConfig();
        if (config == null) {
            return "立即进入";
        }
        return config.iconText;
    }

    public int getDailyLimit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        loadConfig();
        // Example: numPerDay "5" gives 5; null config or "" gives 3. A non-numeric value such as
        // "abc" makes parseInt throw NumberFormatException, which this method does not catch.
        if (config == null || TextUtils.isEmpty(config.numPerDay)) {
            return 3;
        }
        return Integer.parseInt(config.numPerDay);
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        loadConfig();
        if (config == null) {
            return "开启智能连看模式，享纯净浏览模式";
        }
        return config.title;
    }

    @Override
    public void onMultiDataChanged(String cmsKey, CMSMultiData<CartonModelCmsData> data, boolean fromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, cmsKey, data, fromCache});
            return;
        }
        // An empty or null update keeps the previous config instead of clearing it; only the first
        // list entry is used.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            config = data.getBizDataList().get(0);
        }
    }

}

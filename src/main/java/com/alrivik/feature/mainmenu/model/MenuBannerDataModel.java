/*
 * Keeps the single menu banner read from the CMS config cms_menu_banner_config and pushes it to
 * one registered callback. loadBannerData reads the stored config once, derives the local image
 * path and then registers this object as a listener. After that, onMultiDataChanged replaces the
 * banner and notifies the callback on each non-empty update. getBannerData and setDataCallback
 * both trigger the first load, so whichever runs first performs it. Each public method first
 * offers the call to the instrumentation hook and skips its own body when the hook supports that
 * method id.
 */
package com.alrivik.feature.mainmenu.model;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.io.File;

public class MenuBannerDataModel implements MultiDataConfigListener<MenuBannerData> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Only one callback is held; a later setDataCallback replaces the earlier one.
     */
    private ValueCallback<MenuBannerData> dataCallback;
    private MenuBannerData bannerData = null;

    /**
     * Set only after the initial read and listener registration, so the one-time work in
     * loadBannerData runs at most once.
     */
    private volatile boolean loaded = false;

    static {
        ReportUtil.addClassCallTime(112462150);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * The instance is created when SingletonHolder is first initialised, which happens on the
     * first call here.
     */
    public static MenuBannerDataModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MenuBannerDataModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private MenuBannerDataModel() {

    }

    private void registerConfigListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_menu_banner_config", false, this);
    }

    public MenuBannerData getBannerData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MenuBannerData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The load runs synchronously on first use, so the returned value already reflects the
        // stored config; it stays null when the config has no entries.
        loadBannerData();
        return bannerData;
    }

    public synchronized void loadBannerData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            CMSMultiData<MenuBannerData> cmsData = CMSService.getInstance()
                    .getMultiDataConfig("cms_menu_banner_config", MenuBannerData.class);
            // Only the first entry of a non-empty list is used; otherwise bannerData keeps its
            // current value.
            if (cmsData != null && cmsData.getBizDataList() != null && cmsData.getBizDataList().size() > 0) {
                bannerData = cmsData.getBizDataList().get(0);
                if (bannerData != null) {
                    // Example: a save path of "/sdcard/pack" and an image of "a.png" give
                    // "/sdcard/pack/a.png".
                    bannerData.imagePath = cmsData.getImagePackSavePath() + File.separator + bannerData.image;
                }
            }
            // The callback is notified even when no entry was found, and then receives null.
            if (dataCallback != null) {
                dataCallback.onReceiveValue(bannerData);
            }
            // Registering after the initial read means that every later change arrives through
            // onMultiDataChanged.
            registerConfigListener();
            loaded = true;
        }
    }

    public void setDataCallback(ValueCallback<MenuBannerData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, callback});
            return;
        }
        dataCallback = callback;
        // A cached banner is delivered at once; if nothing is cached yet, the first load below is
        // what notifies the callback, with null when the config is empty.
        if (bannerData != null && callback != null) {
            callback.onReceiveValue(bannerData);
        }
        loadBannerData();
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<MenuBannerData> multiData, boolean downgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, configName, multiData, downgrade});
            return;
        }
        // Null or empty updates are ignored and the previous banner is kept; a non-empty update
        // replaces it and notifies the callback.
        if (multiData != null && multiData.getBizDataList() != null && multiData.getBizDataList().size() > 0) {
            bannerData = multiData.getBizDataList().get(0);
            if (bannerData != null) {
                bannerData.imagePath = multiData.getImagePackSavePath() + File.separator + bannerData.image;
            }
            if (dataCallback != null) {
                dataCallback.onReceiveValue(bannerData);
            }
        }
    }


    private static class SingletonHolder {
        static MenuBannerDataModel instance;

        static {
            ReportUtil.addClassCallTime(401689571);
            instance = new MenuBannerDataModel();
        }
    }
}

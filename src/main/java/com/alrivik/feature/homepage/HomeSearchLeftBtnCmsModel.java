/*
 * Provides a singleton that reads the search bar left-button CMS config on first use and keeps the
 * first entry as cmsData. It resolves that entry's icon name to a local file path, then registers
 * itself for config updates. getDeeplink and getIconPath trigger that first load and return ""
 * when no usable value exists. onMultiDataChanged replaces cmsData and forwards it to the callback
 * set through setCallback.
 */
package com.alrivik.feature.homepage;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.view.WidgetInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeSearchLeftBtnCmsModel implements MultiDataConfigListener<HomeSearchLeftBtnCmsData> {
    private static final ArrayList<WidgetInfo> widgetList = new ArrayList<>();
    private static final String HOME_ICON_CONFIG = "cms_homepage_searchbar_left_btn";
    private HomeSearchLeftBtnCmsData cmsData;
    /**
     * Never reset, so the initial read and listener registration happen only once for the
     * singleton's lifetime.
     */
    private final AtomicBoolean loaded = new AtomicBoolean();
    /**
     * Holds one callback; a later setCallback replaces the earlier one.
     */
    private ValueCallback<HomeSearchLeftBtnCmsData> callback;

    public static HomeSearchLeftBtnCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HomeSearchLeftBtnCmsModel() {
    }

    public String getDeeplink() {
        loadConfig();
        if (cmsData != null && !TextUtils.isEmpty(cmsData.deeplink)) {
            return cmsData.deeplink;
        }
        return "";
    }

    public String getIconPath() {
        loadConfig();
        if (cmsData != null && !TextUtils.isEmpty(cmsData.iconPath)) {
            return cmsData.iconPath;
        }
        return "";
    }

    public synchronized void loadConfig() {
        // Only the first caller that flips the flag from false to true does the read. If that read
        // finds nothing, cmsData stays null until a change notification arrives.
        if (loaded.compareAndSet(false,true)) {
            CMSMultiData<HomeSearchLeftBtnCmsData> multiData = CMSService.getInstance().getMultiDataConfig(HOME_ICON_CONFIG, HomeSearchLeftBtnCmsData.class);
            if (null != multiData && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()){
                // Only the first entry of the list is used; any further entries are ignored.
                cmsData = multiData.getBizDataList().get(0);
            }

            if (null != cmsData && multiData != null && !TextUtils.isEmpty(cmsData.icon) && multiData.getImagePackSavePath() != null) {
                // For example, pack path "/data/pack" and icon "a.png" give "/data/pack/a.png" on
                // a '/' separator system.
                cmsData.iconPath = multiData.getImagePackSavePath() + File.separator + cmsData.icon;
            }
            // Registered after the initial read, so later config changes reach onMultiDataChanged.
            CMSService.getInstance().addMultiDataConfigListener(HOME_ICON_CONFIG, false, this);
        }
    }

    public void setCallback(ValueCallback<HomeSearchLeftBtnCmsData> callback) {
        this.callback = callback;
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<HomeSearchLeftBtnCmsData> data, boolean isFromCache) {
        // Null or empty updates are ignored, and the previous cmsData is kept.
        if (null == data || data.getBizDataList() == null || data.getBizDataList().isEmpty()){
            return;
        }

        cmsData = data.getBizDataList().get(0);

        if (null != cmsData && !TextUtils.isEmpty(cmsData.icon) && data.getImagePackSavePath() != null) {
            cmsData.iconPath = data.getImagePackSavePath() + File.separator + cmsData.icon;
        }
        // The callback receives the new entry only when one is set; updates before setCallback are
        // not replayed.
        if (null != callback && cmsData != null) {
            callback.onReceiveValue(cmsData);
        }
    }

    /**
     * Each left icon kind carries a string code from "0" to "3".
     */
    public enum LeftIconType {
        NONE("0"),
        AI_PICK("1"),
        DEEP_THINK("2"),  // 深度思考
        OTHER("3");  // 其他
        public final String code;

        LeftIconType(String code) {
            this.code = code;
        }
    }

    /**
     * The instance is created by class initialization on the first getInstance call.
     */
    private static class InstanceHolder {
        static HomeSearchLeftBtnCmsModel INSTANCE = new HomeSearchLeftBtnCmsModel();
    }
}

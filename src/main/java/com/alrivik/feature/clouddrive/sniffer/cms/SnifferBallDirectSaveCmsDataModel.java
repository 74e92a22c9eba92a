/*
 * Caches the first entry of the "cms_sniffer_float_view_action_config" CMS config in a singleton
 * that loads once in its constructor and then follows listener pushes. getActionForStyle maps a
 * float bar style to a type key. findClickBehavior then scans the action list for that key. A
 * missing config, an empty list, an unmapped style or an unmatched type all yield
 * "cloud_save_auto".
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.clouddrive.sniffer.floatball.IBaseFloatPageView;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SnifferBallDirectSaveCmsDataModel implements MultiDataConfigListener<SnifferBallDirectSaveCmsData> {

    private SnifferBallDirectSaveCmsData config;

    /**
     * compareAndSet lets only the first caller fetch and register; a first fetch that finds
     * nothing is not repeated.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    public static SnifferBallDirectSaveCmsDataModel getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static SnifferBallDirectSaveCmsDataModel instance = new SnifferBallDirectSaveCmsDataModel();
    }


    private SnifferBallDirectSaveCmsDataModel() {
        loadConfig();
    }

    private synchronized void loadConfig() {
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        CMSData<SnifferBallDirectSaveCmsData> multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_sniffer_float_view_action_config", SnifferBallDirectSaveCmsData.class);
        if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
            config = multiDataConfig.getBizDataList().get(0);
        }

        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_sniffer_float_view_action_config", false, this);
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<SnifferBallDirectSaveCmsData> bizCMSMultiData, boolean fromCache) {
        // Null or empty pushes are ignored, keeping the previous entry.
        if (bizCMSMultiData != null && !CollectionUtil.isEmpty(bizCMSMultiData.getBizDataList())) {
            config = bizCMSMultiData.getBizDataList().get(0);
        }
    }

    /**
     * 根据悬浮球样式返回配置的点击行为
     *
     * @param style 悬浮球样式
     * @return 点击行为，无配置时为 cloud_save_auto
     */
    public String getActionForStyle(IBaseFloatPageView.FloatBarStyle style) {
        loadConfig();
        String type = "cloud_save_auto";
        if (config == null || CollectionUtil.isEmpty(config.actionConfigs)) {
            return type;
        }
        // SAVE_TO maps to "sniff_detect", FREEZES to "video_block", SPEED to "video_speed" and
        // NORMAL to "normal". Any other style, including null, falls through to the default.
        if (style == IBaseFloatPageView.FloatBarStyle.SAVE_TO) {
            return findClickBehavior("sniff_detect");
        } else if (style == IBaseFloatPageView.FloatBarStyle.FREEZES) {
            return findClickBehavior("video_block");
        } else if (style == IBaseFloatPageView.FloatBarStyle.SPEED) {
            return findClickBehavior("video_speed");
        } else if (style == IBaseFloatPageView.FloatBarStyle.NORMAL) {
            return findClickBehavior("normal");
        }

        return type;
    }

    /**
     * This is a linear scan where the first entry with an equal type wins and null entries are
     * skipped. The stored clickBehavior is returned as is, so it can be null. For example, with
     * [{type "normal", click_behavior "x"}], NORMAL gives "x" while SPEED gives "cloud_save_auto".
     */
    private String findClickBehavior(String type) {
        // The guard repeats the caller's check because config is read again here and may have been
        // replaced by a push in between.
        if (config != null && !CollectionUtil.isEmpty(config.actionConfigs)) {
            for (SnifferBallDirectSaveCmsData.ActionConfig actionConfig : config.actionConfigs) {
                if (actionConfig != null && StringUtils.equals(actionConfig.type, type)) {
                    return actionConfig.clickBehavior;
                }
            }
        }
        return "cloud_save_auto";
    }

}

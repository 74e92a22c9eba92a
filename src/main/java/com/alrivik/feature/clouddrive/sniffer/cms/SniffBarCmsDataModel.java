/*
 * Lazily created singleton that supplies the sniff bar's authorize and collect settings from CMS
 * key cms_sniffer_ball_bubble_config, with built-in defaults. Construction fetches the stored list
 * once, takes its first item and registers this object as a listener, so onMultiDataChanged can
 * later replace config. Every getter first calls ensureConfigLoaded, then reads the current
 * config, falling back when config is null or the field is empty or zero.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 嗅探条 Native CMS 配置接收和获取类
 */
public class SniffBarCmsDataModel implements MultiDataConfigListener<SniffBarCmsData> {

    /**
     * Set on the first ensureConfigLoaded call even if the fetch finds nothing, so fetching and
     * listener registration happen once per instance.
     */
    private final AtomicBoolean configRequested = new AtomicBoolean(false);
    private SniffBarCmsData config;

    // CMS 平台上配置项名称
    private static final String KV_NAME_CMS_SNIFFER_BALL = "cms_sniffer_ball_bubble_config";

    static {
        ReportUtil.addClassCallTime(294973043);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, exactly once, on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        static SniffBarCmsDataModel instance;

        static {
            ReportUtil.addClassCallTime(1850015455);
            instance = new SniffBarCmsDataModel();
        }
    }

    public static SniffBarCmsDataModel getInstance() {
        return InstanceHolder.instance;
    }

    private SniffBarCmsDataModel() {
        ensureConfigLoaded();
    }

    /**
     * compareAndSet lets only the first caller through. If CMS has no data at that moment, config
     * stays null and the getters return defaults until the listener delivers an update; the
     * listener is registered either way.
     */
    private synchronized void ensureConfigLoaded() {
        if (!configRequested.compareAndSet(false, true)) {
            return;
        }
        CMSData<SniffBarCmsData> multiData = CMSService.getInstance().getMultiDataConfig(KV_NAME_CMS_SNIFFER_BALL, SniffBarCmsData.class);
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            config = multiData.getBizDataList().get(0);
        }
        registerConfigListener();
    }

    private void registerConfigListener() {
        CMSService.getInstance().addMultiDataConfigListener(KV_NAME_CMS_SNIFFER_BALL, false, this);
    }

    /**
     * Only a value equal to "true" enables the feature; a null config, an empty value, "false" or
     * any other text gives false.
     */
    public boolean isAuthorizeFuncEnabled() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.authorizeFuncEnable)) {
            return false;
        }
        return StringUtils.equals("true", config.authorizeFuncEnable);
    }

    public int getAuthorizeDelayMillis() {
        ensureConfigLoaded();
        // Multiplies by 1000: a configured 5 gives 5000, while no config or 0 gives 3000.
        return (null == config || 0 == config.authorizeDelayTime) ? 3000 : config.authorizeDelayTime * 1000;
    }

    public String getAuthorizeTitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.authorizeTitle)) {
            return "开启检测";
        }
        return config.authorizeTitle;
    }

    public String getAuthorizeSubtitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.authorizeSubtitle)) {
            return "视频播放更便捷";
        }
        return config.authorizeSubtitle;
    }

    public boolean isCollectFuncEnabled() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.collectFuncEnable)) {
            return false;
        }
        return StringUtils.equals("true", config.collectFuncEnable);
    }

    public int getCollectDelayMillis() {
        ensureConfigLoaded();
        return (null == config || 0 == config.collectDelayTime) ? 3000 : config.collectDelayTime * 1000;
    }

    public String getCollectTitle(String formatParam) {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.collectTitle)) {
            // Both the resource string and a configured title serve as format patterns for
            // formatParam; e.g. a title "%s videos" with "3" yields "3 videos".
            return String.format(ResHelper.getString(R.string.text_detect_res_count), formatParam);
        }
        return String.format(config.collectTitle, formatParam);
    }

    public String getCollectSubtitle() {
        ensureConfigLoaded();
        if (null == config || StringUtils.isEmpty(config.collectSubtitle)) {
            return ResHelper.getString(R.string.text_cloud_collection_more_convenience);
        }
        return config.collectSubtitle;
    }

    @Override
    public void onMultiDataChanged(String kv, CMSMultiData<SniffBarCmsData> cmsMultiData, boolean fromCache) {
        // A null or empty update leaves the previous config in place.
        if (cmsMultiData != null && !CollectionUtil.isEmpty(cmsMultiData.getBizDataList())) {
            config = cmsMultiData.getBizDataList().get(0);
        }
    }
}

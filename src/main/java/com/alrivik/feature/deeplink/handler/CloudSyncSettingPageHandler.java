/*
 * Recognizes the cloud sync setting page link held in DEEPLINK_CLOUD_SYNC_SETTING_PAGE; handle
 * reports it handled without dispatching anything, and getUIType reports 1.
 */
package com.alrivik.feature.deeplink.handler;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;

/**
 * Accepts the cloud sync setting page deeplink without further action.
 */
public class CloudSyncSettingPageHandler implements IDeepHandler {

    public static final String DEEPLINK_CLOUD_SYNC_SETTING_PAGE = "http://www.app-link.example?qk_biz=cloud_sync&qk_module=cloud_sync_setting_page";

    @Override
    public int getUIType() {
        return 1;
    }

    @Override
    public boolean handle(DeepLink deepLink) {
        return true;
    }
}

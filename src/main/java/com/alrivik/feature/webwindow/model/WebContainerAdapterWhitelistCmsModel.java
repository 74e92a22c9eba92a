package com.alrivik.feature.webwindow.model;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;

/**
 * The pages whose containers adapt to a large screen (a column of a phone's width): their hosts,
 * given by the remote configuration "web_container_adapter_whitelist" separated by "|" or ",".
 */
public class WebContainerAdapterWhitelistCmsModel {
    private static final WebContainerAdapterWhitelistCmsModel INSTANCE = new WebContainerAdapterWhitelistCmsModel();

    public static WebContainerAdapterWhitelistCmsModel getInstance() {
        return INSTANCE;
    }

    public boolean isInWhitelist(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String hosts = CMSService.getInstance().getParamConfig("web_container_adapter_whitelist", "");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(hosts)) {
            return false;
        }
        for (String entry : hosts.split("[|,]")) {
            if (host.equalsIgnoreCase(entry.trim())) {
                return true;
            }
        }
        return false;
    }
}

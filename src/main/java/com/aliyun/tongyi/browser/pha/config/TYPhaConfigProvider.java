/*
 * Supplies PHA configuration strings. getConfig answers three keys with fixed values: the
 * offline-resource disk size limit, the URL suffixes allowed to use offline resources (js and
 * css), and the default manifest cache max age. Every other key goes to the default provider.
 * Developer tools are always reported as disabled.
 */
package com.aliyun.tongyi.browser.pha.config;

import com.taobao.pha.core.IConfigProvider;

public class TYPhaConfigProvider extends IConfigProvider.DefaultConfigProvider {

    static final String DEFAULT_OFFLINE_RESOURCE_DISK_SIZE = "100";
    static final String DEFAULT_OFFLINE_RESOURCE_URL_SUFFIX = "js,css";


    // 离线资源大小上限
    static final String KEY_PHA_OFFLINE_RESOURCE_DISK_SIZE = "disk_size_limit";
    // 允许使用离线的资源的后缀
    static final String KEY_OFFLINE_RESOURCE_URL_SUFFIX = "offline_resource_url_suffix";

    // 离线manifest的缓存
    static final String DEFAULT_MANIFEST_CACHE_TIMEOUT = "3600";

    @Override
    public String getConfig(String key) {
        if (KEY_PHA_OFFLINE_RESOURCE_DISK_SIZE.equals(key)) {
            return DEFAULT_OFFLINE_RESOURCE_DISK_SIZE;
        } else if (KEY_OFFLINE_RESOURCE_URL_SUFFIX.equals(key)) {
            return DEFAULT_OFFLINE_RESOURCE_URL_SUFFIX;
        } else if("manifest_cache_default_max_age".equals(key)){
            return DEFAULT_MANIFEST_CACHE_TIMEOUT;
        }
        // Keys not matched above get the default provider's values.
        return super.getConfig(key);
    }
    @Override
    public boolean enableDevTools() {
        return false;
    }

}

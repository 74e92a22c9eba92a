package com.aliyun.tongyi.browser.pha.localcache;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.browser.pha.config.TYPhaConstants;
import com.aliyun.tongyi.kit.utils.EnvModeUtils;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.PHASDK;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class LocalCacheUtils {

    public static final String ASSETS_BUSINESS_IN = "business-in";
    public static final String HOST_G_ALICDN = "g.alicdn.com";

    private static final Map<String, String> sBuiltInLibs = new HashMap<>();

    public static boolean sNeedCache = true;


    static {
        // Computed once when the class loads. Switching environment later does not change it until
        // the process restarts.
        sNeedCache = EnvModeUtils.isOnlineMode() && !AppEnvModeUtils.isH5GreyMode();
    }

    public static InputStream getBusinessLocalCache(@NonNull String url) {
        if (!sNeedCache) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = null;
        // "g.alicdn.com" is 12 characters long, so the length check rejects most other hosts
        // before the string comparison.
        if (host != null && 12 == host.length() && HOST_G_ALICDN.equals(host)) {
            path = uri.getPath();
            if (path == null) {
                return null;
            }
            String fileName = sBuiltInLibs.get(path);
            if (fileName != null) {
                AssetsHandler assetsHandler = PHASDK.adapter().getAssetsHandler();
                if (assetsHandler != null) {
                    // With a file name of x.js this gives local_cache/business-in/x.js.
                    String assetsPath = TYPhaConstants.PATH_PHA_LOCAL_CACHE + File.separator + ASSETS_BUSINESS_IN + File.separator + fileName;
                    return assetsHandler.getAssetStream(assetsPath);
                }
            }
        }
        return null;
    }
}

package com.aliyun.tongyi.init;

import com.aliyun.tongyi.kit.utils.SecurityGuardManager;
import com.aliyun.tongyi.kit.utils.SystemUtils;

/**
 * The app's identity towards its SDKs: the app key, read from the manifest's meta-data as the
 * security guard reads it.
 */
public class ApplicationConfig {

    public static String getAppKey() {
        return SecurityGuardManager.getAppKey(SystemUtils.sApplication);
    }
}

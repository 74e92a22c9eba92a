package com.aliyun.tongyi.init;

import com.aliyun.tongyi.kit.utils.SecurityGuardManager;
import com.aliyun.tongyi.kit.utils.SystemUtils;

/**
 * The app's identity towards its SDKs: the app key and its secret, read from the manifest's
 * meta-data as the security guard reads it.
 */
public class ApplicationConfig {

    public static String getAppKey() {
        return SecurityGuardManager.getAppKey(SystemUtils.sApplication);
    }

    /** The push channel's app secret, kept beside the app key ("" where none is set). */
    public static String getAppSecret() {
        return SecurityGuardManager.getSecurityGuardExtraData(SystemUtils.sApplication, "SECURITY_APP_SECRET");
    }
}

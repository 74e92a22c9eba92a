/*
 * Chooses the server base URL. A non-empty server URL in the SDK config wins. Otherwise a config
 * marked as not release selects the test URL. Everything else, including a missing config, gets
 * the release URL.
 */
package com.bririlin.ucipher.net;

import android.text.TextUtils;

import com.bririlin.ucipher.UCipherSDK;

public class NetConfigUtil {

    /**
     * Public and non-final, so other code can reassign it at runtime.
     */
    public static String RELEASE_URL="https://vault.ude.example";

    public static String TEST_URL="https://vault.ude.example";

    public static String getBaseUrl(){
        if (UCipherSDK.getInstance().getConfig() != null
                && !TextUtils.isEmpty(UCipherSDK.getInstance().getConfig().getServerUrl())) {
            return UCipherSDK.getInstance().getConfig().getServerUrl();
        } else {
            if (UCipherSDK.getInstance().getConfig() != null && !UCipherSDK.getInstance().getConfig().isRelease()) {
                return TEST_URL;
            }
        }

        return RELEASE_URL;
    }

}

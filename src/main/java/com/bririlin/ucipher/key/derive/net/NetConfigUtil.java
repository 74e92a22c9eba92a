/*
 * Builds the server URLs for getting a user, creating a user and creating MUK parameters. Each one
 * joins a base URL with a store-specific path. The base is chosen afresh on every call from the
 * SDK config, so config changes apply to the next URL that is built. Each public method first
 * offers its call to the surgeon flag under its own id.
 */
package com.bririlin.ucipher.key.derive.net;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetConfigUtil {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(475389619);
    }

    /**
     * These fields are public and non-final, and getBaseUrl reads them on each call, so assigning
     * either one changes every URL built afterwards.
     */
    public static String RELEASE_URL = "https://vault.release.example";
    public static String TEST_URL ="http://vault.test.example";


    public static String getUserPath(String storeName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{storeName});
        }
        // storeName is inserted verbatim. For example, "demo" gives "/api/v1/demo/user/get", and
        // null gives a literal "null" path segment.
        return String.format("/api/v1/%s/user/get",storeName);
    }

    public static String getUserUrl(String storeName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{storeName});
        }
        // The base and path are joined with no separator. Since every path starts with "/", a base
        // URL ending in "/" yields a double slash.
        return getBaseUrl()+getUserPath(storeName);
    }


    public static String createUserPath(String storeName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{storeName});
        }
        return String.format("/api/v1/%s/user/create",storeName);
    }

    public static String createUserUrl(String storeName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{storeName});
        }
        return getBaseUrl()+ createUserPath(storeName);
    }


    public static String createMukParamsPath(String storeName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{storeName});
        }
        return String.format("/api/v1/%s/muk_params/create",storeName);
    }

    public static String createMukParamsUrl(String storeName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{storeName});
        }
        return getBaseUrl()+ createMukParamsPath(storeName);
    }

    public static String getBaseUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The order decides the result. A non-empty configured server URL always wins. A config
        // with an empty URL and isRelease() false gives TEST_URL. A null config, or a release
        // config with no URL, gives RELEASE_URL.
        if (UCipherSDK.getInstance().getConfig() != null && !TextUtils.isEmpty(UCipherSDK.getInstance().getConfig().getServerUrl())) {
            return UCipherSDK.getInstance().getConfig().getServerUrl();
        } else if (UCipherSDK.getInstance().getConfig() != null && !UCipherSDK.getInstance().getConfig().isRelease()) {
            return TEST_URL;
        } else {
            return RELEASE_URL;
        }
    }
}

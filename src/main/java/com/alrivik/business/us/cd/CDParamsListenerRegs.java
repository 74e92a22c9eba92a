/*
 * Builds the default string map of CD parameters, keyed by the constants declared here.
 * createDefaultParams builds a new BeanMapSS, takes its BeanSSMap and passes it to fillDefaults.
 * fillDefaults accepts it as a HashMap<String, String> and fills in the defaults.
 */
package com.alrivik.business.us.cd;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.common.bean.BeanMapSS;

import java.util.HashMap;

public class CDParamsListenerRegs {
    private static transient ISurgeon $surgeonFlag;
    public static final String AD_BLOCK_RULE_URL = "ad_block_rule_url";
    /**
     * fillDefaults gives this key no default, so a map from createDefaultParams has no entry for
     * it.
     */
    public static final String CLOUD_SERVER_URL_KEY = "cloud_server_url_key";
    public static final String TEST_URL = "test";

    static {
        ReportUtil.addClassCallTime(1031798393);
    }

    public static BeanMapSS.BeanSSMap createDefaultParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (BeanMapSS.BeanSSMap) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        BeanMapSS.BeanSSMap map = new BeanMapSS().newMap();
        fillDefaults(map);
        return map;
    }

    private static void fillDefaults(HashMap<String, String> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{hashMap});
            return;
        }
        // put overwrites existing entries, so calling this on a map that already holds these keys
        // resets their values to the defaults.
        hashMap.put(TEST_URL, "default_test");
        hashMap.put(AD_BLOCK_RULE_URL, "default_ad_block_rule_url");
    }

    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
        }
    }
}

/*
 * Builds and sends Flutter statistics events. One group fills a map with ev_ct "flutter_ct" plus
 * event fields and passes it to StatAgent.onEvent, some through ThreadManager.post. A second group
 * builds page or framework fields from a bizConfig object and merges caller fields over them. It
 * hands the result to WpkCoreIniter.uploadLog only when isSampled returns false. Two static flags
 * make the first first-open and first T1 events differ from later ones.
 */
package com.alrivik.feature.flutter.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.webcore.WpkCoreIniter;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlutterStatHelper {
    private static final String evCategory = "flutter_ct";

    private static boolean firstOpen = true;

    /**
     * Set before posting, so the first-open event is sent once per process and hasWarmUp from
     * later calls is ignored.
     */
    private static volatile boolean warmUpReported = false;

    public static void reportFirstOpenOnce(boolean hasWarmUp) {
        if (!warmUpReported) {
            warmUpReported = true;
            ThreadManager.post( () -> {
                Map<String, String> map = new HashMap<>();
                map.put("ev_ct", evCategory);
                map.put("has_warmup", hasWarmUp ? "1" : "0");
                StatAgent.onEvent(null, 19999, "flutter_first_open", null, null, null, map);
            });
        }
    }

    public static void reportOnCreated(String deeplink) {
        ThreadManager.post( () -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("ev_ct", evCategory);
            map.put("deeplink", deeplink);
            StatAgent.onEvent(null, 19999, "flutter_on_created", null, null, null, map);
        });
    }

    public static void reportWarmUp(long costTime) {
        ThreadManager.post( () -> {
            Map<String, String> map = new HashMap<>();
            map.put("ev_ct", evCategory);
            map.put("cost_tm", String.valueOf(costTime));
            StatAgent.onEvent(null, 19999, "flutter_warm_up", null, null, null, map);
        });
    }

    /**
     * Copies the caller's map, so that map stays unchanged; ev_ct is put last and replaces any
     * value the caller gave under that key.
     */
    public static void reportException(HashMap<String, String> map) {
        HashMap<String, String> param = new HashMap<>();
        if (map != null && !map.isEmpty()){
            param.putAll(map);
        }
        param.put("ev_ct", evCategory);
        StatAgent.onEvent(null, 19999, "flutter_exception", null, null, null, param);
    }

    /** Adds an error's type and the page's other string fields (all but its message and stack) to ext. */
    public static void fillErrorParams(String type, JSONObject args, HashMap<String, String> ext) {
        ext.put("err_type", type);
        if (args == null) {
            return;
        }
        java.util.Iterator<String> keys = args.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys already present in ext keep their values, so err_type and earlier entries are
            // never replaced by page fields.
            if (!"msg".equals(key) && !"stackString".equals(key) && !ext.containsKey(key)) {
                ext.put(key, args.optString(key));
            }
        }
    }

    /** As fillErrorParams, marked as a trace of an error the page caught. */
    public static void fillErrorTraceParams(String type, JSONObject args, HashMap<String, String> ext) {
        fillErrorParams(type, args, ext);
        ext.put("is_trace", "1");
    }

    /**
     * Sends ext as a flutter_exception event by way of reportException, which copies it and adds
     * ev_ct.
     */
    public static void commitError(HashMap<String, String> ext) {
        reportException(ext);
    }

    public static void reportFps(HashMap<String, String> map, String deeplink, String fps) {
        // A map the caller supplies is changed in place and keeps ev_ct, scene and fps afterwards.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("ev_ct", evCategory);
        map.put("scene", deeplink);
        map.put("fps", fps);
        StatAgent.onEvent(null, 19999, "flutter_fps", null, null, null, map);
    }

    public static void reportT1(long t1, String deeplink) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_ct", evCategory);
        map.put("time", String.valueOf(t1));
        map.put("deeplink", deeplink);
        // Sends "true" only on the first call in the process and "false" from then on, because the
        // flag is cleared after the event is sent.
        map.put("first_time", String.valueOf(firstOpen));
        StatAgent.onEvent(null, 19999, "flutter_t1", null, null, null, map);
        firstOpen = false;
    }

    public static void reportT2(long t2, String deeplink) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_ct", evCategory);
        map.put("time", String.valueOf(t2));
        map.put("deeplink", deeplink);
        StatAgent.onEvent(null, 19999, "flutter_t2", null, null, null, map);
    }

    public static void reportCommonEvent(String event, HashMap<String, String> data) {
        HashMap<String, String> paramsString = addCommonParams(data);
        // isSampled returning false means upload. If data has no w_bid, the per-business rate key
        // is looked up with "null" as the id.
        if (!isSampled(event, paramsString.get("w_bid"))) {
            WpkCoreIniter.uploadLog(event, paramsString);
        }
    }

    public static void reportWeexEvent(String event, JSONObject bizConfig, HashMap<String, String> paramsString) {
        HashMap<String, String> statMap = buildPageStatMap(bizConfig);
        // Caller fields replace built ones, including the w_bid that picks the sampling rate.
        statMap.putAll(paramsString);
        if (!isSampled(event, statMap.get("w_bid"))) {
            WpkCoreIniter.uploadLog(event, statMap);
        }
    }

    public static void reportWpkEvent(String event, JSONObject bizConfig, HashMap<String, String> paramsString) {
        HashMap<String, String> statMap = buildWpkStatMap(bizConfig);
        statMap.putAll(paramsString);
        if (!isSampled(event, statMap.get("w_bid"))) {
            WpkCoreIniter.uploadLog(event, statMap);
        }
    }

    /**
     * Returns a new map, so the caller's map is left as it was; w_tm and uid replace any caller
     * values.
     */
    public static HashMap<String, String> addCommonParams(HashMap<String, String> statMap) {
        HashMap<String, String> paramsString = new HashMap<>();
        if (statMap != null) {
            paramsString.putAll(statMap);
        }
        paramsString.put("w_tm", System.currentTimeMillis() + "");
        paramsString.put("uid", UUIDProvider.getUuid());
        return paramsString;
    }

    public static HashMap<String, String> buildWpkStatMap(JSONObject bizConfig) {
        HashMap<String, String> statMap = new HashMap<>();
        // With no config, w_ocp "1" marks the event, and crver and w_rel are sent empty.
        if (bizConfig != null) {
            String pageName = bizConfig.optString("page", "");
            String bizVer = bizConfig.optString("w_bid", "");
            statMap.put("w_bid", bizVer);
            statMap.put("w_url", pageName);
        } else {
            statMap.put("w_ocp", "1");
        }
        statMap.put("w_tm", System.currentTimeMillis() + "");
        statMap.put("uid", UUIDProvider.getUuid());
        // Here the version is read from "frameworkVersion", while buildPageStatMap reads
        // "frameworkVer".
        String frameworkVer = bizConfig != null ? bizConfig.optString("frameworkVersion", "") : "";
        statMap.put("crver", frameworkVer);
        statMap.put("w_rel", frameworkVer);
        return statMap;
    }

    public static HashMap<String, String> buildPageStatMap(JSONObject bizConfig) {
        HashMap<String, String> statMap = new HashMap<>();
        if (bizConfig != null) {
            String pageName = bizConfig.optString("page", "");
            String bizVer = bizConfig.optString("bizVer", "");
            // Example: page "home" and bizVer "2" give w_bid "home_quark_flutter", w_rel "2" and
            // w_url "home_2".
            statMap.put("w_bid", pageName + "_quark_flutter");
            statMap.put("w_rel", bizVer);
            statMap.put("w_url", String.format("%s_%s", pageName, bizVer));
        } else {
            statMap.put("w_ocp", "1");
        }
        statMap.put("log_src", "weexsdk");
        statMap.put("w_tm", System.currentTimeMillis() + "");
        statMap.put("uid", UUIDProvider.getUuid());

        String frameworkVer = bizConfig != null ? bizConfig.optString("frameworkVer", "") : "";
        statMap.put("crver", frameworkVer);
        statMap.put("sdk_ver", frameworkVer);
        return statMap;
    }

    /**
     * Returns true when the event should be dropped. Example: with a per-business rate of 30, a
     * draw of 20 uploads and a draw of 50 drops; the general rate is not tried. With only a
     * general rate of 20, a draw of 10 uploads. With both rates 0 the event always uploads.
     */
    public static boolean isSampled(String eventType, String bizId) {
        JSONObject opt = WpkCoreIniter.getConfig();

        // 默认值为0，单位：%
        double sampleRateDouble = opt.optDouble(String.format("wx_%s_sampling_rate", eventType), 0D);
        // The per-business key appends "@" and the id, for example
        // "wx_click_sampling_rate@home_quark_flutter" for event "click".
        double sampleRateBizDouble = opt.optDouble(String.format("wx_%s_sampling_rate@%s", eventType, bizId), 0D);
        // Math.random() 生成范围是[0.0, 1.0)
        double randomFloat = Math.random() * 100D;
        // 命中bizId采样率，上报日志
        if (sampleRateBizDouble != 0D && randomFloat < sampleRateBizDouble) {
            return false;
        }
        // 仅配置了通用采样率且命中时，上报日志
        if (sampleRateDouble != 0D && sampleRateBizDouble == 0D && randomFloat < sampleRateDouble) {
            return false;
        }
        // 未配置采样率时上报日志，否则丢弃
        return sampleRateDouble != 0D || sampleRateBizDouble != 0D;
    }
}

/*
 * Sends three exposure events under the "utoken" group of SearchPageStatDef: detect,
 * reflux_request and reflux_result. Each event gets a fresh argument map.
 */
package com.alrivik.feature.utoken;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.main.SearchPageStatDef;

import java.util.HashMap;
import java.util.Map;

/** The share tokens' stats: a token found in text, its server request and the answer. */
public class UTokenUTStat {
    public static void statTokenDetect(String token) {
        Map<String, String> args = new HashMap<>();
        args.put("token", token);
        StatAgent.exposure(SearchPageStatDef.event("utoken", "detect"), args);
    }

    public static void statRefluxRequest() {
        StatAgent.exposure(SearchPageStatDef.event("utoken", "reflux_request"), new HashMap<>());
    }

    public static void statRefluxResult(boolean success, String shareCode, String businessCode, String errorCode) {
        Map<String, String> args = new HashMap<>();
        args.put("success", String.valueOf(success));
        // String.valueOf turns a null code into the text "null". A failed request passes nulls for
        // both codes, so it records "null" rather than leaving the key out.
        args.put("share_code", String.valueOf(shareCode));
        args.put("business_code", String.valueOf(businessCode));
        args.put("error_code", String.valueOf(errorCode));
        StatAgent.exposure(SearchPageStatDef.event("utoken", "reflux_result"), args);
    }
}

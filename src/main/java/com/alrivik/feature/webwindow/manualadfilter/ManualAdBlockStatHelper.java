/*
 * Sends manual ad-block usage events to the stat agent. Every event uses one event name, passes
 * the action (enter, delete or block) as the second argument, and attaches a map of string
 * parameters. Integer counts are turned into decimal strings before they go into the map.
 */
package com.alrivik.feature.webwindow.manualadfilter;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

public class ManualAdBlockStatHelper {

    private static final String statEventName = "mannual_ad_block";
    private static final String actionEnter = "enter";
    private static final String actionDelete = "delete";
    private static final String actionBlock = "block";

    private static final String referUrlKey = "refer_url";
    private static final String hostnameKey = "hostname";

    private static final String ruleCountKey = "rule_count";
    private static final String blockCountKey = "block_count";
    private static final String totalRuleKey = "total_rule";


    public static void reportBlock(String referUrl) {
        HashMap<String, String> kvMap = new HashMap<>();
        // A null refer URL is sent as an empty string, so the key is always present in the event.
        kvMap.put(referUrlKey, referUrl == null ? "" : referUrl);
        StatAgent.onEvent(statEventName,actionBlock, kvMap);
    }

    public static void reportEnter(int ruleCount) {
        HashMap<String, String> kvMap = new HashMap<>();
        kvMap.put(totalRuleKey, String.valueOf(ruleCount));
        StatAgent.onEvent(statEventName, actionEnter, kvMap);
    }

    public static void reportDelete(String refer, int ruleCount, int blockCount, int totalRule) {
        HashMap<String, String> kvMap = new HashMap<>();
        // Unlike reportBlock, refer is stored as-is under the hostname key, with no null
        // replacement.
        kvMap.put(hostnameKey, refer);
        kvMap.put(ruleCountKey, String.valueOf(ruleCount));
        kvMap.put(blockCountKey, String.valueOf(blockCount));
        kvMap.put(totalRuleKey, String.valueOf(totalRule));
        StatAgent.onEvent(statEventName, actionDelete, kvMap);
    }
}

// Stand-in for the remote configuration SDK's statistics (com.uc.sdk.cms.ut): the display and click
// of a configured resource, counted by its type. Nothing is reported anywhere.
package com.uc.sdk.cms.ut;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CMSStatHelper {
    private static final Map<String, AtomicInteger> COUNTS = new ConcurrentHashMap<>();

    public static void statDisplay(String resType, Map<String, String> extras) {
        count("display/" + resType);
    }

    public static void statClick(String resType, Map<String, String> extras) {
        count("click/" + resType);
    }

    private static void count(String key) {
        COUNTS.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
    }
}

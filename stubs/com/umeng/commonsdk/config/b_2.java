// Stand-in for the analytics SDK's collection switches (com.umeng.commonsdk.config, a class under
// the SDK's shrunk name): b() is the switch table, a(name, on) turns a collected item on or off.
// The stand-in collects nothing, so the switches are only kept.
package com.umeng.commonsdk.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();

    public static b_2 b() {
        return INSTANCE;
    }

    public void a(String item, boolean enabled) {
        switches.put(item, enabled);
    }
}

/*
 * Provides a private putIfAbsent helper that stores a value only when the map lacks the key. A
 * surgeon hook that supports key "1" takes priority and receives the map, key and value instead.
 */
package com.bririlin.kmp.base.net.sign;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public final class SecuritySignerForBiz1Kt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1049831043);
    }

    private static final <K, V> void putIfAbsent(Map<K, V> map, K key, V value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{map, key, value});
            return;
        }
        // A key that is already present keeps its entry unchanged, even when it is mapped to null.
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }
}

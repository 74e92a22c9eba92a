/*
 * Keeps one process-wide map from string keys to DeepLink objects, reached through getInstance, so
 * a link stored with put can be fetched later with get. Each public method first asks
 * InstrumentAPI whether the handler in $surgeonFlag supports its id and, if it does, hands the
 * call there instead.
 */
package com.alrivik.feature.deeplink;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ConcurrentHashMap;

public class DeepLinkCache {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Threads can put and get without extra locking; a second put with the same key replaces the
     * earlier link.
     */
    private final ConcurrentHashMap<String, DeepLink> links = new ConcurrentHashMap<>();

    /**
     * The JVM initializes this holder, and so creates the one cache, on the first read of
     * sInstance, with thread safety that getInstance needs no lock for.
     */
    private static final class InstanceHolder {
        public static final DeepLinkCache sInstance;

        static {
            ReportUtil.addClassCallTime(1482611987);
            sInstance = new DeepLinkCache();
        }
    }

    static {
        ReportUtil.addClassCallTime(331737468);
    }

    public static DeepLinkCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (DeepLinkCache) iSurgeon.surgeon$dispatch("1", new Object[0]) : InstanceHolder.sInstance;
    }

    /**
     * Empty keys and null links are dropped without error, which also keeps nulls out of the map,
     * since ConcurrentHashMap rejects them.
     */
    public void put(String key, DeepLink deepLink) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, key, deepLink});
        } else if (TextUtils.isEmpty(key) || deepLink == null) {
        } else {
            this.links.put(key, deepLink);
        }
    }

    public DeepLink get(String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (DeepLink) iSurgeon.surgeon$dispatch("2", new Object[]{this, key}) : TextUtils.isEmpty(key) ? null : this.links.get(key);
    }
}

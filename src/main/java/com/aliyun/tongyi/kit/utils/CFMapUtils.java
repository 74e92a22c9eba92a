/*
 * Process-wide registry that holds CompletableFuture objects under string keys, so one part of the
 * app can store a pending result and another can look it up or take it out. getInstance creates
 * the single instance on its first call, and put, get, remove, removeAndGet and clear all act on
 * that instance's one HashMap. Each method first asks InstrumentAPI whether the surgeon hook
 * supports its id and, if so, hands its arguments to surgeon$dispatch instead of running its own
 * body.
 */
package com.aliyun.tongyi.kit.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CFMapUtils {
    private static transient ISurgeon $surgeonFlag;

    public final static String MARKETING_POP_WINDOW = "marketingPopWindow";

    static CFMapUtils instance;

    static {
        ReportUtil.addClassCallTime(1022159809);
    }

    private CFMapUtils(){

    }
    public static CFMapUtils getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CFMapUtils) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Created on the first call and returned on every later one; nothing in this class resets
        // it.
        if (instance == null) {
            instance= new CFMapUtils();
        }
        return instance;
    }
    /**
     * A raw type, so futures with any result type share one map.
     */
    Map<String, CompletableFuture>   futures = new HashMap<>();

    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        futures.clear();
    }
    public void remove(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, key});
            return;
        }
        futures.remove(key);
    }

    public CompletableFuture get(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CompletableFuture) surgeon.surgeon$dispatch("4", new Object[]{this, id});
        }
        // Returns null when nothing is stored under id; the entry stays in the map.
        return futures.get(id);
    }
    public void put(String key, CompletableFuture value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key, value});
            return;
        }
        futures.put(key, value);
    }

    public CompletableFuture removeAndGet(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (CompletableFuture) surgeon.surgeon$dispatch("3", new Object[]{this, id});
        }
        // Takes the entry out and returns it, or null if absent, so a second call for the same id
        // returns null.
        return futures.remove(id);
    }
}

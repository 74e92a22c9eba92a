/*
 * Keeps one shared, lazily created registry that maps string keys to CompletableFuture objects, so
 * one part of the app can store a pending result and another can later fetch or drop it by the
 * same key. The three string constants are keys used with this map.
 */
package com.aliyun.tongyi.init;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CFMapUtils {
    public static final String COLD_CHAT_GUIDE_DATA = "coldChatGuideData";
    public static final String CHAT_GUIDE_AB_LIST = "chatGuideABList";

    public static final String MARKETING_POP_WINDOW = "marketingPopWindow";




    Map<String, CompletableFuture> mCFMap = new HashMap<>();

    static CFMapUtils sCFMapUtils;

    private CFMapUtils() {
    }

    public static CFMapUtils getInstance() {
        if (sCFMapUtils == null) {
            sCFMapUtils = new CFMapUtils();
        }
        return sCFMapUtils;
    }

    /**
     * Inserting under a key already present replaces the earlier future.
     */
    public void insertCF(String key, CompletableFuture CF) {
        mCFMap.put(key, CF);
    }

    public CompletableFuture removeCF(String key) {
        return mCFMap.remove(key);
    }

    public CompletableFuture getCF(String key) {
        return mCFMap.get(key);
    }

    /**
     * Same as removeCF but discards the removed future.
     */
    public void finishCF(String key) {
        mCFMap.remove(key);
    }

    public void clearCF() {
        mCFMap.clear();
    }
}

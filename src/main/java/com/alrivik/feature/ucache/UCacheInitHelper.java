package com.alrivik.feature.ucache;

import com.uc.sdk.ulog.ULog;

/**
 * The offline resource packs (ucache) that answer web pages' requests: set up once, on the first
 * page that asks (the web doodle). No pack is delivered here, so none is loaded.
 */
public class UCacheInitHelper {
    private static final UCacheInitHelper INSTANCE = new UCacheInitHelper();
    private boolean mInitialized;

    public static UCacheInitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (!mInitialized) {
            mInitialized = true;
            ULog.i("UCache", "init: no resource pack delivered");
        }
    }
}

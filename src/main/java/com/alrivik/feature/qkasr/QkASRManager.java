package com.alrivik.feature.qkasr;

import android.text.TextUtils;

/**
 * The app's speech recognition: which recognition model the next voice entry uses. The search bar
 * sets its model before its voice button can be pressed.
 */
public class QkASRManager {
    private static final QkASRManager INSTANCE = new QkASRManager();

    private volatile String mModel = "";

    public static QkASRManager getInstance() {
        return INSTANCE;
    }

    public void setModel(String model) {
        mModel = TextUtils.isEmpty(model) ? "" : model;
    }

    public String getModel() {
        return mModel;
    }
}

package com.alrivik.feature.bugreport;

import android.app.Activity;

import java.util.LinkedHashMap;

/** The bug report module (a split, loaded by QKWoodPeckerModuleLoader): its set-up, its entry's visibility and its page. */
public interface IQKWoodPeckerModule {
    void initWoodPecker(Activity activity, LinkedHashMap<String, String> customInfo, IQKWoodPeckerEventCallback callback, boolean toRemote);

    void changeWoodPeckerVisibility(boolean visible);

    void removeWoodPecker();

    void startWoodPeckerPage(String imgPath);
}

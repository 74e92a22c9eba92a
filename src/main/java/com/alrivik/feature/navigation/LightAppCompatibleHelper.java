/*
 * Rewrites navigation widgets whose URLs LightAppUtil converts to light-app links, at most once,
 * guarded by a boolean preference. postLightAppUpdate posts with ThreadManager type 0 after a 500
 * delay. scheduleLightAppUpdateOnce then checks the flag and the data source, sets the flag and
 * posts the rewrite with type 2. updateLightAppWidgets saves the data source and runs the callback
 * only when at least one widget changed.
 */
package com.alrivik.feature.navigation;

import com.alrivik.feature.lightapp.LightAppUtil;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

/**
 * 一次性迁移导航中的小程序链接，完成后通过偏好标记不再执行
 */
public class LightAppCompatibleHelper {

    private static final String sharedPrefKey = "E125DCDBD4446B07";

    static void scheduleLightAppUpdate(IDataSource dataSource, Runnable finishCallback) {
        scheduleLightAppUpdateOnce(dataSource, finishCallback);
    }

    static void applyLightAppUpdate(IDataSource dataSource, Runnable finishCallback) {
        updateLightAppWidgets(dataSource, finishCallback);
    }

    public static boolean hasLightAppUpdated() {
        return SharedPreferencesUtil.getBoolean(sharedPrefKey, false);
    }

    public static void postLightAppUpdate(IDataSource dataSource, Runnable finishCallback) {
        ThreadManager.postDelayed(0, new Runnable() {
            @Override
            public void run() {
                LightAppCompatibleHelper.scheduleLightAppUpdate(dataSource, finishCallback);
            }
        }, 500);
    }

    public static void setLightAppUpdated(boolean value) {
        SharedPreferencesUtil.putBoolean(sharedPrefKey, value);
    }

    private static void scheduleLightAppUpdateOnce(IDataSource dataSource, Runnable finishCallback) {
        if (hasLightAppUpdated()) {
            return;
        }
        if (dataSource == null) {
            return;
        }
        // The flag is written before the posted rewrite runs, so any later call returns early even
        // if this rewrite has not yet finished; nothing retries it.
        setLightAppUpdated(true);
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                applyLightAppUpdate(dataSource, finishCallback);
            }
        });
    }

    private static void updateLightAppWidgets(IDataSource dataSource, Runnable finishCallback) {
        if (dataSource == null) {
            return;
        }
        ArrayList<WidgetInfo> widgets = dataSource.getWidgetInfos();
        if (widgets == null) {
            return;
        }
        int count = widgets.size();
        boolean hasUpdate = false;
        for (int i = 0; i < count; i++) {
            WidgetInfo widgetInfo = widgets.get(i);
            // A non-null result marks a convertible URL; other widgets stay untouched. The domain
            // is read from the old URL here, which is why setUrl comes last.
            String newUrl = LightAppUtil.getSourceCode(widgetInfo.getUrl());
            if (newUrl != null) {
                widgetInfo.setBackIconName("");
                widgetInfo.setHardcodeIconName(LightAppUtil.getSourceDomain(widgetInfo.getUrl()));
                widgetInfo.setUrl(newUrl);
                hasUpdate = true;
            }
        }
        // When no widget changed, nothing is saved and finishCallback is not run.
        if (hasUpdate) {
            dataSource.save();
            finishCallback.run();
        }
    }
}

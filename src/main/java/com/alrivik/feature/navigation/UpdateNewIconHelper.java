/*
 * Fills in missing navigation icons once, a second after being scheduled. The request proceeds
 * only while the navigation flag is unset and a data source exists, and it stops after setting the
 * flag on a new version. Otherwise a scan on ThreadManager queue 2 collects widgets without a
 * stored icon. It posts one task per widget that creates a default icon, saves the navigation
 * entry and records the icon names on the data source.
 */
package com.alrivik.feature.navigation;

import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.NaviIconManager;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

public class UpdateNewIconHelper {
    private static final boolean enabled = true;

    public static void scheduleDelayedIconUpdate(NaviIconManager.Callback callback, IDataSource iDataSource) {
        // Waits 1000 ms, and all checks happen in requestIconUpdate when the task runs, not at
        // scheduling time.
        ThreadManager.postDelayed(0, new Runnable() {
            @Override
            public void run() {
                requestIconUpdate(callback, iDataSource);
            }
        }, 1000L);
    }

    private static void applyIconNames(NaviIconManager.Callback callback, IDataSource iDataSource) {
        ArrayList<WidgetInfo> widgetInfos = iDataSource.getWidgetInfos();
        if (widgetInfos != null) {
            ArrayList<WidgetInfo> missing = new ArrayList<>();
            for (WidgetInfo info : widgetInfos) {
                // A widget counts as missing when no icon exists under the name built from its
                // URL.
                if (!NaviIconManager.getInstance().hasIcon(NaviIconManager.buildIconName(info.getUrl()))) {
                    missing.add(info);
                }
            }
            for (int i = 0; i < missing.size(); i++) {
                WidgetInfo info = missing.get(i);
                // Only the task of the last entry lacking an icon notifies the callback.
                boolean last = i == missing.size() - 1;
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        String key = NaviIconManager.buildIconName(info.getUrl());
                        String suffix = NaviIconManager.getBackIconName(info.getTitle(), info.getUrl());
                        NaviIconManager.getInstance().createDefaultIcon(ContextManager.getContext(), suffix);
                        NaviIconManager.getInstance().saveNavigation(info.getTitle(), info.getUrl());
                        // Records both names: key is built from the URL alone, while suffix is
                        // built from the title and URL and matches the default icon just created.
                        iDataSource.updateIconName(info , key , suffix);
                        if (last) {
                            NaviIconManager.getInstance().notifyIconUpdated(callback);
                        }
                    }
                });
            }
        }
    }

    // Runs once: the navigation flag marks that the update has already been requested.
    private static void requestIconUpdate(NaviIconManager.Callback callback, IDataSource iDataSource) {
        if (NavigationFlag.isNavigationFlagSet()) {
            return;
        }
        if (iDataSource == null) {
            return;
        }
        // The flag is set before the version check, so on a new version the update is skipped and
        // not requested again.
        NavigationFlag.setNavigationFlag(true);
        if (VersionHelper.isNewVersion()) {
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                applyIconNames(callback, iDataSource);
            }
        });
    }
}

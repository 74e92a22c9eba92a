/*
 * Drives a one-time navigation guidance dialog on the home page and applies the user's choices to
 * the navigation data. Unless the shown flag is already set, construction registers a callback
 * with NaviGuidanceCmsModel. The first config delivered, or one pulled by fetchGuidanceData, is
 * kept in cmsData and leads to showGuidanceDialog. That method creates the dialog lazily and loads
 * its widgets only under set conditions. createGuideFolder and addGuideWidget write widgets
 * through NavigationController and report them with the cms_new_user_guide add type;
 * markGuidanceShown sets the flag that stops later showing.
 */
package com.alrivik.feature.navigation;

import com.bririlin.browser.R;
import com.alrivik.feature.navigation.cms.data.CmsNaviGuidanceData;
import com.alrivik.feature.navigation.cms.model.NaviGuidanceCmsModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.view.NaviGuidanceDialog;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

import android.util.Log;

import java.util.List;

public class NavigationGuidancePresenter {
    /**
     * One preference key read by shouldShowGuidance and hasShownGuidance and written by
     * markGuidanceShown.
     */
    private static final String hadShowKey = "setting_navigation_guidance_had_show";

    protected final NavigationController navigationController;
    protected final LauncherContract.View launcherView;
    private final AbsWindowManager windowManager;

    /**
     * Null until config arrives; once set it makes showGuidanceIfReady go on to the dialog.
     */
    private CmsNaviGuidanceData cmsData;
    private NaviGuidanceDialog navigationDialog;

    public NavigationGuidancePresenter(NavigationController navigationController, LauncherContract.View launcherView, AbsWindowManager windowManager) {
        this.navigationController = navigationController;
        this.launcherView = launcherView;
        this.windowManager = windowManager;
        loadGuidanceData();
    }

    public boolean isOnHomePage() {
        return windowManager.getCurrentWindow() instanceof WebWindow && ((WebWindow)windowManager.getCurrentWindow()).isInHomePage();
    }

    /**
     * Static check that also needs the CMS switch, which defaults to true when CMS has no value,
     * so guidance is on unless CMS turns it off.
     */
    public static boolean shouldShowGuidance() {
        return CMSServiceUtil.getBoolean("cms_home_navigation_guidance_switch",true) && !SharedPreferencesUtil.getBoolean(hadShowKey, false);
    }

    private boolean hasShownGuidance() {
        return SharedPreferencesUtil.getBoolean(hadShowKey, false);
    }

    private void showGuidanceIfReady() {
        if (cmsData != null) {
            showGuidanceDialog();
        }
    }

    private void showGuidanceDialog() {
        if (navigationDialog == null) {
            // Built with the activity context on the first show attempt and reused afterwards.
            navigationDialog = new NaviGuidanceDialog(ContextManager.getActivityContext(), navigationController, this);
        }
        // Loads widgets only while the flag is unset, the current window is a WebWindow on its
        // home page and the dialog is not already showing; otherwise the call does nothing.
        if (!hasShownGuidance() && isOnHomePage() && !navigationDialog.isShowing()) {
            navigationDialog.loadWidgets();
        }
    }

    private void loadGuidanceData() {
        if (hasShownGuidance()) {
            return;
        }
        NaviGuidanceCmsModel.getInstance().setCallback((data) -> onGuidanceDataLoaded(data));
    }

    private void onGuidanceDataLoaded(CmsNaviGuidanceData guidanceData) {
        // Only the first delivery is kept; later callbacks are ignored while cmsData is set,
        // though fetchGuidanceData can still replace it.
        if (cmsData == null) {
            cmsData = guidanceData;
            showGuidanceIfReady();
        }
    }

    public void createGuideFolder(List<WidgetInfo> widgetInfos, String folderTitle, String from) {
        // A full grid stops here with a toast and no data change.
        if (navigationController.isReachMaxWidgetNum()) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.home_navigation_full), (byte)1);
            return;
        }
        try {
            IDataSource dataSource = navigationController.getDataSource();
            int insertAt = navigationController.getWidgetCount();
            if (dataSource != null && widgetInfos != null && !widgetInfos.isEmpty()) {
                // Caps the folder at ten entries: a list of 14 becomes a subList view of its first
                // 10.
                widgetInfos = widgetInfos.size() > 10 ? widgetInfos.subList(0, 10) : widgetInfos;
                // Passing the current widget count as the position appends the new folder after
                // all existing widgets.
                WidgetInfo widgetInfo = dataSource.createFolder(widgetInfos, insertAt, folderTitle, from, true);
                if (widgetInfo != null) {
                    NavigationStatHelper.reportWidgetAddType(widgetInfo, "cms_new_user_guide", "", "");
                }
                navigationController.saveDataSource();
                if (navigationController.getLauncherViewPresenter() != null) {
                    navigationController.getLauncherViewPresenter().reloadData();
                }
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so callers get no signal that the folder was
            // not created.
            Log.e("NavigationGuidance", "createGuideFolder failed", e);
        }
    }

    public void addGuideWidget(WidgetInfo widgetInfo) {
        // Deduplicates by URL alone via the single-argument isWidgetExist; addWidget may return
        // null, and then nothing is reported.
        if (!navigationController.isWidgetExist(widgetInfo.getUrl())) {
            widgetInfo = navigationController.addWidget(widgetInfo, true);
            if (widgetInfo != null) {
                NavigationStatHelper.reportWidgetAddType(widgetInfo, "cms_new_user_guide", "", "");
            }
        }
    }

    public void fetchGuidanceData() {
        if (hasShownGuidance()) {
            return;
        }
        // Pulls the config directly and overwrites cmsData, unlike the callback path, which keeps
        // the first value.
        cmsData = NaviGuidanceCmsModel.getInstance().getConfig();
        showGuidanceIfReady();
    }

    public boolean isWidgetAdded(WidgetInfo widgetInfo) {
        return navigationController.isWidgetExist(widgetInfo.getUrl());
    }

    public void markGuidanceShown() {
        SharedPreferencesUtil.putBoolean(hadShowKey, true);
    }
}

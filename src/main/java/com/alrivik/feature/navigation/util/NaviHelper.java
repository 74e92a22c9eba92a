/*
 * Static helpers for the home navigation: CMS switches cached in static strings, count limits that
 * depend on the new-style and AI tool switches, launch and record timestamps, and tagged log
 * calls. Most switch getters read CMS only while their cached string is empty and then compare it
 * to "1", so a later CMS change is not picked up, since nothing in this class clears the cache;
 * isAsyncLoad and isAsyncIconEnable read CMS on every call. arrangeOverflowNavigation works
 * through the data source to make room when the root level is full, either by merging two root
 * widgets into a folder or by moving the last root navigation into a folder.
 */
package com.alrivik.feature.navigation.util;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.homepage.HomeAiStyleSwitcher;
import com.alrivik.feature.navigation.NavigationStatHelper;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.feature.navigation.cms.model.AiNavigationCmsModel;
import com.alrivik.feature.navigation.cms.model.NaviIconUpdateConfigCmsModel;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NaviHelper {
    public static final String CMS_HOME_NAVIGATION_HARDCODE = "cms_home_navigation_hardcode";

    public static final String KEY_NAVI_ADD_ENTRY = "navi_add_entry";

    /**
     * Caps getAiNaviDrawables at the first four configured entries.
     */
    private static final int DRAWABLE_LIMIT = 4;

    public static final int MAX_AI_NAVI_COUNT_IN_FOLDER = 15;

    /**
     * 启动首帧后首刷的时限
     */
    private static final long FIRST_RUN_WINDOW_MILLIS = 60 * 1000;

    /**
     * empty_icon_name逻辑是否打开
     */
    private static String emptyIconNameSwitch = "";

    /**
     * 业务侧icon开关
     */
    private static String bizConfigIconSwitch = "";

    /**
     * recordStartTimes 记录的时间
     */
    private static long startWallTime = 0;

    /**
     * Set together with startWallTime; elapsed realtime keeps counting through wall-clock changes,
     * so the two can be compared.
     */
    private static long startElapsedTime = 0;

    /**
     * recordCurrentTime 记录的时间
     */
    private static long recordedTime = 0;

    /**
     * Written with recordedTime in recordCurrentTime, so both describe the same moment on the two
     * clocks.
     */
    private static long recordedElapsedTime = 0;

    /** The launcher left its home page (switched to another page) since the start. */
    private static boolean sPageSwitched = false;

    public static long getRecordedTime() {
        return recordedTime;
    }

    public static long getRecordedElapsedTime() {
        return recordedElapsedTime;
    }

    public static void setPageSwitched(boolean switched) {
        sPageSwitched = switched;
    }

    public static boolean isLeaveHomepage() {
        return sPageSwitched;
    }

    private static String newStyleSwitch = "";

    private static String installFirstRunType = "";

    public static String getInstallFirstRunType() {
        // Computed once and cached; a new install is checked before a cover install, so the result
        // is one of the three strings.
        if (StringUtils.isEmpty(installFirstRunType)) {
            installFirstRunType = VersionHelper.isNewInstallFirstRun() ? "new_install_first_run" : VersionHelper.isCoverInstallFirstRun() ? "cover_install_first_run" : "normal";
        }
        return installFirstRunType;
    }

    private static boolean naviFlag = false;

    public static boolean getNaviFlag() {
        return naviFlag;
    }

    /**
     * Filled on the first isSaveDataInUiThread call with the CMS value, default "1" (on).
     */
    private static String saveDataInUiThreadSwitch;

    /**
     * Filled on the first isWriteNavigationInUiThread call, default "0" (off).
     */
    private static String writeNavigationInUiThreadSwitch;

    public static boolean sHasInMorePage = false;

    public static boolean isIconUpdateEnabled() {
        return NaviIconUpdateConfigCmsModel.getInstance().isFuncEnabled();
    }

    public static void setNaviFlag(boolean flag) {
        NaviHelper.naviFlag = flag;
    }

    public static boolean isEmptyIconNameCacheEnabled() {
        if (TextUtils.isEmpty(emptyIconNameSwitch)) {
            // If CMS returns an empty string, the cache stays empty and CMS is read again on the
            // next call.
            emptyIconNameSwitch = CMSService.getInstance().getParamConfig("cms_cache_empty_icon_name_switch", "1");
        }
        return "1".equals(emptyIconNameSwitch);
    }

    public static boolean isBizConfigIconEnabled() {
        if (TextUtils.isEmpty(bizConfigIconSwitch)) {
            bizConfigIconSwitch = CMSService.getInstance().getParamConfig("cms_enable_use_biz_config_icon_switch", "1");
        }
        return "1".equals(bizConfigIconSwitch);
    }

    public static boolean isSaveDataInUiThread() {
        if (StringUtils.isEmpty(saveDataInUiThreadSwitch)) {
            saveDataInUiThreadSwitch = CMSServiceUtil.getParamConfig("cms_save_navigation_data_in_ui_thread_switch", "1");
        }
        return "1".equals(saveDataInUiThreadSwitch);
    }

    public static boolean isWriteNavigationInUiThread() {
        if (StringUtils.isEmpty(writeNavigationInUiThreadSwitch)) {
            writeNavigationInUiThreadSwitch = CMSServiceUtil.getParamConfig("cms_write_navigation_in_ui_thread_switch", "0");
        }
        return "1".equals(writeNavigationInUiThreadSwitch);
    }

    public static boolean isAiToolNavigationEnabled() {
        // Needs both the AI search bar tool switch and the user setting, which defaults to true
        // when never stored.
        return HomeAiStyleSwitcher.AiSearchBar.isAiToolEnabled() && SettingModel.getInstance().getBoolean
                ("setting_homepage_aitool_navigation_setting", true);
    }

    public static int getNaviCountLimit() {
        if (isNewStyleEnabled()) {
            return 20;
        }
        // Old style only: an AI tool in the data source lowers the limit from 20 to 19.
        if (NaviDataSourceHelper.getInstance().hasAiTool()) {
            return 19;
        }
        return 20;
    }

    public static int getDefaultNaviCount() {
        if (isNewStyleEnabled()) {
            return 10;
        }
        // In the old style, for example, AI tool navigation on gives 5; otherwise 9 with an AI
        // tool present and 10 without.
        if (isAiToolNavigationEnabled()) {
            return 5;
        }
        return NaviDataSourceHelper.getInstance().hasAiTool() ? 9 : 10;
    }

    public static int getMaxNaviCount() {
        if (isNewStyleEnabled()) {
            return 10;
        }
        // The AI tool switch alone raises the old-style maximum to 15, whatever the user setting.
        if (HomeAiStyleSwitcher.AiSearchBar.isAiToolEnabled()) {
            return 15;
        }
        return 10;
    }

    public static boolean isAlreadyNuNavigation() {
        return SettingModel.getInstance().getBoolean("setting_already_nu_navigation", false);
    }

    public static boolean isNewStyleEnabled() {
        if (StringUtils.isEmpty(newStyleSwitch)) {
            newStyleSwitch = CMSServiceUtil.getParamConfig("cms_homepage_navigation_new_style", "1");
        }
        return "1".equals(newStyleSwitch);
    }

    /**
     * 记录一个当前时间
     */
    public static void recordCurrentTime() {
        // Both clocks are stored so callers can use wall time for display and elapsed time for
        // intervals.
        recordedTime = System.currentTimeMillis();
        recordedElapsedTime = SystemClock.elapsedRealtime();
    }

    public static void markNuNavigationShown() {
        SettingModel.getInstance().setBoolean("setting_already_nu_navigation", true);
    }

    /**
     * 记录启动时间（wall time 和 elapsed realtime）
     */
    public static void recordStartTimes() {
        startWallTime = System.currentTimeMillis();
        startElapsedTime = SystemClock.elapsedRealtime();
    }

    public static long getStartWallTime() {
        return startWallTime;
    }

    public static long getStartElapsedTime() {
        return startElapsedTime;
    }

    /**
     * 如果外层导航已经满了，对导航进行预处理
     */
    public static void arrangeOverflowNavigation(IDataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        // Nothing happens unless AI navigation is on and the root level (id 0) has reached its
        // maximum.
        if (NaviHelper.isAiNaviEnabled()) {
            if (dataSource.reachMaxCount(0L)) {
                NaviHelper.logIntelligenceNavi("外层导航已经满, 需要预处理导航");
                int folderCount = dataSource.getFolderCount();
                // With 0 or 1 folders, the root list is scanned from the end, collecting only type
                // 0 widgets; the first two found are merged with source 8, which describeSource
                // names "merge". pairs.get(0) is the later of the two in the list. The "1001"
                // report is sent whenever the list is non-empty, even if fewer than two type 0
                // widgets were found.
                if (folderCount <= 1) { // 文件夹数量只有0或者1时，把外层最后两个导航合并为文件夹
                    NaviHelper.logIntelligenceNavi("没有文件夹, 取最后两个导航合并为文件夹");
                    List<WidgetInfo> pairs = new ArrayList<>();
                    List<WidgetInfo> widgets = dataSource.getWidgetInfos(0L);
                    if (!CollectionUtil.isEmpty(widgets)) {
                        for (int i = widgets.size() - 1; i >= 0; i--) {
                            WidgetInfo widget = widgets.get(i);
                            if (widget != null && widget.getType() == 0) {
                                pairs.add(widget);
                            }
                            if (pairs.size() == 2) {
                                dataSource.merge(pairs.get(0), pairs.get(1), 8);
                                break;
                            }
                        }
                        NavigationStatHelper.reportIntelligenceNaviLink("1001");
                    }
                } else if (dataSource.getWidgetInfosInFolder().size() < 10) { // 如果文件夹里面还有位置
                    NaviHelper.logIntelligenceNavi("文件夹里面还有位置，则把外面最后的导航移动进去文件夹");
                    WidgetInfo tailNavigationWidget = dataSource.getRootFolderLastNavigationWidget();
                    if (tailNavigationWidget != null) {
                        // Deleting before adding keeps the widget from appearing at both levels.
                        dataSource.delete(tailNavigationWidget);
                        dataSource.addWidgetInfoInFolder(tailNavigationWidget);
                        NavigationStatHelper.reportIntelligenceNaviLink("1002");
                    }
                }
            }
        }
    }

    public static List<Drawable> getAiNaviDrawables() {
        List<Drawable> drawables = new ArrayList<>();
        List<AiNaviConfigData.IntelligenceData> intelligenceDataList = AiNavigationCmsModel.getInstance().getIntelligenceDataList();
        if (!CollectionUtil.isEmpty(intelligenceDataList)) {
            int size = intelligenceDataList.size();
            // For example, 6 configured entries give 4 drawables; null entries are skipped, so the
            // list can be shorter, while a null drawable field is still added.
            int limit = Math.min(DRAWABLE_LIMIT, size);
            for (int i = 0; i < limit; i++) {
                AiNaviConfigData.IntelligenceData intelligenceData = intelligenceDataList.get(i);
                if (intelligenceData != null) {
                    drawables.add(intelligenceData.drawable);
                }
            }
        }
        return drawables;
    }

    public static boolean isAiNaviEnabled() {
        boolean aboutAiSwitch = HomeAiStyleSwitcher.AiSearchBar.isIntelligenceFuncEnabled();
        boolean aboutSettingSwitch = SettingModel.getInstance().getBoolean("setting_ai_navi_setting", true);
        // Logs both switches on every call.
        NaviHelper.logIntelligenceNavi("cms开关 = " + aboutAiSwitch + ", 设置开关 = " + aboutSettingSwitch);
        // False whenever AI tool navigation is on, so the two modes never run together.
        return aboutAiSwitch && aboutSettingSwitch && !isAiToolNavigationEnabled();
    }

    public static void addCmsExtendInfo(WidgetInfo info, String dataId, String mid, String fromSource) {
        if (info == null) {
            return;
        }
        // dataId and mid are added only when non-empty, but the entry source is always written,
        // even when null.
        if (StringUtils.isNotEmpty(dataId)) {
            info.addExtendInfo("cms_data_id", dataId);
        }
        if (StringUtils.isNotEmpty(mid)) {
            info.addExtendInfo("cms_mid", mid);
        }
        info.addExtendInfo(KEY_NAVI_ADD_ENTRY, fromSource);
    }

    public static String describeSource(int source) {
        // Unknown source codes map to "-1".
        String sourceDes = "-1";
        switch (source) {
            case 9:
                sourceDes = "cloud_sync";
                break;
            case 3:
                sourceDes = "cms_home_navigation";
                break;
            case 4:
                sourceDes = "cms_old_user";
                break;
            case 10:
                sourceDes = "compass";
                break;
            case 7:
                sourceDes = "deeplink";
                break;
            case 2:
                sourceDes = "jsapi";
                break;
            case 8:
                sourceDes = "merge";
                break;
            case 6:
                sourceDes = "bookmark";
                break;
            case 5:
                sourceDes = "bookmark_menu";
                break;
            case 12:
                sourceDes = "tinyapp";
                break;
            case 0:
                sourceDes = "user";
                break;
            case 11:
                sourceDes = "cms_navi_add_operation";
                break;
            default:
                break;
        }
        return sourceDes;
    }

    /**
     * 智能导航日志
     *
     * @param msg msg
     */
    public static void logIntelligenceNavi(String msg) {
        ULog.i("IntelligenceNavi", msg);
    }

    /**
     * cms配置导航移动日志
     *
     * @param msg msg
     */
    public static void logCmsConfigNaviMove(String msg) {
        ULog.i("CmsConfigNaviMove", msg);
    }

    /**
     * 动态下移工具导航日志
     *
     * @param msg msg
     */
    public static void logDynamicAiToolMove(String msg) {
        ULog.i("DynamicAiToolMove", msg);
    }

    public static boolean isWithinLaunchWindow() {
        // Elapsed realtime is used so clock changes do not matter; e.g. first draw at 10,000 ms
        // and now 65,000 ms gives 55,000 < 60,000, so it is true on a new install's first run.
        return VersionHelper.isNewInstallFirstRun() && (SystemClock.elapsedRealtime() - RuntimeSettings.sFirstDrawTime) < FIRST_RUN_WINDOW_MILLIS;
    }

    /** How many widgets the root level of the navigation holds (a folder counts as one). */
    public static int getRootMaxWidgetCount() {
        return 10;
    }

    /** How many widgets one folder holds; with the root's, the navigation's limit of 20. */
    public static int getFolderMaxWidgetCount() {
        return 10;
    }

    /** Whether the saved navigation is read on a worker thread (CMS switch, off: read at once). */
    public static boolean isAsyncLoad() {
        // Not cached, so a CMS change takes effect on the next call.
        return "1".equals(CMSServiceUtil.getParamConfig("cms_navigation_async_load_switch", "0"));
    }

    /** Whether a new site's icon is fetched before the site is added (CMS switch, off: added at once with its letter icon). */
    public static boolean isAsyncIconEnable() {
        return "1".equals(CMSServiceUtil.getParamConfig("cms_navigation_async_icon_switch", "0"));
    }
}

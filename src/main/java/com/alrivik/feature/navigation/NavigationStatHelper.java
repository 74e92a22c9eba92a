/*
 * Sends analytics for the navigation grid. Each public report method builds a string-to-string
 * parameter map from a WidgetInfo or from plain arguments and hands it to StatAgent, sometimes
 * also to a business monitor, the CMS stat helper or NavigationTraceManager. Private builders
 * (fillWidgetExtras, buildWidgetStatMap, buildWidgetOperationMap, buildCmsStatInfo, getSourceName)
 * keep the keys consistent across exposure, click, delete and add events. The only mutable static
 * is loadStartTime, which links reportDataLoaderStart to the next reportDataLoaderFinish, so they
 * must run in that order or the finish report is dropped. The Async variants and the data-loader
 * pair defer sending through ThreadManager.
 */
package com.alrivik.feature.navigation;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.ut.CMSStatHelper;
import com.uc.sdk.cms.ut.UTStatInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.bussiness.BusinessMonitorFactory;
import com.alrivik.feature.bussiness.IBussinessMonitor;
import com.alrivik.feature.homepage.HomePageHelper;
import com.alrivik.feature.homepage.HomePageStatDef;
import com.alrivik.feature.navigation.cms.data.AiNaviConfigData;
import com.alrivik.feature.navigation.cms.data.HomePageAiToolData;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.feature.navigation.util.NaviHelper;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.newfeature.UTPageChangeManager;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless apart from loadStartTime; every method is static and most return early on a null
 * WidgetInfo instead of throwing.
 */
public class NavigationStatHelper {
    /**
     * Public result codes as strings. Values repeat across groups ("1001", "1003" and "1004" each
     * appear twice), so a code only has meaning together with the event it is sent with.
     */
    public static final String CONFIG_EMPTY = "1002";
    public static final String FUN_OFF = "1001";

    public static final String INTELLIGENCE_NO_POSITION = "1003";
    public static final String INTELLIGENCE_MERGE = "1001";
    public static final String INTELLIGENCE_MOVE = "1002";
    public static final String INTELLIGENCE_ADD = "1004";

    public static final String NO_CONFIG = "1000";
    public static final String NO_HIT = "1004";
    public static final String OUTER_FOLDER = "1005";


    private static final String xlogTag = "xlog";
    private static final String navigationModule = "navigation";
    private static final String naviLaCountKey = "navi_la_count";
    /**
     * Wall-clock start of the current data load in milliseconds; 0 means no load is pending. It is
     * volatile because the start and finish calls may run on different threads.
     */
    private static volatile long loadStartTime = 0;
    private static final boolean debugEnabled = false;
    public static final String ALREADY_MOVED = "1003";

    private static void sendDataLoaderStart(HashMap sparam) {
        StatAgent.customEventRaw(null, 19999, "navigation_data_loader_start", "data_loader", "", "", sparam);
    }

    private static void sendDataLoaderFinish(HashMap sparam) {
        StatAgent.customEventRaw(null, 19999, "navigation_data_loader_finish", "data_loader", "", "", sparam);
    }

    /**
     * Records the start time right away but sends the event 2000 ms later. The map posted here is
     * always empty.
     */
    public static void reportDataLoaderStart() {
        loadStartTime = System.currentTimeMillis();

        HashMap sparam = new HashMap();

        ThreadManager.postDelayed(() -> {
            sendDataLoaderStart(sparam);
        }, 2000);
    }

    /**
     * A finish without a matching start (loadStartTime still 0) is ignored, and resetting to 0
     * here means a second finish for the same start is ignored too. The cost is measured now,
     * before the 2000 ms delay, so the delay never shows up in cost_time. Example: start at 10000,
     * finish at 10450 gives cost_time "450".
     */
    public static void reportDataLoaderFinish() {
        if (loadStartTime == 0) {
            return;
        }
        HashMap sparam = new HashMap();
        long time = System.currentTimeMillis() - loadStartTime;
        loadStartTime = 0;
        sparam.put("cost_time", "" + time);

        ThreadManager.postDelayed(() -> {
            sendDataLoaderFinish(sparam);
        }, 2000);
    }

    public static void reportWidgetCount(int count) {
        HashMap sparam = new HashMap();
        sparam.put("count", String.valueOf(count));
        StatAgent.statWithArgs(navigationModule, "widget_count", sparam);
    }

    /**
     * Exposure goes to three sinks: the widget exposure event, a "home_navi" business monitor
     * looked up by URL (skipped when the factory returns null), and the CMS display stat, which is
     * only built for CMS-sourced widgets.
     */
    private static void reportWidgetExposure(WidgetInfo info) {
        StatAgent.exposureEventWithArgs(HomePageStatDef.WIDGET_EXPOSURE, buildWidgetStatMap(info));

        IBussinessMonitor monitor = BusinessMonitorFactory.getInstance().getMonitor("home_navi", info.getUrl());
        if (monitor != null) {
            monitor.onExposure(info.getUrl());
        }

        UTStatInfo statInfo = buildCmsStatInfo(info);
        if (statInfo != null) {
            CMSStatHelper.statDisplay(statInfo, null);
        }
    }

    static void reportWidgetList(List<WidgetInfo> list, WidgetInfo parentWidget) {
        // Does nothing.
    }

    /**
     * Package-level entry point for reportWidgetExposure, which stays private.
     */
    static void reportWidgetExposureEntry(WidgetInfo info) {
        reportWidgetExposure(info);
    }

    /**
     * Builds a WidgetInfo holding only the biz id, so every other field in the delete event comes
     * from a default WidgetInfo, and the trace gets an empty biz id and the delete type "invalid".
     */
    private static void reportInvalidWidget(String bizId) {
        WidgetInfo info = new WidgetInfo();
        info.setBizId(bizId);
        reportWidgetDeleteNew(info, "invalid", "", "");
    }

    public static void reportInvalidWidgetAsync(String bizId) {
        ThreadManager.post(() -> {
            reportInvalidWidget(bizId);
        });
    }

    /**
     * A null info still sends the add event, with an empty map.
     */
    private static void reportWidgetAdd(WidgetInfo info) {
        HashMap<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("title", info.getTitle());
            params.put("url", info.getUrl());
        }

        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_ADD, params);
    }

    /**
     * Captures info by reference. Changes made to that WidgetInfo before the posted task runs will
     * appear in the report.
     */
    public static void reportWidgetAddAsync(WidgetInfo info) {
        ThreadManager.post(() -> {
            reportWidgetAdd(info);
        });
    }

    /**
     * Plain click with the lottie and bubble flags both "0".
     */
    public static void reportWidgetClick(WidgetInfo info) {
        reportWidgetClickDetail(info, false, false);
    }

    /**
     * Sends the legacy "ck_widget" stat, then reuses the same map as the base for the click event,
     * so that event carries these keys plus the folder and CMS extras.
     */
    public static void reportWidgetClickDetail(WidgetInfo info, boolean isLottie, boolean isBubble) {
        if (info == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The URL is percent-encoded with Uri.encode here, while buildWidgetOperationMap stores it
        // raw.
        params.put("url", Uri.encode(info.getUrl()));
        params.put("title", info.getTitle());
        params.put("src", getSourceName(info.getSource()));
        long parentId = info.getParentWidgetId();
        // A parent widget id of 0 means the widget sits at top level; any other id means it is
        // inside a folder.
        params.put("navi_in_folder", parentId == 0 ? "0" : "1");
        params.put("navi_type", info.isFolder() ? "1" : "0");
        params.put("biz_id", info.getBizId());
        params.put("color", TextUtils.isEmpty(info.getOperateFilterColor()) ? "0" : "1");
        params.put("is_lottie", isLottie ? "1" : "0");
        params.put("is_bubble", isBubble ? "1" : "0");
        params.put("add_type", info.getAddType());
        params.put("is_new", "1");
        StatAgent.statWithArgs("navigation", "ck_widget", params);

        UtControlEvent event = HomePageStatDef.WIDGET_CLICK;
        // The next page's properties are set before the click event is sent, so the page opened by
        // this click sees this event's spm as its spm-url.
        StatAgent.updateNextPageProperties(Collections.singletonMap("spm-url", event.getSpm()));

        StatAgent.clickEventWithArgs(event, fillWidgetExtras(info, params));

        IBussinessMonitor monitor = BusinessMonitorFactory.getInstance().getMonitor("home_navi", info.getUrl());
        if (monitor != null) {
            monitor.onClick(info.getUrl(), false);
        }

        UTStatInfo statInfo = buildCmsStatInfo(info);
        if (statInfo != null) {
            CMSStatHelper.statClick(statInfo, null);
        }
    }

    /**
     * Sends the same map under both the "navigation" and "navigation_ut" modules, then adds the
     * folder and CMS extras for the UT click event.
     */
    public static void reportWidgetDeleteClick(WidgetInfo info) {
        if (info == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("url", Uri.encode(info.getUrl()));
        params.put("title", info.getTitle());
        params.put("src", getSourceName(info.getSource()));
        params.put("biz_id", info.getBizId());
        StatAgent.statWithArgs("navigation", "del_widget", params);
        StatAgent.statWithArgs("navigation_ut", "del_widget", params);
        StatAgent.clickEventWithArgs(HomePageStatDef.WIDGET_DELETE, fillWidgetExtras(info, params));
    }

    /**
     * The event is built on each call rather than taken from HomePageStatDef. Its show and click
     * events share page, spm and tag and differ only in the event name.
     */
    public static void reportIntelligenceEntryShow(String title) {
        UtControlEvent event = UtControlEvent.create("Page_home_default", "intelligence_entry_bubble_display",
                Spm.of("8937521", "navigation", "intelligence"), "ai_intelligence");
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        StatAgent.exposureEventWithArgs(event, params);
    }

    public static void reportIntelligenceEntryClick(String title) {
        UtControlEvent event = UtControlEvent.create("Page_home_default", "intelligence_entry_bubble_click",
                Spm.of("8937521", "navigation", "intelligence"), "ai_intelligence");
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        StatAgent.clickEventWithArgs(event, params);
    }

    /**
     * Dragging a folder sends the generic widget drag and then a separate folder-drag click.
     */
    public static void reportWidgetDrag(WidgetInfo info) {
        if (info == null) {
            return;
        }

        StatAgent.stat("navigation", "drag_widget");
        StatAgent.utStat("navigation_ut", "drag_widget");

        // Passing null makes fillWidgetExtras create the map, so the drag event carries only
        // location, CMS and add-type keys.
        StatAgent.clickEventWithArgs(HomePageStatDef.WIDGET_DRAG, fillWidgetExtras(info, null));

        if (info.isFolder()) {
            reportFolderDrag();
        }
    }

    public static void reportWidgetLongPress(WidgetInfo info) {
        if (info == null) {
            return;
        }

        StatAgent.stat("navigation", "ns_long_ck");
        StatAgent.utStat("navigation_ut", "ns_long_ck");

        HashMap<String, String> params = new HashMap<>();
        params.put("url", Uri.encode(info.getUrl()));
        params.put("title", info.getTitle());
        params.put("src", getSourceName(info.getSource()));

        StatAgent.clickEventWithArgs(HomePageStatDef.WIDGET_LONG_PRESS, fillWidgetExtras(info, params));
    }

    /**
     * Shares the delete event id with reportWidgetDeleteExisting. The is_new flag ("1" here, "0"
     * there) and the trace call are what tell the two apart.
     */
    public static void reportWidgetDeleteNew(WidgetInfo info, String deleteType, String mid, String bizId) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = buildWidgetOperationMap(info, mid, bizId);
        params.put("delete_type", deleteType);
        params.put("is_new", "1");
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_BY_DELETE, params);

        NavigationTraceManager.traceHomeNaviDelete(info, bizId, deleteType);
    }

    public static void reportWidgetDeleteExisting(WidgetInfo info, String deleteType, String mid, String bizId) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = buildWidgetOperationMap(info, mid, bizId);
        params.put("delete_type", deleteType);
        params.put("is_new", "0");
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_BY_DELETE, params);

        NavigationTraceManager.traceDeleteWebsiteNavigation(info, deleteType);
    }

    /**
     * The boolean picks the add_type value "user" or "operation". Only user adds go to
     * NavigationTraceManager.
     */
    public static void reportWidgetAddSource(WidgetInfo info, boolean user, String mid, String bizId) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = buildWidgetOperationMap(info, mid, bizId);
        params.put("add_type", user ? "user" : "operation");
        params.put("is_new", "1");
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_BY_ADD, params);

        if (user) {
            NavigationTraceManager.traceUserAddNavigation(info);
        }
    }

    /**
     * Unlike reportWidgetAddSource, the add type is any caller string, is_new is "0" and no trace
     * is recorded.
     */
    public static void reportWidgetAddType(WidgetInfo info, String addType, String mid, String bizId) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = buildWidgetOperationMap(info, mid, bizId);
        params.put("add_type", addType);
        params.put("is_new", "0");
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_BY_ADD, params);
    }

    public static void reportWidgetModify(WidgetInfo info, String modifyType, String mid, String bizId) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = buildWidgetOperationMap(info, mid, bizId);
        params.put("modify_type", modifyType);
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_BY_MODIFY, params);
    }

    /**
     * Base map for add, delete and modify events. The "mid" key takes the bizId argument and
     * "cms_data_id" takes the mid argument. The map's own "biz_id" comes from the WidgetInfo, not
     * from the bizId argument.
     */
    private static HashMap<String, String> buildWidgetOperationMap(WidgetInfo info, String mid, String bizId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("title", info.getTitle());
        params.put("url", info.getUrl());
        params.put("mid", bizId);
        params.put("cms_data_id", mid);
        long parentId = info.getParentWidgetId();
        params.put("navi_in_folder", parentId == 0 ? "0" : "1");
        params.put("navi_type", info.isFolder() ? "1" : "0");
        params.put("src", getSourceName(info.getSource()));
        params.put("biz_id", info.getBizId());

        return params;
    }

    /**
     * The two id arguments cross over the same way as in buildWidgetOperationMap: mid goes to
     * "cms_data_id" and bsId goes to "mid".
     */
    public static void reportOperationAddFail(String bizId, String errorCode,
                                              int allCount, String mid, String bsId) {
        HashMap params = new HashMap();
        params.put("biz_id", bizId);
        params.put("cms_data_id", mid);
        params.put("mid", bsId);
        params.put("error_code", errorCode);
        params.put("category_count", "" + allCount);
        StatAgent.customEventWithArgs(19999, HomePageStatDef.OPERATION_NAVI_ADD_FAIL, params);
    }

    public static void reportAddNaviClick(String from) {
        HashMap<String, String> params = new HashMap();
        params.put("ev_ct", "navigation");
        params.put("arg1", "add_navi");
        params.put("from", from);
        StatAgent.clickEventWithArgs(HomePageStatDef.CLICK_ADD_NAVI, params);

        StatAgent.stat("navigation", "ck_add_navi");
    }

    /**
     * Mode 0 sends the add-button click plus a legacy stat, and mode 1 sends only the edit-mode
     * add click. Any other mode sends nothing.
     */
    public static void reportAddButtonClick(int mode) {
        if (mode == 0) {
            HashMap<String, String> params = new HashMap();
            params.put("ev_ct", "navigation");
            params.put("arg1", "add_button");
            StatAgent.clickEventWithArgs(HomePageStatDef.CLICK_ADD_BUTTON, params);

            StatAgent.stat("navigation", "ck_plus_btn_1");
        } else if (mode == 1) {
            StatAgent.clickEvent(HomePageStatDef.CLICK_EDIT_ADD_BUTTON);
        }

    }

    public static void reportWidgetEditBoxShow() {
        StatAgent.stat("navigation", "show_widget_editbox");
    }

    public static void reportTitleMatGreen(String content) {
        StatAgent.onEvent(navigationModule, "title_mat_green", "content", content);
    }

    public static void reportWidgetCountStat(int count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("count", count + "");

        StatAgent.customEventWithArgs(19999, HomePageStatDef.WIDGET_COUNT_STAT, params);
    }

    /**
     * Maps the numeric widget source to the label sent as "src". Any value without a case, such as
     * 1 or 12, gives "-1"; for example 3 gives "cms" and 0 gives "user".
     */
    private static String getSourceName(int widgetSource) {
        String src;
        switch (widgetSource) {
            case 3:
                src = "cms";
                break;
            case 2:
                src = "jsapi";
                break;
            case 5:
                src = "menu";
                break;
            case 4:
                src = "activity";
                break;
            case 7:
                src = "deeplink";
                break;
            case 6:
                src = "bookmark";
                break;
            case 9:
                src = "sync";
                break;
            case 10:
                src = "compass";
                break;
            case 11:
                src = "cms_new_operation";
                break;
            case 8:
                src = "merge";
                break;
            case 0:
                src = "user";
                break;
            default:
                src = "-1";
                break;
        }
        return src;
    }

    /**
     * "is_fold" is "1" whenever the AI tool has a non-empty parent key, i.e. it is shown inside a
     * folded group. The same keys are built again in reportAiToolClick so show and click can be
     * matched.
     */
    public static void reportAiToolShow(WidgetInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", info.getBizId());
        params.put("color", TextUtils.isEmpty(info.getOperateFilterColor()) ? "0" : "1");
        params.put("parent_key", info.getAiToolParentKey());
        params.put("is_fold", StringUtils.isNotEmpty(info.getAiToolParentKey()) ? "1" : "0");
        StatAgent.exposureEventWithArgs(HomePageStatDef.NAVIGATION_AI_SHOW, fillWidgetExtras(info, params));
    }

    public static void reportAiToolClick(WidgetInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", info.getBizId());
        params.put("color", TextUtils.isEmpty(info.getOperateFilterColor()) ? "0" : "1");
        params.put("parent_key", info.getAiToolParentKey());
        params.put("is_fold", StringUtils.isNotEmpty(info.getAiToolParentKey()) ? "1" : "0");
        StatAgent.clickEventWithArgs(HomePageStatDef.NAVIGATION_AI_CLK, fillWidgetExtras(info, params));
    }

    /**
     * Returns null for any source other than 3, and callers must check for null before calling
     * CMSStatHelper. The CMS ids are read from the widget's extend info under the same keys that
     * fillWidgetExtras sends.
     */
    private static UTStatInfo buildCmsStatInfo(WidgetInfo info) {
        UTStatInfo suitInfo = null;
        // Source 3 is a CMS-provided widget.
        if (info.getSource() == 3) {
            CMSData cmsData = new CMSData();
            cmsData.setTestId(info.getExtendInfo("cms_test_id"));
            cmsData.setDataId(info.getExtendInfo("cms_data_id"));
            cmsData.setAppKey(info.getExtendInfo("cms_app_key"));
            cmsData.setCmsEvt(info.getExtendInfo("cms_evt"));
            cmsData.setTestDataId(info.getExtendInfo("cms_test_data_id"));
            suitInfo = UTStatInfo.newInstance("cms_home_navigation", cmsData);
            suitInfo.setMid(info.getExtendInfo("cms_mid"));
        }
        return suitInfo;
    }

    /**
     * Fills the shared extras and returns the same map it was given, or a new one when params is
     * null. A null info returns the map unchanged. "add_type" is overwritten with the widget's own
     * value, replacing any add_type the caller put in.
     */
    private static HashMap<String, String> fillWidgetExtras(WidgetInfo info,
                                                            HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (info == null) {
            return params;
        }
        long parentId = info.getParentWidgetId();
        // Same parent-id rule as "navi_in_folder", but with the labels "folder_out" and
        // "folder_in".
        params.put("location", parentId == 0 ? "folder_out" : "folder_in");
        params.put("cms_data_id", info.getExtendInfo("cms_data_id"));
        params.put("cms_test_data_id", info.getExtendInfo("cms_test_data_id"));
        params.put("cms_evt", info.getExtendInfo("cms_evt"));
        params.put("cms_test_id", info.getExtendInfo("cms_test_id"));
        params.put("cms_mid", info.getExtendInfo("cms_mid"));
        params.put("add_type", info.getAddType());
        return params;
    }

    /**
     * Extras are added first and the widget keys after them, so on a clash the widget keys win. A
     * null info gives an empty map instead of a partial one.
     */
    private static HashMap<String, String> buildWidgetStatMap(WidgetInfo info) {
        HashMap<String, String> params = new HashMap<>();
        if (info == null) {
            return params;
        }
        params = fillWidgetExtras(info, params);
        params.put("url", Uri.encode(info.getUrl()));
        params.put("title", info.getTitle());
        params.put("src", getSourceName(info.getSource()));
        long parentWidgetId = info.getParentWidgetId();
        params.put("navi_in_folder", parentWidgetId == 0 ? "0" : "1");
        params.put("navi_type", info.isFolder() ? "1" : "0");
        params.put("biz_id", info.getBizId());
        // Launch type, home-page leave state and boot-time creation are read from global helpers
        // when the map is built, not from the widget.
        params.put("launch_type", NaviHelper.getInstallFirstRunType());
        params.put("is_leave_homepage", NaviHelper.isLeaveHomepage() ? "1" : "0");
        params.put("create_homepage_when_boot", HomePageHelper.isHomePageCreatedWhenBoot() ? "1" : "0");
        params.put("color", TextUtils.isEmpty(info.getOperateFilterColor()) ? "0" : "1");
        params.put("is_new", "1");
        return params;
    }

    /**
     * Widgets of type 1 are never reported by this exposure.
     */
    public static void reportWidgetExposureNew(WidgetInfo info) {
        if (info == null || info.getType() == 1) {
            return;
        }
        HashMap<String, String> params = buildWidgetStatMap(info);
        StatAgent.exposureEventWithArgs(HomePageStatDef.WIDGET_EXPOSURE_NEW, params);
    }

    /**
     * Splits launch time into a download phase (start to recorded time) and a load phase (recorded
     * time to now), once with wall-clock time and once with elapsed realtime. Example: start 1000,
     * recorded 1600, now 1900 gives download_time 600, load_time 300 and total_time 900.
     */
    public static void reportNavigationLaunch(boolean success, String errorCode,
                                              boolean createHomepage, boolean hasDataSource) {
        long currentTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        long downloadTime = NaviHelper.getRecordedTime() - NaviHelper.getStartWallTime();
        params.put("download_time", downloadTime + "");
        params.put("load_time", (currentTime - NaviHelper.getRecordedTime()) + "");
        params.put("result", success ? "1" : "0");
        params.put("reason", errorCode);
        params.put("total_time", (currentTime - NaviHelper.getStartWallTime()) + "");
        // Homepage, data-source and current-page flags are only sent on success; failures carry
        // just the timings and the reason.
        if (success) {
            params.put("homepage_created", createHomepage ? "1" : "0");
            params.put("data_source", hasDataSource ? "1" : "0");
            params.put("in_homepage", UTPageChangeManager.getInstance().getCurrentIndex() == 0 ? "1" : "0");
        }
        params.put("new_install_first_run", VersionHelper.isNewInstallFirstRun() ? "1" : "0");

        // The elapsed-realtime set measures from RuntimeSettings.sFirstDrawTime instead of the
        // wall-clock start, so wall-clock changes do not affect it.
        long currentElapsedTime = SystemClock.elapsedRealtime();
        params.put("download_time_consume", (NaviHelper.getRecordedElapsedTime() - RuntimeSettings.sFirstDrawTime) + "");
        params.put("load_time_consume", (currentElapsedTime - NaviHelper.getRecordedElapsedTime()) + "");
        params.put("total_time_consume", (currentElapsedTime - RuntimeSettings.sFirstDrawTime) + "");

        StatAgent.customEventWithArgs(19999, HomePageStatDef.NU_HOME_NAVIGATION_LAUNCH, params);
    }

    /**
     * Gated by a CMS switch that defaults to on. The event is only sent when at least one widget
     * has an empty icon name.
     */
    public static void reportEmptyIconNames(IDataSource source) {
        if (!CMSServiceUtil.getBooleanConfig("cms_navi_stat_empty_icon_name_switch", true)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        boolean hasEmptyIcon = false;
        StringBuilder iconNames = new StringBuilder();
        if (source != null && !CollectionUtil.isEmpty(source.getWidgetInfos())) {
            for (WidgetInfo info : source.getWidgetInfos()) {
                if (info == null) {
                    continue;
                }
                if (TextUtils.isEmpty(info.getIconName())) {
                    hasEmptyIcon = true;
                    // Each title gets a leading comma, so two misses give ",News,Mail" and the
                    // value always starts with a comma.
                    iconNames.append(",").append(info.getDisplayTitle());
                }
            }
        }
        if (hasEmptyIcon) {
            params.put("icon", iconNames.toString());
            StatAgent.customEventRaw(null, 19999, "navigation_icon_name_had_empty", "data_source", "", "", params);
        }
    }

    /**
     * A null info still sends the delete event with an empty map and passes null on to the trace,
     * with the fixed delete type "folder_data_source".
     */
    public static void reportWidgetRemove(WidgetInfo info) {
        HashMap<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("title", info.getTitle());
            params.put("url", info.getUrl());
        }

        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_DELETE, params);

        NavigationTraceManager.traceDeleteWebsiteNavigation(info, "folder_data_source");
    }

    public static void reportNavigationDeleteAll() {
        StatAgent.customEvent(19999, HomePageStatDef.NAVIGATION_DELETE_ALL);

        NavigationTraceManager.traceDeleteAllWebsiteNavigation();
    }

    public static void reportFolderCreate(String method) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", method);
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVI_FOLDER_CREATE, params);
    }

    public static void reportFolderDelete() {
        StatAgent.customEvent(19999, HomePageStatDef.NAVI_FOLDER_DELETE);
    }

    public static void reportFolderDrag() {
        StatAgent.clickEvent(HomePageStatDef.NAVI_FOLDER_DRAG);
    }

    public static void reportFolderCount(int num) {
        HashMap<String, String> params = new HashMap<>();
        params.put("num", String.valueOf(num));
        StatAgent.customEventWithArgs(19999, HomePageStatDef.FOLDER_COUNT_NUM, params);
    }

    public static void reportFolderEdit(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        StatAgent.clickEventWithArgs(HomePageStatDef.FOLDER_NAVI_EDIT, params);
    }

    /**
     * Shorthand for a move-out failure: add is always "0".
     */
    public static void reportMoveFailureRemove(String bizId, String failureCode, String curFlag) {
        reportMoveFailure(bizId, failureCode, false, curFlag);
    }

    public static void reportMoveSuccess(String bizId, boolean moveIn, String curFlag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biz_id", bizId);
        params.put("add", moveIn ? "1" : "0");
        params.put("cur_flag", curFlag);
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_MOVE_SUCCESS, params);
    }

    public static void reportMoveFailure(String bizId, String failureCode, boolean moveIn, String curFlag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biz_id", bizId);
        params.put("failure_code", failureCode);
        params.put("add", moveIn ? "1" : "0");
        params.put("cur_flag", curFlag);
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_MOVE_FAILURE, params);
    }

    /**
     * Reads the login state from AccountManager at call time, while the click variant takes it as
     * a parameter.
     */
    public static void reportIntelligenceNaviShow() {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
        StatAgent.exposureEventWithArgs(HomePageStatDef.INTELLIGENCE_NAVI_DISPLAY, params);
    }

    public static void reportIntelligenceNaviClick(boolean hasAuth) {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_login", hasAuth ? "1" : "0");
        StatAgent.clickEventWithArgs(HomePageStatDef.INTELLIGENCE_NAVI_CLICK, params);
    }

    public static void reportIntelligenceJumpSuccess(String moduleName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module_name", moduleName);
        StatAgent.customEventWithArgs(19999, HomePageStatDef.INTELLIGENCE_JUMP_SUCCESS, params);
    }

    public static void reportIntelligenceItemClick(String moduleName, boolean hasAuth) {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_login", hasAuth ? "1" : "0");
        params.put("module_name", moduleName);
        StatAgent.clickEventWithArgs(HomePageStatDef.INTELLIGENCE_ITEM_CLICK, params);
    }

    /**
     * Sends one exposure event per entry, and a null entry still sends one with an empty module
     * name. The login state is read once before the loop, so every event in a batch shares it.
     */
    public static void reportIntelligenceItemsShow(List<AiNaviConfigData.IntelligenceData> dataList) {
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        boolean hasAuth = AccountManager.getInstance().isLogin();
        for (AiNaviConfigData.IntelligenceData data : dataList) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_login", hasAuth ? "1" : "0");
            params.put("module_name", data == null ? "" : data.title);
            StatAgent.exposureEventWithArgs(HomePageStatDef.INTELLIGENCE_ITEM_DISPLAY, params);
        }
    }

    public static void reportAiLottieShow(String tag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", tag);
        StatAgent.exposureEventWithArgs(HomePageStatDef.NAVIGATION_AI_LOTTIE_SHOW, params);
    }

    public static void reportAiLottieClick(String tag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", tag);
        StatAgent.clickEventWithArgs(HomePageStatDef.NAVIGATION_AI_LOTTIE_CLICK, params);
    }

    public static void reportNavigationLoadCostTime(long costTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cost_time", costTime + "");

        UtControlEvent event = UtControlEvent.create("Page_home_default", "home_navigation_load_cost_time",
                Spm.of("8937521","navi","navi_load"), "navigation");
        StatAgent.customEventWithArgs(19999, event, params);
    }

    public static void reportIntelligenceNaviLink(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status_code", code);
        StatAgent.customEventWithArgs(19999, HomePageStatDef.INTELLIGENCE_NAVI_LINK, params);
    }

    public static void reportMoreNavigationTipShow() {
        StatAgent.exposureEvent(HomePageStatDef.MORE_NAVIGATION_TIP_SHOW);
    }

    /**
     * Always sends both the move-in and the move-out event. A null side sends its event with an
     * empty map, and a new map is made for the second event so no keys carry over from the first.
     */
    public static void reportAiToolMove(HomePageAiToolData moveIn, HomePageAiToolData moveOut) {
        HashMap<String, String> params = new HashMap<>();
        if (moveIn != null) {
            params.put("tool_id", moveIn.key);
            params.put("tool_title", moveIn.title);
        }
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_AI_TOOL_MOVE_IN, params);

        params = new HashMap<>();
        if (moveOut != null) {
            params.put("tool_id", moveOut.key);
            params.put("tool_title", moveOut.title);
        }
        StatAgent.customEventWithArgs(19999, HomePageStatDef.NAVIGATION_AI_TOOL_MOVE_OUT, params);
    }
}

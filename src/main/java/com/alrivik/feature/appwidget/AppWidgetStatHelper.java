/*
 * Builds and sends analytics events for the desktop widget feature and for a common guide dialog
 * through StatAgent. Fixed UtControlEvent definitions for the widget page are held as static
 * fields. Each track or report method fills a string map of parameters and passes it with one
 * event to StatAgent.statExposure, statClick or statCustomEvent. Most widget methods derive their
 * widget_name parameter from a channel id through buildWidgetNameMap. UCLink objects enter through
 * handleWidgetLink, which filters them and schedules the open-app report on ThreadManager three
 * seconds later.
 */
package com.alrivik.feature.appwidget;

import android.text.TextUtils;

import com.uc.channelsdk.activation.export.UCLink;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

/**
 * 统计打点类
 */
public class AppWidgetStatHelper {
    /**
     * Page name shared by every static event below; the guide dialog methods use their own page
     * name instead.
     */
    private static final String pageName = "page_android_quark_widgets";
    /**
     * First element of each static event's Spm; only the other two elements vary from event to
     * event.
     */
    private static final String spmScope = "android_widgetcenter";
    //page_android_quark_widgets.video_dialogue_display.android_widgetcenter.video.dialogue
    private static final UtControlEvent videoDialogueDisplay = UtControlEvent.create(
            pageName,
            "video_dialogue_display",
            Spm.of(spmScope, "video", "dialogue"),
            "quark_widgets"
    );
    //page_android_quark_widgets.video_go_button_click.android_widgetcenter.video.go_button
    private static final UtControlEvent videoGoButtonClick = UtControlEvent.create(
            pageName,
            "video_go_button_click",
            Spm.of(spmScope, "video", "go_button"),
            "quark_widgets"
    );
    //page_android_quark_widgets.video_cancel_button_click.android_widgetcenter.video.cancel_button
    private static final UtControlEvent videoCancelButtonClick = UtControlEvent.create(
            pageName,
            "video_cancel_button_click",
            Spm.of(spmScope, "video", "cancel_button"),
            "quark_widgets"
    );
    //page_android_quark_widgets.widget_click.android_widgetcenter.widgetcenter.home
    private static final UtControlEvent widgetClick = UtControlEvent.create(
            pageName,
            "widget_click",
            Spm.of(spmScope, "widgetcenter", "home"),
            "quark_widgets"
    );
    //page_android_quark_widgets.permission_dialogue_display.android_widgetcenter.permission.dialogue
    private static final UtControlEvent permissionDialogueDisplay = UtControlEvent.create(
            pageName,
            "permission_dialogue_display",
            Spm.of(spmScope, "permission", "dialogue"),
            "quark_widgets"
    );
    //page_android_quark_widgets.permission_go_button_click.android_widgetcenter.permission.go_button
    private static final UtControlEvent permissionGoButtonClick = UtControlEvent.create(
            pageName,
            "permission_go_button_click",
            Spm.of(spmScope, "permission", "go_button"),
            "quark_widgets"
    );
    //page_android_quark_widgets.permission_cancel_button_click.android_widgetcenter.permission.cancel_button
    private static final UtControlEvent permissionCancelButtonClick = UtControlEvent.create(
            pageName,
            "permission_cancel_button_click",
            Spm.of(spmScope, "permission", "cancel_button"),
            "quark_widgets"
    );
    //page_android_quark_widgets.permission_add_result.android_widgetcenter.add.result
    public static final UtControlEvent PERMISSION_ADD_RESULT = UtControlEvent.create(
            pageName,
            "permission_add_result",
            Spm.of(spmScope, "add", "result"),
            "quark_widgets"
    );

    //page_android_quark_widgets.widget_open_app.android_widgetcenter.add.result
    public static final UtControlEvent WIDGET_OPEN_APP = UtControlEvent.create(
            pageName,
            "widget_open_app",
            Spm.of(spmScope, "add", "result"),
            "quark_widgets"
    );

    public static void trackVideoDisplay(String channelId) {
        HashMap<String, String> params = buildWidgetNameMap(channelId);
        StatAgent.statExposure(videoDialogueDisplay, params);
    }

    public static void trackVideoGoClick(String channelId) {
        HashMap<String, String> params = buildWidgetNameMap(channelId);
        StatAgent.statClick(videoGoButtonClick, params);
    }

    public static void trackVideoCancelClick(String channelId) {
        HashMap<String, String> params = buildWidgetNameMap(channelId);
        StatAgent.statClick(videoCancelButtonClick, params);
    }

    /**
     * Returns a new map holding one key, widget_name, mapped from a channel id. For example
     * "widget_scan_add" gives "scan_42" and "widget_download_add" gives "widget_download_1x1". A
     * null id, or one matching no case, leaves the name as the empty string, so callers always get
     * the key.
     */
    private static HashMap<String, String> buildWidgetNameMap(String channelId) {
        HashMap<String, String> params = new HashMap<>();
        String widgetName = "";
        // Switching on a null String throws NullPointerException, so null has to be excluded
        // before the switch.
        if (channelId != null) {
            switch (channelId) {
                case "widget_search_add":
                    widgetName = "search_41";
                    break;
                case "widget_search_tool_add":
                    widgetName = "function_41";
                    break;
                case "widget_novel_add":
                    widgetName = "novel_42"; //[数据打点]
                    break;
                case "widget_scan_add":
                    widgetName = "scan_42"; //[数据打点]
                    break;
                case "widget_scan_1x1_add":
                    widgetName = "widget_scan_1x1"; //[数据打点]
                    break;
                case "widget_hot_list_add":
                    widgetName = "hotsearch_42"; //[数据打点]
                    break;
                case "widget_hot_list_1x1_add":
                    widgetName = "widget_hot_list_1x1"; //[数据打点]
                    break;
                case "widget_download_add":
                    widgetName = "widget_download_1x1"; //[数据打点]
                    break;
                case "widget_welfare_add":
                    widgetName = "widget_welfare_1x1"; //[数据打点]
                    break;
                case "widget_bookshelf_add":
                    widgetName = "widget_bookshelf_1x1"; //[数据打点]
                    break;
                case "widget_bookmark_add":
                    widgetName = "widget_bookmark_1x1"; //[数据打点]
                    break;
                case "widget_cloud_drive_add":
                    widgetName = "widget_cloud_drive_1x1"; //[数据打点]
                    break;
                case "widget_document_add":
                    widgetName = "widget_document_1x1"; //[数据打点]
                    break;
            }
        }
        params.put("widget_name", widgetName);
        return params;
    }

    public static void trackPermissionGoClick(String channelId) {
        HashMap<String, String> params = buildWidgetNameMap(channelId);
        StatAgent.statClick(permissionGoButtonClick, params);
    }

    public static void trackPermissionCancelClick(String channelId) {
        HashMap<String, String> params = buildWidgetNameMap(channelId);
        StatAgent.statClick(permissionCancelButtonClick, params);
    }

    public static void trackPermissionDisplay(String channelId) {
        HashMap<String, String> params = buildWidgetNameMap(channelId);
        StatAgent.statExposure(permissionDialogueDisplay, params);
    }

    public static void trackWidgetClick(String channelId, String entry) {
        HashMap<String, String> params = buildWidgetNameMap(channelId);
        // entry is stored as given, including null, which HashMap accepts; it is the only key
        // added beside widget_name.
        params.put("entry", entry);
        StatAgent.statClick(widgetClick, params);
    }

    /**
     * Called only from the delayed task posted by handleWidgetLink, which checked that getAction
     * was non-null when the task was posted.
     */
    private static void reportWidgetOpenApp(UCLink ucLink) {
        HashMap<String, String> params = new HashMap<>();
        params.put("widget_id", ucLink.getAction().getParameterValue("qk_stat_widget_id"));
        params.put("fun_id", ucLink.getAction().getParameterValue("qk_stat_widget_func_id"));
        // WIDGET_OPEN_APP shares its Spm add.result with PERMISSION_ADD_RESULT and differs only in
        // control name, and both are sent with the same custom event id.
        StatAgent.statCustomEvent(19999, WIDGET_OPEN_APP, params);
    }

    public static void reportPermissionAddResult(String channel, String tapResult) {
        HashMap<String, String> params = buildWidgetNameMap(channel);
        // The caller's tapResult is stored under result next to the mapped widget_name, and null
        // is kept as is.
        params.put("result", tapResult);
        StatAgent.statCustomEvent(19999, PERMISSION_ADD_RESULT, params);
    }

    public static void handleWidgetLink(UCLink ucLink) {
        // Only links whose source package name equals "app_widget_card" are reported; a null
        // source name fails this check because the literal is non-null.
        if (ucLink == null || !TextUtils.equals(ucLink.getSrcPackageName(), "app_widget_card")) return;
        // The action supplies both reported parameters, so a link without one is dropped here
        // instead of being dereferenced later on the delayed task.
        if (ucLink.getAction() == null) return;
        // The task captures the same UCLink object and runs after 3000 ms, so it reads the
        // action's parameters when it runs, not when the link arrived.
        ThreadManager.postDelayed(() -> reportWidgetOpenApp(ucLink), 3000L);
    }

    // 通用对话框
    public static void trackGuideDisplay(String type, String scene, String query) {
        // Null arguments become empty strings, so all three keys are always present with non-null
        // values; the go and cancel variants repeat this handling.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type == null ? "" : type);
        params.put("scene", scene == null ? "" : scene);
        params.put("query", query == null ? "" : query);
        // The event is created anew on each call under the common dialog page name, unlike the
        // static widget events.
        UtControlEvent event = UtControlEvent.create("Page_common_dialog_guide", "guide_dialogue_display", Spm.of("common_dialog_guide", "guide", "dialog"), "quark_widgets");
        StatAgent.statExposure(event, params);
    }

    public static void trackGuideGoClick(String type, String scene, String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type == null ? "" : type);
        params.put("scene", scene == null ? "" : scene);
        params.put("query", query == null ? "" : query);
        // Same parameters as trackGuideDisplay, but sent as a click on the go_button control.
        UtControlEvent event = UtControlEvent.create("Page_common_dialog_guide", "guide_go_button_click", Spm.of("common_dialog_guide", "guide", "go_button"), "quark_widgets");
        StatAgent.statClick(event, params);
    }

    public static void trackGuideCancelClick(String type, String scene, String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type == null ? "" : type);
        params.put("scene", scene == null ? "" : scene);
        params.put("query", query == null ? "" : query);
        // Same parameters again, sent as a click on the cancel_button control.
        UtControlEvent event = UtControlEvent.create("Page_common_dialog_guide", "guide_cancel_button_click", Spm.of("common_dialog_guide", "guide", "cancel_button"), "quark_widgets");
        StatAgent.statClick(event, params);

    }
}

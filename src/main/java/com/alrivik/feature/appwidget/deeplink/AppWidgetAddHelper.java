/*
 * Turns a widget id from deep-link params into a request to pin a desktop widget. addWidget maps
 * the id to a provider class and a preview drawable. showGuide moves the checks onto a worker
 * thread. The request itself is posted back to the UI thread and submitted through WidgetSDK,
 * whose result code onAddResult turns into toasts and stat reports. The order of steps is
 * handleParams, addWidget, showGuide, checkAndShowGuide, requestAddWidget, then onAddResult.
 * getIconResId is separate: it maps the same ids to a smaller icon set.
 */
package com.alrivik.feature.appwidget.deeplink;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.config.WidgetAddConfig;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.appwidget.AppWidgetInit;
import com.alrivik.feature.appwidget.AppWidgetServiceImpl;
import com.alrivik.feature.appwidget.AppWidgetStatHelper;
import com.alrivik.feature.appwidget.hotlist.HotListAppWidgetProvider;
import com.alrivik.feature.appwidget.novel.NovelAppWidgetProvider;
import com.alrivik.feature.appwidget.scan.ScanAppWidgetProvider;
import com.alrivik.feature.appwidget.search.SearchAppWidgetProvider;
import com.alrivik.feature.appwidget.search.SearchToolAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutbookmark.BookmarkAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutbookshelf.BookshelfAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutclouddrive.CloudDriveAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutdocument.DocumentAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutdownload.DownloadAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcuthotlist.ShortcutHotListAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutscan.ShortcutScanAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutwelfare.WelfareAppWidgetProvider;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.toast.ToastManager;

import org.json.JSONObject;

public class AppWidgetAddHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(2034559159);
    }

    public static void handleParams(JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{params});
            return;
        }
        // optString gives "" for an absent key, so a missing widget_id stops at the check below.
        // entry may be empty; it is only passed on for click tracking. params must be non-null.
        String id = params.optString("widget_id");
        String entry = params.optString("entry");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        addWidget(id, entry);
    }

    public static void addWidget(String id, String entry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{id, entry});
            return;
        }
        // Checked again because addWidget is public and may be called without handleParams.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Each known id picks the provider class whose name becomes the add request's receiver,
        // plus its preview drawable. For example, "widget_scan_1x1_add" selects
        // ShortcutScanAppWidgetProvider with app_widget_quick_scan. Unknown ids fall through to
        // default and do nothing. A new widget needs a case here and, if it should have its own
        // icon, one in getIconResId.
        switch (id) {
            case "widget_search_add":
                showGuide(id, SearchAppWidgetProvider.class.getName(), R.drawable.app_widget_search, entry);
                break;
            case "widget_scan_add":
                showGuide(id, ScanAppWidgetProvider.class.getName(), R.drawable.app_widget_scan, entry);
                break;
            case "widget_novel_add":
                showGuide(id, NovelAppWidgetProvider.class.getName(), R.drawable.app_widget_novel, entry);
                break;
            case "widget_hot_list_add":
                showGuide(id, HotListAppWidgetProvider.class.getName(), R.drawable.app_widget_hot_list, entry);
                break;
            case "widget_hot_list_1x1_add":
                showGuide(id, ShortcutHotListAppWidgetProvider.class.getName(), R.drawable.app_widget_quick_hotlist, entry);
                break;
            case "widget_download_add":
                showGuide(id, DownloadAppWidgetProvider.class.getName(), R.drawable.app_widget_quick_download, entry);
                break;
            case "widget_bookmark_add":
                showGuide(id, BookmarkAppWidgetProvider.class.getName(), R.drawable.app_widget_quick_bookmark, entry);
                break;
            case "widget_scan_1x1_add":
                showGuide(id, ShortcutScanAppWidgetProvider.class.getName(), R.drawable.app_widget_quick_scan, entry);
                break;
            case "widget_search_tool_add":
                showGuide(id, SearchToolAppWidgetProvider.class.getName(), R.drawable.app_widget_search_with_tool, entry);
                break;
            case "widget_bookshelf_add":
                showGuide(id, BookshelfAppWidgetProvider.class.getName(), R.drawable.app_widget_quick_bookshelf, entry);
                break;
            case "widget_welfare_add":
                showGuide(id, WelfareAppWidgetProvider.class.getName(), R.drawable.app_widget_welfare_1x1, entry);
                break;
            case "widget_document_add":
                showGuide(id, DocumentAppWidgetProvider.class.getName(), R.drawable.app_widget_quick_document, entry);
                break;
            case "widget_cloud_drive_add":
                showGuide(id, CloudDriveAppWidgetProvider.class.getName(), R.drawable.app_widget_quick_clouddrive, entry);
                break;
            default:
                break;
        }
    }

    /**
     * Several ids share one icon. For example, widget_novel_add and widget_bookshelf_add both give
     * app_widget_quick_bookshelf, and both search ids give the toast icon rather than the preview
     * drawables used in addWidget. An empty or unknown id returns app_widget_search_blue_logo.
     */
    @DrawableRes
    public static int getIconResId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{id});
        }
        if (TextUtils.isEmpty(id)) {
            return R.drawable.app_widget_search_blue_logo;
        }
        switch (id) {
            case "widget_search_tool_add":
            case "widget_search_add":
                return R.drawable.app_widget_search_toast_icon;
            case "widget_bookmark_add":
                return R.drawable.app_widget_quick_bookmark;
            case "widget_scan_1x1_add":
            case "widget_scan_add":
                return R.drawable.app_widget_quick_scan;
            case "widget_novel_add":
            case "widget_bookshelf_add":
                return R.drawable.app_widget_quick_bookshelf;
            case "widget_hot_list_1x1_add":
            case "widget_hot_list_add":
                return R.drawable.app_widget_quick_hotlist;
            case "widget_download_add":
                return R.drawable.app_widget_quick_download;
            case "widget_welfare_add":
                return R.drawable.app_widget_quick_welfare;
            case "widget_document_add":
                return R.drawable.app_widget_quick_document;
            case "widget_cloud_drive_add":
                return R.drawable.app_widget_quick_clouddrive;
            default:
                return R.drawable.app_widget_search_blue_logo;
        }
    }

    /**
     * Only a Throwable thrown while scheduling the task is caught and logged here. Exceptions
     * inside checkAndShowGuide run on the worker thread and are not caught by this block.
     */
    private static void showGuide(String id, String receiverName, @DrawableRes int previewDrawable, String entry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{id, receiverName, previewDrawable, entry});
            return;
        }
        try {
            ThreadManager.execute(() -> checkAndShowGuide(id, receiverName, previewDrawable, entry));
        } catch (Throwable e) {
            WidgetLogUtil.logMessage("showGuide error:" + e.getMessage());
        }
    }

    private static void checkAndShowGuide(String id, String receiverName, @DrawableRes int previewDrawable, String entry) {
        // The SDK is set up before its first use here (isWidgetAdded asks the launcher through its context).
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
        // All three must hold for a request: the CMS switch (default true), Oreo or later, and no
        // widget with this id already on the launcher. The click is tracked on the worker thread
        // right after posting, before the add result is known.
        if (CMSServiceUtil.getBoolean("cms_app_widget_guide_enable", true) && WidgetUtil.isOreoOrLater() && !WidgetSDK.getInstance().isWidgetAdded(id)) {
            ThreadManager.postUIThread(() -> requestAddWidget(receiverName, id, previewDrawable));
            AppWidgetStatHelper.trackWidgetClick(id, entry);
        } else {
            // Each failed condition is queried again and gets its own toast and report, so more
            // than one can fire. For example, a widget already added on a pre-Oreo device shows
            // two toasts and reports both "added" and "below_android_o".
            if (WidgetSDK.getInstance().isWidgetAdded(id)) {
                ToastManager.getInstance().showToast("桌面已有相同小组件", (byte) 0);
                AppWidgetStatHelper.reportPermissionAddResult(id, "added");
            }
            if (!WidgetUtil.isOreoOrLater()) {
                ToastManager.getInstance().showToast("请前往桌面手动添加", (byte) 0);
                AppWidgetStatHelper.reportPermissionAddResult(id, "below_android_o");
            }
            if (!CMSServiceUtil.getBoolean("cms_app_widget_guide_enable", true)) {
                ToastManager.getInstance().showToast("暂不支持添加", (byte) 0);
                AppWidgetStatHelper.reportPermissionAddResult(id, "cms_close");
            }
            WidgetLogUtil.logMessage("AppWidgetAddHelper, enableShowGuide false return");
        }
    }

    /**
     * Runs on the UI thread via postUIThread. The config carries the provider class name as
     * receiver, the id as add type, channel "guide" and the preview drawable. The callback routes
     * the SDK's result code to onAddResult with the same id.
     */
    private static void requestAddWidget(String receiverName, String id, @DrawableRes int previewDrawable) {
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
        WidgetAddConfig config = new WidgetAddConfig();
        config.setReceiverClassName(receiverName);
        config.setAddType(id);
        config.setChannel("guide");
        config.setPreviewDrawableId(previewDrawable);
        WidgetSDK.getInstance().newAddRequestBuilder(config)
                .setCallback((resultCode, result) -> onAddResult(id, resultCode, result))
                .setShowGuide(null)
                .buildAndSubmit();
    }

    /**
     * Codes 2 and 3 only show a toast. Code 4 only reports a reason by brand and OS level, and
     * code 5 reports one fixed reason. Any other code is just logged.
     */
    private static void onAddResult(String id, int resultCode, com.alibaba.fastjson.JSONObject result) {
        switch (resultCode) {
            case 3:
                ToastManager.getInstance().showToast("桌面已有相同小组件", (byte) 0);
                break;
            case 2:
                ToastManager.getInstance().showToast("手机系统不支持添加", (byte) 0);
                break;
            case 4:
                // Brand examples for code 4: a Mi or Oppo device below Android 11 reports
                // mi_oppo_below_r, and a vivo device reports vivo_not_support. Mi or Oppo on
                // Android 11 or later, Huawei, Samsung and Google report nothing. Any other brand
                // reports not_white_list_brand.
                if (WidgetUtil.isMiBrand() || WidgetUtil.isOppoBrand() || WidgetUtil.isVivoBrand()
                    || WidgetUtil.isHuaweiBrand() || WidgetUtil.isSamsungBrand() || WidgetUtil.isGoogleBrand()) {
                    if ((WidgetUtil.isMiBrand() || WidgetUtil.isOppoBrand()) && !WidgetUtil.isAndroid11OrLater()) {
                        AppWidgetStatHelper.reportPermissionAddResult(id, "mi_oppo_below_r");
                    } else if (WidgetUtil.isVivoBrand()) {
                        AppWidgetStatHelper.reportPermissionAddResult(id, "vivo_not_support");
                    }
                } else {
                    AppWidgetStatHelper.reportPermissionAddResult(id, "not_white_list_brand");
                }
                break;
            case 5:
                AppWidgetStatHelper.reportPermissionAddResult(id, "mi_setting_no_permission");
                break;
            default:
                break;
        }
        WidgetLogUtil.logMessage("AppWidgetAddHelper, onResult: " + resultCode + " result " + result.toString());
    }
}

/*
 * Sets up the desktop-widget SDK and registers each of the thirteen widget kinds with
 * WidgetConfig. It is a lazily created singleton. init does its setup only on the first call in
 * the process, guarded by a static AtomicBoolean. That setup gives the SDK the application
 * context, registers every provider, and then installs the given desktop service together with the
 * config it supplies. The public constants hold the three strings that identify each widget kind:
 * an add action, a business name and a widget type id. registerAllProviders passes the same values
 * as literals.
 */
package com.alrivik.feature.appwidget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.WidgetConfig;
import com.bririlin.desktop_widget.WidgetSDK;
import com.ucweb.common.util.ContextManager;
import com.bririlin.desktop_widget.adapter.IDataService;
import com.bririlin.desktop_widget.adapter.IDesktopService;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.appwidget.hotlist.HotListAppWidgetManager;
import com.alrivik.feature.appwidget.hotlist.HotListAppWidgetProvider;
import com.alrivik.feature.appwidget.novel.NovelAppWidgetManager;
import com.alrivik.feature.appwidget.novel.NovelAppWidgetProvider;
import com.alrivik.feature.appwidget.scan.ScanAppWidgetManager;
import com.alrivik.feature.appwidget.scan.ScanAppWidgetProvider;
import com.alrivik.feature.appwidget.search.SearchAppWidgetManager;
import com.alrivik.feature.appwidget.search.SearchAppWidgetProvider;
import com.alrivik.feature.appwidget.search.SearchToolAppWidgetManager;
import com.alrivik.feature.appwidget.search.SearchToolAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutbookmark.BookmarkAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutbookmark.BookmarkAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutbookshelf.BookshelfAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutbookshelf.BookshelfAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutclouddrive.CloudDriveAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutclouddrive.CloudDriveAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutdocument.DocumentAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutdocument.DocumentAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutdownload.DownloadAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutdownload.DownloadAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcuthotlist.ShortcutHotListAppWidgetManager;
import com.alrivik.feature.appwidget.shortcuthotlist.ShortcutHotListAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutscan.ShortcutScanAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutscan.ShortcutScanAppWidgetProvider;
import com.alrivik.feature.appwidget.shortcutwelfare.WelfareAppWidgetManager;
import com.alrivik.feature.appwidget.shortcutwelfare.WelfareAppWidgetProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppWidgetInit {
    /**
     * Add-action keys, each registered against its provider class through
     * WidgetConfig.registerWidgetProvider.
     */
    public static final String ACTION_WIDGET_BOOKMARK_ADD = "widget_bookmark_add";
    public static final String ACTION_WIDGET_BOOKSHELF_ADD = "widget_bookshelf_add";
    public static final String ACTION_WIDGET_CLOUD_DRIVE_ADD = "widget_cloud_drive_add";
    public static final String ACTION_WIDGET_DOCUMENT_ADD = "widget_document_add";
    public static final String ACTION_WIDGET_DOWNLOAD_ADD = "widget_download_add";
    public static final String ACTION_WIDGET_HOT_LIST_1X1_ADD = "widget_hot_list_1x1_add";
    public static final String ACTION_WIDGET_HOT_LIST_ADD = "widget_hot_list_add";
    public static final String ACTION_WIDGET_NOVEL_ADD = "widget_novel_add";
    public static final String ACTION_WIDGET_SCAN_1X1_ADD = "widget_scan_1x1_add";
    public static final String ACTION_WIDGET_SCAN_ADD = "widget_scan_add";
    public static final String ACTION_WIDGET_SEARCH_ADD = "widget_search_add";
    public static final String ACTION_WIDGET_SEARCH_TOOL_ADD = "widget_search_tool_add";
    public static final String ACTION_WIDGET_WELFARE_ADD = "widget_welfare_add";
    /**
     * Business names, registered against the provider class name.
     */
    public static final String BUSINESS_BOOKMARK = "bookmark";
    public static final String BUSINESS_BOOKSHELF = "bookshelf";
    public static final String BUSINESS_CLOUD_DRIVE = "cloud_drive";
    public static final String BUSINESS_DOCUMENT = "document";
    public static final String BUSINESS_DOWNLOAD = "download";
    public static final String BUSINESS_HOT_LIST = "hot_list";
    public static final String BUSINESS_HOT_LIST_1X1 = "hot_list_1x1";
    public static final String BUSINESS_NOVEL = "novel";
    public static final String BUSINESS_SCAN = "scan";
    public static final String BUSINESS_SCAN_1X1 = "scan_1x1";
    public static final String BUSINESS_SEARCH = "search";
    public static final String BUSINESS_SEARCH_TOOL = "search_tool";
    public static final String BUSINESS_WELFARE = "welfare";
    // Assigned by the hot-patch framework; methods it supports are redirected through it.
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Shared by every caller, not per instance. It changes from false to true once and nothing in
     * this class sets it back.
     */
    private static final AtomicBoolean initialized;
    /**
     * volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile AppWidgetInit instance = null;
    /**
     * Widget type ids. Each one is keyed by a provider class name and is also the key under which
     * that widget's data service is registered.
     */
    public static final String WIDGET_BOOKMARK_TYPE = "widget_bookmark_1x1";
    public static final String WIDGET_BOOKSHELF_TYPE = "widget_bookshelf_1x1";
    public static final String WIDGET_CLOUD_DRIVE_TYPE = "widget_cloud_drive_1x1";
    public static final String WIDGET_DOCUMENT_TYPE = "widget_document_1x1";
    public static final String WIDGET_DOWNLOAD_TYPE = "widget_download_1x1";
    public static final String WIDGET_HOT_LIST_1X1_TYPE = "widget_hot_list_1x1";
    public static final String WIDGET_HOT_LIST_TYPE = "widget_hot_list_4x1";
    public static final String WIDGET_NOVEL_TYPE = "widget_novel_4x2";
    public static final String WIDGET_SCAN_1X1_TYPE = "widget_scan_1x1";
    public static final String WIDGET_SCAN_TYPE = "widget_scan_4x2";
    public static final String WIDGET_SEARCH_TOOL_TYPE = "widget_search_tool_4x1";
    public static final String WIDGET_SEARCH_TYPE = "widget_search_4x1";
    public static final String WIDGET_WELFARE_TYPE = "widget_welfare_1x1";

    static {
        ReportUtil.addClassCallTime(1791166155);
        // Initialized here rather than at the declaration, so it starts false before any init
        // call.
        initialized = new AtomicBoolean(false);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private AppWidgetInit() {
    }

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second check inside the lock stops two racing threads from both constructing it.
     */
    public static AppWidgetInit getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (AppWidgetInit) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        } else if (instance == null) {
            synchronized (AppWidgetInit.class) {
                if (instance == null) {
                    instance = new AppWidgetInit();
                }
            }
        }
        return instance;
    }

    /**
     * Makes four registrations for one widget kind. The add action maps to the class, the class
     * name maps to the type id, the class name maps to the business name, and the type id maps to
     * the data service. For example, the search-tool call maps "widget_search_tool_add" to
     * SearchToolAppWidgetProvider, that class's name to "widget_search_tool_4x1" and to
     * "search_tool", and "widget_search_tool_4x1" to SearchToolAppWidgetManager's instance.
     */
    private static void registerProvider(String actionAdd, Class<?> providerClass, String widgetTypeId, String businessName, IDataService dataService) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            WidgetConfig.registerWidgetProvider(actionAdd, providerClass);
            WidgetConfig.registerWidgetType(providerClass.getName(), widgetTypeId);
            WidgetConfig.registerBusiness(providerClass.getName(), businessName);
            WidgetConfig.registerDataService(widgetTypeId, dataService);
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[]{actionAdd, providerClass, widgetTypeId, businessName, dataService});
    }

    /**
     * Registers thirteen kinds, one call each. Every data service is the matching manager's
     * getInstance(), so those managers are created or fetched here. Adding a widget kind means
     * adding a line here with its four matching values.
     */
    private static void registerAllProviders() {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            registerProvider("widget_search_tool_add", SearchToolAppWidgetProvider.class, "widget_search_tool_4x1", "search_tool", SearchToolAppWidgetManager.getInstance());
            registerProvider("widget_search_add", SearchAppWidgetProvider.class, "widget_search_4x1", "search", SearchAppWidgetManager.getInstance());
            registerProvider("widget_hot_list_add", HotListAppWidgetProvider.class, "widget_hot_list_4x1", "hot_list", HotListAppWidgetManager.getInstance());
            registerProvider("widget_scan_add", ScanAppWidgetProvider.class, "widget_scan_4x2", "scan", ScanAppWidgetManager.getInstance());
            registerProvider("widget_novel_add", NovelAppWidgetProvider.class, "widget_novel_4x2", "novel", NovelAppWidgetManager.getInstance());
            registerProvider("widget_download_add", DownloadAppWidgetProvider.class, "widget_download_1x1", "download", DownloadAppWidgetManager.getInstance());
            registerProvider("widget_bookmark_add", BookmarkAppWidgetProvider.class, "widget_bookmark_1x1", "bookmark", BookmarkAppWidgetManager.getInstance());
            registerProvider("widget_cloud_drive_add", CloudDriveAppWidgetProvider.class, "widget_cloud_drive_1x1", "cloud_drive", CloudDriveAppWidgetManager.getInstance());
            registerProvider("widget_scan_1x1_add", ShortcutScanAppWidgetProvider.class, "widget_scan_1x1", "scan_1x1", ShortcutScanAppWidgetManager.getInstance());
            registerProvider("widget_document_add", DocumentAppWidgetProvider.class, "widget_document_1x1", "document", DocumentAppWidgetManager.getInstance());
            registerProvider("widget_hot_list_1x1_add", ShortcutHotListAppWidgetProvider.class, "widget_hot_list_1x1", "hot_list_1x1", ShortcutHotListAppWidgetManager.getInstance());
            registerProvider("widget_bookshelf_add", BookshelfAppWidgetProvider.class, "widget_bookshelf_1x1", "bookshelf", BookshelfAppWidgetManager.getInstance());
            registerProvider("widget_welfare_add", WelfareAppWidgetProvider.class, "widget_welfare_1x1", "welfare", WelfareAppWidgetManager.getInstance());
            return;
        }
        $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    }

    /**
     * compareAndSet lets only the first caller on any thread run setup. Later calls do nothing,
     * even with a different desktopService. The flag is set before setup begins, so if a step
     * throws, later calls will not retry. desktopService must be non-null because getConfig is
     * called on it.
     */
    public void init(IDesktopService desktopService) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, desktopService});
        } else if (initialized.compareAndSet(false, true)) {
            WidgetLogUtil.logMessage("AppWidgetInit初始化");
            // Steps run in a fixed order: the context first, then the providers, then the desktop
            // service, and last the config read from that same service.
            WidgetSDK.setContext(ContextManager.getApplicationContext());
            registerAllProviders();
            WidgetConfig.setDesktopService(desktopService);
            WidgetConfig.setConfig(desktopService.getConfig());
        }
    }
}

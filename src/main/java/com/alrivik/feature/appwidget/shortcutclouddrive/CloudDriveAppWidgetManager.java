/*
 * Drives a 1x1 home-screen widget for the cloud drive: the provider's broadcasts reach this
 * singleton, which fetches "cloud_disk" content through AppWidgetDataFetcher and hands the parsed
 * JSON to the widget framework's listener. When data comes back through pushData, the first
 * configured shortcut item picks either an icon-only or an icon-with-title layout, its deeplink
 * becomes the click target, and its icon is loaded into the matching image view. When that item is
 * missing, the data is empty, or parsing fails, the widget gets a fixed default link with no icon
 * or title changes. The constructor wires the data observer and service once, at the first
 * getInstance call.
 */
package com.alrivik.feature.appwidget.shortcutclouddrive;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bririlin.browser.R;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.adapter.IDataService;
import com.bririlin.desktop_widget.adapter.IWidgetDataListener;
import com.bririlin.desktop_widget.core.BaseWidgetManager;
import com.bririlin.desktop_widget.core.WidgetDataDispatcher;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetThreadUtil;
import com.alrivik.feature.appwidget.AppWidgetDataFetcher;
import com.alrivik.feature.appwidget.AppWidgetInit;
import com.alrivik.feature.appwidget.AppWidgetServiceImpl;
import com.alrivik.feature.appwidget.AppWidgetShortcutDataBean;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

import java.util.HashMap;

/**
 * 云盘小组件
 */
public class CloudDriveAppWidgetManager extends BaseWidgetManager implements IDataService {

    /**
     * The static field keeps the manager, and with it the stored context, alive for the whole
     * process; the constructor stores the application context rather than a shorter-lived one.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CloudDriveAppWidgetManager instance;

    public static final String CARD_STAT_ID = "clouddrive_1x1";
    private static final String defaultPageType = "home";


    /**
     * Runs only once, inside the lock in getInstance, so the data observer is registered and
     * AppWidgetInit is initialised a single time.
     */
    private CloudDriveAppWidgetManager() {
        context = ContextManager.getApplicationContext();
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, while the inner check stops two threads that both saw null from building two
     * instances.
     */
    public static CloudDriveAppWidgetManager getInstance() {
        if (instance == null) {
            synchronized (CloudDriveAppWidgetManager.class) {
                if (instance == null) {
                    instance = new CloudDriveAppWidgetManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getReceiverName() {
        return "cloud_drive";
    }

    @Override
    protected String getWidgetTypeId() {
        return "widget_cloud_drive_1x1";
    }

    /**
     * Read from CMS config on every call; an unset key gives 0, so pushData then sets its
     * image-load end time to the current moment.
     */
    @Override
    public long getRefreshInterval() {
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    /**
     * Acts only when the SDK reports the widget keyed "widget_cloud_drive_add" as added; the
     * refresh request is posted to a worker thread so the caller is not blocked.
     */
    public void requestAddWidget() {
        if (WidgetSDK.getInstance().isWidgetAdded("widget_cloud_drive_add")) {
            WidgetThreadUtil.postToWork(() -> refreshWidgetData());
        }
    }

    private void refreshWidgetData() {
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    /**
     * pageType is ignored: every request fetches the "cloud_disk" content, and the callback
     * forwards the result to the listener.
     */
    @Override
    public void requestBusinessData(String pageType, final IWidgetDataListener listener) {
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();

        fetcher.fetchContent("cloud_disk", (resultInfo) -> dispatchParsedData(listener, resultInfo));
    }

    /**
     * The listener is called on both paths: if parsing throws, it receives an empty JSONObject
     * instead, so a parse error still produces a reply.
     */
    private static void dispatchParsedData(IWidgetDataListener listener, String resultInfo) {
        try {
            JSONObject result = JSON.parseObject(resultInfo);
            listener.onDataChanged(result, null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    /**
     * Reports the add for "cloud_disk" whatever the type argument is; onWidgetDeleted does the
     * same for removal and ignores widgetId.
     */
    @Override
    public void onWidgetAdded(String type) {

        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        fetcher.reportAdd("cloud_disk");
    }

    @Override
    public void onWidgetDeleted(int widgetId) {
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        fetcher.reportRemove("cloud_disk");
    }

    /**
     * Sets no icon or title: both click targets get the same default link, and the update is timed
     * at the current moment. widgetId must be a decimal integer, or Integer.parseInt throws
     * NumberFormatException.
     */
    @Override
    public void refreshWidget(String widgetId) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_clouddrive_layout_1x1);
        String url = buildOpenUrl("https://www.cloudapp.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry" +
                "%22:%22widget_shortcut%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D",CARD_STAT_ID, defaultPageType);
        setIntentLink(updateViews, R.id.clouddrive_appwidget_with_text_layout, url);
        setIntentLink(updateViews, R.id.app_widget_clouddrive_no_text_iv, url);
        updateWidget(updateViews, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    /**
     * Same steps and result as refreshWidget.
     */
    @Override
    public void dispatchUpdate(String widgetId) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_clouddrive_layout_1x1);
        String url = buildOpenUrl("https://www.cloudapp.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry" +
                "%22:%22widget_shortcut%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D",CARD_STAT_ID, defaultPageType);
        setIntentLink(updateViews, R.id.clouddrive_appwidget_with_text_layout, url);
        setIntentLink(updateViews, R.id.app_widget_clouddrive_no_text_iv, url);
        updateWidget(updateViews, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    /**
     * Expects JSON shaped like {"result":{"config":{"cloud_disk":[{"items":[...]}]}}}. Only the
     * first array entry and its first item are used. Each level is checked before the next one is
     * read, so a missing key falls through to the default branch instead of throwing.
     */
    @Override
    public void pushData(String widgetId, String widgetType, String data) {

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_clouddrive_layout_1x1);
        if (!TextUtils.isEmpty(data)) {
            WidgetLogUtil.saveUploadLog("CloudDriveAppWidgetManager,pushData:" + data);
            try {
                JSONObject obj = JSON.parseObject(data);
                JSONObject result = null;
                if (obj != null && obj.containsKey("result")) {
                    result = obj.getJSONObject("result");
                }
                JSONObject config = null;
                if (result != null && result.containsKey("config")) {
                    config = result.getJSONObject("config");
                }
                JSONArray cloudDiskArray = null;
                if (config != null && config.containsKey("cloud_disk")) {
                    cloudDiskArray = config.getJSONArray("cloud_disk");
                }

                AppWidgetShortcutDataBean appWidgetShortcutDataBean = null;
                if (cloudDiskArray != null && cloudDiskArray.size() > 0 && cloudDiskArray.get(0) != null) {
                    // The element is turned back into a string and parsed again to map it onto the
                    // bean class.
                    appWidgetShortcutDataBean = JSON.parseObject(cloudDiskArray.get(0).toString(), AppWidgetShortcutDataBean.class);
                }
                if (appWidgetShortcutDataBean != null && appWidgetShortcutDataBean.getItems() != null && appWidgetShortcutDataBean.getItems().size() > 0) {
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean appWidgetShortcutItemsBean = appWidgetShortcutDataBean.getItems().get(0);
                    // Collects the icon to show for each view id; loadImages later consumes it
                    // together with updateViews.
                    HashMap<Integer, Object> iconMap = new HashMap<>();
                    // Items without a title are treated as icon-only even when icon_type is not
                    // "ICON". The two layouts use different image views and red-spot views: the
                    // big spot for icon-only and the small spot beside the title.
                    if (TextUtils.equals(appWidgetShortcutItemsBean.getIcon_type(), "ICON") || TextUtils.isEmpty(appWidgetShortcutItemsBean.getTitle())) {
                        //有icon，使用实际icon替换cloud
                        addImageUrl(iconMap, appWidgetShortcutItemsBean.getIcon(), R.id.app_widget_clouddrive_no_text_iv);
                        setViewVisible(updateViews,R.id.app_widget_clouddrive_no_text_layout);
                        setViewGone(updateViews, R.id.clouddrive_appwidget_with_text_layout);
                        updateRedSpot(appWidgetShortcutItemsBean.getRed_dot_start_time(), appWidgetShortcutItemsBean.getRed_dot_end_time(), appWidgetShortcutItemsBean.getRed_dot_version(), CARD_STAT_ID, updateViews,  R.id.big_icon_red_spot);
                    } else {
                        addImageUrl(iconMap, appWidgetShortcutItemsBean.getIcon(), R.id.app_widget_clouddrive_iv);
                        setViewVisible(updateViews, R.id.clouddrive_appwidget_with_text_layout);
                        setViewGone(updateViews, R.id.app_widget_clouddrive_no_text_layout);
                        setViewText(updateViews, R.id.app_widget_clouddrive_tv, appWidgetShortcutItemsBean.getTitle());
                        updateRedSpot(appWidgetShortcutItemsBean.getRed_dot_start_time(), appWidgetShortcutItemsBean.getRed_dot_end_time(), appWidgetShortcutItemsBean.getRed_dot_version(), CARD_STAT_ID, updateViews,  R.id.small_icon_red_spot);
                    }
                    // Both click targets get the item's deeplink: the with-text layout and the
                    // no-text image, whichever layout is visible.
                    setIntentLink(updateViews, R.id.clouddrive_appwidget_with_text_layout, buildOpenUrl(appWidgetShortcutItemsBean.getDeeplink(),CARD_STAT_ID, defaultPageType));
                    setIntentLink(updateViews, R.id.app_widget_clouddrive_no_text_iv, buildOpenUrl(appWidgetShortcutItemsBean.getDeeplink(),CARD_STAT_ID, defaultPageType));
                    WidgetLogUtil.saveUploadLog("CloudDriveAppWidgetManager,pushData:update real");
                    long startTime = System.currentTimeMillis();
                    // Example: an interval of 3600000 ms gives an end time one hour after
                    // startTime; with the default of 0 it equals startTime.
                    long endTime = startTime + getRefreshInterval();
                    loadImages(updateViews, Integer.parseInt(widgetId), endTime, null, iconMap);

                } else {
                    // No usable item: the same default link and immediate timing as refreshWidget.
                    String url = buildOpenUrl("https://www.cloudapp.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry" +
                            "%22:%22widget_shortcut%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D",CARD_STAT_ID, defaultPageType);
                    setIntentLink(updateViews, R.id.clouddrive_appwidget_with_text_layout, url);
                    setIntentLink(updateViews, R.id.app_widget_clouddrive_no_text_iv, url);
                    updateWidget(updateViews, Integer.parseInt(widgetId), System.currentTimeMillis());
                }
                WidgetLogUtil.saveUploadLog("CloudDriveAppWidgetManager,pushData:update");
            } catch (Exception e) {
                WidgetLogUtil.saveUploadLog("CloudDriveAppWidgetManager,pushData:" + e);
                // Rebuilds from a fresh RemoteViews with the default link, discarding any partial
                // changes. If widgetId itself is not numeric, parseInt throws again here and that
                // exception leaves pushData.
                refreshWidget(widgetId);
            }
        } else {
            // Empty data gets the same default link and immediate schedule as refreshWidget.
            String url = buildOpenUrl("https://www.cloudapp.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry" +
                    "%22:%22widget_shortcut%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D",CARD_STAT_ID, defaultPageType);
            setIntentLink(updateViews, R.id.clouddrive_appwidget_with_text_layout, url);
            setIntentLink(updateViews, R.id.app_widget_clouddrive_no_text_iv, url);
            updateWidget(updateViews, Integer.parseInt(widgetId), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("CloudDriveAppWidgetManager,pushData:update2");
        }
    }
}

/*
 * Drives a 1x1 download home-screen widget. It fetches content through AppWidgetDataFetcher,
 * parses the JSON payload, and builds RemoteViews that show either an icon-only or an
 * icon-with-title layout, with click links and a red dot. A lazily created singleton owns this
 * work, and its constructor registers the data observer and sets up the data service.
 * refreshDownloadWidget posts requestData to a worker thread, and requestBusinessData fetches
 * content and hands parsed JSON to the listener. pushData renders the payload, and every path
 * without usable data falls back to a view that links both click targets to a fixed default URL.
 */
package com.alrivik.feature.appwidget.shortcutdownload;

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
 * 下载 1x1 小组件管理
 */
public class DownloadAppWidgetManager extends BaseWidgetManager implements IDataService {

    /**
     * The field is volatile so the double-checked locking in getInstance never publishes a
     * half-built object; the lint suppression is needed because the singleton holds a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static DownloadAppWidgetManager instance;
    public static final String CARD_STAT_ID = "download_1x1";
    private static final String homeSource = "home";
    /**
     * The context is set before registerDataObserver() and the data-service init, so both run with it
     * already assigned.
     */
    private DownloadAppWidgetManager() {
        context = ContextManager.getContext();
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * An unsynchronized fast path is followed by a re-check under the class lock, so threads
     * racing on first use still build only one instance.
     */
    public static DownloadAppWidgetManager getInstance() {
        if (instance == null) {
            synchronized (DownloadAppWidgetManager.class) {
                if (instance == null) {
                    instance = new DownloadAppWidgetManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getReceiverName() {
        return "download";
    }

    @Override
    protected String getWidgetTypeId() {
        return "widget_download_1x1";
    }

    @Override
    public long getRefreshInterval() {
        // The CMS value defaults to 0 when the key is absent. pushData adds it to
        // System.currentTimeMillis(), so it acts as milliseconds, and 0 makes that deadline the
        // current moment.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    /**
     * 请求小组件数据
     */
    private void requestData() {
        // The request is keyed by the widget type id returned from getWidgetTypeId.
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    @Override
    public void requestBusinessData(String widgetId, IWidgetDataListener listener) {
        // The fetch reports back through a callback, and the raw string goes to notifyDataChanged;
        // each call uses a new fetcher.
        new AppWidgetDataFetcher().fetchContent("download", data -> notifyDataChanged(listener, data));
    }

    /**
     * The listener is called exactly once: with the parsed object, or with an empty JSONObject if
     * parsing throws, so no parse error reaches the fetcher's callback.
     */
    private static void notifyDataChanged(IWidgetDataListener listener, String data) {
        try {
            listener.onDataChanged(JSON.parseObject(data), null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    public void onWidgetAdded(String dataChanged) {
        // The dataChanged argument is not used; only the add event is reported.
        new AppWidgetDataFetcher().reportAdd("download");
    }

    @Override
    public void refreshWidget(String dataChanged) {
        // Builds the default view: both click targets open the fixed URL tagged with the card stat
        // id and home source, with no icon or title set. dataChanged must be a numeric widget id,
        // or Integer.parseInt throws NumberFormatException.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_download_layout_1x1);
        setIntentLink(rv, R.id.download_appwidget_with_text_layout, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
        setIntentLink(rv, R.id.app_widget_download_no_text_iv, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
        // Passes the current time, whereas the image path in pushData passes the current time plus
        // the refresh interval.
        updateWidget(rv, Integer.parseInt(dataChanged),System.currentTimeMillis());
    }

    @Override
    public void onWidgetDeleted(int clickCount) {
        // clickCount is ignored; only the removal is reported.
        new AppWidgetDataFetcher().reportRemove("download");
    }

    @Override
    public void dispatchUpdate(String dataChanged) {
        // Renders exactly the same default view as refreshWidget, with the same numeric-id
        // requirement.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_download_layout_1x1);
        setIntentLink(rv, R.id.download_appwidget_with_text_layout, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
        setIntentLink(rv, R.id.app_widget_download_no_text_iv, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
        updateWidget(rv, Integer.parseInt(dataChanged), System.currentTimeMillis());
    }

    /**
     * choose carries the numeric widget id, and dataChanged carries the JSON payload.
     */
    @Override
    public void pushData(String choose, String choose2, String dataChanged) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_download_layout_1x1);
        if (!TextUtils.isEmpty(dataChanged)) {
            WidgetLogUtil.saveUploadLog("DownloadAppWidgetManager,pushData:" + dataChanged);
            // Any exception in this block is logged, and the default view is pushed.
            try {
                // Walks result.config.download[0].items[0]. For example,
                // {"result":{"config":{"download":[{"items":[{...}]}]}}} reaches the item. Each
                // level is null-checked, so a missing level or an empty array leads to the
                // default-link branch.
                JSONObject result = null;
                JSONObject jsonObject = JSON.parseObject(dataChanged);
                if (jsonObject != null && jsonObject.containsKey("result")) {
                    result = jsonObject.getJSONObject("result");
                }
                JSONObject configObject = null;
                if (result != null && result.containsKey("config")) {
                    configObject = result.getJSONObject("config");
                }
                JSONArray downloadArray = null;
                if (configObject != null && configObject.containsKey("download")) {
                    downloadArray = configObject.getJSONArray("download");
                }
                AppWidgetShortcutDataBean appWidgetShortcutDataBean = null;
                if (downloadArray != null && downloadArray.size() > 0 && downloadArray.get(0) != null) {
                    // The first array element is serialized back to a string and bound to
                    // AppWidgetShortcutDataBean.
                    appWidgetShortcutDataBean = JSON.parseObject(downloadArray.get(0).toString(), AppWidgetShortcutDataBean.class);
                }
                if (appWidgetShortcutDataBean != null && appWidgetShortcutDataBean.getItems() != null && appWidgetShortcutDataBean.getItems().size() > 0) {
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean item = appWidgetShortcutDataBean.getItems().get(0);

                    // Maps view ids to icon URLs. addImageUrl fills the map, and loadImages uses
                    // it to set the images.
                    HashMap<Integer, Object> replaceIconMap = new HashMap<>();

                    // The icon-only layout is chosen when icon_type is "ICON" or the title is
                    // empty. So a non-"ICON" type with an empty title still shows icon-only, and
                    // its red dot goes on the big-icon spot instead of the small one.
                    if (TextUtils.equals(item.getIcon_type(), "ICON") || TextUtils.isEmpty(item.getTitle())) {
                        //没有文字
                        addImageUrl(replaceIconMap, item.getIcon(), R.id.app_widget_download_no_text_iv);
                        setViewVisible(rv, R.id.app_widget_download_no_text_layout);
                        setViewGone(rv, R.id.download_appwidget_with_text_layout);
                        updateRedSpot(item.getRed_dot_start_time(), item.getRed_dot_end_time(), item.getRed_dot_version(), CARD_STAT_ID, rv, R.id.big_icon_red_spot);
                    } else {
                        addImageUrl(replaceIconMap, item.getIcon(), R.id.app_widget_download_iv);
                        setViewVisible(rv, R.id.download_appwidget_with_text_layout);
                        setViewGone(rv, R.id.app_widget_download_no_text_layout);
                        setViewText(rv, R.id.app_widget_download_tv, item.getTitle());
                        updateRedSpot(item.getRed_dot_start_time(), item.getRed_dot_end_time(), item.getRed_dot_version(), CARD_STAT_ID, rv, R.id.small_icon_red_spot);
                    }
                    // Both click targets get the item's deeplink, whichever layout is visible.
                    setIntentLink(rv, R.id.download_appwidget_with_text_layout, buildOpenUrl(item.getDeeplink(), CARD_STAT_ID, homeSource));
                    setIntentLink(rv, R.id.app_widget_download_no_text_iv, buildOpenUrl(item.getDeeplink(), CARD_STAT_ID, homeSource));
                    WidgetLogUtil.saveUploadLog("DownloadAppWidgetManager,pushData:update real");
                    // The deadline is the current time plus the CMS interval. For example, an
                    // interval of 3600000 puts it one hour ahead.
                    loadImages(rv, Integer.parseInt(choose), getRefreshInterval()+System.currentTimeMillis(), null, replaceIconMap);
                } else {
                    // A payload without a usable item gets the same default links as
                    // refreshWidget.
                    setIntentLink(rv, R.id.download_appwidget_with_text_layout, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
                    setIntentLink(rv, R.id.app_widget_download_no_text_iv, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
                    updateWidget(rv, Integer.parseInt(choose), System.currentTimeMillis());
                }

                WidgetLogUtil.saveUploadLog("DownloadAppWidgetManager,pushData:update");

            } catch (Exception e) {
                WidgetLogUtil.saveUploadLog("DownloadAppWidgetManager,pushData:" + e);
                // Reuses refreshWidget with the same widget id string.
                refreshWidget(choose);
            }
        } else {
            // No parsing is attempted when the payload is empty; the default view is pushed
            // directly.
            setIntentLink(rv, R.id.download_appwidget_with_text_layout, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
            setIntentLink(rv, R.id.app_widget_download_no_text_iv, buildOpenUrl("http://www.app.example?enable_toast=0&qk_biz=download&qk_module=download_combine", CARD_STAT_ID, homeSource));
            updateWidget(rv,Integer.parseInt(choose), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("DownloadAppWidgetManager,pushData:update2");
        }
    }

    /**
     * 普通刷新小组件逻辑
     */
    public void refreshDownloadWidget() {
        // The request is made only when the SDK reports the widget as added under
        // "widget_download_add". It runs on a worker thread, so the caller's thread never performs
        // it.
        if (WidgetSDK.getInstance().isWidgetAdded("widget_download_add")) {
            WidgetThreadUtil.postToWork(this::requestData);
        }
    }

}

/*
 * Drives a 1x1 home-screen widget whose click targets open a bookshelf link, using a lazily
 * created singleton that registers its data observer and widget service on creation.
 * requestBusinessData fetches content through AppWidgetDataFetcher, and pushData renders the
 * pushed JSON into RemoteViews. pushData takes the first item of result.config.bookshelf[0].items
 * and shows either a titled layout or an icon-only layout. Both click targets then point at the
 * item's deeplink; empty data, a missing piece or a parse failure instead sends both targets to
 * the default URL. Each public or protected method first checks the hot-patch flag and, when the
 * patch supports its id, hands the call over and returns.
 */
package com.alrivik.feature.appwidget.shortcutbookshelf;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.adapter.IDataService;
import com.bririlin.desktop_widget.adapter.IWidgetDataListener;
import com.bririlin.desktop_widget.core.BaseWidgetManager;
import com.bririlin.desktop_widget.core.WidgetDataDispatcher;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetThreadUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.appwidget.AppWidgetDataFetcher;
import com.alrivik.feature.appwidget.AppWidgetInit;
import com.alrivik.feature.appwidget.AppWidgetServiceImpl;
import com.alrivik.feature.appwidget.AppWidgetShortcutDataBean;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

import java.util.HashMap;

public class BookshelfAppWidgetManager extends BaseWidgetManager implements IDataService {
    // Set by the hot-patch framework; when it supports a method id, the call is dispatched to the patch
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed as the card id to buildOpenUrl and updateRedSpot everywhere in this class.
     */
    public static final String CARD_STAT_ID = "bookshelf_1x1";
    private static final String HOME_PAGE_ID = "home";
    /**
     * Opened by both click targets in refreshWidget and dispatchUpdate, and in pushData whenever
     * no usable item is found.
     */
    private static final String DEFAULT_BOOKSHELF_URL = "http://www.app.example?qk_biz=novel&qk_module=bookshelf&qk_params=%7B%22routeFrom%22%3A%22widget_shortcut%22%7D";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * manager to another thread.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BookshelfAppWidgetManager instance = null;

    static {
        ReportUtil.addClassCallTime(1639275330);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Private, so instances come only from getInstance(); context is assigned before registerDataObserver()
     * and the widget service setup.
     */
    private BookshelfAppWidgetManager() {
        context = ContextManager.getApplicationContext();
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    public static BookshelfAppWidgetManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BookshelfAppWidgetManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check stops two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (BookshelfAppWidgetManager.class) {
                if (instance == null) {
                    instance = new BookshelfAppWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the dispatcher for data keyed by getWidgetTypeId(). addWidgetToDesktop calls it only on
     * a worker thread.
     */
    private void requestData() {
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    /**
     * Wraps the raw fetched string for the listener. Any exception while parsing is swallowed and
     * an empty JSONObject is delivered instead, so the listener still gets a callback.
     */
    private static void notifyDataChanged(IWidgetDataListener listener, String data)  {
        try {
            listener.onDataChanged(JSON.parseObject(data),null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    public void onWidgetAdded(String extraData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, extraData});
            return;
        }
        // Reports the addition under the same "bookshelf" key that fetchContent and reportRemove
        // use.
        AppWidgetDataFetcher mAppWidgetDataFetcher = new AppWidgetDataFetcher();
        mAppWidgetDataFetcher.reportAdd("bookshelf");
    }

    @Override
    public void refreshWidget(String appWidgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, appWidgetId});
            return;
        }
        // Ignores any content and resets both click targets to the default URL. A non-numeric
        // appWidgetId makes Integer.parseInt throw NumberFormatException, which is not caught
        // here.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_bookshelf_layout_1x1);
        setIntentLink(views, R.id.bookshelf_appwidget_with_text_layout, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
        setIntentLink(views, R.id.app_widget_bookshelf_no_text_iv, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
        updateWidget(views, Integer.parseInt(appWidgetId), System.currentTimeMillis());
    }

    @Override
    public void onWidgetDeleted(int appWidgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, appWidgetId});
            return;
        }
        AppWidgetDataFetcher mAppWidgetDataFetcher = new AppWidgetDataFetcher();
        mAppWidgetDataFetcher.reportRemove("bookshelf");
    }

    @Override
    public void dispatchUpdate(String appWidgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, appWidgetId});
            return;
        }
        // Same default rendering as refreshWidget: no data is read, and the update is stamped with
        // the current time.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_bookshelf_layout_1x1);
        setIntentLink(views, R.id.bookshelf_appwidget_with_text_layout, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
        setIntentLink(views, R.id.app_widget_bookshelf_no_text_iv, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
        updateWidget(views, Integer.parseInt(appWidgetId), System.currentTimeMillis());
    }

    @Override
    public void pushData(String appWidgetId, String extraData,
                                   String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, appWidgetId, extraData, data});
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_bookshelf_layout_1x1);
        // Null or empty data skips parsing and falls to the default-link branch at the end.
        if (!TextUtils.isEmpty(data)) {
            WidgetLogUtil.saveUploadLog("BookshelfAppWidgetManager,widgetDataUpdate:" + data);
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                // Each level is null-checked, so a missing key yields null rather than an
                // exception. For example, {"result":{"config":{"bookshelf":[{"items":[...]}]}}}
                // reaches the array, while a payload without "config" leaves result null and ends
                // in the default branch.
                JSONObject jsonObject1 = jsonObject == null ? null : (jsonObject.containsKey("result") ? jsonObject.getJSONObject("result") : null);
                JSONObject result = jsonObject1 == null ? null : (jsonObject1.containsKey("config") ? jsonObject1.getJSONObject("config") : null);
                JSONArray bookshelf = result == null ? null : (result.containsKey("bookshelf") ? result.getJSONArray("bookshelf") : null);
                // Only the first bookshelf entry is used. It is serialized back to a string with
                // toString and then bound to AppWidgetShortcutDataBean.
                AppWidgetShortcutDataBean dataBean = (bookshelf != null && bookshelf.size() > 0 && bookshelf.get(0) != null) ? JSON.parseObject(bookshelf.get(0).toString(),
                        AppWidgetShortcutDataBean.class) : null;
                if (dataBean != null && dataBean.getItems() != null && dataBean.getItems().size() > 0) {
                    // Only the first item is shown, and any further items are ignored.
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean item = dataBean.getItems().get(0);
                    // Maps view ids to image URLs through addImageUrl, and is handed to loadImages
                    // below.
                    HashMap<Integer, Object> listener = new HashMap<>();
                    // The titled layout is used only when icon_type is not "ICON" and the title is
                    // non-empty. An "ICON" item that has a title still gets the icon-only layout.
                    // TextUtils.equals also handles a null icon_type.
                    if (!TextUtils.equals(item.getIcon_type(), "ICON")
                            && !TextUtils.isEmpty(item.getTitle())) {
                        addImageUrl(listener, item.getIcon(), R.id.app_widget_bookshelf_iv);
                        setViewVisible(views, R.id.bookshelf_appwidget_with_text_layout);
                        setViewGone(views, R.id.app_widget_bookshelf_no_text_layout);
                        setViewText(views, R.id.app_widget_bookshelf_tv, item.getTitle());
                        // The red spot goes on the small icon in the titled layout. The icon-only
                        // branch uses big_icon_red_spot instead.
                        updateRedSpot(item.getRed_dot_start_time(), item.getRed_dot_end_time(), item.getRed_dot_version(), CARD_STAT_ID, views, R.id.small_icon_red_spot);
                    } else {
                        addImageUrl(listener, item.getIcon(), R.id.app_widget_bookshelf_no_text_iv);
                        setViewVisible(views, R.id.app_widget_bookshelf_no_text_layout);
                        setViewGone(views, R.id.bookshelf_appwidget_with_text_layout);
                        updateRedSpot(item.getRed_dot_start_time(), item.getRed_dot_end_time(), item.getRed_dot_version(), CARD_STAT_ID, views, R.id.big_icon_red_spot);
                    }
                    // Both targets get the deeplink whichever layout is visible, so a tap works in
                    // either layout.
                    setIntentLink(views, R.id.bookshelf_appwidget_with_text_layout, buildOpenUrl(item.getDeeplink(), CARD_STAT_ID, HOME_PAGE_ID));
                    setIntentLink(views, R.id.app_widget_bookshelf_no_text_iv, buildOpenUrl(item.getDeeplink(), CARD_STAT_ID, HOME_PAGE_ID));
                    WidgetLogUtil.saveUploadLog("BookshelfAppWidgetManager,widgetDataUpdate:update real");
                    // Images load asynchronously before the update is applied. The next refresh
                    // time is now plus getRefreshInterval(); with the CMS default of 0 it equals
                    // the current time.
                    loadImages(views, Integer.parseInt(appWidgetId), System.currentTimeMillis() + getRefreshInterval(), null, listener);
                } else {
                    // A payload that parses but has no items still gets working click targets
                    // pointing at the default URL.
                    setIntentLink(views, R.id.bookshelf_appwidget_with_text_layout, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
                    setIntentLink(views, R.id.app_widget_bookshelf_no_text_iv, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
                    updateWidget(views, Integer.parseInt(appWidgetId), System.currentTimeMillis());
                }
                WidgetLogUtil.saveUploadLog("BookshelfAppWidgetManager,widgetDataUpdate:update");
            } catch (Exception e) {
                WidgetLogUtil.saveUploadLog("BookshelfAppWidgetManager,widgetDataUpdate:" + e);
                // A fresh RemoteViews is built so that half-applied visibility and text changes
                // from the try block are dropped.
                RemoteViews defaultViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_bookshelf_layout_1x1);
                setIntentLink(defaultViews, R.id.bookshelf_appwidget_with_text_layout, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
                setIntentLink(defaultViews, R.id.app_widget_bookshelf_no_text_iv, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
                updateWidget(defaultViews, Integer.parseInt(appWidgetId), System.currentTimeMillis());
            }
        } else {
            // Empty-data path: the same default rendering as refreshWidget.
            setIntentLink(views, R.id.bookshelf_appwidget_with_text_layout, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
            setIntentLink(views, R.id.app_widget_bookshelf_no_text_iv, buildOpenUrl(DEFAULT_BOOKSHELF_URL, CARD_STAT_ID, HOME_PAGE_ID));
            updateWidget(views, Integer.parseInt(appWidgetId), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("BookshelfAppWidgetManager,widgetDataUpdate:update2");
        }
    }

    public void addWidgetToDesktop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Data is requested only when the SDK reports a widget added under "widget_bookshelf_add",
        // and the request is posted to a worker thread rather than run on the caller's thread.
        if (WidgetSDK.getInstance().isWidgetAdded("widget_bookshelf_add")) {
            WidgetThreadUtil.postToWork(this::requestData);
        }
    }

    @Override
    protected String getReceiverName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return "bookshelf";
    }

    @Override
    public long getRefreshInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Reads the interval from CMS under "cms_app_widget_next_refresh", falling back to 0 when
        // it is unset.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    @Override
    protected String getWidgetTypeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Key used by requestData when asking the dispatcher for this widget's data.
        return "widget_bookshelf_1x1";
    }

    @Override
    public void requestBusinessData(String url, IWidgetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url, listener});
            return;
        }
        AppWidgetDataFetcher mAppWidgetDataFetcher = new AppWidgetDataFetcher();
        // The url argument is not used: content is always fetched under the "bookshelf" key and
        // passed on through notifyDataChanged.
        mAppWidgetDataFetcher.fetchContent("bookshelf", data -> notifyDataChanged(listener, data));
    }
}

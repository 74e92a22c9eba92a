/*
 * Drives the 1x1 bookmark home-screen widget through a lazily created singleton that fetches
 * bookmark content, draws it into RemoteViews and reports when the widget is added or removed.
 * Data enters in two ways: requestBusinessData fetches the "bookmark" payload and hands parsed
 * JSON to a listener, and pushData reads the first item under result.config.bookmark and chooses
 * an icon-only or icon-with-title layout before binding the image, text, red spot and click link.
 * When there is no usable item or no data, refreshWidget, dispatchUpdate and the fallback branches
 * of pushData draw the layout with only the default link. Each method first offers its call to the
 * instrumentation hook, and a string key picks the method.
 */
package com.alrivik.feature.appwidget.shortcutbookmark;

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

/**
 * 书签小组件 1x1
 */
public class BookmarkAppWidgetManager extends BaseWidgetManager implements IDataService {

    /**
     * Instrumentation hook read at the top of each method. When InstrumentAPI reports support for
     * that method's key, the call is dispatched to the hook and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Source tag passed to every buildOpenUrl call in this class.
     */
    private static final String SOURCE_HOME = "home";
    /**
     * Card id passed with every open link and every red-spot update in this class.
     */
    public static final String CARD_STAT_ID = "bookmark_1x1";

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed manager.
     * The manager holds the application context set in the constructor, not an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BookmarkAppWidgetManager instance;

    static {
        ReportUtil.addClassCallTime(18180822);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Runs once, from getInstance. It stores the application context, calls the base class's
     * registerDataObserver, then initializes the shared AppWidgetInit with a new service
     * implementation.
     */
    private BookmarkAppWidgetManager() {
        context = ContextManager.getApplicationContext();
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * The unlocked null test avoids taking the monitor once the manager exists. The second test
     * inside the lock stops two threads that both passed the first test from building two
     * managers.
     */
    public static BookmarkAppWidgetManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BookmarkAppWidgetManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (BookmarkAppWidgetManager.class) {
                if (instance == null) {
                    instance = new BookmarkAppWidgetManager();
                }
            }
        }
        return instance;
    }

    private void refreshWidgetData() {
        // Asks the dispatcher for data for this widget's type id, "widget_bookmark_1x1".
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    @Override
    public void requestBusinessData(String templateId, IWidgetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, templateId, listener});
            return;
        }
        new AppWidgetDataFetcher().fetchContent("bookmark",
                jsonStr -> parseAndNotify(listener, jsonStr));
    }

    @Override
    public void onWidgetAdded(String widgetClass) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, widgetClass});
            return;
        }
        // Reports the addition under the "bookmark" key, whatever widgetClass is passed.
        new AppWidgetDataFetcher().reportAdd("bookmark");
    }

    @Override
    public void onWidgetDeleted(int widgetType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, widgetType});
            return;
        }
        // Reports the removal under the "bookmark" key, whatever widgetType is passed.
        new AppWidgetDataFetcher().reportRemove("bookmark");
    }

    @Override
    public void refreshWidget(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widgetId});
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.app_widget_bookmark_layout_1x1);
        String uri = "http://www.browser.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark";
        setIntentLink(remoteViews, R.id.bookmark_appwidget_with_text_layout,
                buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
        setIntentLink(remoteViews, R.id.app_widget_bookmark_no_text_iv,
                buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
        updateWidget(remoteViews, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    @Override
    public void dispatchUpdate(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, widgetId});
            return;
        }
        // This builds the same view as refreshWidget.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.app_widget_bookmark_layout_1x1);
        String uri = "http://www.browser.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark";
        setIntentLink(remoteViews, R.id.bookmark_appwidget_with_text_layout,
                buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
        setIntentLink(remoteViews, R.id.app_widget_bookmark_no_text_iv,
                buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
        updateWidget(remoteViews, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    @Override
    public void pushData(String templateId, String businessType, String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, templateId, businessType, data});
            return;
        }
        // One RemoteViews collects every change in whichever branch runs. Nothing reaches the
        // widget until updateWidget or loadImages is called.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.app_widget_bookmark_layout_1x1);

        if (!TextUtils.isEmpty(data)) {
            WidgetLogUtil.saveUploadLog("BookmarkAppWidgetManager,pushData:" + data);
            try {
                // Each level is checked with containsKey and null tests, so a missing result,
                // config or bookmark key leaves bookmarkArray null and leads to the default branch
                // instead of throwing. For example,
                // {"result":{"config":{"bookmark":[{"items":[...]}]}}} reaches the array, while
                // {"result":{}} does not.
                JSONObject jsonObject = JSON.parseObject(data);
                JSONObject resultObj = (jsonObject != null && jsonObject.containsKey("result"))
                        ? jsonObject.getJSONObject("result") : null;
                JSONObject configObj = (resultObj != null && resultObj.containsKey("config"))
                        ? resultObj.getJSONObject("config") : null;
                JSONArray bookmarkArray = (configObj != null && configObj.containsKey("bookmark"))
                        ? configObj.getJSONArray("bookmark") : null;

                AppWidgetShortcutDataBean dataBean = null;
                // Only the first bookmark entry is used: it is serialized back with toString and
                // bound to the data bean.
                if (bookmarkArray != null && bookmarkArray.size() > 0 && bookmarkArray.get(0) != null) {
                    dataBean = JSON.parseObject(bookmarkArray.get(0).toString(), AppWidgetShortcutDataBean.class);
                }

                // Only the first item of that entry is drawn. hashMap collects image URLs keyed by
                // the view id each one loads into.
                if (dataBean != null && dataBean.getItems() != null && dataBean.getItems().size() > 0) {
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean item = dataBean.getItems().get(0);
                    HashMap<Integer, Object> hashMap = new HashMap<>();
                    // The icon-only layout is chosen when icon_type is exactly "ICON" or the title
                    // is empty. For example, icon_type "TEXT" with title "News" takes the else
                    // branch, but the same item with an empty title stays icon-only. Each branch
                    // shows one layout, hides the other, and updates the red spot that belongs to
                    // the shown layout.
                    if (TextUtils.equals(item.getIcon_type(), "ICON") || TextUtils.isEmpty(item.getTitle())) {
                        addImageUrl(hashMap, item.getIcon(), R.id.app_widget_bookmark_no_text_iv);
                        setViewVisible(remoteViews, R.id.app_widget_bookmark_no_text_layout);
                        setViewGone(remoteViews, R.id.bookmark_appwidget_with_text_layout);
                        updateRedSpot(item.getRed_dot_start_time(), item.getRed_dot_end_time(),
                                item.getRed_dot_version(), CARD_STAT_ID, remoteViews, R.id.big_icon_red_spot);
                    } else {
                        addImageUrl(hashMap, item.getIcon(), R.id.app_widget_bookmark_iv);
                        setViewVisible(remoteViews, R.id.bookmark_appwidget_with_text_layout);
                        setViewGone(remoteViews, R.id.app_widget_bookmark_no_text_layout);
                        setViewText(remoteViews, R.id.app_widget_bookmark_tv, item.getTitle());
                        updateRedSpot(item.getRed_dot_start_time(), item.getRed_dot_end_time(),
                                item.getRed_dot_version(), CARD_STAT_ID, remoteViews, R.id.small_icon_red_spot);
                    }
                    // Both click targets get the item's deeplink whichever layout is visible, so
                    // either one opens the same target.
                    setIntentLink(remoteViews, R.id.bookmark_appwidget_with_text_layout,
                            buildOpenUrl(item.getDeeplink(), CARD_STAT_ID, SOURCE_HOME));
                    setIntentLink(remoteViews, R.id.app_widget_bookmark_no_text_iv,
                            buildOpenUrl(item.getDeeplink(), CARD_STAT_ID, SOURCE_HOME));
                    WidgetLogUtil.saveUploadLog("BookmarkAppWidgetManager,pushData:update real");
                    // Hands the views and image map to loadImages with a time of now plus
                    // getRefreshInterval. For example, the CMS default interval of 0 gives the
                    // current time.
                    loadImages(remoteViews, Integer.parseInt(templateId),
                            System.currentTimeMillis() + getRefreshInterval(), null, hashMap);
                } else {
                    // A parsed payload without a usable item falls back to the same default link
                    // that refreshWidget uses.
                    String uri = "http://www.browser.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark";
                    setIntentLink(remoteViews, R.id.bookmark_appwidget_with_text_layout,
                            buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
                    setIntentLink(remoteViews, R.id.app_widget_bookmark_no_text_iv,
                            buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
                    updateWidget(remoteViews, Integer.parseInt(templateId), System.currentTimeMillis());
                }
                WidgetLogUtil.saveUploadLog("BookmarkAppWidgetManager,pushData:update");
            } catch (Exception e) {
                // Any exception from the parsing or drawing above is logged with its text, and the
                // widget falls back to the default view through refreshWidget.
                WidgetLogUtil.saveUploadLog("BookmarkAppWidgetManager,pushData:" + e);
                refreshWidget(templateId);
            }
        } else {
            // Null or empty data skips parsing and draws the default-link view directly.
            String uri = "http://www.browser.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark";
            setIntentLink(remoteViews, R.id.bookmark_appwidget_with_text_layout,
                    buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
            setIntentLink(remoteViews, R.id.app_widget_bookmark_no_text_iv,
                    buildOpenUrl(uri, CARD_STAT_ID, SOURCE_HOME));
            updateWidget(remoteViews, Integer.parseInt(templateId), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("BookmarkAppWidgetManager,pushData:update2");
        }
    }

    public void refreshIfAdded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Refreshes only when the SDK reports the "widget_bookmark_add" key as added. The data
        // request is posted to a worker thread, so the calling thread does not make it.
        boolean smallWidgetAdd = WidgetSDK.getInstance().isWidgetAdded("widget_bookmark_add");
        if (smallWidgetAdd) {
            WidgetThreadUtil.postToWork(
                    () -> refreshWidgetData()
            );
        }
    }

    // ============ 内部方法 ============

    private static void parseAndNotify(IWidgetDataListener listener, String jsonStr) {
        // If parsing or the first onDataChanged call throws, the listener is called again with an
        // empty JSONObject, so it gets an empty object instead of an exception.
        try {
            listener.onDataChanged(JSON.parseObject(jsonStr), null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    protected String getReceiverName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Fixed name "bookmark", the same key used for fetching content and for the add and remove
        // reports.
        return "bookmark";
    }

    @Override
    public long getRefreshInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Read from the CMS key cms_app_widget_next_refresh, or 0 when unset. pushData adds it to
        // the current time to form the time it passes to loadImages.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    @Override
    protected String getWidgetTypeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Type id that refreshWidgetData passes when asking the dispatcher for data.
        return "widget_bookmark_1x1";
    }
}

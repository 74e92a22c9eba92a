/*
 * Renders a 1x1 home-screen hot-list widget from a remote JSON config, and also serves as the data
 * service that fetches that config. One lazily created instance registers itself as a data
 * observer and initialises the app-widget service when it is built. refreshIfAdded asks the
 * dispatcher for data on a worker thread, requestBusinessData fetches the "hot_board" content and
 * hands parsed JSON to the listener, and pushData turns a result string into RemoteViews. When no
 * usable item is found, pushData, refreshWidget and dispatchUpdate fall back to a layout whose two
 * click targets open a fixed hot-board link. Each method that reads the hook field first checks
 * whether the hook supports its key and, if so, delegates the whole call and returns the hook's
 * result.
 */
package com.alrivik.feature.appwidget.shortcuthotlist;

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

public class ShortcutHotListAppWidgetManager extends BaseWidgetManager implements IDataService {
    // Hotfix hook: when a patch is installed, calls are redirected through it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Statistics id given both to buildOpenUrl and to updateRedSpot, so click links and red-dot
     * state share one card key.
     */
    public static final String CARD_STAT_ID = "shortcut_hot_list_1x1";

    /**
     * Tab argument passed to every buildOpenUrl call in this class.
     */
    private static final String DEFAULT_TAB = "home";

    /**
     * The instance keeps the application context, not an Activity context, and the lint warning
     * about a static context holder is suppressed; volatile lets other threads see a fully
     * constructed object after the double-checked creation in getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ShortcutHotListAppWidgetManager sInstance;

    static {
        ReportUtil.addClassCallTime(1729316789);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Private, so instances come only from getInstance; building one registers the data observer
     * and calls AppWidgetInit.init with a new AppWidgetServiceImpl, so both happen once for each
     * instance created.
     */
    private ShortcutHotListAppWidgetManager() {
        this.context = ContextManager.getApplicationContext();
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each constructing an instance and
     * registering the observer twice.
     */
    public static ShortcutHotListAppWidgetManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ShortcutHotListAppWidgetManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (ShortcutHotListAppWidgetManager.class) {
                if (sInstance == null) {
                    sInstance = new ShortcutHotListAppWidgetManager();
                }
            }
        }
        return sInstance;
    }

    private void requestData() {
        // Only triggers a data request for the type id from getWidgetTypeId; nothing is returned
        // here.
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    /**
     * A parse exception is swallowed and the listener gets an empty JSONObject instead, so a
     * malformed string still produces a callback.
     */
    private static void dispatchParsedData(IWidgetDataListener listener, String content) {
        try {
            listener.onDataChanged(JSON.parseObject(content), null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    public void onWidgetAdded(String appWidgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, appWidgetId});
            return;
        }
        // Reports the addition under the same "hot_board" key that requestBusinessData fetches
        // with; the appWidgetId itself is not passed on.
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        String hotBoardKey = "hot_board";
        fetcher.reportAdd(hotBoardKey);
    }

    @Override
    public void onWidgetDeleted(int appWidgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, appWidgetId});
            return;
        }
        // Mirror of onWidgetAdded: reports the removal under "hot_board" without the widget id.
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        String hotBoardKey = "hot_board";
        fetcher.reportRemove(hotBoardKey);
    }

    @Override
    public void pushData(String widgetId, String parsedConfig, String resultConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, widgetId, parsedConfig, resultConfig});
            return;
        }
        // A new RemoteViews is built on every push, so each branch below must set every
        // visibility, text and click link it relies on.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_hotlist_layout_1x1);
        if (!TextUtils.isEmpty(resultConfig)) {
            WidgetLogUtil.saveUploadLog("ShortcutHotListAppWidgetManager,widgetDataUpdate:" + resultConfig);
            try {
                JSONObject json = JSON.parseObject(resultConfig);

                // Walks result → config → hot_board → first element, checking each level for null
                // and a missing key. Any absent level leaves bean null and leads to the fallback
                // branch instead of throwing. Example: a config with an empty hot_board array
                // stops at the size check.
                JSONObject result = null;
                if (json != null && json.containsKey("result")) {
                    result = json.getJSONObject("result");
                }
                JSONObject config = null;
                if (result != null && result.containsKey("config")) {
                    config = result.getJSONObject("config");
                }
                JSONArray hot_board = null;
                if (config != null && config.containsKey("hot_board")) {
                    hot_board = config.getJSONArray("hot_board");
                }
                AppWidgetShortcutDataBean bean = null;
                if (hot_board != null && hot_board.size() > 0 && hot_board.get(0) != null) {
                    // The first array element is turned back into a string and parsed again, this
                    // time into the bean class.
                    bean = JSON.parseObject(hot_board.get(0).toString(), AppWidgetShortcutDataBean.class);
                }
                // Only the first item of the first hot_board entry is shown; all later items are
                // ignored.
                if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean itemsBean = bean.getItems().get(0);
                    HashMap<Integer, Object> paramsMap = new HashMap<>();
                    // Icon-only layout when icon_type is exactly "ICON" or the title is empty. For
                    // example, icon_type "TEXT" with title "News" takes the text layout and small
                    // red spot, while "TEXT" with an empty title takes this branch. paramsMap maps
                    // a view id to its image URL for loadImages.
                    if (TextUtils.equals(itemsBean.getIcon_type(), "ICON") || TextUtils.isEmpty(itemsBean.getTitle())) {
                        // 展示icon
                        addImageUrl(paramsMap, itemsBean.getIcon(), R.id.app_widget_hotlist_no_text_iv);
                        setViewVisible(views, R.id.app_widget_hotlist_no_text_layout);
                        setViewGone(views, R.id.hotlist_appwidget_with_text_layout);
                        updateRedSpot(
                                itemsBean.getRed_dot_start_time(), itemsBean.getRed_dot_end_time(), itemsBean.getRed_dot_version(),
                                CARD_STAT_ID, views, R.id.big_icon_red_spot);
                    } else {
                        addImageUrl(paramsMap, itemsBean.getIcon(), R.id.app_widget_hotlist_iv);
                        setViewVisible(views, R.id.hotlist_appwidget_with_text_layout);
                        setViewGone(views, R.id.app_widget_hotlist_no_text_layout);
                        setViewText(views, R.id.app_widget_hotlist_tv, itemsBean.getTitle());
                        updateRedSpot(
                                itemsBean.getRed_dot_start_time(), itemsBean.getRed_dot_end_time(), itemsBean.getRed_dot_version(),
                                CARD_STAT_ID, views, R.id.small_icon_red_spot);
                    }
                    // Both click targets receive the item's deeplink whichever layout is visible,
                    // so the hidden one is configured too.
                    setIntentLink(views, R.id.hotlist_appwidget_with_text_layout, buildOpenUrl(itemsBean.getDeeplink(), CARD_STAT_ID, DEFAULT_TAB));
                    setIntentLink(views, R.id.app_widget_hotlist_no_text_iv, buildOpenUrl(itemsBean.getDeeplink(), CARD_STAT_ID, DEFAULT_TAB));
                    WidgetLogUtil.saveUploadLog("ShortcutHotListAppWidgetManager,widgetDataUpdate:update real");
                    // Next refresh time is now plus the CMS interval; with the default interval of
                    // 0 it equals now. A widgetId that is not a number throws
                    // NumberFormatException here and is handled by the catch below.
                    loadImages(views, Integer.parseInt(widgetId), System.currentTimeMillis() + getRefreshInterval(), null, paramsMap);
                } else {
                    // No usable item: both targets open the fixed hot-board link, and the widget
                    // is updated with no image loading.
                    String jumpUrl = "https://links.example/blm/hot-board-599/tab?app=news&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=widget_shortcut";
                    setIntentLink(views, R.id.hotlist_appwidget_with_text_layout, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
                    setIntentLink(views, R.id.app_widget_hotlist_no_text_iv, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
                    updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
                }
                WidgetLogUtil.saveUploadLog("ShortcutHotListAppWidgetManager,widgetDataUpdate:update");
            } catch (Exception e) {
                WidgetLogUtil.saveUploadLog("ShortcutHotListAppWidgetManager,widgetDataUpdate:" + e);
                refreshWidget(widgetId);
            }
        } else {
            // An empty or null resultConfig takes the same fixed-link layout without any parsing.
            String jumpUrl = "https://links.example/blm/hot-board-599/tab?app=news&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=widget_shortcut";
            setIntentLink(views, R.id.hotlist_appwidget_with_text_layout, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
            setIntentLink(views, R.id.app_widget_hotlist_no_text_iv, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
            updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("ShortcutHotListAppWidgetManager,widgetDataUpdate:update2");
        }
    }

    public void refreshIfAdded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Data is requested only while the SDK reports this add key as present, and requestData
        // runs on a worker thread rather than the caller's thread.
        if (WidgetSDK.getInstance().isWidgetAdded("widget_hot_list_1x1_add")) {
            WidgetThreadUtil.postToWork(() -> requestData());
        }
    }

    @Override
    protected String getReceiverName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Name returned to BaseWidgetManager for this widget's receiver.
        return "hot_list_1x1";
    }

    @Override
    public long getRefreshInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Interval comes from the CMS key and is 0 when unset; pushData adds it to the current
        // time as the next refresh time.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    @Override
    protected String getWidgetTypeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Type id sent to the dispatcher by requestData.
        return "widget_hot_list_1x1";
    }

    @Override
    public void refreshWidget(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widgetId});
            return;
        }
        // Shows no item content, only the fixed hot-board link on both click targets.
        // dispatchUpdate does exactly the same.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_hotlist_layout_1x1);
        String jumpUrl = "https://links.example/blm/hot-board-599/tab?app=news&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=widget_shortcut";
        setIntentLink(views, R.id.hotlist_appwidget_with_text_layout, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
        setIntentLink(views, R.id.app_widget_hotlist_no_text_iv, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
        // Timestamp is the current time, with no refresh interval added, unlike the item path in
        // pushData.
        updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    @Override
    public void dispatchUpdate(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, widgetId});
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_hotlist_layout_1x1);
        String jumpUrl = "https://links.example/blm/hot-board-599/tab?app=news&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=widget_shortcut";
        setIntentLink(views, R.id.hotlist_appwidget_with_text_layout, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
        setIntentLink(views, R.id.app_widget_hotlist_no_text_iv, buildOpenUrl(jumpUrl, CARD_STAT_ID, DEFAULT_TAB));
        // Same fixed-link rendering as refreshWidget, also using the current time as the
        // timestamp.
        updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    @Override
    public void requestBusinessData(String businessId, IWidgetDataListener iWidgetDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, businessId, iWidgetDataListener});
            return;
        }
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        // 加载热点桌面小组件配置
        String hotBoardKey = "hot_board";
        // The callback passes the raw fetched string to dispatchParsedData, which parses it and
        // always notifies the listener.
        fetcher.fetchContent(hotBoardKey, data -> dispatchParsedData(iWidgetDataListener, data));
    }
}

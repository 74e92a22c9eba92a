/*
 * Drives a 1x1 home-screen widget that shows one shortcut. pushData reads a JSON payload along
 * result → config → welfare_center → first element → first item, and chooses between an icon-only
 * layout and an icon-with-title layout, wiring both layouts to the same open link. When the
 * payload is empty or has no item, it draws the same fallback as refreshWidget and dispatchUpdate:
 * a fixed home link with no image or title. A single lazily created instance keeps the application
 * context, registers as data observer and initialises the shared widget services on creation. Each
 * overridable method first checks the static $surgeonFlag, and when InstrumentAPI.support accepts
 * the method's key, it hands the call and its arguments there and skips the rest.
 */
package com.alrivik.feature.appwidget.shortcutwelfare;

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
 * Serves both as the concrete widget manager and as the IDataService that answers
 * requestBusinessData with fetched content.
 */
public class WelfareAppWidgetManager extends BaseWidgetManager implements IDataService {
    // Set by the hot-patch framework to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed to every buildOpenUrl and updateRedSpot call in this class, so all links and red-dot
     * state are keyed by this one id.
     */
    public static final String CARD_STAT_ID = "welfare_1x1";
    private static final String PAGE_HOME = "home";
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile WelfareAppWidgetManager instance;

    static {
        ReportUtil.addClassCallTime(220786297);
        ReportUtil.addClassCallTime(290841432);
    }

    public static WelfareAppWidgetManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WelfareAppWidgetManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked locking: the unlocked read skips the lock once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (WelfareAppWidgetManager.class) {
                if (instance == null) {
                    instance = new WelfareAppWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way in. context is assigned first because every later
     * RemoteViews build reads context.getPackageName().
     */
    private WelfareAppWidgetManager() {
        context = ContextManager.getApplicationContext();
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * Asks the dispatcher for fresh data under type id "widget_welfare_1x1". Its only caller is
     * refreshIfWidgetAdded, which runs it on a worker thread.
     */
    private void requestData() {
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    /**
     * Turns the fetched text into a JSONObject for the listener. A parse failure, or an exception
     * thrown by the listener itself, leads to a second call with an empty JSONObject. The second
     * argument is always null.
     */
    private static void notifyListener(IWidgetDataListener listener, String response) {
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            listener.onDataChanged(jsonObject, null);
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
        return "welfare";
    }

    @Override
    protected String getWidgetTypeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return "widget_welfare_1x1";
    }

    @Override
    public long getRefreshInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Falls back to 0 when the CMS key is absent. pushData adds this to the current time, so
        // with 0 the next refresh time equals now.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    @Override
    public void requestBusinessData(String appWidgetId, IWidgetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, appWidgetId, listener});
            return;
        }
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        // Fetches under "welfare_center", the same key pushData reads inside config. The lambda
        // forwards the raw response string through notifyListener.
        fetcher.fetchContent("welfare_center", s -> notifyListener(listener, s));
    }

    @Override
    public void onWidgetAdded(String appWidgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, appWidgetId});
            return;
        }
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        // The add is reported under the shared "welfare_center" key without the widget id, so
        // reports are per widget type, not per placed widget.
        fetcher.reportAdd("welfare_center");
    }

    @Override
    public void onWidgetDeleted(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, id});
            return;
        }
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        // The removal is reported under the same key as the add and likewise without the id.
        fetcher.reportRemove("welfare_center");
    }

    @Override
    public void refreshWidget(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, id});
            return;
        }
        // Builds the default state with no image or title. Both container layouts open the fixed
        // home route, so a tap works whichever of the two is visible. Integer.parseInt throws
        // NumberFormatException on a non-numeric id.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_welfare_layout_1x1);
        setIntentLink(remoteViews, R.id.welfare_appwidget_with_text_layout, buildOpenUrl(
                "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                CARD_STAT_ID, PAGE_HOME));
        setIntentLink(remoteViews, R.id.app_widget_welfare_no_text_layout, buildOpenUrl(
                "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                CARD_STAT_ID, PAGE_HOME));
        // The stamp is now. pushData's data path instead passes now plus getRefreshInterval().
        updateWidget(remoteViews, Integer.parseInt(id), System.currentTimeMillis());
    }

    @Override
    public void dispatchUpdate(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, id});
            return;
        }
        // Same views as refreshWidget. It is stamped with the current time and schedules no
        // later refresh.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_welfare_layout_1x1);
        setIntentLink(remoteViews, R.id.welfare_appwidget_with_text_layout, buildOpenUrl(
                "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                CARD_STAT_ID, PAGE_HOME));
        setIntentLink(remoteViews, R.id.app_widget_welfare_no_text_layout, buildOpenUrl(
                "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                CARD_STAT_ID, PAGE_HOME));
        updateWidget(remoteViews, Integer.parseInt(id), System.currentTimeMillis());
    }

    @Override
    public void pushData(String appWidgetId, String componentName, String widgetData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, appWidgetId, componentName, widgetData});
            return;
        }
        // Built before parsing so that every branch below fills and sends this same RemoteViews.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_welfare_layout_1x1);
        if (!TextUtils.isEmpty(widgetData)) {
            WidgetLogUtil.saveUploadLog("WelfareAppWidgetManager,widgetDataUpdate:" + widgetData);
            try {
                // Each level is read only after a null check and containsKey, so a missing key at
                // any depth leaves a null and falls to the default branch. For example,
                // {"result":{"config":{}}} reaches the fallback with no item.
                JSONObject widgetDataJson = JSON.parseObject(widgetData);
                JSONObject result = null;
                if (widgetDataJson != null && widgetDataJson.containsKey("result")) {
                    result = widgetDataJson.getJSONObject("result");
                }
                JSONObject configData = null;
                if (result != null && result.containsKey("config")) {
                    configData = result.getJSONObject("config");
                }
                JSONArray contentData = null;
                if (configData != null && configData.containsKey("welfare_center")) {
                    contentData = configData.getJSONArray("welfare_center");
                }
                AppWidgetShortcutDataBean welfareContentBean = null;
                if(contentData != null && contentData.size() > 0 && contentData.get(0) != null) {
                    // Only element 0 is used. It is serialised back to text and bound to
                    // AppWidgetShortcutDataBean.
                    welfareContentBean = JSON.parseObject(contentData.get(0).toString(),AppWidgetShortcutDataBean.class);
                }
                if (welfareContentBean != null && welfareContentBean.getItems() != null && welfareContentBean.getItems().size() > 0) {
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean welfareShortcutDataBean = welfareContentBean.getItems().get(0);
                    HashMap<Integer, Object> icons = new HashMap<>();
                    // Icon-only is chosen when icon_type is exactly "ICON" or the title is null or
                    // empty. An item with any other icon_type and title "Sign in" gets the text
                    // layout, while the same item with an empty title still gets icon-only. The
                    // chosen layout is shown, the other is hidden, and the red dot goes on
                    // big_icon_red_spot or small_icon_red_spot to match.
                    if (TextUtils.equals(welfareShortcutDataBean.getIcon_type(), "ICON") || TextUtils.isEmpty(welfareShortcutDataBean.getTitle())) {
                        addImageUrl(icons, welfareShortcutDataBean.getIcon(), R.id.app_widget_welfare_no_text_iv);
                        setViewVisible(remoteViews, R.id.app_widget_welfare_no_text_layout);
                        setViewGone(remoteViews, R.id.welfare_appwidget_with_text_layout);
                        updateRedSpot(welfareShortcutDataBean.getRed_dot_start_time(), welfareShortcutDataBean.getRed_dot_end_time(), welfareShortcutDataBean.getRed_dot_version(), CARD_STAT_ID, remoteViews, R.id.big_icon_red_spot);
                    } else {
                        addImageUrl(icons, welfareShortcutDataBean.getIcon(), R.id.app_widget_welfare_iv);
                        setViewVisible(remoteViews, R.id.welfare_appwidget_with_text_layout);
                        setViewGone(remoteViews, R.id.app_widget_welfare_no_text_layout);
                        setViewText(remoteViews, R.id.app_widget_welfare_tv, welfareShortcutDataBean.getTitle());
                        updateRedSpot(welfareShortcutDataBean.getRed_dot_start_time(), welfareShortcutDataBean.getRed_dot_end_time(), welfareShortcutDataBean.getRed_dot_version(), CARD_STAT_ID, remoteViews, R.id.small_icon_red_spot);
                    }
                    // Both layouts get the item's deeplink, visible or not, so switching layouts
                    // later needs no relinking.
                    setIntentLink(remoteViews, R.id.welfare_appwidget_with_text_layout, buildOpenUrl(welfareShortcutDataBean.getDeeplink(), CARD_STAT_ID, PAGE_HOME));
                    setIntentLink(remoteViews, R.id.app_widget_welfare_no_text_layout, buildOpenUrl(welfareShortcutDataBean.getDeeplink(), CARD_STAT_ID, PAGE_HOME));
                    WidgetLogUtil.saveUploadLog("WelfareAppWidgetManager,widgetDataUpdate:update real");
                    // icons maps the target ImageView id to the icon URL. loadImages receives it
                    // together with now + getRefreshInterval() as the next refresh time and a null
                    // listener.
                    loadImages(remoteViews, Integer.parseInt(appWidgetId), System.currentTimeMillis() + getRefreshInterval(), null, icons);
                } else {
                    // A payload that parses but has no usable item gets the same default view as
                    // refreshWidget.
                    setIntentLink(remoteViews, R.id.welfare_appwidget_with_text_layout, buildOpenUrl(
                            "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                            CARD_STAT_ID, PAGE_HOME));
                    setIntentLink(remoteViews, R.id.app_widget_welfare_no_text_layout, buildOpenUrl(
                            "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                            CARD_STAT_ID, PAGE_HOME));
                    updateWidget(remoteViews, Integer.parseInt(appWidgetId), System.currentTimeMillis());
                }
                WidgetLogUtil.saveUploadLog("WelfareAppWidgetManager,widgetDataUpdate:update");
            } catch (Exception e) {
                WidgetLogUtil.saveUploadLog("WelfareAppWidgetManager,widgetDataUpdate:" + e);
                refreshWidget(appWidgetId);
            }
        } else {
            // Null or empty widgetData skips parsing and draws the default view, logged as
            // "update2".
            setIntentLink(remoteViews, R.id.welfare_appwidget_with_text_layout, buildOpenUrl(
                    "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                    CARD_STAT_ID, PAGE_HOME));
            setIntentLink(remoteViews, R.id.app_widget_welfare_no_text_layout, buildOpenUrl(
                    "https://welfare.example/apps/welfare_center/routes/home?webCompass=true&entry=widget_shortcut",
                    CARD_STAT_ID, PAGE_HOME));
            updateWidget(remoteViews, Integer.parseInt(appWidgetId), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("WelfareAppWidgetManager,widgetDataUpdate:update2");
        }
    }

    public void refreshIfWidgetAdded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Skips the request when no widget is registered under this key. Otherwise requestData is
        // posted to a worker thread so the caller is not blocked.
        if (WidgetSDK.getInstance().isWidgetAdded("widget_welfare_add")) {
            WidgetThreadUtil.postToWork(() -> requestData());
        }
    }

}

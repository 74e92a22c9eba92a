/*
 * Drives a 1x1 document shortcut home-screen widget by building RemoteViews and handing them to
 * the BaseWidgetManager helpers. pushData walks the stat JSON along result, config, then
 * document[0], turns that element into an AppWidgetShortcutDataBean, picks an icon-only or
 * icon-with-title layout from the first item, and binds its deeplink and red spot before
 * loadImages. When stat is empty, holds no items, or fails to parse, both click targets get a
 * fixed home URL instead. requestBusinessData, onWidgetAdded and onWidgetDeleted go through
 * AppWidgetDataFetcher under the "document" key. One shared instance is created lazily; its
 * constructor sets the context, registers the data observer and starts AppWidgetInit.
 */
package com.alrivik.feature.appwidget.shortcutdocument;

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

public class DocumentAppWidgetManager extends BaseWidgetManager implements IDataService {
    /**
     * Read at the top of most methods; when InstrumentAPI.support accepts the method's key, the
     * call goes to surgeon$dispatch and the rest of the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Passed to updateRedSpot and to every buildOpenUrl call, so all click links and red spots
     * share this stat id.
     */
    public static final String CARD_STAT_ID = "document_1x1";
    @SuppressLint("StaticFieldLeak")
    private static volatile DocumentAppWidgetManager instance;
    /**
     * Third argument of every buildOpenUrl call.
     */
    private static final String HOME_PAGE = "home";

    static {
        // Static block that runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(1824682647);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Lazy double-checked creation under the class lock, so the constructor's observer
     * registration and AppWidgetInit setup run only for the one instance.
     */
    public static DocumentAppWidgetManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DocumentAppWidgetManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (DocumentAppWidgetManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // constructing a manager.
                if (instance == null) {
                    instance = new DocumentAppWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context is assigned before registerDataObserver and the service setup run.
     */
    private DocumentAppWidgetManager() {
        context = ContextManager.getContext();
        registerDataObserver();
        // The service passed here is created fresh and held only by AppWidgetInit.
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * The layout is chosen from the first item only; pushing later items needs a change here.
     */
    @Override
    public void pushData(String widgetId, String cmsData, String stat) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, widgetId, cmsData, stat});
            return;
        }
        // A new RemoteViews is built on each call, so nothing from an earlier push carries over
        // and every branch must set both links itself.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_document_layout_1x1);
        // Null or empty stat skips parsing and goes straight to the default-link branch.
        if (!TextUtils.isEmpty(stat)) {
            WidgetLogUtil.logMessage("DocumentAppWidgetManager,pushData:" + stat);
            try {
                // Each level is null-checked, so a missing "result", "config" or "document" key
                // leaves data null and leads to the default links rather than an exception, e.g.
                // {"result":{"config":{}}} shows the home links.
                JSONObject jsonObject = JSON.parseObject(stat);
                JSONObject result = null;
                if (jsonObject != null && jsonObject.containsKey("result")) {
                    result = jsonObject.getJSONObject("result");
                }
                JSONObject config = null;
                if (result != null && result.containsKey("config")) {
                    config = result.getJSONObject("config");
                }
                JSONArray bean = null;
                if (config != null && config.containsKey("document")) {
                    bean = config.getJSONArray("document");
                }
                AppWidgetShortcutDataBean data = null;
                if (bean != null && bean.size() > 0 && bean.get(0) != null) {
                    // The first array element is turned back into a JSON string and parsed again
                    // as the bean; the other elements are ignored.
                    String string = bean.get(0).toString();
                    data = JSON.parseObject(string, AppWidgetShortcutDataBean.class);
                }
                if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean bean1 = data.getItems().get(0);
                    // This map goes to setIconImage and then to loadImages along with the
                    // views.
                    HashMap<Integer, Object> iconsMap = new HashMap<>();
                    // Icon-only when icon_type is "ICON" or the title is empty, e.g. icon_type
                    // "TEXT" with title "" still uses the no-text layout and the big red spot.
                    if (TextUtils.equals(bean1.getIcon_type(), "ICON") || TextUtils.isEmpty(bean1.getTitle())) {
                        addImageUrl(iconsMap, bean1.getIcon(), R.id.app_widget_document_no_text_iv);
                        setViewVisible(views, R.id.app_widget_document_no_text_layout);
                        setViewGone(views, R.id.document_appwidget_with_text_layout);
                        updateRedSpot(bean1.getRed_dot_start_time(), bean1.getRed_dot_end_time(), bean1.getRed_dot_version(), CARD_STAT_ID, views, R.id.big_icon_red_spot);
                    } else {
                        addImageUrl(iconsMap, bean1.getIcon(), R.id.app_widget_document_iv);
                        setViewVisible(views, R.id.document_appwidget_with_text_layout);
                        setViewGone(views, R.id.app_widget_document_no_text_layout);
                        setViewText(views, R.id.app_widget_document_tv, bean1.getTitle());
                        updateRedSpot(bean1.getRed_dot_start_time(), bean1.getRed_dot_end_time(), bean1.getRed_dot_version(), CARD_STAT_ID, views, R.id.small_icon_red_spot);
                    }
                    // Both click targets get the same deeplink whichever layout is visible, so
                    // switching layouts on the next push needs no relinking.
                    setIntentLink(views, R.id.document_appwidget_with_text_layout, buildOpenUrl(data.getItems().get(0).getDeeplink(), CARD_STAT_ID, HOME_PAGE));
                    setIntentLink(views, R.id.app_widget_document_no_text_iv, buildOpenUrl(data.getItems().get(0).getDeeplink(), CARD_STAT_ID, HOME_PAGE));
                    WidgetLogUtil.logMessage("DocumentAppWidgetManager,pushData:update real");
                    // A non-numeric widgetId makes Integer.parseInt throw NumberFormatException,
                    // which the catch below handles.
                    int appWidgetId = Integer.parseInt(widgetId);
                    // The expiry time is now plus the CMS interval, added to milliseconds; with an
                    // interval of 3600000 at time T it is T+3600000, and with the default 0 it
                    // equals now. The update is done through loadImages, not updateWidget.
                    loadImages(views, appWidgetId, System.currentTimeMillis() + getRefreshInterval(), null, iconsMap);
                } else {
                    // Parsed stat with no usable item: only the home links are bound.
                    setIntentLink(views, R.id.document_appwidget_with_text_layout, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
                    setIntentLink(views, R.id.app_widget_document_no_text_iv, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
                    updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
                }
                WidgetLogUtil.logMessage("DocumentAppWidgetManager,pushData:update");
            } catch (Exception e) {
                // Any parse or binding error is logged and the widget falls back to
                // refreshWidget's home links.
                WidgetLogUtil.logMessage("DocumentAppWidgetManager,pushData:" + e);
                refreshWidget(widgetId);
            }
        } else {
            // Same default as the no-item branch, but without entering the try block.
            setIntentLink(views, R.id.document_appwidget_with_text_layout, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
            setIntentLink(views, R.id.app_widget_document_no_text_iv, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
            updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
            WidgetLogUtil.logMessage("DocumentAppWidgetManager,pushData:update2");
        }
    }

    /**
     * 初始化加载 Widget 数据
     */
    private void loadWidgetData() {
        // Asks the dispatcher for data under the "widget_document_1x1" type id; refreshIfAdded
        // runs this on a worker thread.
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }


    /**
     * Reads the CMS value "cms_app_widget_next_refresh", or 0 if it is not set; pushData adds it
     * to the current time.
     */
    @Override
    public long getRefreshInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    /**
     * Fetching is asynchronous; the listener is called from the fetcher's callback through
     * dispatchJsonData, not before this method returns.
     */
    @Override
    public void requestBusinessData(String widgetId, IWidgetDataListener iWidgetDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetId, iWidgetDataListener});
            return;
        }
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        fetcher.fetchContent("document", content -> dispatchJsonData(iWidgetDataListener, content));
    }

    // Falls back to an empty object when the content is not valid JSON.
    private static void dispatchJsonData(IWidgetDataListener iWidgetDataListener, String content) {
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            // The second argument is null on both the success and the fallback path.
            iWidgetDataListener.onDataChanged(jsonObject, null);
        } catch (Exception e) {
            iWidgetDataListener.onDataChanged(new JSONObject(), null);
        }
    }

    /**
     * Reports removal under the same "document" key used when fetching content.
     */
    @Override
    public void onWidgetDeleted(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, id});
            return;
        }
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        fetcher.reportRemove("document");
    }

    /**
     * Counterpart of onWidgetDeleted, reporting an add under the "document" key.
     */
    @Override
    public void onWidgetAdded(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, widgetId});
            return;
        }
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        fetcher.reportAdd("document");
    }

    /**
     * Also the fallback from pushData's catch block.
     */
    @Override
    public void refreshWidget(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widgetId});
            return;
        }
        // Update binds only the default home links, not item content. Content arrives through
        // pushData.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_document_layout_1x1);
        setIntentLink(views, R.id.document_appwidget_with_text_layout, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
        setIntentLink(views, R.id.app_widget_document_no_text_iv, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
        updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    /**
     * Same output as refreshWidget: only the home links are bound and the update is stamped with
     * the current time.
     */
    @Override
    public void dispatchUpdate(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, widgetId});
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_document_layout_1x1);
        setIntentLink(views, R.id.document_appwidget_with_text_layout, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
        setIntentLink(views, R.id.app_widget_document_no_text_iv, buildOpenUrl("https://vt.docs.example/blm/doc-ssr-293/home?uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkpst&webCompassApp=true&uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AIMMERSIVE%400&entry=&appName=&fp_from=widget_shortcut&userGroup=&compass_params=name%3Adocssrparss", CARD_STAT_ID, HOME_PAGE));
        updateWidget(views, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    /**
     * Type id that loadWidgetData sends to WidgetDataDispatcher.
     */
    @Override
    protected String getWidgetTypeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return "widget_document_1x1";
    }

    @Override
    protected String getReceiverName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return "document";
    }

    /**
     * The added-check uses "widget_document_add", not the type id; the data request is posted to a
     * worker thread, so this returns at once.
     */
    public void refreshIfAdded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (WidgetSDK.getInstance().isWidgetAdded("widget_document_add")) {
            WidgetThreadUtil.postToWork(this::loadWidgetData);
        }
    }
}

/*
 * Drives a 4x1 home-screen search widget with four tool shortcuts. It is built on
 * BaseWidgetManager and also serves as its own IDataService. requestBusinessData fetches content
 * for the "search1" key through AppWidgetDataFetcher and hands it to the listener as JSON.
 * pushData turns a JSON payload into a RemoteViews: the first hot-news title becomes the search
 * hint and query, and the first config item's tools fill the four shortcut slots, with built-in
 * labels and links wherever the payload lacks them. refreshWidget binds the same built-in layout
 * without any data. A single lazily created instance, holding the application context, serves all
 * calls.
 */
package com.alrivik.feature.appwidget.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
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
import com.alrivik.feature.appwidget.AppWidgetDataBean;
import com.alrivik.feature.appwidget.AppWidgetDataFetcher;
import com.alrivik.feature.appwidget.AppWidgetInit;
import com.alrivik.feature.appwidget.AppWidgetServiceImpl;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

import java.util.HashMap;
import java.util.List;

public class SearchToolAppWidgetManager extends BaseWidgetManager implements IDataService {
    private static final String SEARCH1_WIDGET_KEY = "search1";
    private static final String SEARCH_WIDGET_TYPE = "search";
    @SuppressLint("StaticFieldLeak")
    private static volatile SearchToolAppWidgetManager instance;
    /**
     * Read at the start of most methods here; when InstrumentAPI.support accepts it for that
     * method's key, the call and its arguments go to surgeon$dispatch and the local body does not
     * run.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(260286781);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Lazily creates the single instance from ContextManager.getContext(). The second null check
     * inside the lock stops two racing threads from each constructing one, which would register
     * the data observer and run AppWidgetInit twice.
     */
    public static SearchToolAppWidgetManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SearchToolAppWidgetManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (SearchToolAppWidgetManager.class) {
                if (instance == null) {
                    instance = new SearchToolAppWidgetManager(ContextManager.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context when one is available, so the static singleton holds no
     * shorter-lived context; otherwise it falls back to the context it was given.
     */
    private SearchToolAppWidgetManager(Context application) {
        if (application.getApplicationContext() != null) {
            this.context = application.getApplicationContext();
        } else {
            this.context = application;
        }
        // Observer registration and AppWidgetInit both run once, on the first getInstance, before
        // any widget callback can reach this instance.
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    @Override
    protected String getReceiverName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return "search_tool";
    }

    /**
     * Added to System.currentTimeMillis() in pushData, so this is in milliseconds. A CMS
     * value of 3600000 schedules the next refresh one hour after the update; the default 0
     * schedules it for now.
     */
    @Override
    public long getRefreshInterval() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return ((Long) iSurgeon.surgeon$dispatch("10", new Object[]{this})).longValue();
        }
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    @Override
    protected String getWidgetTypeId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return "widget_search_tool_4x1";
    }

    /**
     * Fetches "search1" content whatever widgetKey holds. The fetcher's result string goes through
     * dispatchJson, so the listener sees either the parsed JSONObject or, if parsing fails, an
     * empty one.
     */
    @Override
    public void requestBusinessData(String widgetKey, final IWidgetDataListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, widgetKey, listener});
        } else {
            new AppWidgetDataFetcher().fetchContent("search1", data -> SearchToolAppWidgetManager.dispatchJson(listener, data));
        }
    }

    /**
     * Asks the shared WidgetDataDispatcher for fresh data for this widget type id; addWidget runs
     * this on the widget work thread.
     */
    private void requestData() {
        WidgetDataDispatcher.getInstance(this.context).requestWidgetData(getWidgetTypeId());
    }

    /**
     * Any exception from parsing, or from the first onDataChanged call, leads to a second call
     * with an empty JSONObject, so a malformed payload still yields a callback instead of an
     * exception.
     */
    private static void dispatchJson(IWidgetDataListener iWidgetDataListener, String json) {
        try {
            iWidgetDataListener.onDataChanged(JSON.parseObject(json), null);
        } catch (Exception unused) {
            iWidgetDataListener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    public void onWidgetAdded(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, str});
            return;
        }
        // Reports the add under the "search1" key.
        new AppWidgetDataFetcher().reportAdd("search1");
    }

    /**
     * Binds the built-in layout with an empty search query and the four default tool labels and
     * links. str must be a decimal widget id, because Integer.parseInt throws
     * NumberFormatException otherwise and nothing here catches it.
     */
    @Override
    public void refreshWidget(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
            return;
        }
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.app_widget_search_with_tool);
        // The hint text and the whole container get the same empty-query search link.
        setIntentLink(remoteViews, R.id.search_text, buildSearchUrl("", "search1", SEARCH_WIDGET_TYPE));
        setIntentLink(remoteViews, R.id.widget_search_tool_container, buildSearchUrl("", "search1", SEARCH_WIDGET_TYPE));
        // These four labels and the links below match the fallbacks pushData uses when the payload
        // is empty or has no tool config.
        setViewText(remoteViews, R.id.search_tool_text_1, "书签");
        setViewText(remoteViews, R.id.search_tool_text_2, "历史");
        setViewText(remoteViews, R.id.search_tool_text_3, "扫描");
        setViewText(remoteViews, R.id.search_tool_text_4, "网盘");
        setIntentLink(remoteViews, R.id.search_tool_1, buildOpenUrl("http://www.portal.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark", "search1", "书签"));
        setIntentLink(remoteViews, R.id.search_tool_2, buildOpenUrl("http://www.portal.example?enable_toast=0&qk_biz=bookmark_history&qk_module=history", "search1", "历史"));
        setIntentLink(remoteViews, R.id.search_tool_3, buildOpenUrl("https://www.portal.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fpages.example%2Fapps%2FaL4u7Ezfl%2Froutes%2F9yWCItT5d%3Fentry%3Dscan_king%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", "search1", "扫描"));
        setIntentLink(remoteViews, R.id.search_tool_4, buildOpenUrl("https://www.portal.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry%22:%22quarkdesktop_card%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D", "search1", "网盘"));
        // Binds with the current time rather than now plus getRefreshInterval(), unlike the data
        // path.
        updateWidget(remoteViews, Integer.parseInt(str), System.currentTimeMillis());
        WidgetLogUtil.saveUploadLog("SearchToolAppWidgetManager,setWidgetDefaultWhenAdd");
    }

    @Override
    public void onWidgetDeleted(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Reports the removal under "search1"; the deleted widget id is passed only to
        // surgeon$dispatch.
        new AppWidgetDataFetcher().reportRemove("search1");
    }

    /**
     * Has three outcomes. Empty json binds the built-in layout immediately. Parseable json binds
     * hot-news and tool data and loads icons with a refresh time. Any exception on that path,
     * including a malformed payload or a non-numeric widgetType, is only logged, and no
     * RemoteViews is bound. widgetType is read as the integer widget id.
     */
    @Override
    public void pushData(String widgetType, String widgetKey, String json) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, widgetType, widgetKey, json});
            return;
        }
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.app_widget_search_with_tool);
        if (!TextUtils.isEmpty(json)) {
            WidgetLogUtil.saveUploadLog("SearchToolAppWidgetManager,widgetDataUpdate:" + json);
            try {
                AppWidgetDataBean appWidgetDataBean = JSON.parseObject(json, AppWidgetDataBean.class);
                // Only a non-empty hot-news list sets the hint; its first entry's title becomes
                // both the shown text and the search query for the hint and the container.
                if (appWidgetDataBean != null && appWidgetDataBean.getResult() != null && appWidgetDataBean.getResult().getData() != null && appWidgetDataBean.getResult().getData().getHotNews() != null && appWidgetDataBean.getResult().getData().getHotNews().getList() != null && appWidgetDataBean.getResult().getData().getHotNews().getList().size() > 0) {
                    List<AppWidgetDataBean.ResultBean.DataBean.HotNewsBean.ListBean> list = appWidgetDataBean.getResult().getData().getHotNews().getList();
                    StringBuilder sb = new StringBuilder();
                    sb.append("SearchToolAppWidgetManager,widgetDataUpdate:set word");
                    String str = "";
                    // A null title is logged as an empty string but is still passed as-is to
                    // setViewText and buildSearchUrl.
                    sb.append(list.get(0).getTitle() == null ? str : list.get(0).getTitle());
                    WidgetLogUtil.saveUploadLog(sb.toString());
                    setViewText(remoteViews, R.id.search_text, list.get(0).getTitle());
                    setIntentLink(remoteViews, R.id.search_text, buildSearchUrl(list.get(0).getTitle(), "search1", SEARCH_WIDGET_TYPE));
                    setIntentLink(remoteViews, R.id.widget_search_tool_container, buildSearchUrl(list.get(0).getTitle(), "search1", SEARCH_WIDGET_TYPE));
                } else {
                    // Without hot news the hint text is not set; only the empty-query search links
                    // are.
                    setIntentLink(remoteViews, R.id.search_text, buildSearchUrl("", "search1", SEARCH_WIDGET_TYPE));
                    setIntentLink(remoteViews, R.id.widget_search_tool_container, buildSearchUrl("", "search1", SEARCH_WIDGET_TYPE));
                }
                // Collects tool icons keyed by image view id and hands them to loadImages
                // together with the layout.
                HashMap<Integer, Object> hashMap = new HashMap<>();
                // Tools are read only from the first item of the first search1 config entry, and
                // only when that tool list is non-empty.
                if (appWidgetDataBean != null && appWidgetDataBean.getResult() != null && appWidgetDataBean.getResult().getConfig() != null && appWidgetDataBean.getResult().getConfig().getSearch1() != null && appWidgetDataBean.getResult().getConfig().getSearch1().size() > 0 && appWidgetDataBean.getResult().getConfig().getSearch1().get(0).getItems() != null && appWidgetDataBean.getResult().getConfig().getSearch1().get(0).getItems().size() > 0 && appWidgetDataBean.getResult().getConfig().getSearch1().get(0).getItems().get(0).getTools() != null && appWidgetDataBean.getResult().getConfig().getSearch1().get(0).getItems().get(0).getTools().size() > 0) {
                    List<AppWidgetDataBean.ResultBean.ConfigBean.Search1Bean.ItemsBean.ToolsBean> tools = appWidgetDataBean.getResult().getConfig().getSearch1().get(0).getItems().get(0).getTools();
                    // Each label slot falls back to its built-in label when the list is too short,
                    // while icons and links are added only for slots the list covers. With two
                    // tools, for example, slots 3 and 4 show the default labels but receive no
                    // icon or link in this update.
                    setViewText(remoteViews, R.id.search_tool_text_1, tools.size() > 0 ? tools.get(0).getName() : "书签");
                    setViewText(remoteViews, R.id.search_tool_text_2, tools.size() > 1 ? tools.get(1).getName() : "历史");
                    setViewText(remoteViews, R.id.search_tool_text_3, tools.size() > 2 ? tools.get(2).getName() : "扫描");
                    setViewText(remoteViews, R.id.search_tool_text_4, tools.size() > 3 ? tools.get(3).getName() : "网盘");
                    if (tools.size() > 0) {
                        addImageUrl(hashMap, tools.get(0).getIcon(), R.id.search_tool_image_1);
                    }
                    if (tools.size() > 1) {
                        addImageUrl(hashMap, tools.get(1).getIcon(), R.id.search_tool_image_2);
                    }
                    if (tools.size() > 2) {
                        addImageUrl(hashMap, tools.get(2).getIcon(), R.id.search_tool_image_3);
                    }
                    if (tools.size() > 3) {
                        addImageUrl(hashMap, tools.get(3).getIcon(), R.id.search_tool_image_4);
                    }
                    if (tools.size() > 0) {
                        setIntentLink(remoteViews, R.id.search_tool_1, buildOpenUrl(tools.get(0).getUrl(), "search1", tools.get(0).getName()));
                    }
                    if (tools.size() > 1) {
                        setIntentLink(remoteViews, R.id.search_tool_2, buildOpenUrl(tools.get(1).getUrl(), "search1", tools.get(1).getName()));
                    }
                    if (tools.size() > 2) {
                        setIntentLink(remoteViews, R.id.search_tool_3, buildOpenUrl(tools.get(2).getUrl(), "search1", tools.get(2).getName()));
                    }
                    if (tools.size() > 3) {
                        setIntentLink(remoteViews, R.id.search_tool_4, buildOpenUrl(tools.get(3).getUrl(), "search1", tools.get(3).getName()));
                    }
                } else {
                    // When there is no tool config, the four default links are set, but this
                    // branch sets no labels or icons.
                    setIntentLink(remoteViews, R.id.search_tool_1, buildOpenUrl("http://www.portal.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark", "search1", "书签"));
                    setIntentLink(remoteViews, R.id.search_tool_2, buildOpenUrl("http://www.portal.example?enable_toast=0&qk_biz=bookmark_history&qk_module=history", "search1", "历史"));
                    setIntentLink(remoteViews, R.id.search_tool_3, buildOpenUrl("https://www.portal.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fpages.example%2Fapps%2FaL4u7Ezfl%2Froutes%2F9yWCItT5d%3Fentry%3Dscan_king%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", "search1", "扫描"));
                    setIntentLink(remoteViews, R.id.search_tool_4, buildOpenUrl("https://www.portal.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry%22:%22quarkdesktop_card%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D", "search1", "网盘"));
                }
                WidgetLogUtil.saveUploadLog("SearchToolAppWidgetManager,widgetDataUpdate:update");
                // The icons collected above are loaded along with the views. The next refresh time
                // is now plus getRefreshInterval(), so an interval of 3600000 at time T gives T +
                // 3600000.
                loadImages(remoteViews, Integer.parseInt(widgetType), System.currentTimeMillis() + getRefreshInterval(), null, hashMap);
            } catch (Exception e) {
                WidgetLogUtil.saveUploadLog("SearchToolAppWidgetManager,widgetDataUpdate:" + e);
            }
        } else {
            // An empty payload gets the same defaults as refreshWidget, bound at once with
            // updateWidget and the current time; the Integer.parseInt below sits outside any try.
            setIntentLink(remoteViews, R.id.search_text, buildSearchUrl("", "search1", SEARCH_WIDGET_TYPE));
            setIntentLink(remoteViews, R.id.widget_search_tool_container, buildSearchUrl("", "search1", SEARCH_WIDGET_TYPE));
            setViewText(remoteViews, R.id.search_tool_text_1, "书签");
            setViewText(remoteViews, R.id.search_tool_text_2, "历史");
            setViewText(remoteViews, R.id.search_tool_text_3, "扫描");
            setViewText(remoteViews, R.id.search_tool_text_4, "网盘");
            setIntentLink(remoteViews, R.id.search_tool_1, buildOpenUrl("http://www.portal.example?enable_toast=0&qk_biz=bookmark_history&qk_module=bookmark", "search1", "书签"));
            setIntentLink(remoteViews, R.id.search_tool_2, buildOpenUrl("http://www.portal.example?enable_toast=0&qk_biz=bookmark_history&qk_module=history", "search1", "历史"));
            setIntentLink(remoteViews, R.id.search_tool_3, buildOpenUrl("https://www.portal.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fpages.example%2Fapps%2FaL4u7Ezfl%2Froutes%2F9yWCItT5d%3Fentry%3Dscan_king%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", "search1", "扫描"));
            setIntentLink(remoteViews, R.id.search_tool_4, buildOpenUrl("https://www.portal.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params=%7B%22statParams%22:%7B%22entry%22:%22quarkdesktop_card%22%7D,%22flutter_view_mode%22:%7B%22immerse%22:true%7D,%22params%22:%7B%22pageType%22:%22home%22%7D,%22window_mode%22:%7B%22anim_mode%22:%22noanim%22%7D%7D", "search1", "网盘"));
            updateWidget(remoteViews, Integer.parseInt(widgetType), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("SearchToolAppWidgetManager,widgetDataUpdate:updat2");
        }
    }

    /**
     * Does nothing unless WidgetSDK reports "widget_search_tool_add" as added. In that case
     * requestData is posted to the widget work thread, so the caller's thread does not wait on it.
     */
    public void addWidget() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean support = InstrumentAPI.support(iSurgeon, "5");
        if (support) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (WidgetSDK.getInstance().isWidgetAdded("widget_search_tool_add")) {
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    SearchToolAppWidgetManager.this.requestData();
                }
            };
            WidgetThreadUtil.postToWork(runnable);
        }
    }
}

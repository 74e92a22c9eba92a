/*
 * Drives the 4x1 search widget through a single process-wide instance. The base widget manager
 * calls requestBusinessData to fetch hot-word content and passes the parsed reply back through its
 * listener; pushData later turns cached JSON into RemoteViews. Every rendered state binds a search
 * link on the container and a scan link on the search bar. When the data holds a hot word, that
 * word is also shown. Add and remove events are reported to the fetcher under the same tab name,
 * and requestAddWidget asks the dispatcher for fresh data.
 */
package com.alrivik.feature.appwidget.search;

import android.webkit.ValueCallback;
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

import java.util.List;

public class SearchAppWidgetManager extends BaseWidgetManager implements IDataService {
    // Hotfix hook: when a patch is installed, calls are dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed to the fetcher and as the second-to-last argument of every link built here. The two
     * constants below pick search or scan as the last argument.
     */
    private static final String SEARCH2_TAB = "search2";
    private static final String SEARCH_TAB = "search";
    private static final String SCAN_TAB = "scan";
    /**
     * Holds the application context when one is available, so this static instance does not keep a
     * shorter-lived context alive.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static volatile SearchAppWidgetManager instance;

    static {
        ReportUtil.addClassCallTime(594043890);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Construction registers the data observer and initialises AppWidgetInit with a new service.
     * Because getInstance builds the object at most once, both of these happen once per process.
     */
    private SearchAppWidgetManager(Context context) {
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock stops two threads from constructing it twice.
     */
    public static SearchAppWidgetManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SearchAppWidgetManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (SearchAppWidgetManager.class) {
                if (instance == null) {
                    instance = new SearchAppWidgetManager(ContextManager.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected String getWidgetTypeId() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        // The same id is handed to the dispatcher in the private refreshWidget, so changing it
        // changes which widget's data gets requested.
        return "widget_search_4x1";
    }

    @Override
    public void requestBusinessData(final String actualAppWidgetId, final IWidgetDataListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, actualAppWidgetId, listener});
            return;
        }
        // The fetch is asynchronous. The listener is only notified from this callback, not before
        // requestBusinessData returns.
        new AppWidgetDataFetcher().fetchContent(SEARCH2_TAB, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String apiResult) {
                parseAndNotify(listener, apiResult);
            }
        });
    }

    @Override
    public void refreshWidget(String actualAppWidgetId) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, actualAppWidgetId});
            return;
        }
        // Renders the state without a hot word and without fetching: the container opens a search
        // with an empty query, and the search bar opens the scan page.
        RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.app_widget_search_4x1);
        setIntentLink(rv, R.id.widget_search_container, buildSearchUrl("", SEARCH2_TAB, SEARCH_TAB));
        // The scan URL comes from the CMS key cms_app_widget_scan_url, with the literal used when
        // the key is unset.
        setIntentLink(rv, R.id.search_bar_without_tool, buildOpenUrl(CMSServiceUtil.getStringConfig("cms_app_widget_scan_url", "https://www.app.example/?biz=brivanix&module=open&open_type=native&params=%7B%22url%22%3A%22https%3A%2F%2Fpages.app.example%2Fapps%2Fscan%3Fentry%3Ddesktop_card%26subtab%3Dscan_document%26trytab%3Dscan_document%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D"), SEARCH2_TAB, SCAN_TAB));
        // Integer.parseInt needs a numeric id. The time passed is plain now, whereas a successful
        // pushData adds getRefreshInterval.
        updateWidget(rv, Integer.parseInt(actualAppWidgetId), System.currentTimeMillis());
        WidgetLogUtil.saveUploadLog("SearchAppWidgetManager,setWidgetDefaultWhenAdd");
    }

    @Override
    public void pushData(String actualAppWidgetId, String dataCacheFilePath, String dataCache) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, actualAppWidgetId, dataCacheFilePath, dataCache});
            return;
        }
        RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.app_widget_search_4x1);
        String fallbackTitle = "";
        // A null or empty cache skips parsing and falls through to the same two default links used
        // by refreshWidget(String).
        if (!TextUtils.isEmpty(dataCache)) {
            WidgetLogUtil.saveUploadLog("SearchAppWidgetManager,widgetDataUpdate:" + dataCache);
            try {
                AppWidgetDataBean bean = JSON.parseObject(dataCache, AppWidgetDataBean.class);
                // Any missing level of the bean, or an empty hot-news list, leaves the widget text
                // at the layout's default and only binds the empty-query search.
                if (bean == null || bean.getResult() == null || bean.getResult().getData() == null || bean.getResult().getData().getHotNews() == null || bean.getResult().getData().getHotNews().getList() == null || bean.getResult().getData().getHotNews().getList().size() <= 0) {
                    setIntentLink(rv, R.id.widget_search_container, buildSearchUrl("", SEARCH2_TAB, SEARCH_TAB));
                } else {
                    List<AppWidgetDataBean.ResultBean.DataBean.HotNewsBean.ListBean> wordList = bean.getResult().getData().getHotNews().getList();
                    StringBuilder sb = new StringBuilder();
                    sb.append("SearchAppWidgetManager,widgetDataUpdate:set word");
                    // Only the log line substitutes the empty fallback for a null title;
                    // setViewText and both search links below receive the title as it is.
                    sb.append(wordList.get(0).getTitle() != null ? wordList.get(0).getTitle() : fallbackTitle);
                    WidgetLogUtil.saveUploadLog(sb.toString());
                    setViewText(rv, R.id.search_text_without_tool, wordList.get(0).getTitle());
                    // Both the text view and the container open a search for the first word, so
                    // tapping either one gives the same query.
                    setIntentLink(rv, R.id.search_text_without_tool, buildSearchUrl(wordList.get(0).getTitle(), SEARCH2_TAB, SEARCH_TAB));
                    setIntentLink(rv, R.id.widget_search_container, buildSearchUrl(wordList.get(0).getTitle(), SEARCH2_TAB, SEARCH_TAB));
                }
                // The scan link is bound after the branch, so both the hot-word and the no-word
                // outcome get it.
                setIntentLink(rv, R.id.search_bar_without_tool, buildOpenUrl(CMSServiceUtil.getStringConfig("cms_app_widget_scan_url", "https://www.app.example/?biz=brivanix&module=open&open_type=native&params=%7B%22url%22%3A%22https%3A%2F%2Fpages.app.example%2Fapps%2Fscan%3Fentry%3Ddesktop_card%26subtab%3Dscan_document%26trytab%3Dscan_document%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D"), SEARCH2_TAB, SCAN_TAB));
                WidgetLogUtil.saveUploadLog("SearchAppWidgetManager,widgetDataUpdate:update");
                // Example: with an interval of 600000 the time passed is now + 600000 ms, ten
                // minutes ahead. With the config default of 0 it is just now.
                updateWidget(rv, Integer.parseInt(actualAppWidgetId), System.currentTimeMillis() + getRefreshInterval());
            } catch (Exception e) {
                // A failure in parsing, in the bean accessors, or in parseInt is only logged, and
                // this call then returns without calling updateWidget.
                WidgetLogUtil.saveUploadLog("SearchAppWidgetManager,widgetDataUpdate:" + e);
            }
        } else {
            setIntentLink(rv, R.id.widget_search_container, buildSearchUrl("", SEARCH2_TAB, SEARCH_TAB));
            setIntentLink(rv, R.id.search_bar_without_tool, buildOpenUrl(CMSServiceUtil.getStringConfig("cms_app_widget_scan_url", "https://www.app.example/?biz=brivanix&module=open&open_type=native&params=%7B%22url%22%3A%22https%3A%2F%2Fpages.app.example%2Fapps%2Fscan%3Fentry%3Ddesktop_card%26subtab%3Dscan_document%26trytab%3Dscan_document%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D"), SEARCH2_TAB, SCAN_TAB));
            updateWidget(rv, Integer.parseInt(actualAppWidgetId), System.currentTimeMillis());
        }
    }

    /**
     * A reply that fastjson cannot parse becomes an empty JSONObject, so the listener still hears
     * back instead of the error reaching the fetcher's callback.
     */
    private static void parseAndNotify(IWidgetDataListener listener, String apiResult) {
        try {
            listener.onDataChanged(JSON.parseObject(apiResult), null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    protected String getReceiverName() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return "search";
    }

    @Override
    public long getRefreshInterval() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).longValue();
        }
        // Read from the CMS key cms_app_widget_next_refresh, defaulting to 0 when unset. pushData
        // adds it to the current time.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    /**
     * Unlike the public refreshWidget(String), this overload renders nothing itself. It only asks
     * the dispatcher to request data for this widget type.
     */
    private void refreshWidget() {
        WidgetDataDispatcher.getInstance(this.context).requestWidgetData(getWidgetTypeId());
    }

    public void requestAddWidget() {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            // Acts only when the SDK reports the widget key widget_search_add as added. The
            // refresh then runs on a worker thread, not on the caller's thread.
            if (WidgetSDK.getInstance().isWidgetAdded("widget_search_add")) {
                WidgetThreadUtil.postToWork(new Runnable() {
                    @Override
                    public final void run() {
                        SearchAppWidgetManager.this.refreshWidget();
                    }
                });
            }
        } else {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void onWidgetDeleted(int widgetId) {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            // Reports removal to the fetcher under the search2 tab, the same tab used for fetching
            // and for the add report.
            new AppWidgetDataFetcher().reportRemove(SEARCH2_TAB);
        } else {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, widgetId});
        }
    }

    @Override
    public void onWidgetAdded(String actualAppWidgetId) {
        if (!InstrumentAPI.support($surgeonFlag, "7")) {
            // Reports the addition under the search2 tab. Rendering is left to the base manager's
            // refresh and push calls.
            new AppWidgetDataFetcher().reportAdd(SEARCH2_TAB);
        } else {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, actualAppWidgetId});
        }
    }
}

/*
 * Drives a 4x1 home-screen hot-list widget built from Android RemoteViews on top of the shared
 * BaseWidgetManager, acting both as the widget manager and as the IDataService that supplies its
 * data. Business data is fetched under the "search_rank" key and handed to the widget framework's
 * listener as a JSONObject. pushData then turns a JSON payload, or the cached payload when none
 * arrives, into up to three ranked rows, or shows an error row instead. refreshWidget and
 * dispatchUpdate draw only the date header and the container link. Every rendering path stamps
 * today's month and day as bitmaps drawn in a bundled numeric font.
 */
package com.alrivik.feature.appwidget.hotlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import com.bririlin.desktop_widget.core.WidgetDataManager;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetThreadUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.appwidget.AppWidgetDataBean;
import com.alrivik.feature.appwidget.AppWidgetDataFetcher;
import com.alrivik.feature.appwidget.AppWidgetInit;
import com.alrivik.feature.appwidget.AppWidgetServiceImpl;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

import java.util.Calendar;
import java.util.List;

public class HotListAppWidgetManager extends BaseWidgetManager implements IDataService {
    /**
     * Hook checked at the top of most methods: when InstrumentAPI reports that it supports the
     * method's string key, the call and its arguments are forwarded to it and the local body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String HOT_LIST_TAG = "hot_list";
    private static final String ITEM_TAG = "item";
    private static final String HOME_TAG = "home";
    /**
     * Fallback hot-list page address, passed as the default to CMSServiceUtil.getString wherever
     * the container link is built.
     */
    private static final String CMS_HOT_LIST_URL = "https://hotboard.example/blm/hot-board-599/tab?app=news&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=desktop_card";

    @SuppressLint("StaticFieldLeak")
    private static volatile HotListAppWidgetManager instance;

    static {
        ReportUtil.addClassCallTime(697407960);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Runs once per process: the base registerDataObserver() and the shared widget init both happen here.
     */
    private HotListAppWidgetManager(Context context) {
        // The application context is kept when one exists, so this process-wide singleton does not
        // hold on to a shorter-lived context.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    private int dpToPx(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this, dp});
        }
        // Converts dp to pixels, rounding to the nearest pixel for positive values: at density
        // 2.75, 24dp gives 66.0 + 0.5 = 66.5, which truncates to 66.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static HotListAppWidgetManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HotListAppWidgetManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The first null check avoids locking once the instance exists; the second, taken under
        // the class lock, stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (HotListAppWidgetManager.class) {
                if (instance == null) {
                    instance = new HotListAppWidgetManager(ContextManager.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected String getReceiverName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return HOT_LIST_TAG;
    }

    @Override
    public long getRefreshInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // The value is read from CMS on every call and is 0 when unset. pushData adds it to the
        // current time as the next update time after a successful render.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    private void dispatchWidgetUpdate() {
        // Asks the shared dispatcher to request fresh data for this manager's widget type id.
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    @Override
    protected String getWidgetTypeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return "widget_hot_list_4x1";
    }

    /**
     * Any exception from parsing the result string is caught, and the listener is then given an
     * empty JSONObject instead of the parsed one.
     */
    private static void notifyListener(IWidgetDataListener listener, String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            listener.onDataChanged(jsonObject, null);

        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    public void requestBusinessData(String widgetKey, IWidgetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetKey, listener});
            return;
        }
        // A new fetcher is made on each call, and its callback result goes through notifyListener.
        AppWidgetDataFetcher appWidgetDataFetcher = new AppWidgetDataFetcher();
        appWidgetDataFetcher.fetchContent("search_rank",
                (result) -> notifyListener(listener, result));
    }

    @Override
    public void onWidgetAdded(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, key});
            return;
        }
        AppWidgetDataFetcher appWidgetDataFetcher = new AppWidgetDataFetcher();
        // Adds and removals are both reported under the same "search_rank" key that data is
        // fetched with.
        appWidgetDataFetcher.reportAdd("search_rank");
    }

    @Override
    public void onWidgetDeleted(int layoutType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, layoutType});
            return;
        }
        AppWidgetDataFetcher appWidgetDataFetcher = new AppWidgetDataFetcher();
        // The layoutType argument is not used; every removal is reported the same way.
        appWidgetDataFetcher.reportRemove("search_rank");
    }

    @Override
    public void refreshWidget(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widgetId});
            return;
        }
        // Builds a placeholder view: the date header, the container link and nine emptied row
        // texts. The views are then pushed with the current time.
        RemoteViews placeholderViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_hot_list);
        Calendar calendar = Calendar.getInstance();
        String month, day;
        // Calendar.MONTH is zero-based, so one is added, and single digits are left-padded. For
        // example, March gives 2 + 1 = 3, which becomes "03", and day 7 becomes "07".
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (day.length() < 2) {
            day = "0" + day;
        }
        setViewBitmap(placeholderViews, R.id.hot_list_title_m, createNumberBitmap(month));
        setViewBitmap(placeholderViews, R.id.hot_list_title_d, createNumberBitmap(day));

        // Tapping the widget container opens the CMS-configured hot-list page, or CMS_HOT_LIST_URL
        // when none is configured, built with the hot_list and home tags.
        setIntentLink(placeholderViews, R.id.widget_hot_list_container, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_hot_list_url", CMS_HOT_LIST_URL), HOT_LIST_TAG, HOME_TAG));
        setViewText(placeholderViews, R.id.hot_list_item_num_1, "");
        setViewText(placeholderViews, R.id.hot_list_item_num_2, "");
        setViewText(placeholderViews, R.id.hot_list_item_num_3, "");
        setViewText(placeholderViews, R.id.hot_list_item_count_1, "");
        setViewText(placeholderViews, R.id.hot_list_item_count_2, "");
        setViewText(placeholderViews, R.id.hot_list_item_count_3, "");
        setViewText(placeholderViews, R.id.hot_list_item_content_1, "");
        setViewText(placeholderViews, R.id.hot_list_item_content_2, "");
        setViewText(placeholderViews, R.id.hot_list_item_content_3, "");
        // widgetId must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException out of this method.
        updateWidget(placeholderViews, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    @Override
    public void dispatchUpdate(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, widgetId});
            return;
        }
        // Unlike refreshWidget, this sets only the date header and the container link and leaves
        // the row texts untouched.
        RemoteViews appWidgetNewsList = new RemoteViews(context.getPackageName(), R.layout.app_widget_hot_list);
        Calendar calendar = Calendar.getInstance();
        String month, day;
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (day.length() < 2) {
            day = "0" + day;
        }
        setViewBitmap(appWidgetNewsList, R.id.hot_list_title_m, createNumberBitmap(month));
        setViewBitmap(appWidgetNewsList, R.id.hot_list_title_d, createNumberBitmap(day));

        setIntentLink(appWidgetNewsList, R.id.widget_hot_list_container, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_hot_list_url", CMS_HOT_LIST_URL), HOT_LIST_TAG, HOME_TAG));
        updateWidget(appWidgetNewsList, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    @Override
    public void pushData(String widghtId, String widghtKey, String jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, widghtId, widghtKey, jsonObject});
            return;
        }
        RemoteViews appWidgetNewsList = new RemoteViews(context.getPackageName(), R.layout.app_widget_hot_list);
        Calendar calendar = Calendar.getInstance();
        String month, day;
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (day.length() < 2) {
            day = "0" + day;
        }
        setViewBitmap(appWidgetNewsList, R.id.hot_list_title_m, createNumberBitmap(month));
        setViewBitmap(appWidgetNewsList, R.id.hot_list_title_d, createNumberBitmap(day));

        setIntentLink(appWidgetNewsList, R.id.widget_hot_list_container, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_hot_list_url", CMS_HOT_LIST_URL), HOT_LIST_TAG, HOME_TAG));

        // Fall back to the cached data only when no fresh data was delivered
        String cacheData = "";
        // The cache is consulted only when the pushed payload is null or empty.
        if (TextUtils.isEmpty(jsonObject)) {
            cacheData = WidgetDataManager.getInstance(context).getCachedData(getWidgetTypeId());
        }
        // With neither fresh nor cached data, the second row is hidden, the error row is shown
        // with its fixed message, and all row texts are cleared.
        if (TextUtils.isEmpty(jsonObject) && TextUtils.isEmpty(cacheData)) {
            setViewGone(appWidgetNewsList, R.id.hot_list_item_2);
            setViewVisible(appWidgetNewsList, R.id.hot_list_item_error);
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_error, "实时热点尽在热搜");
            updateWidget(appWidgetNewsList, Integer.parseInt(widghtId), System.currentTimeMillis());
            WidgetLogUtil.saveUploadLog("HotListAppWidgetManager,widgetDataUpdate:update2widgetId:" + widghtId);
            return;
        }
        WidgetLogUtil.saveUploadLog("HotListAppWidgetManager,widgetDataUpdate:widgetId:" + widghtId + "data:" + jsonObject);
        try {
            AppWidgetDataBean appWidgetDataBean = null;
            // An empty payload leaves the bean null, so the cache check below runs.
            if (!TextUtils.isEmpty(jsonObject))
                appWidgetDataBean = JSON.parseObject(jsonObject, AppWidgetDataBean.class);

            // Any missing link in result, data, hotNews or list, or an empty list, counts as no
            // usable data. cacheData is only filled when jsonObject was empty, so the cached
            // payload is parsed in that case only.
            if (appWidgetDataBean == null ||
                    appWidgetDataBean.getResult() == null || appWidgetDataBean.getResult().getData() == null ||
                    appWidgetDataBean.getResult().getData().getHotNews() == null || appWidgetDataBean.getResult().getData().getHotNews().getList() == null ||
                    appWidgetDataBean.getResult().getData().getHotNews().getList().size() == 0) {
                if (!TextUtils.isEmpty(cacheData)) {
                    appWidgetDataBean = JSON.parseObject(cacheData, AppWidgetDataBean.class);
                }
            }

            // The same chain is checked again because the cached payload may itself lack items.
            if (appWidgetDataBean != null && appWidgetDataBean.getResult() != null && appWidgetDataBean.getResult().getData() != null &&
                    appWidgetDataBean.getResult().getData().getHotNews() != null && appWidgetDataBean.getResult().getData().getHotNews().getList() != null &&
                    appWidgetDataBean.getResult().getData().getHotNews().getList().size() > 0) {


                // Showing hot_list_item_2 and hiding the error row undoes the error layout that
                // the other branches set.
                setViewVisible(appWidgetNewsList, R.id.hot_list_item_2);
                setViewGone(appWidgetNewsList, R.id.hot_list_item_error);
                List<AppWidgetDataBean.ResultBean.DataBean.HotNewsBean.ListBean> newList = appWidgetDataBean.getResult().getData().getHotNews().getList();
                // Row 1 is always filled here because the list has at least one entry. Row numbers
                // are fixed labels, not values from the data.
                setViewText(appWidgetNewsList, R.id.hot_list_item_num_1, "01");
                setViewText(appWidgetNewsList, R.id.hot_list_item_content_1, newList.get(0).getTitle());
                setViewText(appWidgetNewsList, R.id.hot_list_item_count_1, newList.get(0).getHot());
                setIntentLink(appWidgetNewsList, R.id.hot_list_item_1, buildOpenUrl(newList.get(0).getUrl(), HOT_LIST_TAG, ITEM_TAG));

                // Rows 2 and 3 are written only when the list is long enough; otherwise their
                // views keep whatever the layout defines. Entries beyond the third are ignored.
                if (newList.size() > 1) {
                    setViewText(appWidgetNewsList, R.id.hot_list_item_num_2, "02");
                    setViewText(appWidgetNewsList, R.id.hot_list_item_content_2, newList.get(1).getTitle());
                    setViewText(appWidgetNewsList, R.id.hot_list_item_count_2, newList.get(1).getHot());
                    setIntentLink(appWidgetNewsList, R.id.hot_list_item_2, buildOpenUrl(newList.get(1).getUrl(), HOT_LIST_TAG, ITEM_TAG));
                }
                if (newList.size() > 2) {
                    setViewText(appWidgetNewsList, R.id.hot_list_item_num_3, "03");
                    setViewText(appWidgetNewsList, R.id.hot_list_item_content_3, newList.get(2).getTitle());
                    setViewText(appWidgetNewsList, R.id.hot_list_item_count_3, newList.get(2).getHot());
                    setIntentLink(appWidgetNewsList, R.id.hot_list_item_3, buildOpenUrl(newList.get(2).getUrl(), HOT_LIST_TAG, ITEM_TAG));
                }
                WidgetLogUtil.saveUploadLog("HotListAppWidgetManager,widgetDataUpdate:updatewidgetId:" + widghtId);
                // Only this success path passes a future time, now plus getRefreshInterval(). For
                // example, an interval of 1800000 ms puts it 30 minutes ahead, while every error
                // path passes the current time.
                updateWidget(appWidgetNewsList, Integer.parseInt(widghtId), System.currentTimeMillis() + this.getRefreshInterval());
                return;
            }
            // Reached when parsing succeeded but neither the payload nor the cache yielded any
            // item.
            setViewGone(appWidgetNewsList, R.id.hot_list_item_2);
            setViewVisible(appWidgetNewsList, R.id.hot_list_item_error);
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_error, "实时热点尽在热搜");
            WidgetLogUtil.saveUploadLog("HotListAppWidgetManager,widgetDataUpdate:update1widgetId:" + widghtId);
            updateWidget(appWidgetNewsList, Integer.parseInt(widghtId), System.currentTimeMillis());

        } catch (Exception e) {
            // A parse or view error is logged, then the error row is pushed for this call.
            WidgetLogUtil.saveUploadLog("HotListAppWidgetManager,widgetDataUpdate:" + e);
            // Any exception thrown in the try block lands here, including a failed parse, a null
            // item field or a bad widget id. The same error layout is then built. Integer.parseInt
            // is called again here, so a non-numeric id throws out of this catch.
            setViewGone(appWidgetNewsList, R.id.hot_list_item_2);
            setViewVisible(appWidgetNewsList, R.id.hot_list_item_error);
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_num_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_count_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_1, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_2, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_3, "");
            setViewText(appWidgetNewsList, R.id.hot_list_item_content_error, "实时热点尽在热搜");
            updateWidget(appWidgetNewsList, Integer.parseInt(widghtId), System.currentTimeMillis());
        }
    }

    public Bitmap createNumberBitmap(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Bitmap) surgeon.surgeon$dispatch("13", new Object[]{this, text});
        }
        // The canvas is a 24dp square. Text is 18dp, centred horizontally at 13dp with its
        // baseline at 18dp, and drawn in solid opaque blue. The typeface is loaded from assets
        // again on every call.
        Bitmap bitmap = Bitmap.createBitmap(dpToPx(24), dpToPx(24), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "BarlowSemiCondensed_Num.otf");
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF0D53FF);
        paint.setTextSize(dpToPx(18));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, dpToPx(13), dpToPx(18), paint);
        return bitmap;
    }

    public void refreshIfEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The update request runs only when the SDK reports a widget added under
        // "widget_hot_list_add". It is posted to the widget work thread, so the caller's thread
        // does not do the dispatch.
        if (WidgetSDK.getInstance().isWidgetAdded("widget_hot_list_add")) {
            WidgetThreadUtil.postToWork(() -> dispatchWidgetUpdate());
        }
    }

}

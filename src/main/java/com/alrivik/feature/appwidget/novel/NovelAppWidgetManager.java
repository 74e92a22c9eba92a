/*
 * Drives a 4x2 home-screen novel widget with four book slots, a book-city link and a bookshelf
 * link. A lazily built singleton receives broadcasts through the provider's widgetChange call.
 * refreshWidget paints four fixed default books, while pushData turns a JSON payload into slot
 * titles, links, recommend badges and cover images. The payload is either a local_novel array or a
 * remote response mapped onto AppWidgetDataBean. requestBusinessData is the IDataService side: it
 * hands its listener JSON keyed the same way, normally the content fetched for the novel source.
 * forceRefresh asks the dispatcher for new data on a worker thread, but only when WidgetSDK
 * reports widget_novel_add as added.
 */
package com.alrivik.feature.appwidget.novel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import com.alrivik.feature.appwidget.AppWidgetConstant;
import com.alrivik.feature.appwidget.AppWidgetDataBean;
import com.alrivik.feature.appwidget.AppWidgetDataFetcher;
import com.alrivik.feature.appwidget.AppWidgetInit;
import com.alrivik.feature.appwidget.AppWidgetServiceImpl;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

import java.util.HashMap;
import java.util.List;

public class NovelAppWidgetManager extends BaseWidgetManager implements IDataService {
    /**
     * Source tag passed to every buildOpenUrl call and to the add and remove reports; it is also
     * the receiver name.
     */
    private static final String sourceNovel = "novel";
    /**
     * Tags passed to buildOpenUrl for the book-city link and the bookshelf link.
     */
    private static final String homeTag = "home";
    private static final String bookShelfTag = "book_shelf";
    /**
     * JSON key under which requestBusinessData delivers local novels and pushData looks for them.
     */
    private static final String localNovelKey = "local_novel";

    /**
     * The static instance holds only the context picked in the constructor, which prefers the
     * application context.
     */
    @SuppressLint( "StaticFieldLeak" )
    private static volatile NovelAppWidgetManager instance;

    /**
     * Double-checked locking: the volatile read lets later calls skip the lock, and the second
     * null check inside the lock stops two threads from both constructing, which would register
     * the data observer and run AppWidgetInit twice.
     */
    public static NovelAppWidgetManager getInstance() {
        if (instance == null) {
            synchronized (NovelAppWidgetManager.class) {
                if (instance == null) {
                    instance = new NovelAppWidgetManager(ContextManager.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty JSON array whatever the limit, so in both callers the size check finds zero
     * entries and they go on to fetchContent.
     */
    private static String getLocalNovelsJson(int limit) {
        return "[]";
    }

    /**
     * Private, so getInstance is the only way in and this body runs once for the singleton.
     */
    private NovelAppWidgetManager(Context context) {
        // The application context outlives any single Activity, so it is the one kept; the given
        // context is the fallback when none is returned.
        if (context.getApplicationContext() != null)
            this.context = context.getApplicationContext();
        else
            this.context = context;
        // The observer is registered before AppWidgetInit is set up with a new
        // AppWidgetServiceImpl.
        registerDataObserver();
        AppWidgetInit.getInstance().init( new AppWidgetServiceImpl() );
    }

    /**
     * Asks the dispatcher for data for the type id "widget_novel_4x2", which is the same value
     * getWidgetTypeId returns.
     */
    private void dispatchWidgetData() {
        WidgetDataDispatcher.getInstance(this.context).requestWidgetData(getWidgetTypeId());
    }

    @Override
    protected String getReceiverName() {
        return sourceNovel;
    }

    @Override
    public long getRefreshInterval() {
        // Read from CMS on every call. With the default 0, the next-refresh time that pushData
        // passes to loadImages is simply the current time.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    @Override
    protected String getWidgetTypeId() {
        return "widget_novel_4x2";
    }

    @Override
    public void onWidgetAdded(String appWidgetIds) {
        // Each add or delete creates a fresh fetcher just to report the event for the novel
        // source.
        new AppWidgetDataFetcher().reportAdd(sourceNovel);
    }

    @Override
    public void refreshWidget(String appWidgetIds) {
        // Builds the default state without any pushed data: the two header links, four fixed
        // books, and every badge and cover shown.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_novel_layout);

        setIntentLink(remoteViews, R.id.widget_novel_container, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_book_url", "http://www.books.example?qk_biz=novel&qk_module=bookcity&qk_params=%7B%22routeFrom%22%3A%22desktop_card%22%7D"), sourceNovel, homeTag));
        setIntentLink(remoteViews, R.id.novel_item_book_shelf, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_book_shelf_url", "http://www.books.example?qk_biz=novel&qk_module=bookshelf&qk_params=%7B%22routeFrom%22%3A%22desktop_card%22%7D"), sourceNovel, bookShelfTag));
        // DEFAULT_NOVEL_LIST must hold at least four maps; with fewer entries, get(3) throws
        // IndexOutOfBoundsException and no update is made.
        setIntentLink(remoteViews, R.id.novel_item_1, buildOpenUrl(AppWidgetConstant.DEFAULT_NOVEL_LIST.get(0).get("book_link"), sourceNovel, AppWidgetConstant.DEFAULT_NOVEL_LIST.get(0).get("book_name")));
        setIntentLink(remoteViews, R.id.novel_item_2, buildOpenUrl(AppWidgetConstant.DEFAULT_NOVEL_LIST.get(1).get("book_link"), sourceNovel, AppWidgetConstant.DEFAULT_NOVEL_LIST.get(1).get("book_name")));
        setIntentLink(remoteViews, R.id.novel_item_3, buildOpenUrl(AppWidgetConstant.DEFAULT_NOVEL_LIST.get(2).get("book_link"), sourceNovel, AppWidgetConstant.DEFAULT_NOVEL_LIST.get(2).get("book_name")));
        setIntentLink(remoteViews, R.id.novel_item_4, buildOpenUrl(AppWidgetConstant.DEFAULT_NOVEL_LIST.get(3).get("book_link"), sourceNovel, AppWidgetConstant.DEFAULT_NOVEL_LIST.get(3).get("book_name")));

        setViewVisible(remoteViews, R.id.novel_item_commend_1);
        setViewVisible(remoteViews, R.id.novel_item_commend_2);
        setViewVisible(remoteViews, R.id.novel_item_commend_3);
        setViewVisible(remoteViews, R.id.novel_item_commend_4);

        // No bitmap is set here, so the cover views keep whatever the layout defines.
        setViewVisible(remoteViews, R.id.novel_item_cover_1);
        setViewVisible(remoteViews, R.id.novel_item_cover_2);
        setViewVisible(remoteViews, R.id.novel_item_cover_3);
        setViewVisible(remoteViews, R.id.novel_item_cover_4);

        // appWidgetIds must be one decimal id; a value such as "1,2" throws NumberFormatException.
        // The time passed is now, with no interval added, unlike pushData.
        updateWidget(remoteViews, Integer.parseInt(appWidgetIds), System.currentTimeMillis());
    }

    @Override
    public void onWidgetDeleted(int appWidgetIds) {
        new AppWidgetDataFetcher().reportRemove(sourceNovel);
    }

    @Override
    public void pushData(String appWidgetIds, String type, String data) {
        // A fresh RemoteViews starts from the layout, so any view not set below shows its layout
        // default rather than what the widget showed before.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_novel_layout);
        setIntentLink(remoteViews, R.id.widget_novel_container, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_book_url", "http://www.books.example?qk_biz=novel&qk_module=bookcity&qk_params=%7B%22routeFrom%22%3A%22desktop_card%22%7D"), sourceNovel, homeTag));
        setIntentLink(remoteViews, R.id.novel_item_book_shelf, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_book_shelf_url", "http://www.books.example?qk_biz=novel&qk_module=bookshelf&qk_params=%7B%22routeFrom%22%3A%22desktop_card%22%7D"), sourceNovel, bookShelfTag));

        // With null or empty data nothing is sent: the views built above are dropped and the
        // widget keeps its current content.
        if (!TextUtils.isEmpty(data)) {
            WidgetLogUtil.saveUploadLog("NovelAppWidgetManager,widgetDataUpdate:" + data);
            try {
                JSONObject object = JSON.parseObject(data);
                // When the key exists but its array is null or empty, control falls through and
                // the same data is parsed as a remote response.
                if (object.containsKey(localNovelKey)) {
                    JSONArray array = object.getJSONArray(localNovelKey);
                    if (array != null && array.size() > 0) {
                        // local book data
                        HashMap<Integer, Object> bitmaps = new HashMap<>();
                        JSONObject item = array.getJSONObject(0);
                        setViewText(remoteViews, R.id.novel_item_content_1, item.getString("title"));
                        setIntentLink(remoteViews, R.id.novel_item_1, buildOpenUrl(item.getString("deepLink"), sourceNovel, item.getString("title")));
                        setViewVisible(remoteViews, R.id.novel_item_cover_1);
                        // A missing or empty cover gets the bundled default bitmap at once instead
                        // of being queued for loading.
                        if (TextUtils.isEmpty(item.getString("cover"))) {
                            setViewBitmap(remoteViews, R.id.novel_item_cover_1, ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_novel_cover_default)).getBitmap());
                        } else {
                            addImageUrl(bitmaps, item.getString("cover"), R.id.novel_item_cover_1);
                        }
                        // getBooleanValue yields false when isRecommend is absent, so the badge is
                        // hidden unless the flag is true.
                        if (item.getBooleanValue("isRecommend")) {
                            setViewVisible(remoteViews, R.id.novel_item_commend_1);
                        } else {
                            setViewInVisible(remoteViews, R.id.novel_item_commend_1);
                        }

                        // Slots 2 to 4 are filled only if the array reaches that index. For
                        // example, an array of 2 fills slots 1 and 2, while slots 3 and 4 are
                        // cleared in the else branches.
                        if (array.size() > 1) {
                            item = array.getJSONObject(1);
                            setViewText(remoteViews, R.id.novel_item_content_2, item.getString("title"));
                            setIntentLink(remoteViews, R.id.novel_item_2, buildOpenUrl(item.getString("deepLink"), sourceNovel, item.getString("title")));
                            setViewVisible(remoteViews, R.id.novel_item_cover_2);
                            if (TextUtils.isEmpty(item.getString("cover"))) {
                                setViewBitmap(remoteViews, R.id.novel_item_cover_2, ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_novel_cover_default)).getBitmap());
                            } else {
                                addImageUrl(bitmaps, item.getString("cover"), R.id.novel_item_cover_2);
                            }
                            if (item.getBooleanValue("isRecommend")) {
                                setViewVisible(remoteViews, R.id.novel_item_commend_2);
                            } else {
                                setViewInVisible(remoteViews, R.id.novel_item_commend_2);
                            }
                        } else {
                            // A cleared slot gets empty text, hidden cover and badge, and a link
                            // to the book-city page, so tapping the blank area still opens
                            // something.
                            setViewText(remoteViews, R.id.novel_item_content_2, "");
                            setIntentLink(remoteViews, R.id.novel_item_2, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_book_url", "http://www.books.example?qk_biz=novel&qk_module=bookcity&qk_params=%7B%22routeFrom%22%3A%22desktop_card%22%7D"), sourceNovel, homeTag));
                            setViewInVisible(remoteViews, R.id.novel_item_cover_2);
                            setViewInVisible(remoteViews, R.id.novel_item_commend_2);
                        }

                        if (array.size() > 2) {
                            item = array.getJSONObject(2);
                            setViewText(remoteViews, R.id.novel_item_content_3, item.getString("title"));
                            setIntentLink(remoteViews, R.id.novel_item_3, buildOpenUrl(item.getString("deepLink"), sourceNovel, item.getString("title")));
                            setViewVisible(remoteViews, R.id.novel_item_cover_3);
                            if (TextUtils.isEmpty(item.getString("cover"))) {
                                setViewBitmap(remoteViews, R.id.novel_item_cover_3, ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_novel_cover_default)).getBitmap());
                            } else {
                                addImageUrl(bitmaps, item.getString("cover"), R.id.novel_item_cover_3);
                            }
                            if (item.getBooleanValue("isRecommend")) {
                                setViewVisible(remoteViews, R.id.novel_item_commend_3);
                            } else {
                                setViewInVisible(remoteViews, R.id.novel_item_commend_3);
                            }
                        } else {
                            setViewText(remoteViews, R.id.novel_item_content_3, "");
                            setIntentLink(remoteViews, R.id.novel_item_3, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_book_url", "http://www.books.example?qk_biz=novel&qk_module=bookcity&qk_params=%7B%22routeFrom%22%3A%22desktop_card%22%7D"), sourceNovel, homeTag));
                            setViewInVisible(remoteViews, R.id.novel_item_cover_3);
                            setViewInVisible(remoteViews, R.id.novel_item_commend_3);
                        }

                        if (array.size() > 3) {
                            item = array.getJSONObject(3);
                            setViewText(remoteViews, R.id.novel_item_content_4, item.getString("title"));
                            setIntentLink(remoteViews, R.id.novel_item_4, buildOpenUrl(item.getString("deepLink"), sourceNovel, item.getString("title")));
                            setViewVisible(remoteViews, R.id.novel_item_cover_4);
                            if (TextUtils.isEmpty(item.getString("cover"))) {
                                setViewBitmap(remoteViews, R.id.novel_item_cover_4, ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_novel_cover_default)).getBitmap());
                            } else {
                                addImageUrl(bitmaps, item.getString("cover"), R.id.novel_item_cover_4);
                            }
                            if (item.getBooleanValue("isRecommend")) {
                                setViewVisible(remoteViews, R.id.novel_item_commend_4);
                            } else {
                                setViewInVisible(remoteViews, R.id.novel_item_commend_4);
                            }
                        } else {
                            setViewText(remoteViews, R.id.novel_item_content_4, "");
                            setIntentLink(remoteViews, R.id.novel_item_4, buildOpenUrl(CMSServiceUtil.getString("cms_app_widget_book_url", "http://www.books.example?qk_biz=novel&qk_module=bookcity&qk_params=%7B%22routeFrom%22%3A%22desktop_card%22%7D"), sourceNovel, homeTag));
                            setViewInVisible(remoteViews, R.id.novel_item_cover_4);
                            setViewInVisible(remoteViews, R.id.novel_item_commend_4);
                        }
                        // The next refresh is due getRefreshInterval milliseconds from now. The
                        // return skips the remote parse.
                        loadImages(remoteViews, Integer.parseInt(appWidgetIds), System.currentTimeMillis() + getRefreshInterval(), null, bitmaps);
                        WidgetLogUtil.saveUploadLog("NovelAppWidgetManager,widgetDataUpdate:update local data");
                        return;
                    }
                }
                // parse remote data
                AppWidgetDataBean bean = JSON.parseObject(data, AppWidgetDataBean.class);
                if (bean != null && bean.getResult() != null && bean.getResult().getData() != null
                        && bean.getResult().getData().getNovelData() != null
                        && bean.getResult().getData().getNovelData().getList() != null
                        && bean.getResult().getData().getNovelData().getList().size() > 0) {
                    // The list is known to be non-empty here, so get(0) is safe.
                    List<AppWidgetDataBean.ResultBean.DataBean.NovelDataBean.ListBean> list = bean.getResult().getData().getNovelData().getList();

                    HashMap<Integer, Object> bitmaps = new HashMap<>();
                    // Remote items always show the recommend badge, and every cover URL is queued
                    // even when empty, unlike the local branch.
                    setViewText(remoteViews, R.id.novel_item_content_1, list.get(0).getBookName());
                    setIntentLink(remoteViews, R.id.novel_item_1, buildOpenUrl(list.get(0).getJumpUrl(), sourceNovel, list.get(0).getBookName()));
                    addImageUrl(bitmaps, list.get(0).getCover(), R.id.novel_item_cover_1);
                    setViewVisible(remoteViews, R.id.novel_item_cover_1);
                    setViewVisible(remoteViews, R.id.novel_item_commend_1);

                    // Slots past the list size are not touched, so they keep the layout defaults
                    // instead of being cleared as in the local branch.
                    if (list.size() > 1) {
                        setViewText(remoteViews, R.id.novel_item_content_2, list.get(1).getBookName());
                        setIntentLink(remoteViews, R.id.novel_item_2, buildOpenUrl(list.get(1).getJumpUrl(), sourceNovel, list.get(1).getBookName()));
                        addImageUrl(bitmaps, list.get(1).getCover(), R.id.novel_item_cover_2);
                        setViewVisible(remoteViews, R.id.novel_item_cover_2);
                        setViewVisible(remoteViews, R.id.novel_item_commend_2);
                    }

                    if (list.size() > 2) {
                        setViewText(remoteViews, R.id.novel_item_content_3, list.get(2).getBookName());
                        setIntentLink(remoteViews, R.id.novel_item_3, buildOpenUrl(list.get(2).getJumpUrl(), sourceNovel, list.get(2).getBookName()));
                        addImageUrl(bitmaps, list.get(2).getCover(), R.id.novel_item_cover_3);
                        setViewVisible(remoteViews, R.id.novel_item_cover_3);
                        setViewVisible(remoteViews, R.id.novel_item_commend_3);
                    }

                    if (list.size() > 3) {
                        setViewText(remoteViews, R.id.novel_item_content_4, list.get(3).getBookName());
                        setIntentLink(remoteViews, R.id.novel_item_4, buildOpenUrl(list.get(3).getJumpUrl(), sourceNovel, list.get(3).getBookName()));
                        addImageUrl(bitmaps, list.get(3).getCover(), R.id.novel_item_cover_4);
                        setViewVisible(remoteViews, R.id.novel_item_cover_4);
                        setViewVisible(remoteViews, R.id.novel_item_commend_4);
                    }
                    // Sent only when the list check passed; a non-matching payload ends without
                    // any update.
                    loadImages(remoteViews, Integer.parseInt(appWidgetIds), System.currentTimeMillis() + getRefreshInterval(), null, bitmaps);
                    WidgetLogUtil.saveUploadLog("NovelAppWidgetManager,widgetDataUpdate:update remote data");
                }
            } catch (Exception e) {
                WidgetLogUtil.saveUploadLog("NovelAppWidgetManager,widgetDataUpdate:" + e);
            }
        }
    }

    /**
     * Public entry point for a refresh from elsewhere in the app; it does nothing unless WidgetSDK
     * reports widget_novel_add as added.
     */
    public void forceRefresh() {
        WidgetLogUtil.logMessage("forceRefreshWidgetData,forceRefreshWidgetData");
        if (WidgetSDK.getInstance().isWidgetAdded("widget_novel_add")) {
            WidgetLogUtil.logMessage("forceRefreshWidgetData,forceRefreshWidgetData:added");
            // dispatchWidgetData runs on a worker thread, so the caller's thread never waits on
            // the dispatcher request.
            WidgetThreadUtil.postToWork(() -> dispatchWidgetData());
        }
    }

    @Override
    public void requestBusinessData(String key, IWidgetDataListener callback) {
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        // report local novels first if there are any; the fetched content is then discarded
        try {
            String localNovelsJson = getLocalNovelsJson(4);
            if (!TextUtils.isEmpty(localNovelsJson)) {
                JSONObject localData = new JSONObject();
                JSONArray localNovels = JSON.parseArray(localNovelsJson);
                if (localNovels != null && localNovels.size() > 0) {
                    localData.put(localNovelKey, localNovels);
                    callback.onDataChanged(localData, null);
                    fetcher.fetchContent(sourceNovel, (json) -> discardData(json));
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        // Normal path: the listener gets the fetched JSON, or an empty object if parsing fails.
        fetcher.fetchContent(sourceNovel, (json) -> notifyListenerFromJson(callback, json));
    }

    /**
     * Receives the content fetched after local novels were already reported; the body does nothing
     * with it.
     */
    private static void discardData(String json) {

    }

    /**
     * The listener is called exactly once: with the parsed object, or with an empty JSONObject
     * when parsing throws.
     */
    private static void notifyListenerFromJson(IWidgetDataListener listener, String json) {
        try {
            listener.onDataChanged(JSON.parseObject(json), null);
        } catch (Exception ignored) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    /**
     * Same behaviour as notifyListenerFromJson; the only caller is loadLocalThenFetch.
     */
    private static void notifyListenerFromFetch(IWidgetDataListener listener, String json) {
        try {
            listener.onDataChanged(JSON.parseObject(json), null);
        } catch (Exception ignored) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    // Unused: delivers local novels if there are any, otherwise the fetched content
    private void loadLocalThenFetch(IWidgetDataListener callback) {
        try {
            String localNovelsJson = getLocalNovelsJson(4);
            if (!TextUtils.isEmpty(localNovelsJson)) {
                JSONObject localData = new JSONObject();
                JSONArray localNovels = JSON.parseArray(localNovelsJson);
                if (localNovels != null && localNovels.size() > 0) {
                    localData.put(localNovelKey, localNovels);
                    callback.onDataChanged(localData, null);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        // Reached only when there are no local novels or reading them failed; unlike
        // requestBusinessData, this path never fetches after delivering local data.
        new AppWidgetDataFetcher().fetchContent(sourceNovel, (json) -> notifyListenerFromFetch(callback, json));
    }
}

/*
 * Drives a 4x2 home-screen scan widget. Each render builds a fresh RemoteViews from the scan
 * layout, draws today's month and day as font bitmaps, sets the weekday text and binds tap links.
 * Content comes from the "camera_collection" feed: requestBusinessData fetches it and hands parsed
 * JSON to the listener. pushData reads the config string to fill the quote and up to four tool
 * buttons, or falls back to bundled icons, captions and links when the config is empty or
 * incomplete. One shared instance is created lazily by getInstance and holds the application
 * context when one exists.
 */
package com.alrivik.feature.appwidget.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririlin.browser.R;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.adapter.IDataService;
import com.bririlin.desktop_widget.adapter.IWidgetDataListener;
import com.bririlin.desktop_widget.core.BaseWidgetManager;
import com.bririlin.desktop_widget.core.WidgetDataDispatcher;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetThreadUtil;
import com.alrivik.feature.appwidget.AppWidgetDataBean;
import com.alrivik.feature.appwidget.AppWidgetDataFetcher;
import com.alrivik.feature.appwidget.AppWidgetInit;
import com.alrivik.feature.appwidget.AppWidgetServiceImpl;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts both as the widget manager, through the BaseWidgetManager callbacks, and as the widget's
 * data service, through IDataService, so the same instance fetches content and renders it.
 */
public class ScanAppWidgetManager extends BaseWidgetManager implements IDataService {

    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed object. The
     * stored context is the application context whenever one is available, which is the basis for
     * suppressing the static-context lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ScanAppWidgetManager instance;

    /**
     * Prefers the application context so the singleton does not keep a shorter-lived context
     * alive, and falls back to the given context when getApplicationContext returns null. It runs
     * only when getInstance first creates the instance, so observer registration and the
     * AppWidgetInit setup happen once per instance.
     */
    private ScanAppWidgetManager(Context context) {
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * SCAN_TAG is the first tag in every buildOpenUrl call in this class and is also returned as
     * the receiver name. HOME_TAG labels taps on the whole container.
     */
    private static final String SCAN_TAG = "scan";
    private static final String HOME_TAG = "home";
    /**
     * Fixed deep links used when no config supplies tool URLs. SCAN_DOCUMENT_URL serves both the
     * container tap and the scan-file button.
     */
    private static final String SCAN_DOCUMENT_URL = "https://www.app.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fpages.app.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dquarkdesktop_card_scan%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D";
    private static final String QUESTION_SEARCH_URL = "https://www.app.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7b%22url%22%3a%22https%3a%2f%2fpages.app.example%2fapps%2fAPP_ID%2froutes%2f9yWCItT5d%3fentry%3dquarkdesktop_card_scan%26qc_mode%3dnormal%26trytab%3dquestion-search%26subtab%3dquestion-search%26uc_param_str%3ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%7d";
    private static final String PHOTO_TRANSLATE_URL = "https://www.app.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fpages.app.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dquarkdesktop_card_scan%26subtab%3Dmit-ocr-trans%26trytab%3Dcommon%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%2C%22singletask%22%3A1%2C%22windowtag%22%3A%22camera_asset%22%7D";
    private static final String WORD_EXTRACT_URL = "https://www.app.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fpages.app.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dquarkdesktop_card_scan%26subtab%3Dword%26trytab%3Dduguang%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D";
    /**
     * Default button captions. They are also passed to buildOpenUrl as labels, so each fallback
     * link carries the same text shown on its button.
     */
    private static final String PHOTO_SEARCH_LABEL = "拍照搜题";
    private static final String PHOTO_TRANSLATE_LABEL = "拍照翻译";
    private static final String SCAN_FILE_LABEL = "扫描文件";
    private static final String EXTRACT_TEXT_LABEL = "提取文字";

    /**
     * Double-checked locking. The unsynchronized check skips the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ScanAppWidgetManager getInstance() {
        if (instance == null) {
            synchronized (ScanAppWidgetManager.class) {
                if (instance == null) {
                    instance = new ScanAppWidgetManager(ContextManager.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 29 dp at
     * density 2.75 gives 79.75 + 0.5 = 80.25, which becomes 80.
     */
    private int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting 1 indexes this
     * array. For example, Calendar.WEDNESDAY is 4 and maps to index 3. Values outside 1 to 7 throw
     * ArrayIndexOutOfBoundsException.
     */
    private String getChineseWeekday(int dayOfWeek) {
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return weekdays[dayOfWeek - 1];
    }

    @Override
    protected String getWidgetTypeId() {
        return "widget_scan_4x2";
    }

    @Override
    protected String getReceiverName() {
        return SCAN_TAG;
    }

    /**
     * Renders without business data: the date, the default saying block shown with the quote block
     * hidden, and the fixed links bound. Button icons and captions stay as the layout defines
     * them. widgetId must be a decimal integer string, or parseInt throws.
     */
    @Override
    public void refreshWidget(String widgetId) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.app_widget_scan_layout);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Values below 10 get a leading zero, so the
        // 5th of March gives "03" and "05", and the month and day bitmaps always receive two
        // characters.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String chineseWeekday = getChineseWeekday(dayOfWeek);

        setViewBitmap(remoteViews, R.id.scan_date_gregorian_month, createDigitBitmap(monthStr));
        setViewBitmap(remoteViews, R.id.scan_date_gregorian_day, createDigitBitmap(dayStr));
        setViewText(remoteViews, R.id.scan_date_chinese, chineseWeekday);

        bindButtonLinks(remoteViews);

        setViewVisible(remoteViews, R.id.scan_saying_default);
        setViewGone(remoteViews, R.id.scan_saying);

        int widgetIdInt = Integer.parseInt(widgetId);
        long currentTime = System.currentTimeMillis();
        // Passes the current time unchanged. pushData adds getRefreshInterval() first.
        updateWidget(remoteViews, widgetIdInt, currentTime);
    }

    /**
     * Only oneWidgetConfigBeanStr is read; widgetData is not used here. If the config holds a
     * usable first camera_collection item, that item is rendered and its tool icons are loaded.
     * Otherwise, whether the string is empty or the item is missing, the bundled buttons and links
     * are rendered. Both outcomes schedule the next refresh at the current time plus
     * getRefreshInterval().
     */
    @Override
    public void pushData(String widgetId, String widgetData, String oneWidgetConfigBeanStr) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.app_widget_scan_layout);

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String chineseWeekday = getChineseWeekday(dayOfWeek);

        setViewBitmap(remoteViews, R.id.scan_date_gregorian_month, createDigitBitmap(monthStr));
        setViewBitmap(remoteViews, R.id.scan_date_gregorian_day, createDigitBitmap(dayStr));
        setViewText(remoteViews, R.id.scan_date_chinese, chineseWeekday);

        if (!TextUtils.isEmpty(oneWidgetConfigBeanStr)) {
            WidgetLogUtil.saveUploadLog("ScanAppWidgetManager,widgetDataUpdate:"+oneWidgetConfigBeanStr);
            try {
                AppWidgetDataBean appWidgetDataBean = JSON.parseObject(oneWidgetConfigBeanStr, AppWidgetDataBean.class);
                // Walks result, config, camera_collection and the first entry's items, checking
                // each for null or emptiness. Only the first item of the first collection entry is
                // ever used.
                if (appWidgetDataBean != null && appWidgetDataBean.getResult() != null && appWidgetDataBean.getResult().getConfig() != null && appWidgetDataBean.getResult().getConfig().getCamera_collection() != null && appWidgetDataBean.getResult().getConfig().getCamera_collection().size() > 0 && appWidgetDataBean.getResult().getConfig().getCamera_collection().get(0).getItems() != null && appWidgetDataBean.getResult().getConfig().getCamera_collection().get(0).getItems().size() > 0) {
                    AppWidgetDataBean.ResultBean.ConfigBean.CameraCollectionBean.ItemsBean itemsBean = appWidgetDataBean.getResult().getConfig().getCamera_collection().get(0).getItems().get(0);

                    // Filled by loadIcon with view id to icon entries and handed to
                    // loadImages together with the views.
                    HashMap<Integer, Object> iconMap = new HashMap<>();
                    // A non-empty daily quote swaps the default saying block for the quote block.
                    // Otherwise the default block is shown and the quote block is hidden.
                    if (!TextUtils.isEmpty(itemsBean.getDaily_quotes())) {
                        setViewVisible(remoteViews, R.id.scan_saying);
                        setViewGone(remoteViews, R.id.scan_saying_default);
                        setViewText(remoteViews, R.id.scan_saying_content, itemsBean.getDaily_quotes());
                    } else {
                        setViewVisible(remoteViews, R.id.scan_saying_default);
                        setViewGone(remoteViews, R.id.scan_saying);
                    }
                    // Only this call sets a container link in this branch, because bindButtonLinks
                    // is not called here. An empty default_url leaves the container without a link
                    // in these views.
                    if (!TextUtils.isEmpty(itemsBean.getDefault_url())) {
                        setIntentLink(remoteViews, R.id.widget_scan_container, buildOpenUrl(itemsBean.getDefault_url(), SCAN_TAG, HOME_TAG));
                    }
                    // Tools fill the slots in order: 0 and 1 go to the first row, 2 and 3 to the
                    // second. Tools past index 3 are ignored. Slots beyond the list size keep the
                    // layout's own content. Each tool's name is also the label passed to
                    // buildOpenUrl.
                    if(itemsBean.getTools()!=null && itemsBean.getTools().size()>0){
                        addImageUrl(iconMap, itemsBean.getTools().get(0).getIcon(), R.id.scan_row_first_button_first_iv);
                        setViewText(remoteViews, R.id.scan_row_first_button_first_tv, itemsBean.getTools().get(0).getName());
                        setIntentLink(remoteViews, R.id.scan_row_first_button_first, buildOpenUrl(itemsBean.getTools().get(0).getUrl(), SCAN_TAG, itemsBean.getTools().get(0).getName()));

                        if(itemsBean.getTools()!=null && itemsBean.getTools().size()>1){
                            addImageUrl(iconMap, itemsBean.getTools().get(1).getIcon(), R.id.scan_row_first_button_second_iv);
                            setViewText(remoteViews, R.id.scan_row_first_button_second_tv, itemsBean.getTools().get(1).getName());
                            setIntentLink(remoteViews, R.id.scan_row_first_button_second, buildOpenUrl(itemsBean.getTools().get(1).getUrl(), SCAN_TAG, itemsBean.getTools().get(1).getName()));
                        }

                        if(itemsBean.getTools()!=null && itemsBean.getTools().size()>2){
                            addImageUrl(iconMap, itemsBean.getTools().get(2).getIcon(), R.id.scan_row_second_button_first_iv);
                            setViewText(remoteViews, R.id.scan_row_second_button_first_tv, itemsBean.getTools().get(2).getName());
                            setIntentLink(remoteViews, R.id.scan_row_second_button_first, buildOpenUrl(itemsBean.getTools().get(2).getUrl(), SCAN_TAG, itemsBean.getTools().get(2).getName()));
                        }

                        if(itemsBean.getTools()!=null && itemsBean.getTools().size()>3){
                            addImageUrl(iconMap, itemsBean.getTools().get(3).getIcon(), R.id.scan_row_second_button_second_iv);
                            setViewText(remoteViews, R.id.scan_row_second_button_second_tv, itemsBean.getTools().get(3).getName());
                            setIntentLink(remoteViews, R.id.scan_row_second_button_second, buildOpenUrl(itemsBean.getTools().get(3).getUrl(), SCAN_TAG, itemsBean.getTools().get(3).getName()));
                        }
                    }
                    WidgetLogUtil.saveUploadLog("ScanAppWidgetManager,widgetDataUpdate:update real");
                    int widgetIdInt = Integer.parseInt(widgetId);
                    long currentTime = System.currentTimeMillis();
                    // loadImages receives the views together with the icon map. The next refresh
                    // time is the current time plus the CMS interval, so with the default interval
                    // of 0 it equals the current time.
                    loadImages(remoteViews, widgetIdInt, currentTime+getRefreshInterval(), null, iconMap);
                } else {
                    // The config parsed but had no usable item. This renders the bundled icons and
                    // captions and binds the fixed links, the same as the empty-config path.
                    bindDefaultButtons(remoteViews);
                    bindButtonLinks(remoteViews);
                    int widgetIdInt = Integer.parseInt(widgetId);
                    long currentTime = System.currentTimeMillis();
                    updateWidget(remoteViews, widgetIdInt, currentTime+getRefreshInterval());
                }
            WidgetLogUtil.saveUploadLog("ScanAppWidgetManager,widgetDataUpdate:update");
            }catch (Exception e){
                WidgetLogUtil.saveUploadLog("ScanAppWidgetManager,widgetDataUpdate:"+e);
            }
        } else {
            // Empty or null config string. This is the same fallback as the no-item case, but it
            // runs outside the try, so a NumberFormatException from widgetId propagates to the
            // caller.
            bindDefaultButtons(remoteViews);
            bindButtonLinks(remoteViews);
            int widgetIdInt = Integer.parseInt(widgetId);
            long currentTime = System.currentTimeMillis();
            updateWidget(remoteViews, widgetIdInt, currentTime+getRefreshInterval());
            WidgetLogUtil.saveUploadLog("ScanAppWidgetManager,widgetDataUpdate:update2");
        }
    }

    /** Renders a date number as a white bitmap in the digit font. */
    public Bitmap createDigitBitmap(String digit) {
        // The bitmap is 29x30 dp. The text is centered horizontally at 16 dp, with its baseline at
        // 24 dp and a 24 dp text size. At density 3 this gives an 87x90 px bitmap with the
        // baseline at y=72.
        int width = dpToPx(29);
        int height = dpToPx(30);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The typeface is loaded from assets on every call, and each render calls this twice: once
        // for the month and once for the day.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "BarlowSemiCondensed_Num.otf");

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dpToPx(24));
        paint.setTextAlign(Paint.Align.CENTER);

        int x = dpToPx(16);
        int y = dpToPx(24);

        canvas.drawText(digit, x, y, paint);

        return bitmap;
    }

    public void refreshIfWidgetAdded() {
        // Checks the id "widget_scan_add", which differs from getWidgetTypeId().
        if (WidgetSDK.getInstance().isWidgetAdded("widget_scan_add")) {
            // this::refreshWidget resolves to the no-argument overload below, not to
            // refreshWidget(String). The queued work therefore asks the dispatcher for data
            // instead of rendering the defaults directly.
            WidgetThreadUtil.postToWork(this::refreshWidget);
        }
    }

    /**
     * Hands a data request for getWidgetTypeId() to WidgetDataDispatcher instead of building views
     * itself.
     */
    private void refreshWidget() {
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    @Override
    public void dispatchUpdate(String widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_scan_layout);

        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String chineseWeekday = getChineseWeekday(dayOfWeek);

        setViewBitmap(remoteViews, R.id.scan_date_gregorian_month, createDigitBitmap(monthStr));
        setViewBitmap(remoteViews, R.id.scan_date_gregorian_day, createDigitBitmap(dayStr));
        setViewText(remoteViews, R.id.scan_date_chinese, chineseWeekday);
        setIntentLink(remoteViews, R.id.widget_scan_container, buildOpenUrl(SCAN_DOCUMENT_URL, SCAN_TAG, HOME_TAG));

        int widgetIdInt = Integer.parseInt(widgetId);
        long currentTime = System.currentTimeMillis();
        updateWidget(remoteViews, widgetIdInt, currentTime);
    }

    @Override
    public void requestBusinessData(String widgetId, IWidgetDataListener listener) {
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        // The same key is used by reportAdd and reportRemove, and its data is read back as
        // getCamera_collection() in pushData.
        fetcher.fetchContent("camera_collection", data ->  dispatchData(listener, data));
    }

    /**
     * Converts the fetched text to a JSONObject for the listener, passing null as the second
     * argument in both paths. If parsing throws, the listener receives an empty JSONObject
     * instead. An exception thrown by the first onDataChanged call also lands in the catch, which
     * triggers a second call with an empty object.
     */
    private static void dispatchData(IWidgetDataListener listener, String data) {
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            listener.onDataChanged(jsonObject, null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    public long getRefreshInterval() {
       // Read from the CMS key cms_app_widget_next_refresh, with 0 when the key is unset. pushData
       // adds this value to System.currentTimeMillis(), so it is treated as milliseconds.
       return CMSServiceUtil.getLong("cms_app_widget_next_refresh", 0L);
    }

    @Override
    public void onWidgetAdded(String widgetId) {
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        fetcher.reportAdd("camera_collection");
    }

    @Override
    public void onWidgetDeleted(int appWidgetId) {
        AppWidgetDataFetcher fetcher = new AppWidgetDataFetcher();
        fetcher.reportRemove("camera_collection");
    }

    /**
     * Binds the container and all four buttons to the fixed deep links. The container and the
     * scan-file button share SCAN_DOCUMENT_URL but carry different labels: HOME_TAG and
     * SCAN_FILE_LABEL.
     */
    private void bindButtonLinks(RemoteViews remoteViews) {
        setIntentLink(remoteViews, R.id.widget_scan_container, buildOpenUrl(SCAN_DOCUMENT_URL, SCAN_TAG, HOME_TAG));
        setIntentLink(remoteViews, R.id.scan_row_first_button_first, buildOpenUrl(QUESTION_SEARCH_URL, SCAN_TAG, PHOTO_SEARCH_LABEL));
        setIntentLink(remoteViews, R.id.scan_row_first_button_second, buildOpenUrl(PHOTO_TRANSLATE_URL, SCAN_TAG, PHOTO_TRANSLATE_LABEL));
        setIntentLink(remoteViews, R.id.scan_row_second_button_first, buildOpenUrl(SCAN_DOCUMENT_URL, SCAN_TAG, SCAN_FILE_LABEL));
        setIntentLink(remoteViews, R.id.scan_row_second_button_second, buildOpenUrl(WORD_EXTRACT_URL, SCAN_TAG, EXTRACT_TEXT_LABEL));
    }

    /**
     * Sets bundled icons and default captions in the same slot order that pushData uses for tools
     * 0 to 3. Each drawable is cast to BitmapDrawable, so these resources must load as bitmap
     * drawables or a ClassCastException is thrown.
     */
    private void bindDefaultButtons(RemoteViews remoteViews) {
        setViewBitmap(remoteViews, R.id.scan_row_first_button_first_iv,
                ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_scan_camera)).getBitmap());
        setViewText(remoteViews, R.id.scan_row_first_button_first_tv, PHOTO_SEARCH_LABEL);
        setViewBitmap(remoteViews, R.id.scan_row_first_button_second_iv,
                ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_scan_translate)).getBitmap());
        setViewText(remoteViews, R.id.scan_row_first_button_second_tv, PHOTO_TRANSLATE_LABEL);
        setViewBitmap(remoteViews, R.id.scan_row_second_button_first_iv,
                ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_scan_scan)).getBitmap());
        setViewText(remoteViews, R.id.scan_row_second_button_first_tv, SCAN_FILE_LABEL);
        setViewBitmap(remoteViews, R.id.scan_row_second_button_second_iv,
                ((BitmapDrawable) context.getResources().getDrawable(R.drawable.app_widget_scan_word)).getBitmap());
        setViewText(remoteViews, R.id.scan_row_second_button_second_tv, EXTRACT_TEXT_LABEL);
    }
}

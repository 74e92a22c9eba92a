/*
 * Drives a 1x1 home-screen widget whose two tap targets, a text layout and an icon-only image,
 * open a scan-document page. Broadcasts reach the singleton manager through the provider.
 * refreshWidget, dispatchUpdate and pushData each build a RemoteViews from the same layout and
 * hand it to updateWidget or loadImages. requestBusinessData answers a data request by fetching
 * the scan_document content and passing the parsed JSON to a listener, and refreshIfWidgetAdded
 * starts a request through the WidgetDataDispatcher. Adding or deleting a widget is only reported,
 * with no view changes.
 */
package com.alrivik.feature.appwidget.shortcutscan;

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
 * 桌面小部件服务
 */
public class ShortcutScanAppWidgetManager extends BaseWidgetManager implements IDataService {
    /**
     * Most methods copy this into a local first. When InstrumentAPI.support accepts it for the
     * method's string key, the call goes to surgeon$dispatch with the receiver, if any, and the
     * arguments, and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed to every buildOpenUrl and updateRedSpot call here, so each tap link and red-dot check
     * of this widget carries the same id.
     */
    public static final String CARD_STAT_ID = "shortcut_scan_1x1";
    /**
     * Third argument of every buildOpenUrl call, so both tap targets carry the same entry value.
     */
    private static final String ENTRY_HOME = "home";
    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked first check also
     * sees a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ShortcutScanAppWidgetManager instance = null;

    static {
        ReportUtil.addClassCallTime(1920036669);
        ReportUtil.addClassCallTime(290841432);
    }

    /**
     * Private, so getInstance is the only way to create one. context is set first because later
     * methods read context.getPackageName() to build their RemoteViews.
     */
    private ShortcutScanAppWidgetManager() {
        context = ContextManager.getContext();
        registerDataObserver();
        AppWidgetInit.getInstance().init(new AppWidgetServiceImpl());
    }

    /**
     * Lazily created singleton. Double-checked locking on the class, with the volatile field,
     * means the constructor runs at most once per process, and so do registerDataObserver() and the AppWidgetInit
     * service registration.
     */
    public static ShortcutScanAppWidgetManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ShortcutScanAppWidgetManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The unlocked check avoids taking the lock once the instance exists. The second check
        // inside the lock catches a thread that created it while this one waited.
        if (instance == null) {
            synchronized (ShortcutScanAppWidgetManager.class) {
                if (instance == null) {
                    instance = new ShortcutScanAppWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the dispatcher for data for the type id from getWidgetTypeId. refreshIfWidgetAdded runs
     * this on a worker thread.
     */
    private void requestData() {
        WidgetDataDispatcher.getInstance(context).requestWidgetData(getWidgetTypeId());
    }

    /**
     * Parses the fetched string with fastjson and passes the object to the listener, with null as
     * the second argument. If parsing throws, the listener is given an empty JSONObject instead.
     */
    private static void dispatchJsonData(final IWidgetDataListener listener, String string) {
        try {
            listener.onDataChanged(JSON.parseObject(string), null);
        } catch (Exception e) {
            listener.onDataChanged(new JSONObject(), null);
        }
    }

    @Override
    public void requestBusinessData(String s, IWidgetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, s, listener});
            return;
        }
        // A new fetcher is made for each request. The lambda keeps the listener, so the fetched
        // string goes back to the caller that asked.
        AppWidgetDataFetcher appWidgetDataFetcher = new AppWidgetDataFetcher();
        // "scan_document" is the same key that pushData reads under result.config, and the
        // one reported on add and delete.
        appWidgetDataFetcher.fetchContent("scan_document",(string) -> dispatchJsonData(listener,string));
    }

    @Override
    public void onWidgetAdded(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, s});
            return;
        }
        // Only reports the add under scan_document. The views are first built by refreshWidget,
        // dispatchUpdate or pushData.
        AppWidgetDataFetcher appWidgetDataFetcher = new AppWidgetDataFetcher();
        appWidgetDataFetcher.reportAdd("scan_document");
    }

    @Override
    public void refreshWidget(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widgetId});
            return;
        }
        // Links both tap targets, the with-text layout and the no-text icon, to the same fixed
        // URL. It sets no text, icon, visibility or red dot.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_scan_layout_1x1);
        setIntentLink(remoteViews, R.id.scan_appwidget_with_text_layout,
                buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
        setIntentLink(remoteViews, R.id.app_widget_scan_no_text_iv,
                buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
        // widgetId must be a decimal int string; for example "42" gives 42, while anything else
        // makes Integer.parseInt throw NumberFormatException. The time passed is the current time,
        // with no refresh interval added, unlike the data path in pushData.
        updateWidget(remoteViews, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    @Override
    public void onWidgetDeleted(int appWidgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, appWidgetId});
            return;
        }
        // Only reports the removal under the same scan_document key used when the widget is added.
        // No views are touched.
        AppWidgetDataFetcher appWidgetDataFetcher = new AppWidgetDataFetcher();
        appWidgetDataFetcher.reportRemove("scan_document");
    }

    /**
     * Produces exactly the same views as refreshWidget.
     */
    @Override
    public void dispatchUpdate(String widgetId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, widgetId});
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_scan_layout_1x1);
        setIntentLink(remoteViews, R.id.scan_appwidget_with_text_layout,
                buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
        setIntentLink(remoteViews, R.id.app_widget_scan_no_text_iv,
                buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
        // Same rule as refreshWidget: widgetId must parse as an int.
        updateWidget(remoteViews, Integer.parseInt(widgetId), System.currentTimeMillis());
    }

    /**
     * Expected shape is {"result":{"config":{"scan_document":[{"items":[...]}]}}}. Only the first
     * array element and its first item are used. If any level is missing, the fixed-link views are
     * shown instead. An empty jsonStr also gets the fixed-link views. An exception inside the try
     * is logged and the fixed-link views are pushed, as refreshWidget builds them.
     */
    @Override
    public void pushData(String appWidgetId, String delayed, String jsonStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, appWidgetId, delayed, jsonStr});
            return;
        }
        // A single RemoteViews is filled by whichever branch runs. On the exception path it is
        // dropped, and refreshWidget builds its own.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_scan_layout_1x1);
        if (!TextUtils.isEmpty(jsonStr)) {
            WidgetLogUtil.saveUploadLog("ShortcutScanAppWidgetManager,pushData:" + jsonStr);
            try {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                // Each level is read only when the level above is non-null and holds the key. A
                // missing level therefore passes null down the chain instead of throwing; for
                // example {"result":{}} gives a null config, a null array and a null bean, and
                // ends in the fixed-link branch.
                JSONObject result = (jsonObject != null && jsonObject.containsKey("result")) ? jsonObject.getJSONObject("result") : null;
                JSONObject config = result != null && result.containsKey("config") ? result.getJSONObject("config") : null;
                JSONArray scanShortcutJsonArr = config != null && config.containsKey("scan_document") ? config.getJSONArray("scan_document") : null;
                // The first array element is turned back into a string with toString and parsed
                // again into AppWidgetShortcutDataBean. An empty array or a null first element
                // gives null.
                AppWidgetShortcutDataBean shortcutDataBean = scanShortcutJsonArr != null && scanShortcutJsonArr.size() > 0 && scanShortcutJsonArr.get(0) != null ? JSON.parseObject(scanShortcutJsonArr.get(0).toString(), AppWidgetShortcutDataBean.class) : null;
                if (shortcutDataBean != null && shortcutDataBean.getItems() != null && shortcutDataBean.getItems().size() > 0) {
                    AppWidgetShortcutDataBean.AppWidgetShortcutItemsBean itemsBean = shortcutDataBean.getItems().get(0);
                    HashMap<Integer, Object> picResUrls = new HashMap<>();
                    // The icon-only layout is chosen when icon_type is exactly "ICON" or the title
                    // is empty. For example, icon_type "TEXT" with title "" still picks icon-only,
                    // while a non-empty title with any other icon_type picks the text layout.
                    // TextUtils.equals and isEmpty both accept null.
                    if (TextUtils.equals(itemsBean.getIcon_type(), "ICON") || TextUtils.isEmpty(itemsBean.getTitle())) {
                        addImageUrl(picResUrls, itemsBean.getIcon(), R.id.app_widget_scan_no_text_iv);
                        // One layout is made visible and the other gone, so the two never show
                        // together.
                        setViewVisible(remoteViews, R.id.app_widget_scan_no_text_layout);
                        setViewGone(remoteViews, R.id.scan_appwidget_with_text_layout);
                        // The icon-only layout shows its red dot on big_icon_red_spot, and the
                        // text layout uses small_icon_red_spot.
                        updateRedSpot(itemsBean.getRed_dot_start_time(),itemsBean.getRed_dot_end_time(),itemsBean.getRed_dot_version(),CARD_STAT_ID,remoteViews,R.id.big_icon_red_spot);
                    } else {
                        addImageUrl(picResUrls, itemsBean.getIcon(), R.id.app_widget_scan_iv);
                        setViewVisible(remoteViews, R.id.scan_appwidget_with_text_layout);
                        setViewGone(remoteViews, R.id.app_widget_scan_no_text_layout);
                        setViewText(remoteViews, R.id.app_widget_scan_tv, itemsBean.getTitle());
                        updateRedSpot(itemsBean.getRed_dot_start_time(),itemsBean.getRed_dot_end_time(),itemsBean.getRed_dot_version(),CARD_STAT_ID,remoteViews,R.id.small_icon_red_spot);
                    }
                    // Both targets get the item's deeplink whichever layout is visible, so the
                    // hidden one is linked too.
                    setIntentLink(remoteViews, R.id.scan_appwidget_with_text_layout, buildOpenUrl(itemsBean.getDeeplink(), CARD_STAT_ID, ENTRY_HOME));
                    setIntentLink(remoteViews, R.id.app_widget_scan_no_text_iv, buildOpenUrl(itemsBean.getDeeplink(), CARD_STAT_ID, ENTRY_HOME));
                    WidgetLogUtil.saveUploadLog("ShortcutScanAppWidgetManager,pushData:update real");
                    // loadImages gets a map from view id to icon URL and a time equal to now plus
                    // getRefreshInterval. For example, an interval of 60000 gives now + 60000, and
                    // the CMS default of 0 gives just now.
                    loadImages(remoteViews, Integer.parseInt(appWidgetId), System.currentTimeMillis() + getRefreshInterval(), null, picResUrls);
                } else {
                    setIntentLink(remoteViews, R.id.scan_appwidget_with_text_layout,
                            buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
                    setIntentLink(remoteViews, R.id.app_widget_scan_no_text_iv,
                            buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
                    updateWidget(remoteViews, Integer.parseInt(appWidgetId), System.currentTimeMillis());
                }
                WidgetLogUtil.saveUploadLog("ShortcutScanAppWidgetManager,pushData:update");
            } catch (Exception e) {
                // Catches JSON parse and cast errors, a non-numeric appWidgetId and failures while
                // building views. After the message is logged, the widget falls back to
                // refreshWidget.
                WidgetLogUtil.saveUploadLog("ShortcutScanAppWidgetManager,pushData:" + e.toString());
                refreshWidget(appWidgetId);
                return;
            }
        } else {
            setIntentLink(remoteViews, R.id.scan_appwidget_with_text_layout,
                    buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
            setIntentLink(remoteViews, R.id.app_widget_scan_no_text_iv,
                    buildOpenUrl("https://www.browser.example/?qk_biz=brivanix&qk_module=open&open_type=native&qk_params=%7B%22url%22%3A%22https%3A%2F%2Fapps.example%2Fapps%2FAPP_ID%2Froutes%2F9yWCItT5d%3Fentry%3Dwidget_shortcut%26subtab%3Dscan_document%26trytab%3Dscan_document%26uc_param_str%3Ddsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtsvbd%22%2C%22reuse%22%3A1%2C%22replace%22%3A0%7D", CARD_STAT_ID, ENTRY_HOME));
            updateWidget(remoteViews, Integer.parseInt(appWidgetId), System.currentTimeMillis());
            // The logs tag the empty-input path as update2, the item path as update real and then
            // update, and the no-item path as update only.
            WidgetLogUtil.saveUploadLog("ShortcutScanAppWidgetManager,pushData:update2");
        }
    }

    public void refreshIfWidgetAdded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The key checked is the widget type id with an _add suffix. requestData runs only when a
        // widget has been added, and it runs on a worker thread, so the calling thread never makes
        // the dispatcher call.
        if (WidgetSDK.getInstance().isWidgetAdded("widget_scan_1x1_add")) {
            WidgetThreadUtil.postToWork(this::requestData);
        }
    }

    @Override
    protected String getReceiverName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return "scan_1x1";
    }

    @Override
    public long getRefreshInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Read through CMSServiceUtil on each call, with 0 when the key gives no value. pushData
        // adds it to the current time for loadImages.
        return CMSServiceUtil.getLong("cms_app_widget_next_refresh",0L);
    }

    @Override
    protected String getWidgetTypeId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // requestData asks for data under this id, and refreshIfWidgetAdded checks it with an _add
        // suffix.
        return "widget_scan_1x1";
    }
}

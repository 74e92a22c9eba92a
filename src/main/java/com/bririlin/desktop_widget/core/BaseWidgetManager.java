/*
 * Runs the shared lifecycle of one home-screen widget type: it turns provider broadcasts into add,
 * update and delete work, keeps the stored widget records in step, and hands response data to the
 * subclass. widgetChange sorts each intent by action and posts the work to a worker thread.
 * widgetUpdate and widgetAdd read or write records through WidgetDataManager and ask
 * WidgetDataDispatcher for fresh data. Results come back through widgetDataReceive or the cache
 * and reach pushData on the main thread. Subclasses build RemoteViews with the view-state helpers
 * and the image queue, which ends in updateWidget.
 */
package com.bririlin.desktop_widget.core;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.bririlin.desktop_widget.WidgetConfig;
import com.bririlin.desktop_widget.WidgetSDK;
import com.bririlin.desktop_widget.adapter.IWidgetActionState;
import com.bririlin.desktop_widget.adapter.IWidgetImageCallback;
import com.bririlin.desktop_widget.adapter.IWidgetViewState;
import com.bririlin.desktop_widget.adapter.WidgetDataObserver;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetSpHelper;
import com.bririlin.desktop_widget.util.WidgetThreadUtil;
import com.bririlin.desktop_widget.util.WidgetTrackUtils;
import com.bririlin.desktop_widget.util.WidgetUtil;
import com.ucweb.common.util.ContextManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWidgetManager implements IWidgetActionState, IWidgetViewState, WidgetDataObserver {
    /**
     * Used for the data manager, the dispatcher, AppWidgetManager and PendingIntent, and nothing
     * here assigns it, so it must be set before any of those paths run.
     */
    public Context context;
    /**
     * Created on first use by getActiveHandler and only reached while isProcessActiveEnabled
     * returns true.
     */
    private WidgetProcessActiveHandler activeHandler;

    /**
     * Receives each payload on the main thread, from either the cache in dispatchCachedData or a
     * live response in widgetDataReceive.
     */
    public abstract void pushData(String widgetId, String widgetReceiverName, String responseData);

    protected abstract String getReceiverName();

    /**
     * Keys the data requests, the response lookup in widgetDataReceive, the tracking events and
     * most log lines.
     */
    protected abstract String getWidgetTypeId();

    /**
     * Called on the main thread right after widgetAdd stores a new record.
     */
    public abstract void refreshWidget(String widgetId);

    public abstract void onWidgetAdded(String widgetId);

    /**
     * Called once per id in widgetDelete, after the records for all ids have been removed.
     */
    public abstract void onWidgetDeleted(int widgetId);

    /**
     * Always true, so every accepted widgetAdd also requests fresh data for this type.
     */
    private boolean isDataRequestEnabled() {
        return true;
    }

    /**
     * Stands in for a network request when a widget is not yet due for refresh. An empty or
     * missing cache entry posts nothing, so the widget keeps its current views.
     */
    private void dispatchCachedData(String widgetId, String widgetReceiver, String widgetTypeId) {
        String responseData = WidgetDataManager.getInstance(this.context).getCachedData(widgetTypeId);
        if (!TextUtils.isEmpty(responseData)) {
            WidgetThreadUtil.postToMain(() -> pushData(widgetId, widgetReceiver, responseData));
        }
    }

    /**
     * Only used for logging. A null bundle gives an empty string, null values are skipped, Object
     * arrays are expanded with Arrays.toString, and each other entry is appended as " key=K,
     * content=V".
     */
    private String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (!(bundle == null || bundle.keySet() == null)) {
            for (String key : bundle.keySet()) {
                Object value = TextUtils.equals("appWidgetIds", key) ? bundle.getIntArray("appWidgetIds") : bundle.get(key);
                if (value != null) {
                    String content = value instanceof Object[] ? Arrays.toString((Object[]) value) : value.toString();
                    sb.append(" key=");
                    sb.append(key);
                    sb.append(", content=");
                    sb.append(content);
                }
            }
        }
        return sb.toString();
    }

    private String buildJsonString(String key, String value) {
        // An empty or null value gives "" rather than a JSON object; otherwise the result is a
        // one-field object such as {"k":"v"}.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        JSONObject dataObj = new JSONObject();
        dataObj.put(key, value);
        return dataObj.toString();
    }

    @Override
    public void widgetChange(Intent intent, AppWidgetProvider appWidgetProvider) {
        // Each intent is logged with its extras before the action is checked, so actions that
        // match none of the three branches below are still recorded.
        WidgetLogUtil.saveUploadLog("BaseWidgetManager=widgetChange：,widgetTypeId:" + getWidgetTypeId() + ", action:" + intent.getAction() + ", extra:" + (intent.getExtras() == null ? " null " : bundleToString(intent.getExtras())));
        String action = intent.getAction();
        // An update is only handled when the extras carry a non-empty appWidgetIds array; the
        // active handler runs on the calling thread before the work is posted.
        if ("android.appwidget.action.APPWIDGET_UPDATE".equals(action)) {
            Bundle extras2 = intent.getExtras();
            if (extras2 != null) {
                int[] appWidgetIds = extras2.getIntArray("appWidgetIds");
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    if (isProcessActiveEnabled()) {
                        getActiveHandler().onProviderUpdate(appWidgetProvider);
                    }
                    WidgetThreadUtil.postToWork(() -> handleUpdate(intent, appWidgetIds));
                }
            }
        } else if ("android.appwidget.action.APPWIDGET_DELETED".equals(action)) {
            Bundle extras3 = intent.getExtras();
            if (extras3 != null && extras3.containsKey("appWidgetId")) {
                int appWidgetId = extras3.getInt("appWidgetId");
                String className = intent.getComponent().getClassName();
                WidgetThreadUtil.postToWork(() -> handleDelete(appWidgetId, className));
            }
        } else if ("com.bririlin.widget_receiver_action".equals(action)) {
            // INVALID_APPWIDGET_ID is the missing-extra marker.
            int appWidgetId2 = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            // Without a single id the add request is only logged, along with any id array the
            // intent carries, and nothing is stored.
            if (appWidgetId2 == AppWidgetManager.INVALID_APPWIDGET_ID) {
                WidgetLogUtil.saveUploadLog("BaseWidgetManager, get extra appwidget id error, try get appwidget ids " + Arrays.toString(intent.getIntArrayExtra("appWidgetIds")) + "widget_typeID:" + getWidgetTypeId());
                return;
            }
            final String typeId = intent.getStringExtra("widget_type_id");
            final String widgetChannel = intent.getStringExtra("widget_channel");
            WidgetThreadUtil.postToWork(() -> handleAdd(intent, appWidgetId2, typeId, widgetChannel));
        }
    }

    @Override
    public void widgetUpdate(int[] appWidgetIds, String className, ComponentName componentName) {
        try {
            String typeId = WidgetCreateStrategy.getWidgetTypeForProvider(className);
            List<String> typeIdList = new ArrayList<>();
            List<JSONObject> pairs = WidgetDataManager.getInstance(this.context).getWidgetDataList();
            WidgetLogUtil.saveUploadLog("BaseWidgetManager, BaseWidgetManager === widgetUpdate appWidgetIds: " + Arrays.toString(appWidgetIds) + ",typeId: " + (typeId == null ? "" : typeId));
            for (int widgetId : appWidgetIds) {
                // The flag is reset for each id, so it reflects only that id's local data.
                boolean hasWidgetId = false;
                for (JSONObject pair : pairs) {
                    if (String.valueOf(widgetId).equals(pair.getString("widget_id"))) {
                        hasWidgetId = true;
                        if (System.currentTimeMillis() >= pair.getLongValue("widget_type_id_time")) {
                            // typeIdList deduplicates across ids: if ids 5 and 7 both hold type
                            // "t" and both are due, only 5 posts updateWidgetById, and 7 is only
                            // logged.
                            if (!typeIdList.contains(pair.getString("widget_type_id"))) {
                                typeIdList.add(pair.getString("widget_type_id"));
                                WidgetThreadUtil.postToMain(() -> updateWidgetById(widgetId));
                            }
                            WidgetLogUtil.saveUploadLog("BaseWidgetManager === widgetUpdate: reach refreshTime: appWidgetId is " + widgetId + ",widgetType: " + getWidgetTypeId() + ", time is " + pair.getLongValue("widget_type_id_time"));
                        } else {
                            WidgetLogUtil.saveUploadLog("BaseWidgetManager === widgetUpdate: not reach refreshTime: appWidgetId is " + widgetId + ",widgetType: " + getWidgetTypeId() + ", time is " + pair.getLongValue("widget_type_id_time"));
                            dispatchCachedData(pair.getString("widget_id"), pair.getString("widget_receiver"), pair.getString("widget_type_id"));
                        }
                    }
                }
                if (!hasWidgetId) {
                    // An id the system no longer binds to this provider is only logged, so no
                    // record is created for it.
                    if (WidgetConfig.isWidgetSupported() && !WidgetUtil.isWidgetIdBound(componentName, widgetId)) {
                        WidgetLogUtil.saveUploadLog("BaseWidgetManager, widgetAdd widgetId not exist：" + widgetId + ",widgetType: " + getWidgetTypeId());
                    } else if (!WidgetCreateStrategy.widgetAddFromJs) {
                        widgetAdd(widgetId, typeId, "", className);
                        WidgetLogUtil.saveUploadLog("BaseWidgetManager === widgetUpdate without local data: appWidgetId " + widgetId + " typeId " + typeId + ",widgetType: " + getWidgetTypeId());
                    }
                    // The JS-add flag is cleared after the first id without a record, whichever
                    // branch ran, so it suppresses at most one automatic add.
                    WidgetCreateStrategy.widgetAddFromJs = false;
                }
            }
            WidgetLogUtil.saveUploadLog("BaseWidgetManager === typeIdList:" + typeIdList + ",typeId: " + (typeId == null ? "" : typeId));
            // The request uses this manager's type id, not the type ids collected in the list,
            // which only decide whether to request at all.
            if (!typeIdList.isEmpty()) {
                WidgetDataDispatcher.getInstance(this.context).requestWidgetData(getWidgetTypeId());
            }
        } catch (Exception e) {
            WidgetLogUtil.saveUploadLog("BaseWidgetManager === widgetUpdate error: " + e.getMessage() + ",widgetType: " + getWidgetTypeId());
            WidgetTrackUtils.sendTrack("widget_update_error", "base_widget_update", e.getMessage(), new WidgetTrackUtils.Builder().setReceiverName(className));
        }
    }

    private void refreshWidgetById(int appWidgetId) {
        refreshWidget(String.valueOf(appWidgetId));
    }

    private void updateWidgetById(int appWidgetId) {
        // dispatchUpdate does nothing in this class, so a due widget gets new content only when a
        // subclass overrides it.
        dispatchUpdate(String.valueOf(appWidgetId));
    }

    private void handleUpdate(Intent intent, int[] appWidgetIds) {
        ComponentName name = intent.getComponent();
        // An intent without a component is dropped, since both the type lookup and the bound-id
        // check need the provider class.
        if (name != null) {
            widgetUpdate(appWidgetIds, name.getClassName(), name);
        }
    }

    private void handleDelete(int appWidgetId, String className) {
        widgetDelete(new int[]{appWidgetId}, className);
    }

    private void handleAdd(Intent intent, int appWidgetId, String typeId, String channel) {
        if (intent.getComponent() != null) {
            widgetAdd(appWidgetId, typeId, channel, intent.getComponent().getClassName());
        }
    }

    @Override
    public void widgetDelete(int[] appWidgetIds, String className) {
        WidgetLogUtil.saveUploadLog("BaseWidgetManager === onDeleted：" + Arrays.toString(appWidgetIds) + "|class:" + className + ",widgetType: " + getWidgetTypeId());
        // All records for the ids are removed in one call before any per-id tracking or callback
        // runs.
        WidgetDataManager.getInstance(this.context).deleteWidgets(appWidgetIds, className);
        for (int widgetId : appWidgetIds) {
            WidgetTrackUtils.sendTrack("desktop_components_delete", "", "", new WidgetTrackUtils.Builder().setWidgetId(widgetId).setTypeId(getWidgetTypeId()).setReceiverName(className));
            onWidgetDeleted(widgetId);
        }
    }

    /**
     * Off by default, so the process-active handler is never created unless a subclass returns
     * true.
     */
    protected boolean isProcessActiveEnabled() {
        return false;
    }

    private WidgetProcessActiveHandler getActiveHandler() {
        if (this.activeHandler == null) {
            this.activeHandler = new WidgetProcessActiveHandler();
        }
        return this.activeHandler;
    }

    @Override
    public void widgetAdd(int appWidgetId, String typeId, String channel, String className) {
        if (!TextUtils.isEmpty(typeId) && !WidgetUtil.hasWidgetId(String.valueOf(appWidgetId))) {
            // The channel falls back in order: the given channel, then the SDK's install state for
            // the type, then "desktop".
            String finalChannel = !TextUtils.isEmpty(channel) ? channel : WidgetSDK.getInstance().getInstallState(typeId);
            if (TextUtils.isEmpty(finalChannel)) {
                finalChannel = "desktop";
            }
            String widgetId = String.valueOf(appWidgetId);
            WidgetLogUtil.saveUploadLog("BaseWidgetManager = widgetAdd：widgetId:" + getWidgetTypeId() + ",typeId:" + typeId + " channel:" + finalChannel + ",receiverName:" + className);
            WidgetDataManager.getInstance(this.context).saveWidget(widgetId, typeId, finalChannel, className);
            WidgetThreadUtil.postToMain(() -> refreshWidgetById(appWidgetId));
            if (isDataRequestEnabled()) {
                WidgetDataDispatcher.getInstance(this.context).requestWidgetData(getWidgetTypeId());
            }
            Intent widgetAddIntent = new Intent();
            widgetAddIntent.putExtra("quark.desk.widget.cmd.key", "quark.desk.widget.cmd.add");
            widgetAddIntent.putExtra("quark.desk.widget.typeId.key", typeId);
            widgetAddIntent.setAction("com.bririlin.desk.widget.action");
            WidgetSDK.getContext().sendBroadcast(widgetAddIntent);
            WidgetTrackUtils.sendTrack("desktop_components_add_succ", "", "", new WidgetTrackUtils.Builder().setTypeId(typeId).setChannel(finalChannel).setWidgetId(appWidgetId).setReceiverName(className));
            onWidgetAdded(widgetId);
        }
    }

    @Override
    public void widgetDataReceive(HashMap<String, String> response) {
        if (response.containsKey(getWidgetTypeId())) {
            try {
                List<JSONObject> pairs = WidgetDataManager.getInstance(this.context).getWidgetDataList();
                for (Map.Entry<String, String> pair : response.entrySet()) {
                    for (JSONObject pair2 : pairs) {
                        String typeId = pair.getKey();
                        pair2.getString("widget_type_id");
                        String typeIdValue = pair2.getString("widget_type_id");
                        if (typeIdValue.equals(typeId) && pair.getValue() != null) {
                            String widgetId = pair2.getString("widget_id");
                            String receiverName = pair2.getString("widget_receiver");
                            String responseData = pair.getValue();
                            WidgetLogUtil.saveUploadLog("BaseWidgetManager === widgetDataUpdate typeId" + typeId + "widgetId " + widgetId + " receiver " + receiverName + " responseData " + responseData);
                            WidgetThreadUtil.postToMain(() -> handleDataReceived(widgetId, receiverName, responseData));
                        }
                    }
                }
            } catch (Throwable t) {
                WidgetLogUtil.saveUploadLog("BaseWidgetManager === widgetDataUpdate error：" + t.getMessage());
                WidgetTrackUtils.sendTrack("widget_update_error", "base_widget_data_dispatch", t.getMessage(), null);
            }
        }
    }

    private void handleDataReceived(String widgetId, String receiverName, String responseData) {
        pushData(widgetId, receiverName, responseData);
    }

    @Override
    public void setIntentLink(RemoteViews rv, int viewId, String link) {
        // An empty link, or a null intent from buildWidgetIntent, leaves the view's existing click
        // action in place.
        if (!TextUtils.isEmpty(link)) {
            Intent intent = WidgetUtil.buildWidgetIntent(link, getWidgetTypeId(), getReceiverName());
            if (intent != null) {
                onIntentPrepared(intent);
                // Immutable, as a target of S or later requires.
                // The request code is this manager's hashCode, so intents that differ only in
                // extras share one PendingIntent, and the last one set replaces the extras.
                rv.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.context, hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
    }

    /**
     * Hook that lets a subclass add extras or flags to the click intent before it is wrapped in a
     * PendingIntent.
     */
    protected void onIntentPrepared(Intent intent) {
    }

    @Override
    public void setViewText(RemoteViews rv, int viewId, String text) {
        // A null text leaves the previous text, while an empty string clears it.
        if (text != null) {
            rv.setTextViewText(viewId, text);
        }
    }

    @Override
    public void setViewBitmap(RemoteViews rv, int viewId, Bitmap bitmap) {
        if (bitmap != null) {
            rv.setImageViewBitmap(viewId, bitmap);
        }
    }

    @Override
    public void setViewImage(RemoteViews rv, Map<Integer, Object> imageCache) {
        for (Integer intValue : imageCache.keySet()) {
            int key = intValue.intValue();
            if (imageCache.get(Integer.valueOf(key)) instanceof Bitmap) {
                rv.setImageViewBitmap(key, (Bitmap) imageCache.get(Integer.valueOf(key)));
            }
        }
    }

    @Override
    public void setViewVisible(RemoteViews rv, int viewId) {
        rv.setViewVisibility(viewId, View.VISIBLE);
    }

    @Override
    public void setViewGone(RemoteViews rv, int viewId) {
        rv.setViewVisibility(viewId, View.GONE);
    }

    @Override
    public void setViewInVisible(RemoteViews rv, int viewId) {
        rv.setViewVisibility(viewId, View.INVISIBLE);
    }

    /**
     * Empty here; it is what a due widget triggers from widgetUpdate.
     */
    public void dispatchUpdate(String widgetId) {
    }

    /**
     * The map holds view id to URL while pending and view id to Bitmap once loaded. The first
     * onImagesLoaded call handles a map with no URLs, including an empty one, by pushing the views
     * at once. After that, each URL entry starts its own download.
     */
    protected void loadImages(RemoteViews rv, int appWidgetId, long nextRefreshTime, BitmapProcessor bitmapProcess, Map<Integer, Object> imageCache) {
        onImagesLoaded(rv, appWidgetId, nextRefreshTime, imageCache);
        if (imageCache.size() > 0) {
            for (Integer intValue : imageCache.keySet()) {
                int viewId = intValue.intValue();
                if (imageCache.get(Integer.valueOf(viewId)) instanceof String) {
                    loadImage(rv, appWidgetId, viewId, (String) imageCache.get(Integer.valueOf(viewId)), nextRefreshTime, bitmapProcess, imageCache);
                }
            }
        }
    }

    protected void onImagesLoaded(RemoteViews rv, int appWidgetId, long nextRefreshTime, Map<Integer, Object> imageCache) {
        // The views are pushed only once no value in the map is a String. For example, with
        // {10:"a", 11:"b"}, the first completion leaves {10:bmp, 11:"b"} and waits, and the second
        // pushes both images. The map is then cleared so a later call starts empty.
        boolean allLoaded = true;
        for (Integer key : imageCache.keySet()) {
            if (imageCache.get(Integer.valueOf(key.intValue())) instanceof String) {
                allLoaded = false;
            }
        }
        if (allLoaded) {
            setViewImage(rv, imageCache);
            updateWidget(rv, appWidgetId, nextRefreshTime);
            WidgetLogUtil.saveUploadLog("BaseWidgetManager === loadImgFinish === hasLoad widgetId：" + appWidgetId);
            imageCache.clear();
        }
    }

    protected void addImageUrl(Map<Integer, Object> imageCache, String url, int viewId) {
        // The first URL registered for a view wins and later ones for the same view are ignored,
        // so each view is downloaded at most once per round. Null maps and empty URLs are skipped.
        if (imageCache != null && !TextUtils.isEmpty(url) && !imageCache.containsKey(Integer.valueOf(viewId))) {
            imageCache.put(Integer.valueOf(viewId), url);
        }
    }

    protected void loadImage(final RemoteViews rv, final int appWidgetId, final int viewId, String url, final long nextRefreshTime, final BitmapProcessor bitmapProcess, final Map<Integer, Object> imageCache) {
        WidgetLogUtil.saveUploadLog("BaseWidgetManager === onLoadingStart widgetId：" + appWidgetId + " imgUrl " + url + " nextRefreshTime " + (nextRefreshTime - System.currentTimeMillis()));
        // The download goes through the configured desktop service, and its callback thread is not
        // set here.
        WidgetConfig.getDesktopService().downloadImage(url, new IWidgetImageCallback() {

            @Override
            public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                // The processor runs before the result is stored, so the map and the views only
                // ever see the processed bitmap.
                if (bitmapProcess != null) {
                    loadedImage = bitmapProcess.process(loadedImage);
                }
                WidgetLogUtil.saveUploadLog("BaseWidgetManager === onLoadingComplete === widgetId：" + appWidgetId + " imageUri " + imageUri + " loadedImage " + (loadedImage == null));
                storeImage(loadedImage);
            }

            // Success and failure both end here, so a failed URL is replaced by null and still
            // counts as finished; without that, one failure would keep onImagesLoaded waiting for
            // good.
            private void storeImage(Bitmap loadedImage) {
                try {
                    // Exceptions are caught so a failure in one image's callback is logged instead
                    // of being thrown into the image service.
                    imageCache.put(Integer.valueOf(viewId), loadedImage);
                    BaseWidgetManager.this.onImagesLoaded(rv, appWidgetId, nextRefreshTime, imageCache);
                } catch (Exception e) {
                    WidgetLogUtil.saveUploadLog("BaseWidgetManager === loadBitmapProcess === loadImage error: " + e);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, String errorMsg) {
                WidgetLogUtil.saveUploadLog("BaseWidgetManager === onLoadingFailed === hasLoad widgetId：" + appWidgetId + " errorMsg " + errorMsg);
                storeImage(null);
            }
        });
    }

    /**
     * The red spot is shown only when startTime < now < endTime and the stored clicked-version
     * string does not contain redVer. Example: start 1000, end 2000, now 1500, clicked "v1",
     * redVer "v2" gives visible, and redVer "v2" is then saved as the current version. Blank
     * arguments or unparsable numbers hide it.
     */
    public void updateRedSpot(String startTime, String endTime, String redVer, String widgetTypeId, RemoteViews rv, int appWidgetId) {
        try {
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(redVer)) {
                long startTimeValue = Long.parseLong(startTime);
                long endTimeValue = Long.parseLong(endTime);
                long currentTime = System.currentTimeMillis();
                String clickRedPointVer = (String) WidgetSpHelper.getInstance(ContextManager.getContext()).getValue("sp_red_spot_clicked_ver" + widgetTypeId, "");
                if (currentTime <= startTimeValue || endTimeValue <= currentTime || clickRedPointVer == null || clickRedPointVer.contains(redVer)) {
                    setViewGone(rv, appWidgetId);
                    return;
                }
                setViewVisible(rv, appWidgetId);
                WidgetSpHelper.getInstance(ContextManager.getContext()).putData("sp_red_spot_current_ver" + widgetTypeId, redVer);
                return;
            }
            setViewGone(rv, appWidgetId);
        } catch (Exception e) {
            setViewGone(rv, appWidgetId);
        }
    }

    protected void updateWidget(RemoteViews rv, int appWidgetId, long nextRefreshTime) {
        WidgetLogUtil.saveUploadLog("BaseWidgetManager === updateAppWidget widgetTypeId：" + getWidgetTypeId() + "widgetId:" + appWidgetId);
        // The refresh time is saved only after the views are pushed, and it is keyed by the widget
        // id as a string, the same key form the stored records use.
        AppWidgetManager.getInstance(this.context).updateAppWidget(appWidgetId, rv);
        WidgetDataManager.getInstance(this.context).updateRefreshTime(String.valueOf(appWidgetId), nextRefreshTime);
        if (isProcessActiveEnabled()) {
            getActiveHandler().onWidgetUpdated();
        }
    }

    public long getRefreshInterval() {
        // Default of zero; nothing here reads it.
        return 0;
    }

    protected String buildSearchUrl(String word, String widgetId, String funcId) {
        // The word is inserted as given, so a caller must encode it first if it holds reserved URL
        // characters.
        return "widgetapp://www.widget-host.example/db7af60555a54280b1684a84bcd505db?src_pkg=app_widget_card&src_ch=external&action=search&word=" + word + "&qk_stat_widget_id=" + widgetId + "&qk_stat_widget_func_id=" + funcId;
    }

    protected String buildOpenUrl(String url, String widgetId, String funcId) {
        try {
            // Only the target URL is UTF-8 encoded. If encoding throws, for example on a null url,
            // the raw url is returned instead of a link.
            return "widgetapp://www.widget-host.example/db7af60555a54280b1684a84bcd505db?src_pkg=app_widget_card&src_ch=external&action=open_url&url=" + URLEncoder.encode(url, "utf-8") + "&qk_stat_widget_id=" + widgetId + "&qk_stat_widget_func_id=" + funcId;
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Returns a JSON object of type id to channel. When several records share a type, the last one
     * with a non-empty channel wins, and types with no channel are left out.
     */
    public String buildChannelJson(List<String> widgetTypeIds) {
        JSONObject channelJson = new JSONObject();
        List<JSONObject> pairs = WidgetDataManager.getInstance(this.context).getWidgetDataList();
        for (String widgetTypeId : widgetTypeIds) {
            for (JSONObject pair : pairs) {
                if (widgetTypeId.equals(pair.getString("widget_type_id")) && !TextUtils.isEmpty(pair.getString("widget_channel"))) {
                    channelJson.put(widgetTypeId, pair.getString("widget_channel"));
                }
            }
        }
        return channelJson.toString();
    }

    public void registerDataObserver() {
        // Registers with the same dispatcher singleton that widgetAdd and widgetUpdate send their
        // data requests to.
        WidgetDataDispatcher.getInstance(this.context).registerObserver(this);
    }
}

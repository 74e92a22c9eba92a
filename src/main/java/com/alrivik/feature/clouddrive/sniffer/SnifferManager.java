/*
 * Keeps one SnifferHandler per web view and one LRU cache of SnifferData shared by all pages, and
 * is the entry point the page lifecycle hooks call. Public calls look up the view's handler,
 * creating it on first use, and pass the work on to it. Handlers report results through the single
 * observer made in the constructor. It drops empty data and anything that arrives while sniffing
 * is off, offers a video's first item to the deep sniffer or to cached video pages, and then
 * caches the data under its name. refreshSniffData later reads that cache by the view's current
 * URL and hands the result back to the handler.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.util.LruCache;
import android.util.SparseArray;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.webwindow.Contract;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网盘 sniffer 功能
 */
public class SnifferManager {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1481118307);
    }

    /**
     * SnifferData 数据监听器
     */
    interface IObserver {

        /**
         * 有新数据更新的回调
         *
         * @param data 数据
         */
        void onDataUpdate(SnifferData data);
    }

    /**
     * Keyed by view.hashCode(). getHandler adds entries lazily and removeHandler drops them, so an
     * entry stays until its view is removed.
     */
    private final SparseArray<SnifferHandler> handlers = new SparseArray<>();
    /**
     * Capacity is read from SnifferHelper.getCacheMaxSize() once, at construction. When the cache
     * is full, putting a new name evicts the least recently used page.
     */
    private final LruCache<String, SnifferData> dataCache = new LruCache<>(SnifferHelper.getCacheMaxSize());
    /**
     * Reference to handleDataUpdate, given to every handler getHandler creates, so all handlers
     * feed this one cache.
     */
    private final IObserver observer;

    /**
     * 页面的 sniff 结果更新时通过 observer 回调
     */
    private void handleDataUpdate(SnifferData data) {
        if (data == null || data.isEmpty() || !SnifferHelper.isSniffEnabled()) {
            return;
        }
        // Broadcasting runs before the put, so the snapshot scanned in broadcastVideoItem does not
        // yet hold this data object.
        broadcastVideoItem(data);
        this.dataCache.put(data.getName(), data);
    }

    /**
     * Uses only the first item of data that has video, and only if it is a VIDEO item with both a
     * non-empty page URL and a non-empty media URL. SniffDeepManager gets it first; only when that
     * returns false is the item pushed into every cached page that has a video page.
     */
    private void broadcastVideoItem(SnifferData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        if (!data.hasVideo()) {
            return;
        }
        SnifferItem firstItem = data.getFirstItem();
        if (firstItem == null || firstItem.type != SnifferItem.Type.VIDEO || !StringUtils.isNotEmpty(firstItem.pageUrl) || !StringUtils.isNotEmpty(firstItem.url)) {
            return;
        }
        // 深度嗅探优先处理
        if (SniffDeepManager.getInstance().deliverItem(firstItem)) {
            return;
        }
        // snapshot() is a copy, so updating entries cannot disturb the iteration even if the cache
        // changes meanwhile.
        for (SnifferData snifferData : this.dataCache.snapshot().values()) {
            if (snifferData.hasVideoPage()) {
                snifferData.updateVideoPageItem(firstItem);
            }
        }
    }

    public static boolean isCloudDriveSniffEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[0])).booleanValue();
        }
        // Defaults to on: the fallback value is "1", and only an exact "1" counts as enabled.
        return "1".equals(CMSService.getInstance().getParamConfig("enable_cloud_drive_sniff", "1"));
    }

    /**
     * The holder is initialised on the first getInstance call, and JVM class initialisation builds
     * INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private final static SnifferManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1410649324);
            INSTANCE = new SnifferManager();
        }

        static SnifferManager getInstance() {
            return INSTANCE;
        }
    }

    public static SnifferManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SnifferManager) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return SingletonHolder.getInstance();
    }

    private SnifferManager() {
        observer = this::handleDataUpdate;
    }

    /**
     * 通过 WebView 获取对应的嗅探处理器，没有则创建
     */
    private SnifferHandler getHandler(Contract.View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SnifferHandler) surgeon.surgeon$dispatch("1", new Object[]{this, view});
        }
        int hashCode = view.hashCode();
        SnifferHandler handler = this.handlers.get(hashCode);
        if (handler == null) {
            handler = new SnifferHandler(observer);
            this.handlers.put(hashCode, handler);
        }
        return handler;
    }

    /**
     * 获取所有页面的嗅探数据
     */
    public Map<String, SnifferData> getAllSnifferData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Map) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Callers get a copy: editing it does not touch the cache, and later cache changes do not
        // show up in it.
        return this.dataCache.snapshot();
    }

    /**
     * 移除 WebView 对应的嗅探处理器
     */
    public void removeHandler(Contract.View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, view});
        } else {
            this.handlers.remove(view.hashCode());
        }
    }

    /**
     * @param view 对应的 WebView
     * @param url  URL
     */
    public void onPageStarted(Contract.View view, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, view, url});
        } else {
            getHandler(view).onPlayTriggered(view, url);
        }
    }

    /**
     * @param view     view
     * @param callback 结果回调
     */
    public void queryHasResource(Contract.View view, ValueCallback<Boolean> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, view, callback});
        } else {
            getHandler(view).saveCurrentSniffItem(view, callback);
        }
    }

    /**
     * 处理 JSON 结果
     *
     * @param view view
     * @param obj  a json object
     */
    public void handleJsonResult(Contract.View view, JSONObject obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, view, obj});
        } else {
            getHandler(view).handleSniffResult(view, obj);
        }
    }

    /**
     * Starts a new sniff of the page that the view shows (its page has loaded, or its script asks
     * for another round).
     */
    public void startSniff(Contract.View view) {
        getHandler(view).startSniff(view);
    }

    /**
     * @param view     WebView
     * @param url      url
     * @param m3u8Url  m3u8 url 如果有
     * @param nativeId nativeId
     */
    public void reportSniffItem(Contract.View view, String url, String m3u8Url, String nativeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, view, url, m3u8Url, nativeId});
        } else {
            getHandler(view).onPlaybackVideoFound(view, url, m3u8Url, nativeId);
        }
    }

    /**
     * @param view WebView
     */
    public boolean hasPendingSniff(Contract.View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, view})).booleanValue();
        }
        // Like every handler lookup here, this creates and registers a handler for a view that has
        // none.
        return getHandler(view).hasActiveSniffData();
    }

    /**
     * 页面开始加载时的回调
     */
    public void onPageLoad(Contract.View view, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view, url});
        } else {
            // Clears the handler's sniff data for the new url. SnifferWebLifeCycle reaches this on
            // page start, update and navigation.
            getHandler(view).clearSniffData(view, url);
        }
    }

    /**
     * 将当前页面 URL 缓存的嗅探数据交给对应的处理器
     *
     * @param view view
     */
    public void refreshSniffData(Contract.View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        // While sniffing is disabled the handler is passed null. Otherwise a cache miss for the
        // view's URL also gives null, and a hit marks that entry as recently used.
        SnifferData data = SnifferHelper.isSniffEnabled()
                ? this.dataCache.get(view.getUrl()) : null;
        getHandler(view).onDataReady(view, data);
    }
}

/*
 * Entry point for messages that open a search. handleMessage builds a SearchDataInfo from the
 * Bundle payload, stamps its page time and fills in a matched history id. It then picks a handler
 * by search type and delegates to that handler's handleOpenWindow. Handlers are created lazily,
 * one per type string, and are given this handler's four dependencies at creation. They are then
 * cached in a map, so later messages of the same type reuse the same instance.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.exp.SgiExpManager;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGILog;

import java.util.HashMap;
import java.util.Map;

public class OpenSearchWebWindowMsgHandler extends BaseSearchWebMsgHandler{

    private static transient ISurgeon $surgeonFlag;

    /**
     * Keyed by type string, so sgi_feed_search and vertical_search_v2 get separate instances of
     * the same class.
     */
    private final Map<String, OpenSgiWebWindowMsgHandler> handlers = new HashMap<>();

    private static final String oldSearch = "old_search";
    private static final String verticalSearch = "vertical_search";
    private static final String verticalSearchV2 = "vertical_search_v2";
    private static final String sgiSearch = "sgi_search";

    private static final String sgiFeedSearch = "sgi_feed_search";

    static {
        ReportUtil.addClassCallTime(358246622);
    }

    private void createHandler(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, type});
            return;
        }
        // Null or empty types create nothing, and the lookup in selectHandler then returns null.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        OpenSgiWebWindowMsgHandler handler = null;
        // An existing entry is kept as it is, so later setter calls on this handler do not reach
        // handlers already cached.
        if (handlers.containsKey(type)) {
            return;
        }
        switch (type){
            case sgiFeedSearch:
            case verticalSearchV2:
                handler = new OpenSgiFeedWebWindowMsgHandler();
                break;
            case verticalSearch:
                handler = new OpenVerticalSearchWebWindowMsgHandler();
                break;
            case sgiSearch:
                handler = new OpenSgiWebWindowMsgHandler();
                break;
            case oldSearch:
                handler = new OldOpenSearchWebWindowMsgHandler();
                break;
            // selectHandler passes only the four constants it picks from, so this fallback is
            // reached only by other type strings.
            default:
                handler = new OldOpenSearchWebWindowMsgHandler();
        }

        // Dependencies are copied at creation time, from whatever this handler holds at that
        // moment.
        handler.setWindowStackManager(windowStackManager);
        handler.setWindowManager(windowManager);
        handler.setSgiController(sgiController);
        handler.setContext(context);
        handlers.put(type, handler);
    }

    private OpenSgiWebWindowMsgHandler selectHandler(SearchDataInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (OpenSgiWebWindowMsgHandler) surgeon.surgeon$dispatch("2", new Object[]{this, info});
        }
        String type;
        // The checks run in order. Vertical together with SGI feed gives vertical_search_v2 when
        // the experiment is on, and vertical_search otherwise. SGI feed alone gives
        // sgi_feed_search. SGI open gives sgi_search. Anything else gives old_search. For example,
        // a feed search that is also SGI-open resolves to sgi_feed_search.
        if (info.isVerticalSearch() && info.isSgiFeed()) {
            if (SgiExpManager.isVsearchV2Enabled()) {
                type = verticalSearchV2;
            } else {
                type = verticalSearch;
            }
        } else if (info.isSgiFeed()) {
            type = sgiFeedSearch;
        } else if (info.isSigOpen()) {
            type = sgiSearch;
        } else {
            type = oldSearch;
        }
        createHandler(type);
        SGILog.log("open search window type:" + type);
        return handlers.get(type);
    }

    @Override
    void handleMessage(int type, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, type, data});
            return;
        }
        // The payload is expected to be a Bundle; the same bundle is passed on to the chosen
        // handler.
        Bundle bundle = (Bundle) data;
        SearchDataInfo searchDataInfo = SearchDataInfo.fromBundle(bundle);
        searchDataInfo.setPageTime(System.currentTimeMillis());
        SGILog.log("open search window code:" + searchDataInfo.getSearchCode().name());
        String host = QkEvoAiToolHelper.getHost(searchDataInfo.getUrl());
        int historyId = SearchWebInterceptor.matchHistoryId(searchDataInfo.getSearchText(), searchDataInfo.getUrl(), searchDataInfo.getSearchSource(), host, null);
        // A matched id (anything but -1) is applied only when the info has none yet (-1), so an id
        // already in the bundle wins.
        if (historyId != -1 && searchDataInfo.getHistoryItemId() == -1) {
            searchDataInfo.setHistoryItemId(historyId);
        }
        OpenSgiWebWindowMsgHandler handler = selectHandler(searchDataInfo);
        // Returns quietly when no handler is cached for the type.
        if (handler == null) {
            return;
        }
        // The raw bundle travels along so the chosen handler can read extra keys such as
        // isForceEnableLoading.
        handler.handleOpenWindow(searchDataInfo, bundle);
    }

}

/*
 * Provides the same pre-render callback as SearchTurboCallback, but reaches the search web window
 * through synchronous MsgDispatcher messages instead of the window manager. preRender and
 * commitPreRenderWithErrorCode each put a ValueCallback into the message arguments whose lambda
 * writes into a one-element array, then read that array once sendMessageSync returns, so only an
 * answer given before the send returns is seen. cancelPreRender sends the URL and reads nothing
 * back, and getHistoryData builds the same capped JSON history as its sibling. Each of the four
 * methods first defers to $surgeonFlag through InstrumentAPI when its key is supported.
 */
package com.alrivik.feature.webturbo.search;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.compass.utils.CompassURLUtil;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.feature.webwindow.AutoSupplyParamHelper;
import com.alrivik.feature.webwindow.stat.WebViewEventStat;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.util.URLUtilWrapper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchWebTurboCallback implements ISearchTurbo.Callback {
    private static transient ISurgeon $surgeonFlag;

    private static final int HISTORY_LIMIT = 7;
    private final WebTurboManager.HistoryDataProvider historyDataProvider;
    private AbsWindowManager windowManager;

    static {
        ReportUtil.addClassCallTime(1300453220);
        ReportUtil.addClassCallTime(1126598862);
    }

    /**
     * windowManager is set as in SearchTurboCallback; a null environment calls Should.fail() and
     * leaves it null.
     */
    public SearchWebTurboCallback(Environment environment, WebTurboManager.HistoryDataProvider historyDataProvider) {
        this.historyDataProvider = historyDataProvider;
        if (environment != null) {
            this.windowManager = environment.getWindowManager();
        } else {
            Should.fail();
        }
    }

    @Override
    public boolean preRender(String query, String url, String predictHid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, query, url, predictHid})).booleanValue();
        }
        WebViewEventStat.markPreRender(true);
        // Starts at false, so a message that no handler answers makes preRender return false.
        Boolean[] resultHolder = {false};
        // baseUrl is the normalized URL that the window pre-renders; the message url gets supplied
        // params first and then the pre-render flag added on top of them.
        String baseUrl = ConfigManager.normalizeUrl(url);
        String preRenderUrl = CompassURLUtil.addPreRenderFlag(AutoSupplyParamHelper.getInstance().supplyParams(baseUrl));
        // The lambda captures the holder and baseUrl so the handler's window can be started on
        // that URL and its result recorded.
        ValueCallback<BaseSearchWebWindow> preRenderCallback = window -> handlePreRenderWindow(resultHolder, baseUrl, window);
        Map<String, Object> args = new HashMap<>();
        args.put("baseUrl", baseUrl);
        args.put("url", preRenderUrl);
        args.put("preRenderCallBack", preRenderCallback);
        args.put("predictHid", predictHid);
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        dispatcher.sendMessageSync(MessageDef.MSG_PRERENDER_SEARCH_WEB_WINDOW, args);
        if (resultHolder[0] == null) {
            return false;
        }
        return resultHolder[0].booleanValue();
    }

    /**
     * A window from the handler starts pre-rendering baseUrl and its result is stored; a null
     * window stores TRUE, so preRender then reports success without a started window.
     */
    private static void handlePreRenderWindow(Boolean[] resultHolder, String baseUrl, BaseSearchWebWindow window) {
        if (window != null) {
            resultHolder[0] = Boolean.valueOf(window.startPreRender(baseUrl));
        } else {
            resultHolder[0] = Boolean.TRUE;
        }
    }

    @Override
    public void cancelPreRender(String query, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, query, url});
            return;
        }
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        // Only the URL travels; query is dropped and no result is awaited.
        dispatcher.sendMessageSync(MessageDef.MSG_CANCEL_PRERENDER_SEARCH_WEB_WINDOW, url);
    }

    @Override
    public int commitPreRenderWithErrorCode(String query, String url, String predictHid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this, query, url, predictHid})).intValue();
        }
        // Left null so an unanswered message, or a callback given null, is told apart from any
        // real code and becomes -300.
        Integer[] errorCodeHolder = new Integer[1];
        ValueCallback<Integer> errorCode = value -> handleCommitResult(errorCodeHolder, value);
        Map<String, Object> args = new HashMap<>();
        // The query goes under searchText here, and the error-code callback reuses the
        // preRenderCallBack key.
        args.put("searchText", query);
        args.put("url", url);
        args.put("preRenderCallBack", errorCode);
        args.put("predictHid", predictHid);
        MsgDispatcher dispatcher = MsgDispatcher.getInstance();
        dispatcher.sendMessageSync(MessageDef.MSG_COMMIT_PRERENDER_SEARCH_WEB_WINDOW, args);
        if (errorCodeHolder[0] != null) {
            return errorCodeHolder[0].intValue();
        }
        return -300;
    }

    private static void handleCommitResult(Integer[] errorCodeHolder, Integer errorCode) {
        errorCodeHolder[0] = errorCode;
    }

    @Override
    public JSONObject getHistoryData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSONObject) surgeon.surgeon$dispatch("4", new Object[]{this});
        } else if (this.historyDataProvider == null || this.historyDataProvider.getData() == null) {
            return null;
        } else {
            try {
                JSONObject object = new JSONObject();
                Iterator<InputHistoryItem> it = this.historyDataProvider.getData().iterator();
                int count = 0;
                JSONArray list = new JSONArray();
                while (it.hasNext()) {
                    InputHistoryItem item = it.next();
                    if (item != null) {
                        count++;
                        // Breaks on the eighth non-null item before writing it, so the array holds
                        // at most seven entries; null items are not counted.
                        if (count > 7) {
                            break;
                        }
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("query", item.getContent());
                        itemObj.put("visit_time", item.getVisitTime());
                        itemObj.put("visit_count", item.getVisitCount());
                        // is_url is a "true" or "false" string taken from URLUtilWrapper's input
                        // type for the content.
                        itemObj.put("is_url", String.valueOf(URLUtilWrapper.getInputType(item.getContent()) == URLUtil.InputType.URL));
                        list.put(itemObj);
                    }
                }
                object.put("history", list);
                return object;
            } catch (Exception e) {
                // Any JSON failure returns null rather than a partial list.
                return null;
            }
        }
    }
}

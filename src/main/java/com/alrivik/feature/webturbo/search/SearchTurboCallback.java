/*
 * Connects search pre-rendering to whichever WebWindow is current in the window manager taken from
 * the Environment at construction. preRender, cancelPreRender and commitPreRenderWithErrorCode
 * each look that window up afresh on every call, so they act on the window in front at that
 * moment. getHistoryData turns the provider's input history into a JSON object. Each of these four
 * methods first checks InstrumentAPI for $surgeonFlag and, when its key is supported, returns the
 * dispatched result instead of running its own body.
 */
package com.alrivik.feature.webturbo.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.WebWindowHelper;
import com.alrivik.feature.webwindow.stat.WebViewEventStat;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.util.URLUtilWrapper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.network.URLUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTurboCallback implements ISearchTurbo.Callback {
    private static transient ISurgeon $surgeonFlag;

    private static final int HISTORY_LIMIT = 7;
    private static String TAG = "SearchTurboCallback";
    private final WebTurboManager.HistoryDataProvider historyDataProvider;
    /**
     * Assigned only when an Environment is given; with a null environment Should.fail() is called
     * and this stays null.
     */
    private AbsWindowManager windowManager;

    static {
        ReportUtil.addClassCallTime(1995793056);
        ReportUtil.addClassCallTime(1126598862);
    }

    public SearchTurboCallback(Environment environment, WebTurboManager.HistoryDataProvider historyDataProvider) {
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
        // When InstrumentAPI reports that $surgeonFlag supports key "1", the call goes to
        // surgeon$dispatch with this and the arguments, and its Boolean is returned; the other
        // methods follow the same pattern with keys "3", "2" and "4".
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, query, url, predictHid})).booleanValue();
        }
        // Marked before the window lookup, so it is recorded even when no window exists and false
        // is returned.
        WebViewEventStat.markPreRender(true);
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(this.windowManager);
        if (webWindow != null) {
            webWindow.getUrl();
            // Only url reaches the window; query and predictHid are not passed on.
            return webWindow.startPreRender(url);
        }
        return false;
    }

    @Override
    public void cancelPreRender(String query, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, query, url});
            return;
        }
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(this.windowManager);
        if (webWindow != null) {
            webWindow.getUrl();
            webWindow.cancelPreRender(url);
        }
    }

    @Override
    public int commitPreRenderWithErrorCode(String query, String url, String predictHid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this, query, url, predictHid})).intValue();
        }
        WebWindow webWindow = WebWindowHelper.getCurrentWebWindow(this.windowManager);
        if (webWindow == null) {
            // -300 is the result when there is no current window; SearchWebTurboCallback returns
            // the same value when no code comes back.
            return -300;
        }
        // The content view is switched to 1 before committing, whatever the commit then returns.
        webWindow.switchContentView(1);
        webWindow.getUrl();
        int errorCode = webWindow.commitPreRenderWithErrorCode(url, true, query);
        // Only code 0 means committed, matching the errorCode == 0 test in SearchWebTurbo.
        if (errorCode == 0) {
            webWindow.getPresenter().getWebSpeedStat().onPreRenderCommitted(url);
        }
        return errorCode;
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
                    // Null items are skipped before counting, so the cap applies to real entries
                    // only.
                    if (item != null) {
                        count++;
                        // count reaches 8 on the eighth non-null item and breaks before writing
                        // it, so at most seven entries are written.
                        if (count > 7) {
                            break;
                        }
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("query", item.getContent());
                        itemObj.put("visit_time", item.getVisitTime());
                        itemObj.put("visit_count", item.getVisitCount());
                        // Stored as the string "true" or "false", not as a JSON boolean.
                        itemObj.put("is_url", String.valueOf(URLUtilWrapper.getInputType(item.getContent()) == URLUtil.InputType.URL));
                        list.put(itemObj);
                    }
                }
                object.put("history", list);
                return object;
            } catch (Exception e) {
                return null;
            }
        }
    }
}

/*
 * Updates the loading button on an SGI feed toolbar from a JSON status message. If sgiController
 * has a feed window for the message's web_view_id, that window is updated directly. Otherwise
 * MsgDispatcher is asked for the current top web window, which is updated if it is an
 * SGIWebWindow. updateLoadingState maps display_status to a visibility flag and running_status to
 * a button state, then calls changeLoadingBtnState.
 */
package com.alrivik.feature.searchweb.message;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindow;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.IAddressToolbar;
import com.alrivik.feature.webwindow.addressbar.SgiFeedToolBar;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * loading 状态管理
 */
public class SgiLoadingStateMsgHandler extends BaseSearchWebMsgHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * These keys are read from the JSON status message in updateLoadingState.
     */
    public static final String KEY_DISPLAY_STATUS = "display_status";
    public static final String KEY_RUNNING_STATUS = "running_status";
    public static final String KEY_QUERY_ID = "query_id";
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_HID = "hid";

    static {
        ReportUtil.addClassCallTime(2081396817);
    }

    @Override
    void handleMessage(int messageKey, Object message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageKey, message});
            return;
        }
        if (!(message instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) message;
        // Once the feed window has been found and updated, the top-window fallback is skipped.
        if (handleFeedLoadingState(jsonObject)) {
            return;
        }
        // The update runs inside the callback given with MSG_GET_CURRENT_TOP_WEBWINDOW, using the
        // same captured JSON object.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, (ValueCallback<AbsWindow>) window -> {
            updateLoadingStateForWindow(jsonObject, window);
        });
    }

    private boolean handleFeedLoadingState(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, jsonObject});
        }
        // optInt yields 0 when web_view_id is missing or not a number, and that 0 is still looked
        // up.
        int webViewId = jsonObject.optInt("web_view_id");
        SgiFeedInfo feedInfo = sgiController.getFeedInfo(webViewId);
        if (feedInfo == null) {
            return false;
        }
        // A feed info without a window returns false, so the top-window path is tried instead.
        SgiFeedWebWindow sgiFeedWebWindow =  feedInfo.getWindow();
        if (sgiFeedWebWindow != null) {
            updateLoadingState(sgiFeedWebWindow, jsonObject);
            return true;
        }
        return false;
    }

    private void updateLoadingStateForWindow(JSONObject jsonObject, AbsWindow absWindow) {
        // Top windows that are not an SGIWebWindow, and a null window, are ignored.
        if (absWindow instanceof SGIWebWindow) {
            updateLoadingState((SGIWebWindow) absWindow, jsonObject);
        }
    }

    private void updateLoadingState(SGIWebWindow sgiWebWindow, JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, sgiWebWindow, jsonObject});
            return;
        }
        if (sgiWebWindow == null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        AddressBar addressBar = sgiWebWindow.getAddressBar();
        if (addressBar == null) {
            return;
        }
        IAddressToolbar iAddressToolbar = addressBar.getAddressToolbar();
        // Only an SgiFeedToolBar is updated, and any other toolbar ends the method.
        if (!(iAddressToolbar instanceof SgiFeedToolBar)) {
            return;
        }
        // optString returns an empty string for a missing key, so none of these values is null.
        String displayStatue = jsonObject.optString(KEY_DISPLAY_STATUS);
        String runningStatus = jsonObject.optString(KEY_RUNNING_STATUS);
        String queryId = jsonObject.optString(KEY_QUERY_ID);
        String code = jsonObject.optString(KEY_CODE);
        String msg = jsonObject.optString(KEY_MSG);
        String hid = jsonObject.optString(KEY_HID);
        SGILog.logMessage("handleOnLoadingStateChange, displayStatue = " + displayStatue + ", runningStatus=" + runningStatus + ", queryId=" + queryId + ", code=" + code + ", msg=" + msg);
        // Only the exact text "show" gives visibility 1. Any other value, including an empty one,
        // gives 0.
        int visibility = "show".equals(displayStatue) ? 1 : 0;
        // 按钮状态：1 开始，2 暂停，3 停止
        int btnUIState = 1;
        // An empty running_status returns without touching the toolbar, even when display_status
        // was given.
        if (TextUtils.isEmpty(runningStatus)) {
            return;
        }
        // Matching is exact and case-sensitive. Any other value keeps the default 1, so "resume"
        // or "Start" is shown the same as "start".
        switch(runningStatus){
            case "start":
                btnUIState = 1;
                break;
            case "pause":
                btnUIState = 2;
                break;
            case "stop":
                btnUIState = 3;
                break;
        }
        SgiFeedToolBar toolBar = (SgiFeedToolBar) iAddressToolbar;
        // hid is passed as read, and it is an empty string when the key is absent.
        toolBar.changeLoadingBtnState(visibility, btnUIState, hid);
    }
}

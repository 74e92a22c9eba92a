/*
 * Keeps every H5 panel opened by a running game in a map keyed by a generated string id, and
 * relays show, hide, destroy and message calls from the game to the matching WebPanelContext.
 * createWebPanel registers the panel at once and returns its id. It then builds the WebView and
 * attaches it to the panel layout in a task posted through ThreadManager, and reports the outcome
 * as an on_panel_load event. Requests with an unknown id are answered with INVALID_PARAM straight
 * away; the rest are answered through mCallback from posted tasks. postPanelMessage carries
 * messages both ways and tells the direction by which JSManager sent them.
 */
package com.uc.minigame.game.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.jsapi.JSErrorCode;
import com.uc.minigame.jsapi.JSEvent;
import com.uc.minigame.jsapi.JSManager;
import com.uc.minigame.util.DisplayUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 管理弹出的H5容器, 一个游戏运行中可以有多个游戏弹层
 */
public class WebPanelManager {
    private Context mContext;
    private IJSCallback mCallback;
    /**
     * Container the panel WebViews are added to; it stays null until setPanelLayout is called, so
     * that call must come before any creation task runs.
     */
    private FrameLayout mPanelLayout;
    /**
     * Last id handed out; it only grows, so ids are never reused, even after destroyPanel or
     * reset.
     */
    private int mGenId;
    /**
     * Keys are the decimal form of the ids from mGenId, such as "1" or "2"; values are the live
     * panels.
     */
    private Map<String, WebPanelContext> mWebPanelContextMaps;
    private MiniGamePresenter mMiniGamePresenter;

    private static final String NO_FOUND_PANEL_ERR = "找不到弹层实例";
    private static final String VISIBLE_ACTION = "visibilitychange";

    static {
        ReportUtil.addClassCallTime(325508570);
    }

    public WebPanelManager(Context context, IJSCallback jsCallback, MiniGamePresenter miniGamePresenter) {
        mContext = context;
        mCallback = jsCallback;
        mMiniGamePresenter = miniGamePresenter;
        mWebPanelContextMaps = new HashMap<>();
    }

    /**
     * Returns the new id before the WebView exists. Each panel gets its own worker-type JSManager,
     * which postPanelMessage later uses to recognize messages coming from this panel.
     */
    public String createWebPanel(String url, String style) {
        mGenId++;
        final int curId = mGenId;
        final WebPanelContext webPanelContext = new WebPanelContext(mContext, new JSManager(mContext, mMiniGamePresenter, JSManager.Type.WORKER), url);
        // Registered before the posted task runs, so show, hide or destroy calls made right after
        // creation already find the panel.
        mWebPanelContextMaps.put(String.valueOf(curId), webPanelContext);
        FrameLayout.LayoutParams layoutParam = DisplayUtil.transferLayoutParamsFromStyle(style);
        // Width and height fall back to MATCH_PARENT when the style gives none.
        layoutParam.width = DisplayUtil.getWidth(style, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParam.height = DisplayUtil.getHeight(style, ViewGroup.LayoutParams.MATCH_PARENT);
        // When both sizes are negative (MATCH_PARENT is -1, WRAP_CONTENT is -2), the params built
        // from the style are replaced by a plain full-size pair; e.g. a style with neither width
        // nor height gives -1 and -1 and ends up here.
        if (layoutParam.width < 0 && layoutParam.height < 0) {
            layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        final FrameLayout.LayoutParams layoutParams = layoutParam;
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                // The view is added only when createWebPanel reports success.
                if (null != webPanelContext && webPanelContext.createWebPanel()) {
                    mPanelLayout.addView(webPanelContext.getWebView(), layoutParams);
                }
                JSONObject data = new JSONObject();
                try {
                    // result is true when the panel holds a WebView and false otherwise, so the
                    // game learns of failure as well as success.
                    data.put("result", webPanelContext.getWebView() != null);
                } catch (Exception e) {
                    MiniGameLog.e("parse onPanelLoad error", e);
                }
                // The event name carries the id, so panel 1 is reported as on_panel_load1.
                mCallback.dispatchEvent(JSEvent.ON_PANEL_LOAD + curId, data);
            }
        });
        return String.valueOf(curId);
    }

    /**
     * The panel stays in the map until the posted task has released its WebView, so calls arriving
     * in the meantime still find it.
     */
    public void destroyPanel(final String callbackId, final String instanceId) {
        final WebPanelContext webPanelContext = mWebPanelContextMaps.get(instanceId);
        if (null == webPanelContext) {
            MiniGameLog.e("WebPanelManager destroyPanel: " + NO_FOUND_PANEL_ERR);
            mCallback.callback(callbackId, JSErrorCode.INVALID_PARAM, NO_FOUND_PANEL_ERR, null);
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                if (null != webPanelContext) {
                    webPanelContext.releaseWebView();
                    mWebPanelContextMaps.remove(instanceId);
                }
                mCallback.callback(callbackId, JSErrorCode.OK, "", null);
            }
        });
    }

    public void hidePanel(final String callbackId, final String instanceId) {
        final WebPanelContext webPanelContext = mWebPanelContextMaps.get(instanceId);
        if (null == webPanelContext) {
            mCallback.callback(callbackId, JSErrorCode.INVALID_PARAM, NO_FOUND_PANEL_ERR, null);
            MiniGameLog.e("WebPanelManager hidePanel: " + NO_FOUND_PANEL_ERR);
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                // The panel's hidePanel result, turned into a string, is sent back as the callback
                // data.
                mCallback.callback(callbackId, JSErrorCode.OK, webPanelContext.hidePanel() + "", null);
            }
        });
    }

    /**
     * Asks every panel to go back without stopping at the first that does, and returns true if any
     * of them handled it.
     */
    public boolean onGoBack() {
        boolean goBack = false;
        for (Map.Entry<String, WebPanelContext> entry : mWebPanelContextMaps.entrySet()) {
            if (null != entry.getValue() && entry.getValue().goBack()) {
                goBack = true;
            }
        }
        return goBack;
    }

    /**
     * mCallback is the game's own channel, so a different jsManager means the message came from a
     * panel. instanceId is used only for messages from the game.
     */
    public void postPanelMessage(final String callbackId, final String instanceId, final JSManager jsManager, final JSONObject data) {
        if (mCallback != jsManager) {
            //从弹层发过来的消息
            boolean found = false;
            // The sender is found by matching its JSManager against each panel's, and the matching
            // map key becomes the event suffix.
            for (Map.Entry<String, WebPanelContext> entry : mWebPanelContextMaps.entrySet()) {
                if (null != entry.getValue() && entry.getValue().getPanelJSManager() == jsManager) {
                    String action = data.optString("action");
                    // e.g. panel "2" sending {"action":"visibilitychange"} raises
                    // on_panel_state_change2 in the game; any other action raises
                    // on_panel_message2.
                    if (VISIBLE_ACTION.equals(action)) {
                        //visibilityChange状态变化
                        mCallback.dispatchEvent(JSEvent.ON_PANEL_STATE_CHANGE + entry.getKey(), data);
                    } else {
                        mCallback.dispatchEvent(JSEvent.ON_PANEL_MESSAGE + entry.getKey(), data);
                    }
                    found = true;
                    break;
                }
            }
            // The sender gets OK when a panel matched, and otherwise INVALID_PARAM with the
            // not-found message.
            mCallback.callback(callbackId, found ? JSErrorCode.OK : JSErrorCode.INVALID_PARAM, found ? "" : NO_FOUND_PANEL_ERR, null);
            return;
        }
        final WebPanelContext webPanelContext = mWebPanelContextMaps.get(instanceId);
        if (null == webPanelContext) {
            MiniGameLog.e("WebPanelManager postPanelMessage: " + NO_FOUND_PANEL_ERR);
            mCallback.callback(callbackId, JSErrorCode.INVALID_PARAM, NO_FOUND_PANEL_ERR, null);
        } else {
            // From the game: the data is dispatched into the panel, and the dispatch result, as a
            // string, becomes the callback data.
            mCallback.callback(callbackId, JSErrorCode.OK, webPanelContext.dispatchEvent(data) + "", null);
        }
    }

    /**
     * Releases each panel's WebView and empties the registry; mGenId is left as it is, so ids keep
     * counting up.
     */
    public void reset() {
        for (Map.Entry<String, WebPanelContext> entry : mWebPanelContextMaps.entrySet()) {
            if (null != entry.getValue()) {
                entry.getValue().releaseWebView();
            }
        }
        mWebPanelContextMaps.clear();
        mWebPanelContextMaps = new HashMap<>();
    }

    public void setPanelLayout(FrameLayout panelLayout) {
        this.mPanelLayout = panelLayout;
    }

    public void showPanel(final String callbackId, final String instanceId) {
        final WebPanelContext webPanelContext = mWebPanelContextMaps.get(instanceId);
        if (null == webPanelContext) {
            mCallback.callback(callbackId, JSErrorCode.INVALID_PARAM, NO_FOUND_PANEL_ERR, null);
            MiniGameLog.e("WebPanelManager showPanel: " + NO_FOUND_PANEL_ERR);
            return;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                // The panel's showPanel result, turned into a string, is sent back as the callback
                // data.
                mCallback.callback(callbackId, JSErrorCode.OK, webPanelContext.showPanel() + "", null);
            }
        });
    }

}

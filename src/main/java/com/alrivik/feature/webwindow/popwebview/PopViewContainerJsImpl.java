/*
 * Bridges page JS API calls named "popwebview.*" to a PopWebViewLayer given through
 * setPopWebViewLayer, and to two abstract operations that subclasses implement. doJsAction matches
 * the action string, reports the outcome through callback.onExecuted, and returns true for each
 * recognized action and false for anything else. Most actions need the layer and answer
 * UNKNOWN_ERROR while it is unset. loadUrl builds a PopWebViewLoadConfig from the params and
 * passes it on, and destroy hands off to destroyPopWebView. As in the other methods, a surgeon
 * hook registered for a method's key replaces its body.
 */
package com.alrivik.feature.webwindow.popwebview;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.feature.searchweb.window.popwebview.PopWVSlideChangeJsNotify;
import com.alrivik.popwebview.IPopViewContainerDispatcher;
import com.alrivik.popwebview.IPopViewJSDispatcher;
import com.alrivik.popwebview.PopWebViewLayer;
import com.alrivik.popwebview.PopWebViewTouchHandler;
import com.ucweb.common.util.device.DisplayUtil;

import org.json.JSONObject;

public abstract class PopViewContainerJsImpl implements IPopViewContainerDispatcher {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Target of the layer-bound actions; while it is null those actions answer UNKNOWN_ERROR
     * instead of acting.
     */
    private PopWebViewLayer popWebViewLayer;

    static {
        ReportUtil.addClassCallTime(1249952154);
        ReportUtil.addClassCallTime(1160498072);
    }

    public void setPopWebViewLayer(PopWebViewLayer popWebViewLayer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, popWebViewLayer});
            return;
        }
        this.popWebViewLayer = popWebViewLayer;
    }

    @Override
    public boolean doJsAction(IPopViewJSDispatcher jsDispatcher, String action, JSONObject params, int executeId, String msg, IJsSDKCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, jsDispatcher, action, params, executeId, msg, callback});
        }
        // Answers with y_px and dpr together so the pixel offset can be scaled: y_px 600 with dpr
        // 3.0 is 200 density-independent units.
        if (TextUtils.equals(action, "popwebview.getViewState")) {
            PopWebViewLayer popWebViewLayer = this.popWebViewLayer;
            if (popWebViewLayer == null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                return true;
            }
            PopWebViewTouchHandler.StateResult currentState = popWebViewLayer.getCurrentState();
            if (currentState == null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
            } else {
                // Any exception from building the JSON, including converting stateList, is
                // reported as UNKNOWN_ERROR instead of propagating.
                try {
                    JSONObject viewState = new JSONObject();
                    viewState.put("y_px", currentState.positionY);
                    viewState.put("dpr", DisplayUtil.getDensity());
                    viewState.put("state", currentState.state);
                    viewState.put("interval", currentState.interval);
                    viewState.put("state_list", PopWVSlideChangeJsNotify.toJsonArray(currentState.stateList));
                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, viewState));
                } catch (Exception unused) {
                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                }
            }
            return true;
        } else if (TextUtils.equals(action, "popwebview.doUnfoldAnimation")) {
            if (this.popWebViewLayer == null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                return true;
            }
            // Missing keys default to animating, forcing and state 1.
            boolean optBoolean = params.optBoolean("with_animation", true);
            boolean optBoolean2 = params.optBoolean("force", true);
            int optInt = params.optInt("state", 1);
            // Dragging is switched back on before the threshold moves, so an unfold undoes an
            // earlier configState that turned drag off.
            this.popWebViewLayer.setDragEnable(true);
            this.popWebViewLayer.setThreshold(optInt, optBoolean, optBoolean2, null);
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
            return true;
        } else if (TextUtils.equals(action, "popwebview.loadUrl")) {
            // Unlike most actions, loading does not check the layer; the subclass's loadUrl
            // decides the result.
            PopWebViewLoadConfig popWebViewLoadConfig = new PopWebViewLoadConfig();
            popWebViewLoadConfig.withAnimation = params.optBoolean("with_animation", false);
            // These mode values are replaced below: each mode becomes 1 when its matching value
            // key is present and 0 otherwise.
            popWebViewLoadConfig.topMode = params.optInt("top_mode", 0);
            popWebViewLoadConfig.middleMode = params.optInt("middle_mode", 0);
            popWebViewLoadConfig.bottomMode = params.optInt("bottom_mode", 0);
            try {
                // A missing or empty color keeps the default, and an unparseable one is swallowed,
                // which also keeps the default.
                String optString = params.optString("background_color");
                if (!TextUtils.isEmpty(optString)) {
                    popWebViewLoadConfig.backgroundColor = Color.parseColor(optString);
                }
            } catch (Exception unused2) {
            }
            // For example {"top": 120} gives topMode 1 and topValue 120; without "top", topMode is
            // 0 and topValue stays 0.
            if (params.has("top")) {
                popWebViewLoadConfig.topMode = 1;
                popWebViewLoadConfig.topValue = params.optInt("top", 0);
            } else {
                popWebViewLoadConfig.topMode = 0;
            }
            if (params.has("middle")) {
                popWebViewLoadConfig.middleMode = 1;
                popWebViewLoadConfig.middleValue = params.optInt("middle", 0);
            } else {
                popWebViewLoadConfig.middleMode = 0;
            }
            if (params.has("bottom")) {
                popWebViewLoadConfig.bottomMode = 1;
                popWebViewLoadConfig.bottomValue = params.optInt("bottom", 0);
            } else {
                popWebViewLoadConfig.bottomMode = 0;
            }
            // -1 when absent, the same as the field default.
            popWebViewLoadConfig.state = params.optInt("state", -1);
            popWebViewLoadConfig.enableDrag = params.optBoolean("enable_drag", true);
            // A missing "url" is passed on as an empty string, and the boolean returned by loadUrl
            // maps to OK or UNKNOWN_ERROR.
            callback.onExecuted(new JSApiResult(loadUrl(params.optString("url"), popWebViewLoadConfig) ? JSApiResult.JsResultStatus.OK : JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
            return true;
        } else if (TextUtils.equals(action, "popwebview.show")) {
            PopWebViewLayer popWebViewLayer2 = this.popWebViewLayer;
            if (popWebViewLayer2 == null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                return true;
            }
            callback.onExecuted(new JSApiResult(popWebViewLayer2.showPopWebView() ? JSApiResult.JsResultStatus.OK : JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
            return true;
        } else if (TextUtils.equals(action, "popwebview.dismiss")) {
            PopWebViewLayer popWebViewLayer3 = this.popWebViewLayer;
            if (popWebViewLayer3 == null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
            } else {
                callback.onExecuted(new JSApiResult(popWebViewLayer3.dismissPopWebView() ? JSApiResult.JsResultStatus.OK : JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
            }
            return true;
        } else if (TextUtils.equals(action, "popwebview.destroy")) {
            if (this.popWebViewLayer == null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                return true;
            }
            // The layer must be set even though the work is done by the subclass's
            // destroyPopWebView.
            callback.onExecuted(new JSApiResult(destroyPopWebView() ? JSApiResult.JsResultStatus.OK : JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
            return true;
        } else if (TextUtils.equals("popwebview.checkSupport", action)) {
            // Reports OK without touching any state, whether or not a layer is set.
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
            return true;
        } else if (TextUtils.equals("popwebview.configState", action)) {
            if (this.popWebViewLayer == null) {
                callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                return true;
            }
            // Only the drag flag changes; it is true when enable_drag is absent.
            this.popWebViewLayer.setDragEnable(params.optBoolean("enable_drag", true));
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
            return true;
        } else {
            // Unrecognized actions return false without invoking the callback.
            return false;
        }
    }

    /**
     * Returns whether teardown succeeded; doJsAction maps the result to OK or UNKNOWN_ERROR.
     */
    public abstract boolean destroyPopWebView();

    /**
     * Receives the page's url and the config built from its params; returning false makes the page
     * see UNKNOWN_ERROR.
     */
    public abstract boolean loadUrl(String str, PopWebViewLoadConfig popWebViewLoadConfig);

    /**
     * Carries the load options from doJsAction to loadUrl. A mode of 1 means the matching value
     * was given by the page, and 0 means it was not.
     */
    public static class PopWebViewLoadConfig {
        public boolean withAnimation;
        public int topValue = 0;
        public int middleValue = 0;
        public int bottomValue = 0;
        public int topMode = 0;
        public int middleMode = 0;
        public int bottomMode = 0;
        /**
         * Constrained to PopWebViewTouchHandler's ThresholdState values; stays -1 when the page
         * gives no state.
         */
        @PopWebViewTouchHandler.ThresholdState
        public int state = -1;
        public boolean enableDrag = true;
        public int backgroundColor = -1;

        static {
            ReportUtil.addClassCallTime(590186068);
        }
    }
}

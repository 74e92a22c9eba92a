/*
 * Forwards the slide state of a pop web view to its page's JavaScript. Each translation or
 * threshold callback from the touch handler builds a JSON payload and dispatches it as an event
 * named from the namespace and a suffix. Dispatch goes through the dispatchers that
 * PopWebViewGlobalMapper holds for the bound view's JS dispatcher id. The view is held weakly and
 * must be bound with bindWebView before any callback fires. Events are dropped once the view is
 * collected or it has no dispatcher id, and payload errors go to Should.fail instead of
 * propagating.
 */
package com.alrivik.feature.searchweb.window.popwebview;

import android.text.TextUtils;

import com.alrivik.popwebview.IPopWebView;
import com.alrivik.popwebview.PopWebViewGlobalMapper;
import com.alrivik.popwebview.PopWebViewTouchHandler;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.device.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopWVSlideChangeJsNotify implements PopWebViewTouchHandler.ITranslationChangeListener{

    private final String namespace;
    private final PopWebViewGlobalMapper globalMapper;
    /**
     * Set only by bindWebView; because the reference is weak, this listener does not keep a closed
     * pop view alive.
     */
    private WeakReference<IPopWebView> webViewRef;

    /**
     * The namespace fills the first slot and the suffix the second; for example, "default" and
     * "ThresholdChange" give QKEVT_PopWebView_default_ThresholdChange.
     */
    private static final String EVENT_NAME_FORMAT = "QKEVT_PopWebView_%s_%s";

    public PopWVSlideChangeJsNotify(PopWebViewGlobalMapper globalMapper) {
        this(null, globalMapper);
    }

    public PopWVSlideChangeJsNotify(String namespace, PopWebViewGlobalMapper globalMapper) {
        this.globalMapper = globalMapper;
        // Null and empty namespaces both fall back to "default", which the one-argument
        // constructor always reaches.
        if (TextUtils.isEmpty(namespace)) {
            this.namespace = "default";
        } else {
            this.namespace = namespace;
        }
    }

    /**
     * Each State is mapped to its getValue() in array order. A null array yields null, and
     * JSONObject.put with a null value removes the key, so the payload then has no state_list.
     */
    public static JSONArray toJsonArray(PopWebViewTouchHandler.State[] stateList) {
        if (stateList == null)
            return null;
        JSONArray stateArray = new JSONArray();
        for (int i = 0; i < stateList.length; i++) {
            stateArray.put(stateList[i].getValue());
        }
        return stateArray;
    }

    public void dispatchJsEvent(String event, JSONObject data) {
        IPopWebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        // -1 marks a view with no JS dispatcher, so nothing is sent for it.
        if (webView.getJSDispatcherID() == -1) {
            return;
        }
        PopWebViewGlobalMapper.Dispatchers dispatchers = globalMapper.getDispatchers(webView.getJSDispatcherID());
        // When the mapper has no dispatchers for this id, the event is dropped without any error.
        if (dispatchers != null) {
            dispatchers.dispatchEvent(event, data);
        }
    }

    public void fireTranslationChange(PopWebViewTouchHandler.State[] stateList,
                                         float y, int distanceOf100Percent, int currentIndex,
                                         boolean animDone) {
        try {
            JSONObject data = new JSONObject();
            // The locale only pins the formatting, since plain %s slots are not changed by it.
            String event = String.format(Locale.CHINA, EVENT_NAME_FORMAT, namespace, "ThresholdChange");

            // The translation is sent in raw pixels along with the screen density, and dividing
            // y_px by dpr gives density-independent pixels; for example, 300 px at dpr 3.0 is 100.
            float translationPx = y;
            data.put("y_px", translationPx);
            data.put("dpr", DisplayUtil.getDensity());

            // currentIndex is sent as state and distanceOf100Percent as interval.
            data.put("state", currentIndex);
            data.put("interval", distanceOf100Percent);
            data.put("state_list", toJsonArray(stateList));
            dispatchJsEvent(event, data);
        } catch (Exception e) {
            Should.fail("", e);
        }
    }

    public void fireThresholdChangeEnd(PopWebViewTouchHandler.State[] stateList, float translationY, int changeType) {
        try {
            JSONObject data = new JSONObject();
            String event = String.format(Locale.CHINA, EVENT_NAME_FORMAT, namespace, "ThresholdChangeEnd");
            data.put("y_px", translationY);
            data.put("dpr", DisplayUtil.getDensity());
            // In the end event, state carries the changeType argument, whereas the translation
            // event puts a state index there.
            data.put("state", changeType);
            data.put("state_list", toJsonArray(stateList));
            dispatchJsEvent(event, data);
        } catch (Exception e) {
            Should.fail("", e);
        }
    }

    public void fireThresholdChangeBegin(PopWebViewTouchHandler.State[] stateList, int currentState) {
        try {
            JSONObject data = new JSONObject();
            String event = String.format(Locale.CHINA, EVENT_NAME_FORMAT, namespace, "ThresholdChangeBegin");
            // The begin event carries no position, only the current state and the state list.
            data.put("state", currentState);
            data.put("state_list", toJsonArray(stateList));
            dispatchJsEvent(event, data);
        } catch (Exception e) {
            Should.fail("", e);
        }
    }

    @Override
    public void onTranslationChange(PopWebViewTouchHandler.State[] stateList,
                                    float y, int distanceOf100Percent, int currentIndex,
                                    boolean animDone) {
        fireTranslationChange(stateList, y, distanceOf100Percent, currentIndex, animDone);
    }

    @Override
    public void onThresholdChangeBegin(PopWebViewTouchHandler.State[] stateList, int currentState) {
        fireThresholdChangeBegin(stateList, currentState);
    }

    @Override
    public void onThresholdChangeEnd(PopWebViewTouchHandler.State[] stateList, float translationY, int changeType) {
        fireThresholdChangeEnd(stateList, translationY, changeType);
    }

    public PopWVSlideChangeJsNotify bindWebView(IPopWebView webView) {
        // Binding again replaces the earlier view. Returning this allows binding in the same
        // expression as construction, as in new
        // PopWVSlideChangeJsNotify(mapper).bindWebView(view).
        webViewRef = new WeakReference<>(webView);
        return this;
    }
}

/*
 * Pushes player, gesture, window and page-state events from native code to web pages through
 * JsSdkManager, each as a named "QKVF_EVT_" event with a JSONObject payload. Every public method
 * follows the same path: it first asks InstrumentAPI whether the shared $surgeonFlag handles that
 * method's string key, and if so it hands all arguments over and returns without running its own
 * body. Otherwise it builds the payload and dispatches it. Most series-related events start from
 * buildEventParams, which supplies three common fields, and then add their own. Errors while
 * building or dispatching are caught and dropped, so no notify method throws to its caller.
 */
package com.alrivik.feature.solvirex.jsapi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.JsSdkManager;
import com.alrivik.feature.video.MediaUtil;
import com.ucweb.common.util.ContextManager;

import org.json.JSONObject;

public class QKVFEventHelper {
    /**
     * Read by every method. When InstrumentAPI.support accepts it for a method's key, that
     * method's body is replaced by surgeon$dispatch, with the same arguments packed into an Object
     * array in declared order.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1134783674);
    }

    /**
     * Sends only the base payload, using the dispatchEvent overload that takes no window id.
     */
    public static void notifyPlayerStart(String seriesId, String title, String coverUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{seriesId, title, coverUrl});
            return;
        }
        // JSONObject.put declares JSONException, so building and sending sit in one try. Any
        // exception ends the call silently and no event is sent.
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnPlayerStart", params);
        } catch (Exception e) {
        }
    }

    /**
     * Same payload as notifyPlayerStart; only the event name differs.
     */
    public static void notifyPlayerEnd(String seriesId, String title, String coverUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{seriesId, title, coverUrl});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnPlayerEnd", params);
        } catch (Exception e) {
        }
    }

    public static void notifyPlayerPause(String seriesId, String title, String coverUrl, boolean bByUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{seriesId, title, coverUrl, bByUser});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            // The boolean becomes an int, 1 for a pause by the user and 0 otherwise, so the page
            // receives a number rather than true or false.
            params.put("isManualPause", bByUser ? 1 : 0);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnPlayerPause", params);
        } catch (Exception e) {
        }
    }

    public static void notifyProgressChanged(String seriesId, String title, String coverUrl, long current, long total, int winId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{seriesId, title, coverUrl, current, total, winId});
            return;
        }
        // Both values are divided by 1000.0 before sending. For example, current 12500 and total
        // 60000 arrive as position 12.5 and duration 60.0.
        double c = current / 1000.0d;
        double t = total / 1000.0d;
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            params.put("position", c);
            params.put("duration", t);
            // Unlike most events here, this one goes to the window given by winId rather than
            // through the overload without a window id.
            JsSdkManager.getInstance().dispatchEvent(winId, "QKVF_EVT_ProgressChanged", params);
        } catch (Exception e) {
        }
    }

    public static void notifyScrollFinish(String currentSeriesId, String currentTitle, String currentCoverUrl, String lastSeriesId, String lastTitle, String lastCoverUrl, int seriesIndex, int lastSeriesIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{currentSeriesId, currentTitle, currentCoverUrl, lastSeriesId, lastTitle, lastCoverUrl, seriesIndex, lastSeriesIndex});
            return;
        }
        try {
            // Two separate base payloads are built, each with its own "index". They are nested
            // under "currentItem" and "lastItem", so the top-level object has no umsId, playUrl or
            // url of its own.
            JSONObject currentParams = buildEventParams(currentSeriesId, currentTitle, currentCoverUrl);
            currentParams.put("index", seriesIndex);
            JSONObject lastParams = buildEventParams(lastSeriesId, lastTitle, lastCoverUrl);
            lastParams.put("index", lastSeriesIndex);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("currentItem", currentParams);
            jSONObject.put("lastItem", lastParams);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnScrollFinish", jSONObject);
        } catch (Exception e) {
        }
    }

    public static void notifyPlayerError(String seriesId, String title, String coverUrl, int errCode, String errMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{seriesId, title, coverUrl, errCode, errMsg});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            // errCode stays an int and errMsg is added exactly as given.
            params.put("errCode", errCode);
            params.put("errMsg", errMsg);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnPlayerError", params);
        } catch (Exception e) {
        }
    }

    public static void notifyLoadingStatusChanged(String seriesId, String title, String coverUrl, String status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{seriesId, title, coverUrl, status});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            // The status string is passed through unchanged as "status".
            params.put("status", status);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnLoadingStatusChange", params);
        } catch (Exception e) {
        }
    }

    public static void notifyStartRefreshMediaUrl(String seriesId, String title, String coverUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{seriesId, title, coverUrl});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_StartRefreshMediaUrl", params);
        } catch (Exception e) {
        }
    }

    /**
     * orgUrl comes before coverUrl in this parameter list, unlike the other series methods, so
     * callers must follow this method's order or the two URLs land under the wrong keys.
     */
    public static void notifyMediaUrlRefreshFinished(String seriesId, String title, String orgUrl, String coverUrl, String succ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{seriesId, title, orgUrl, coverUrl, succ});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            // succ is a String, not a boolean, and is put as given next to orgUrl.
            params.put("succ", succ);
            params.put("orgUrl", orgUrl);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_FinishRefreshMediaUrl", params);
        } catch (Exception e) {
        }
    }

    /**
     * Entering and exiting send only the base payload and differ only in event name.
     */
    public static void notifyEnterLittleModel(String seriesId, String title, String coverUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{seriesId, title, coverUrl});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_EnterLittleModel", params);
        } catch (Exception e) {
        }
    }

    public static void notifyExitLittleModel(String seriesId, String title, String coverUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{seriesId, title, coverUrl});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_ExitLittleModel", params);
        } catch (Exception e) {
        }
    }

    public static void notifyPopWindow(String seriesId, String title, String coverUrl, long position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{seriesId, title, coverUrl, position});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            // position is put raw as a long, without the division by 1000.0 that
            // notifyProgressChanged applies.
            params.put("position", position);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnPopWindow", params);
        } catch (Exception e) {
        }
    }

    public static void notifyVolumeChange(boolean isUp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{isUp});
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // The volume is read when this runs, from MediaUtil with the global context from
            // ContextManager. The payload carries no series fields, only the volume and an "up" or
            // "down" action.
            params.put("curVolume", MediaUtil.getCurrentVolume(ContextManager.getContext()));
            params.put("action", isUp ? "up" : "down");
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnVolumeChange", params);
        } catch (Exception e) {
        }
    }

    /**
     * Pinch start, pinch end and touch end all carry an empty JSONObject, so the event name is the
     * only information the page gets.
     */
    public static void notifyPinchStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[0]);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnPinchStart", params);
        } catch (Exception e) {
        }
    }

    public static void notifyPinchEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[0]);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnPinchEnd", params);
        } catch (Exception e) {
        }
    }

    public static void notifyTouchEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[0]);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnTouchEnd", params);
        } catch (Exception e) {
        }
    }

    public static void notifyWindowStyleChanged(int windowStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{windowStyle});
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // windowStyle is the only field, sent as the int it was given.
            params.put("windowStyle", windowStyle);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_OnWindowStyleChanged", params);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the common fields: seriesId goes under "umsId", title under "playUrl" and coverUrl
     * under "url", so the key names do not follow the parameter names. When the surgeon handles
     * key "18", its result is cast to JSONObject and returned in place of this one.
     */
    private static JSONObject buildEventParams(String seriesId, String title, String coverUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (JSONObject) surgeon.surgeon$dispatch("18", new Object[]{seriesId, title, coverUrl});
        }
        try {
            JSONObject params = new JSONObject();
            params.put("umsId", seriesId);
            params.put("playUrl", title);
            params.put("url", coverUrl);
            return params;
        } catch (Exception e) {
            // On an exception an empty object is returned rather than null, so callers can still
            // put their own fields on it and dispatch.
            return new JSONObject();
        }
    }

    /**
     * The book store scroll state is sent as a single "state" int.
     */
    public static void notifyBookStoreScrollStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{state});
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("state", state);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_BookStoreScrollStateChanged", params);
        } catch (Exception e) {
        }
    }

    public static void notifyContainerPageShow(boolean isVisible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{isVisible});
            return;
        }
        // Delegates with winId 0, which takes the branch without a window id below. It behaves the
        // same as sending with no target window.
        notifyContainerPageShowAt(0, isVisible);
    }

    public static void notifyContainerPageShowAt(int winId, boolean isVisible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{winId, isVisible});
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // Visibility is sent as 1 or 0 under "state".
            params.put("state", isVisible ? 1 : 0);
            // Only positive ids pick the per-window overload. For example, winId 3 targets window
            // 3, while 0 or any negative id falls back to the dispatch without a window id.
            if (winId > 0) {
                JsSdkManager.getInstance().dispatchEvent(winId, "QKVF_EVT_ContainerPageShow", params);
            } else {
                JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_ContainerPageShow", params);
            }
        } catch (Exception e) {
        }
    }

    public static void notifyPageScrollStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{state});
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // Uses the same "state" key as the book store event but a different event name, so
            // pages tell them apart by name.
            params.put("state", state);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_PageScrollStateChanged", params);
        } catch (Exception e) {
        }
    }

    public static void notifyPageSelected(String seriesId, String title, String coverUrl, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{seriesId, title, coverUrl, index});
            return;
        }
        try {
            JSONObject params = buildEventParams(seriesId, title, coverUrl);
            // The index goes under "page" here, whereas notifyScrollFinish puts it under "index".
            params.put("page", index);
            JsSdkManager.getInstance().dispatchEvent("QKVF_EVT_PageSelected", params);
        } catch (Exception e) {
        }
    }
}

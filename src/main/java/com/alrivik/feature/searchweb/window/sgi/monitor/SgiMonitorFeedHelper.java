/*
 * Collects timing and parameter data for one monitor, keyed by webViewId, type and action, in
 * static maps shared by all callers. putMonitor adds a timestamp for each step plus the caller's
 * params, and a record is created only by a step other than "end". When "end" arrives for an
 * existing record, reportIfEnd calls reportMonitor. reportMonitor removes the record, skips it if
 * the key was uploaded before, and otherwise adds timing values from MonitorExtHelper and trace
 * ids before passing the map to WpkCoreIniter.uploadStat.
 */
package com.alrivik.feature.searchweb.window.sgi.monitor;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.trace.TraceHelper;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.stat.MonitorExt;
import com.alrivik.webcore.WpkCoreIniter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SgiMonitorFeedHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Maps each built key to its field map; reportMonitor removes an entry before uploading it.
     */
    private static Map<String, Map<String, String>> monitorsByKey;
    /**
     * Keys are only ever added here, so a given webViewId, type and action combination is uploaded
     * at most once while this class stays loaded.
     */
    private static List<String> uploadedKeys;
    private static final String STEP_END = "end";
    private static final int TIMEOUT_MS = 5000;
    /**
     * Holds the most recent step recorded per key.
     */
    private static Map<String, String> stepByKey;

    public static Map<String, String> getMonitor(String input) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Map) iSurgeon.surgeon$dispatch("3", new Object[]{input});
        }
        return monitorsByKey.get(input);
    }

    static {
        ReportUtil.addClassCallTime(1781865261);
        monitorsByKey = new HashMap();
        stepByKey = new HashMap();
        uploadedKeys = new ArrayList();
    }

    public static Map<String, String> removeMonitor(String input) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Map) iSurgeon.surgeon$dispatch("4", new Object[]{input});
        }
        return monitorsByKey.remove(input);
    }

    /**
     * For example, webViewId 12, type "sgi" and action "load" give "12_sgi_load".
     */
    private static String buildKey(int webViewId, String type, String action) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[]{Integer.valueOf(webViewId), type, action});
        }
        return webViewId + "_" + type + "_" + action;
    }

    private static void reportIfEnd(int webViewId, String type, String step, String action, JSONObject params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{Integer.valueOf(webViewId), type, step, action, params});
            return;
        }
        // Only the "end" step triggers an upload, and "end" is also passed on as the upload scene.
        String endStep = "end";
        if (endStep.equals(step)) {
            reportMonitor(webViewId, type, action, endStep, TraceIdManager.getFrameId(webViewId));
            SGIHelper.notifyMonitorStep(endStep);
        }
    }

    public static boolean putMonitor(int webViewId, String type, String step, String action, JSONObject params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{Integer.valueOf(webViewId), type, step, action, params})).booleanValue();
        }
        // Returns false without recording anything if type, step or action is empty or params is
        // null.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(step) || TextUtils.isEmpty(action) || params == null) {
            return false;
        }
        SGILog.log("monitor put webViewId:" + webViewId + " type:" + type + " step:" + step + " params:" + params, false);
        String key = buildKey(webViewId, type, action);
        Map<String, String> monitor = getMonitor(key);
        // An "end" step cannot start a record, so an end with no earlier step is dropped and
        // returns false.
        if ("end".equals(step) && monitor == null) {
            return false;
        }
        if (monitor == null) {
            monitor = new HashMap<>();
        }
        // The step's timestamp is written before the params, so a param with the same name as the
        // step replaces that timestamp. For step "start" with params {"a":1}, the map becomes
        // {"start":"<now>","a":"1"}.
        monitor.put(step, String.valueOf(System.currentTimeMillis()));
        stepByKey.put(key, step);
        Iterator<String> keys = params.keys();
        if (keys != null) {
            while (keys.hasNext()) {
                String next = keys.next();
                try {
                    // Values are stored as strings via String.valueOf, so JSON values of any type
                    // end up as text.
                    monitor.put(next, String.valueOf(params.opt(next)));
                } catch (Exception unused) {
                }
            }
            monitorsByKey.put(key, monitor);
        }
        // This runs after the map is stored, so the upload that an "end" step triggers includes
        // the end timestamp.
        reportIfEnd(webViewId, type, step, action, params);
        return true;
    }

    public static void reportMonitor(int webViewId, String type, String action, String uploadScene, String frameId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{Integer.valueOf(webViewId), type, action, uploadScene, frameId});
            return;
        }
        SGILog.log("monitor getWebViewId:" + webViewId, false);
        String key = buildKey(webViewId, type, action);
        // The record is removed before the uploaded check, so a duplicate report still discards
        // the record.
        Map<String, String> monitor = removeMonitor(key);
        if (monitor == null) {
            return;
        }
        // If the key was uploaded before, the record is dropped and nothing is uploaded.
        if (isUploaded(key)) {
            SGILog.log("monitor getWebViewId:" + webViewId + " data was uploaded.", false);
            return;
        }
        markUploaded(key);
        // After the removal above, getMonitor(key) is normally null, so this log line shows
        // "true".
        SGILog.log("monitor agg statCore webViewId:" + webViewId + " type:" + type + " ev_ac:" + uploadScene + " monitorSize:" + monitor.size() + " getMonitor by removed:" + (getMonitor(key) == null ? "true" : "false"), false);
        long openWindowTime = 0;
        MonitorExt ext = MonitorExtHelper.getMonitorExt(webViewId);
        // Without a MonitorExt for this webViewId, the current time is used as the open-window
        // time passed to each MonitorExtHelper call.
        if (ext == null) {
            openWindowTime = System.currentTimeMillis();
        } else {
            openWindowTime = ext.getOpenWindowTime();
        }
        long webCoreTime = MonitorExtHelper.getWebCoreTime(openWindowTime);
        long rpTime = MonitorExtHelper.getRpTime(openWindowTime);
        long linTime = MonitorExtHelper.getLinTime(webViewId, openWindowTime);
        long webViewInitStartTime = MonitorExtHelper.getWebViewInitStartTime(webViewId, openWindowTime);
        long webViewInitFinishTime = MonitorExtHelper.getWebViewInitFinishTime(webViewId, openWindowTime);
        String webViewInitExtra = "";
        if (ext != null && !TextUtils.isEmpty(ext.getWebViewInitExtra())) {
            webViewInitExtra = ext.getWebViewInitExtra();
        }
        // These fixed keys are written after the params, so they overwrite any param with the same
        // name.
        monitor.put("w_frmid", frameId);
        monitor.put("w_bid", TraceHelper.getBid());
        long now = System.currentTimeMillis();
        monitor.put("w_tm", String.valueOf(now));
        monitor.put("op_win", String.valueOf(openWindowTime));
        monitor.put("wv_is_ts", String.valueOf(webViewInitStartTime));
        monitor.put("wv_if_ts", String.valueOf(webViewInitFinishTime));
        monitor.put("wv_ie", webViewInitExtra);
        monitor.put("lin_ts", String.valueOf(linTime));
        monitor.put("rp_ts", String.valueOf(rpTime));
        monitor.put("webcore_ts", String.valueOf(webCoreTime));
        monitor.put("upload_scene", uploadScene);
        // Used when there is no MonitorExt or its open state is empty.
        String openState = "online";
        if (ext != null && !TextUtils.isEmpty(ext.getOpenState())) {
            openState = ext.getOpenState();
        }
        monitor.put("op_st", openState);
        monitor.put("w_wv_traceid", TraceIdManager.getTraceId(webViewId));
        SGILog.log(monitor.toString(), false);
        WpkCoreIniter.uploadStat("jssdkidx", monitor);
    }

    public static boolean markUploaded(String input) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{input})).booleanValue();
        }
        // Adds to the list even if the key is already there; reportMonitor checks isUploaded
        // first.
        return uploadedKeys.add(input);
    }

    public static boolean isUploaded(String input) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{input})).booleanValue();
        }
        // A linear search of the list of uploaded keys.
        return uploadedKeys.contains(input);
    }
}

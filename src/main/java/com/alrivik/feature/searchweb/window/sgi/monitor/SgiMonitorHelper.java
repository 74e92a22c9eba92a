/*
 * Gathers per-WebView performance data for two event streams, agg and sgs, keyed by an int
 * webViewId, and turns it into stat records sent through WpkCoreIniter.commitStat. putMonitorData
 * is the entry point: agg steps stamp times and merge key/value pairs into one map, while an sgs
 * stream must open with first, may add segments and closes with end. All state lives in static
 * maps, and a new frmId for a stream clears that stream's earlier data. Agg uploads are held while
 * a pre-render is uncommitted, and an agg end held this way is re-sent when startPreRender
 * commits. scheduleSgsUpload sends an sgs stream that lacks end as a timeout after 5 seconds.
 */
package com.alrivik.feature.searchweb.window.sgi.monitor;

import android.text.TextUtils;

import com.alrivik.feature.searchweb.trace.TraceHelper;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.stat.MonitorExt;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.webcore.WpkCoreIniter;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SgiMonitorHelper {
    private static final String STEP_AGG_RENDER_END = "agg_render_end";
    private static final String STEP_AGG_SEND_REQ = "agg_send_req";
    private static final String STEP_AGG_REQ_END = "agg_req_end";
    private static final String STEP_END = "end";
    private static final String STEP_FIRST = "first";
    private static final String STEP_SEGMENT = "segment";
    private static final String KEY_W_SUCC = "w_succ";
    private static final String KEY_AGG_REQ_END_STATUS = "aggagg_req_endstatus";
    private static final String KEY_END = "end";

    private static final String TYPE_AGG = "agg";
    private static final String TYPE_SGS = "sgs";

    /**
     * Delay before an unfinished sgs stream is uploaded with the timeout flag.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * Step names mapped to millisecond timestamps, plus copied key/value pairs, for the current
     * agg frmId of each WebView; uploadAggStat removes the map when it reads it.
     */
    private static final Map<Integer, Map<String, String>> aggMonitors = new HashMap<>();
    /**
     * Once a webViewId is listed here, every later uploadAggStat for it removes the agg map and
     * returns without committing.
     */
    private static final List<Integer> reportedIds = new ArrayList<>();
    private static final Map<Integer, String> aggSteps = new HashMap<>();
    private static final Map<Integer, Map<String, String>> sgsMonitors = new HashMap<>();
    /**
     * Each segment is kept as the JSON text of its kvs so that uploadSgsStat can parse ts and tm
     * from it later.
     */
    private static final Map<Integer, CopyOnWriteArrayList<String>> segmentLists = new HashMap<>();
    private static final Map<Integer, PreRenderInfo> preRenderInfos = new HashMap<>();
    /**
     * aggFrmIds and sgsFrmIds hold the frmId that the current data of each stream belongs to; when
     * a call arrives with another frmId, that stream's data is reset.
     */
    private static final Map<Integer, String> aggFrmIds = new HashMap<>();
    private static final Map<Integer, String> sgsFrmIds = new HashMap<>();

    /**
     * Calls markStart, keeps url as the hid and stores the new info under webViewId, replacing any
     * earlier entry for it.
     */
    public static PreRenderInfo beginPreRender(int webViewId, String url) {
        PreRenderInfo info = new PreRenderInfo();
        info.markStart();
        info.setHid(url);
        return preRenderInfos.put(webViewId, info);
    }

    /**
     * Creates the info if beginPreRender was never called, so the commit is recorded either way;
     * setting committed before the pending check lets the re-sent upload pass the block in
     * uploadAggStat.
     */
    public static PreRenderInfo startPreRender(int webViewId) {
        MonitorExtHelper.setOpenTime(webViewId, System.currentTimeMillis());
        MonitorExtHelper.setOpenState(webViewId, "pre_render");

        PreRenderInfo info = preRenderInfos.get(webViewId);
        if (info == null) {
            info = new PreRenderInfo();
        }
        info.markCommit();
        info.setCommitted(true);
        preRenderInfos.put(webViewId, info);

        // The pending flag is set only by an agg end that was blocked earlier, and the re-sent
        // upload reports its scene as pr_commit.
        if (info.isPendingUpload()) {
            // 提交前被暂缓的上报在此补发
            uploadAggStat("agg", "pr_commit", webViewId, TraceIdManager.getFrmId(webViewId));
        }

        return info;
    }

    public static boolean hasPreRender(int webViewId) {
        return preRenderInfos.containsKey(webViewId);
    }

    public static PreRenderInfo getPreRenderInfo(int webViewId) {
        return preRenderInfos.get(webViewId);
    }

    public static boolean hasSgsMonitor(int webViewId) {
        return sgsMonitors.containsKey(webViewId);
    }

    public static boolean markReported(int webViewId) {
        return reportedIds.add(webViewId);
    }

    public static boolean isReported(int webViewId) {
        return reportedIds.contains(webViewId);
    }

    public static Map<String, String> removeAggMonitor(int webViewId) {
        return aggMonitors.remove(webViewId);
    }

    public static Map<String, String> removeSgsMonitor(int webViewId) {
        return sgsMonitors.remove(webViewId);
    }

    public static List<String> removeSegments(int webViewId) {
        return segmentLists.remove(webViewId);
    }

    public static String getAggFrmId(int webViewId) {
        return aggFrmIds.get(webViewId);
    }

    public static String getSgsFrmId(int webViewId) {
        return sgsFrmIds.get(webViewId);
    }

    public static String getAggStep(int webViewId) {
        return aggSteps.get(webViewId);
    }

    public static Map<String, String> getAggMonitor(int webViewId) {
        return aggMonitors.get(webViewId);
    }

    public static Map<String, String> getSgsMonitor(int webViewId) {
        return sgsMonitors.get(webViewId);
    }

    public static CopyOnWriteArrayList<String> getSegments(int webViewId) {
        return segmentLists.get(webViewId);
    }

    /**
     * Returns false when type, step or frmId is empty, when kvs is null, or when the type is
     * neither agg nor sgs.
     */
    public static boolean putMonitorData(int webViewId, String type, String step, String frmId, JSONObject kvs) {
        if (TextUtils.isEmpty(type)
            || TextUtils.isEmpty(step)
            || TextUtils.isEmpty(frmId)
            || kvs == null) {
            return false;
        }

        SGILog.log("monitor put webViewId:" + webViewId + " type:" + type + " step:" + step + " params:" + kvs, false);

        if (TYPE_AGG.equals(type)) {
            // 监测不同的监测id？那么跟随一起更新
            String oldFrmId = getAggFrmId(webViewId);
            // Example: monitors arrive for frmId A and then one arrives for B, so B replaces A and
            // the collected agg map and last step are dropped before B's data is written.
            if (oldFrmId == null || !frmId.equals(oldFrmId)) {
                aggFrmIds.put(webViewId, frmId);
                removeAggMonitor(webViewId);
                aggSteps.remove(webViewId);
            }

            Map<String, String> monitor = getAggMonitor(webViewId);
            if (monitor == null) {
                monitor = new HashMap<>();
            }

            // The step name itself becomes a key whose value is the current time, so a repeated
            // step keeps only its latest time, and a kvs key with the same name as a step
            // overwrites it.
            monitor.put(step, String.valueOf(System.currentTimeMillis()));
            aggSteps.put(webViewId, step);


            Iterator<String> it = kvs.keys();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        // Each value is stored as text through String.valueOf, so a JSON null or a
                        // nested object is kept as its string form.
                        monitor.put(key, String.valueOf(kvs.opt(key)));
                    } catch (Exception ignored) {
                    }
                }

                aggMonitors.put(webViewId, monitor);
            }

            // Runs after the map is stored, so an end step triggers an upload that already
            // contains this step's data.
            onAggStep(webViewId, step, kvs);

            return true;
        } else if (TYPE_SGS.equals(type)) {
            // Steps other than first, segment and end are rejected before the frmId check, so they
            // never reset the sgs data.
            if (!isSgsStep(step)) {
                return false;
            }

            String oldFrmId = getSgsFrmId(webViewId);
            if (oldFrmId == null || !frmId.equals(oldFrmId)) {
                sgsFrmIds.put(webViewId, frmId);
                removeSgsMonitor(webViewId);
                removeSegments(webViewId);
            }

            return putSgsStep(webViewId, type, step, frmId, kvs);
        }

        return false;
    }

    private static void onAggStep(int webViewId, String step, JSONObject kvs) {
        if (STEP_AGG_RENDER_END.equals(step)) {
            StatHelper.reportRestoreResult(webViewId, "20001");
            SGIHelper.markEvent("aggRenderEnd");
        } else if (STEP_AGG_REQ_END.equals(step)) {
            // A request counts as successful unless a status key says otherwise; w_succ is checked
            // first and the other key is read only when w_succ is absent.
            boolean requestSuccess = true;
            try {
                if (kvs != null && kvs.has(KEY_W_SUCC)) {
                    // Only the value 1 means success; for example {"w_succ":0} or a non-numeric
                    // value gives failure, which marks aggReqEndFailed and reports 20005 instead
                    // of 20002.
                    requestSuccess = 1 == kvs.optInt(KEY_W_SUCC, 0);
                } else if (kvs != null && kvs.has(KEY_AGG_REQ_END_STATUS)) {
                    requestSuccess = 1 == kvs.optInt(KEY_AGG_REQ_END_STATUS, 0);
                }
            } catch (Exception ignored) {
            }

            if (!requestSuccess) {
                SGIHelper.markEvent("aggReqEndFailed");
            }

            StatHelper.reportRestoreResult(webViewId,
                    requestSuccess ? "20002" : "20005");
        } else if (STEP_AGG_SEND_REQ.equals(step)) {
        } else if (STEP_END.equals(step)) {
            // Uses the frmId from TraceIdManager for this WebView, not the frmId passed into
            // putMonitorData.
            uploadAggStat("agg", "end", webViewId, TraceIdManager.getFrmId(webViewId));
        }
    }

    private static boolean isSgsStep(String step) {
        return STEP_FIRST.equals(step) || STEP_SEGMENT.equals(step) || STEP_END.equals(step);
    }

    private static boolean putSgsStep(int webViewId, String type, String step, String frmId, JSONObject kvs) {
        Map<String, String> monitor = getSgsMonitor(webViewId);

        // Without an existing map only first can start the stream, so a segment or end that comes
        // before first returns false.
        if (monitor == null) {
            if (!STEP_FIRST.equals(step)) {
                return false;
            } else {
                monitor = new HashMap<>();
            }
        }

        // A repeated first merges its keys into the existing map instead of starting over.
        if (STEP_FIRST.equals(step)) {
            Iterator<String> it = kvs.keys();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        monitor.put(key, String.valueOf(kvs.opt(key)));
                    } catch (Exception ignored) {
                    }
                }

                sgsMonitors.put(webViewId, monitor);
                return true;
            }
        } else if (STEP_SEGMENT.equals(step)) {
            CopyOnWriteArrayList<String> segments = getSegments(webViewId);
            if (segments == null) {
                segments = new CopyOnWriteArrayList<>();
            }
            // Segments are appended in arrival order; uploadSgsStat treats the first element as
            // the first paint and the last as the last paint.
            segments.add(kvs.toString());
            segmentLists.put(webViewId, segments);
            return true;
        } else if (STEP_END.equals(step)) {
            // Marks the stream complete, which makes isSgsPending false and later sets wk_p_intact
            // to 1.
            monitor.put(KEY_END, String.valueOf(System.currentTimeMillis()));
            sgsMonitors.put(webViewId, monitor);

            // The upload removes the sgs map, so later segment or end calls for the same frmId are
            // rejected until a new first arrives.
            uploadSgsStat(webViewId, true);
            return true;
        }

        return false;
    }

    public static void scheduleSgsUpload(int webViewId) {
        // The pending check is made when scheduling; when the delay runs after end has already
        // uploaded, uploadSgsStat finds no map and returns.
        if (isSgsPending(webViewId)) {
            ThreadManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadSgsStat(webViewId, false);
                }
            }, TIMEOUT_MS);
        }
    }

    /**
     * True only while a stream has started with first and has not yet recorded end.
     */
    private static boolean isSgsPending(int webViewId) {
        Map<String, String> sgsMonitor = getSgsMonitor(webViewId);
        if (sgsMonitor == null) {
            return false;
        }
        return !sgsMonitor.containsKey(KEY_END);
    }

    public static void reportAggEvent(String category, String action, HashMap<String, String> data) {
        // Events without a _frmid entry or with an id that TraceIdManager rejects are ignored, and
        // no sgs timeout is scheduled for them.
        if (data == null || !data.containsKey("_frmid")) {
            return;
        }

        String frmId = data.get("_frmid");
        if (!TraceIdManager.isValidFrmId(frmId)) {
            return;
        }

        int webViewId = TraceIdManager.getWebViewId(frmId);
        uploadAggStat(category, action, webViewId, frmId);

        scheduleSgsUpload(webViewId);
    }

    public static void uploadAggStat(String category, String action, int webViewId, String frmId) {

        SGILog.log("monitor getWebViewId:" + webViewId, false);
        // 预渲染未提交前暂缓上报
        if (hasPreRender(webViewId) && getPreRenderInfo(webViewId) != null && !getPreRenderInfo(webViewId).isCommitted()) {
            if ("agg".equals(category) && "end".equals(action)) {
                getPreRenderInfo(webViewId).setPendingUpload(true);
            }

            SGILog.log("monitor getWebViewId:" + webViewId + " must block stat upload because not commit.", false);
            return;
        }

        // The map is removed before the reported check, so a second upload for the same WebView
        // also throws the newly collected data away.
        Map<String, String> monitorStat = removeAggMonitor(webViewId);

        if (monitorStat == null) {
            return;
        }

        if (isReported(webViewId)) {
            SGILog.log("monitor getWebViewId:" + webViewId + " data was uploaded.", false);
            return;
        } else {
            markReported(webViewId);
        }

        SGILog.log("monitor agg statCore webViewId:" + webViewId + " ev_ct:" + category + " ev_ac:" + action + " monitorSize:" + monitorStat.size() + " getMonitor by removed:" + (getAggMonitor(webViewId) == null ? "true" : "false"), false);
        // The session id is the frmId stored for the agg stream, which can differ from the frmId
        // argument passed into this call.
        String sessionId = getAggFrmId(webViewId);

        MonitorExt monitorExt = MonitorExtHelper.getMonitorExt(webViewId);
        boolean hasPreRender = hasPreRender(webViewId);

        // Without MonitorExt data the current time stands in as the window open time, and the
        // timestamps below are read relative to it.
        long opWin = monitorExt == null ? System.currentTimeMillis() : monitorExt.getOpenWindowTime();
        long webCoreTs = MonitorExtHelper.getWebCoreTime(opWin);
        long rpTs = MonitorExtHelper.getRpTime(opWin);
        long linTs = MonitorExtHelper.getLinTime(webViewId, opWin);
        long wvIsTs = MonitorExtHelper.getWebViewInitStartTime(webViewId, opWin);
        long wvIfTs = MonitorExtHelper.getWebViewInitFinishTime(webViewId, opWin);
        String wvIe = monitorExt == null || TextUtils.isEmpty(monitorExt.getWebViewInitExtra()) ? "" : monitorExt.getWebViewInitExtra();

        monitorStat.put("w_frmid", frmId);
        monitorStat.put("w_bid", TraceHelper.getBid());
        monitorStat.put("w_sessid", sessionId);
        monitorStat.put("w_tm", String.valueOf(System.currentTimeMillis()));
        monitorStat.put("category", "2000");
        monitorStat.put("op_win", String.valueOf(opWin));
        monitorStat.put("wv_is_ts", String.valueOf(wvIsTs));
        monitorStat.put("wv_if_ts", String.valueOf(wvIfTs));
        monitorStat.put("wv_ie", wvIe);
        monitorStat.put("lin_ts", String.valueOf(linTs));
        monitorStat.put("rp_ts", String.valueOf(rpTs));
        monitorStat.put("webcore_ts", String.valueOf(webCoreTs));
        monitorStat.put("is_pr", hasPreRender ? "1" : "0");
        monitorStat.put("upload_scene", action);
        if (hasPreRender) {
            PreRenderInfo preRenderInfo = getPreRenderInfo(webViewId);
            monitorStat.put("pr_start_ts", String.valueOf(preRenderInfo.getStartTs()));
            monitorStat.put("pr_commit_ts", String.valueOf(preRenderInfo.getCommitTs()));
            monitorStat.put("pr_hid", TextUtils.isEmpty(preRenderInfo.getHid()) ? "" : preRenderInfo.getHid());
        }
        // The open state defaults to online unless MonitorExt supplies a non-empty value;
        // startPreRender sets it to pre_render.
        monitorStat.put("op_st", monitorExt == null || TextUtils.isEmpty(monitorExt.getOpenState()) ? "online" : monitorExt.getOpenState());
        monitorStat.put("w_wv_traceid", TraceIdManager.getWebViewTraceId(webViewId));

        WpkCoreIniter.commitStat("jssdkidx", monitorStat);
    }

    public static void uploadSgsStat(int webViewId, boolean success) {
        String frmId = TraceIdManager.getFrmId(webViewId);
        String sessionId = getAggFrmId(webViewId);
        // Removing the map makes this upload happen at most once per started stream; it returns
        // early if the stream never began or was already sent.
        Map<String, String> monitorSGS = removeSgsMonitor(webViewId);

        // 已上报过时 sgsMonitor 已被移除
        if (monitorSGS == null) {
            return;
        }

        // wl_tto is the zero point for the first and last paint times computed below.
        String startTs = monitorSGS.get("wl_tto");
        long ttoTs = System.currentTimeMillis();
        if (!TextUtils.isEmpty(startTs)) {
            // wl_tto, when present, should be a decimal millisecond count; any other value is
            // ignored. Without it, ttfp and ttlp are measured from now.
            try {
                ttoTs = Long.valueOf(startTs);
            } catch (NumberFormatException ignored) {
            }
        }

        long ttfp = 0;
        long ttlp = 0;
        long max = 0, avg = 0;
        CopyOnWriteArrayList<String> segmentCostList = getSegments(webViewId);
        if (segmentCostList != null) {
            // 拷贝一份快照
            List<String> temp = new CopyOnWriteArrayList<>(segmentCostList);
            long ts0 = System.currentTimeMillis(), tsE = System.currentTimeMillis(), sum = 0;
            int count = temp.size();
            // A segment that fails to parse still counts toward count but adds nothing to the sum,
            // max or timestamps.
            for (int i = 0; i < count; i++) {
                String segment = temp.get(i);
                try {
                    JSONObject segmentObj = new JSONObject(segment);
                    long tm = segmentObj.optLong("tm", 0);
                    if (i == 0) {
                        ts0 = segmentObj.optLong("ts", System.currentTimeMillis());
                    }
                    if (i == count - 1) {
                        tsE = segmentObj.optLong("ts", System.currentTimeMillis());
                    }
                    sum += tm;
                    if (tm > max) {
                        max = tm;
                    }
                } catch (Exception ignored) {
                }
            }

            // count is at least 1 here because putSgsStep stores a list only after adding a
            // segment to it; for example segments {ts:1100,tm:30} and {ts:1500,tm:50} with wl_tto
            // 1000 give sum 80, max 50, avg 40, ttfp 100 and ttlp 500.
            avg = sum / count;
            ttlp = tsE - ttoTs;
            ttfp = ts0 - ttoTs;
        }
        boolean hasPreRender = hasPreRender(webViewId);
        monitorSGS.put("w_frmid", frmId);
        monitorSGS.put("w_bid", "example-ai-search");
        monitorSGS.put("w_sessid", sessionId);
        monitorSGS.put("w_tm", String.valueOf(System.currentTimeMillis()));
        monitorSGS.put("wl_ttfp", String.valueOf(ttfp));
        monitorSGS.put("wl_ttlp", String.valueOf(ttlp));
        monitorSGS.put("wl_dtpr_avg", String.valueOf(avg));
        monitorSGS.put("wl_dtpr_max", String.valueOf(max));
        // The count and list text come from the live list, not the copy, and the segments are not
        // removed here, so they stay until a new sgs frmId clears them.
        monitorSGS.put("wl_rpoc", String.valueOf(segmentCostList == null ? 0 : segmentCostList.size()));
        monitorSGS.put("wk_pdt", segmentCostList == null ? "[]" : segmentCostList.toString());
        // Only an upload triggered by the end step carries the end key, so a timeout upload
        // reports 0 here.
        monitorSGS.put("wk_p_intact", monitorSGS.containsKey(KEY_END) ? "1" : "0");
        // wk_ot is 0 when the upload came from end and 1 when it came from the scheduled timeout.
        monitorSGS.put("wk_ot", success ? "0" : "1");
        monitorSGS.put("wk_is_pr", hasPreRender ? "1" : "0");
        if (hasPreRender) {
            PreRenderInfo preRenderInfo = getPreRenderInfo(webViewId);
            monitorSGS.put("wk_pr_start_ts", String.valueOf(preRenderInfo.getStartTs()));
            monitorSGS.put("wk_pr_commit_ts", String.valueOf(preRenderInfo.getCommitTs()));
            monitorSGS.put("wk_pr_hid", TextUtils.isEmpty(preRenderInfo.getHid()) ? "" : preRenderInfo.getHid());
        }
        monitorSGS.put("w_wv_traceid", TraceIdManager.getWebViewTraceId(webViewId));

        SGILog.log("monitor sgs statCore frmId:" + frmId + " params:" + monitorSGS, false);

        WpkCoreIniter.commitStat("sgsperf", monitorSGS);
    }
}

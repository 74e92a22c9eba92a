/*
 * Measures how long a search takes as the user sees it and reports that time, with the search
 * turbo's prerender details, as a statistics event. All state is static. startRecording opens a
 * recording window, and onSearchTurboReady either stamps the start time or, if a sense time for
 * the same query is already known, schedules a report. onSearchFinish or onSearchFinishAt then
 * turns the elapsed time into a recordUserSense call. Inside the window recordUserSense keeps the
 * time for a later onSearchTurboReady; outside it, it reports for any pending turbo. stopRecording
 * closes the window and clears the sense time and predicted hid.
 */
package com.alrivik.feature.searchpage.main;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.webturbo.search.ISearchTurbo;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class SearchSpeedStat {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "SearchSpeedStat";
    private static final boolean debugEnabled = false;
    private static boolean isRecording = false;
    /**
     * 0 means no start has been stamped, and every elapsed value computed from it is then 0.
     */
    private static long startTimeMs = 0L;
    /**
     * -1 means no sense time yet; predictHidTimeMs uses the same marker.
     */
    private static long userSenseT2 = -1L;
    private static String senseQuery = null;
    private static long predictHidTimeMs = -1L;
    private static String predictHid = null;
    /**
     * A turbo waiting for a sense time that arrives outside recording; cleared once its report is
     * scheduled.
     */
    private static ISearchTurbo pendingTurbo = null;
    private static boolean pendingHitPrerender = false;

    static {
        ReportUtil.addClassCallTime(541161106);
    }

    static void reportSpeed(String query, boolean hitPrerender, String bucket, String sgsBucket, String hid, long senseT2, int requestCount) {
        reportSpeedStat(query, hitPrerender, bucket, sgsBucket, hid, senseT2, requestCount);
    }

    private static void reportSpeedStat(String query, boolean hitPrerender, String bucket, String sgsBucket, String hid, long senseT2, int requestCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{query, hitPrerender, bucket, sgsBucket, hid, senseT2, requestCount});
            return;
        }
        if (isStatEnabled()) {
            // The request count goes up by one when the prerender was missed. For example, a turbo
            // count of 2 is sent as 3, while a hit keeps 2.
            if (!hitPrerender) {
                requestCount++;
            }
            HashMap params = new HashMap();
            params.put("query", query);
            params.put("requestcount", String.valueOf(requestCount));
            params.put("bucket", bucket);
            params.put("sgs_bucket", sgsBucket);
            params.put("hitPrerender", String.valueOf(hitPrerender));
            params.put("senseT2", String.valueOf(senseT2));
            // A null or empty hid is sent as an empty string, so the predict_hid param is always
            // present.
            if (TextUtils.isEmpty(hid)) {
                hid = "";
            }
            params.put("predict_hid", hid);
            StatAgent.statEvent("search_perf", "predication", params);
            try {
                // The second channel gets a copy of the same params plus ev_ct. Any exception from
                // it is swallowed, so the statEvent call above stands either way.
                Map utParams = new HashMap(params);
                utParams.put("ev_ct", "search_perf");
                StatAgent.commit(null, 19999, "predication", null, null, null, utParams);
            } catch (Exception ignored) {
            }
            StringBuilder message = new StringBuilder();
            message.append("doStat:");
            message.append(query);
            message.append(" hitPrerender:");
            message.append(hitPrerender);
            message.append(" bucket:");
            message.append(bucket);
            message.append(" sgs_bucket:");
            message.append(sgsBucket);
            message.append(" userSenseT2:");
            message.append(senseT2);
            message.append(" requestcount:");
            message.append(requestCount);
        }
    }

    public static final String getSenseQuery() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        return senseQuery;
    }

    public static final String getPredictHid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        return predictHid;
    }

    public static final long getUserSenseT2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        return userSenseT2;
    }

    public static final long getPredictHidTimeMs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        return predictHidTimeMs;
    }

    public static void onSearchTurboReady(final ISearchTurbo turbo, final boolean hitPrerender, final String query) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{turbo, hitPrerender, query});
            return;
        }
        // Copied into a final local so the delayed Runnable reports the value seen now, even if
        // stopRecording resets the field to -1 before it runs.
        long currentSenseT2 = userSenseT2;
        final long senseT2 = currentSenseT2;
        // the user sense time for this query is already known: report once the turbo data has settled
        if (currentSenseT2 != -1 && query != null && query.equals(senseQuery)) {
            // The turbo's bucket, hid and request count are read when the Runnable runs 1000 ms
            // later, not at scheduling time.
            ThreadManager.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon runSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(runSurgeon, "1")) {
                        runSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (turbo != null) {
                        SearchSpeedStat.reportSpeed(query, hitPrerender, turbo.getBucket(), turbo.getSgsBucket(), turbo.getHid(), senseT2, turbo.getRequestCount());
                    }
                }
            }, 1000);
            return;
        }
        // With no matching sense time, this call becomes the start of the measurement. The turbo,
        // replacing any earlier one, waits in pendingTurbo for recordUserSense.
        setStartTime(System.currentTimeMillis());
        pendingTurbo = turbo;
        pendingHitPrerender = hitPrerender;
    }

    private static boolean isStatEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[0]);
        }
        return SearchUtil.isSpeedStatEnabled();
    }

    public static void startRecording() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[0]);
            return;
        }
        // Start time resets to 0, so nothing is timed until onSearchTurboReady or setStartTime
        // stamps a real one.
        isRecording = true;
        setStartTime(0);
    }

    public static void stopRecording() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[0]);
            return;
        }
        isRecording = false;
        // Only userSenseT2 and the predict fields are reset; senseQuery, startTimeMs and any
        // pending turbo remain.
        if (userSenseT2 != -1) {
            StringBuilder message = new StringBuilder();
            message.append("search user sense t2:");
            message.append(userSenseT2);
            userSenseT2 = -1;
        }
        predictHidTimeMs = -1;
        predictHid = null;
    }

    public static void onSearchFinish(String query) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{query});
            return;
        }
        // Example: startTimeMs 10000 and a current time of 10650 give 650 ms; with no start
        // stamped, the sense time is 0.
        recordUserSense(query, startTimeMs != 0 ? System.currentTimeMillis() - startTimeMs : 0);
    }

    public static void onSearchFinishAt(String query, long finishTimeMs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{query, finishTimeMs});
            return;
        }
        // Same as onSearchFinish but with a caller-supplied end; for example, start 5000 and
        // finish 5800 give 800.
        recordUserSense(query, startTimeMs != 0 ? finishTimeMs - startTimeMs : 0);
    }

    public static void onPredictHid(String hid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{hid});
            return;
        }
        // Elapsed time is computed even when not recording but stored only while recording; for
        // example, start 1000 and now 1250 store 250 with the hid.
        long elapsedMs = startTimeMs == 0 ? 0 : System.currentTimeMillis() - startTimeMs;
        if (isRecording) {
            predictHidTimeMs = elapsedMs;
            predictHid = hid;
        }
    }

    public static void setStartTime(long timeMs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{timeMs});
            return;
        }
        startTimeMs = timeMs;
    }

    public static void recordUserSense(final String query, final long senseT2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{query, senseT2});
            return;
        }
        // Outside a recording window, the time goes straight into a report for the pending turbo;
        // with no pending turbo it is dropped.
        if (!isRecording) {
            StringBuilder message = new StringBuilder();
            message.append("search user sense t2:");
            message.append(senseT2);
            final ISearchTurbo turbo = pendingTurbo;
            if (turbo != null) {
                final boolean hitPrerender = pendingHitPrerender;
                ThreadManager.postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon runSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(runSurgeon, "1")) {
                            runSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        if (turbo != null) {
                            SearchSpeedStat.reportSpeed(query, hitPrerender, turbo.getBucket(), turbo.getSgsBucket(), turbo.getHid(), senseT2, turbo.getRequestCount());
                        }
                    }
                }, 1000);
                // Pending state is cleared right after scheduling, so a later finish cannot report
                // the same turbo twice.
                pendingTurbo = null;
                pendingHitPrerender = false;
                return;
            }
            return;
        }
        // Inside a recording window, the time is stored with its query so onSearchTurboReady can
        // match it.
        userSenseT2 = senseT2;
        senseQuery = query;
    }
}

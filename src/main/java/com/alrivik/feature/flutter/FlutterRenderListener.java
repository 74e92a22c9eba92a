/*
 * Collects render-timing events for one Flutter page and turns them into stat reports.
 * onCreatePage stores the page JSON, and its "deep_link" field keys every report. The first-frame
 * and first-scene callbacks stamp times measured from construction and post T1/T2 reports. onHide
 * posts, at most once per listener, a detail event that combines both durations with scene data,
 * while FPS callbacks are turned into a string map and reported on their own. Each method first
 * checks $surgeonFlag and, when InstrumentAPI reports support for that method's key, hands the
 * whole call to the surgeon dispatch instead of running its body.
 */
package com.alrivik.feature.flutter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.flutter.NewFlutterImp;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.flutter.stat.CostTimeStatHelper;
import com.alrivik.feature.flutter.stat.FlutterStatHelper;
import com.alrivik.startup.trace.ActivePromotionTraceHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterRenderListener implements NewFlutterImp.Callback {
    private static transient ISurgeon $surgeonFlag;

    private String pageInfo;
    private String sceneInfo;
    /**
     * Reference point for every duration; it is fixed when the listener is built, so each duration
     * covers construction up to the event.
     */
    private final long startTime = System.currentTimeMillis();

    /**
     * Stays zero until onFirstFrame runs; firstSceneTime likewise stays zero until onFirstScene
     * runs.
     */
    private long firstFrameTime;
    private long firstSceneTime;

    private boolean hidden = false; //判断页面是否已经被隐藏

    private CostTimeStatHelper costTimeStatHelper;

    static {
        ReportUtil.addClassCallTime(1605153221);
        ReportUtil.addClassCallTime(1799652468);
    }

    FlutterRenderListener() {
        costTimeStatHelper = new CostTimeStatHelper();
    }

    /**
     * Static entry used by the runnable that onHide posts; it only forwards to the private detail
     * report.
     */
    static void triggerRenderReport(FlutterRenderListener listener) {
        listener.reportRenderDetail();
    }

    /**
     * Produces nothing unless onCreatePage stored page info whose deep link DeepLinkManager can
     * parse; any exception on the way, including bad scene JSON, drops the event silently.
     */
    private void reportRenderDetail() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (pageInfo != null) {
            try {
                String deepLink = getDeepLinkUrl();
                if (deepLink != null) {
                    DeepLink da = DeepLinkManager.getInstance().parseDeepLink(deepLink);
                    if (da != null) {
                        JSONObject scene;
                        // Scene JSON from onFirstScene is reused without its "timeStat" entry;
                        // without it a minimal scene is built whose page name joins the deep
                        // link's biz and module, e.g. biz "mall" and module "home" give
                        // "mall_home", plus fixed version strings.
                        if (sceneInfo != null) {
                            scene = new JSONObject(sceneInfo);
                            if (scene.has("timeStat")) {
                                scene.remove("timeStat");
                            }
                        } else {
                            String pageName = da.getBiz() + "_" + da.getModule();
                            scene = new JSONObject();
                            scene.put("page", pageName);
                            scene.put("bizVer", "0.0.0.0");
                            scene.put("frameworkVer", "v1.7.8+hotfix.3");
                        }

                        HashMap<String, String> custom = new HashMap<>();
                        custom.put("c4", "1");

                        // Example: start 1000, first frame 1300, first scene 1800 give w_t1 300
                        // and w_t2 = w_ins = max(300, 800) = 800. If onFirstScene never ran,
                        // firstSceneTime is 0, the difference is negative and both later keys are
                        // left out.
                        long firstFrameDuration = firstFrameTime - startTime;
                        custom.put("w_t1", String.valueOf(firstFrameDuration));
                        long firstSceneDuration = firstSceneTime - startTime;
                        if (firstSceneDuration > 0) {
                            long duration = Math.max(firstFrameDuration, firstSceneDuration);
                            custom.put("w_t2", String.valueOf(duration));
                            custom.put("w_ins", String.valueOf(duration));
                        }
                        FlutterStatHelper.reportWeexEvent("t1t3detail", scene, custom);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Parses pageInfo as JSON and reads "deep_link"; if parsing or the lookup throws, for example
     * on malformed JSON or a missing key, the exception is swallowed and null is returned.
     */
    private String getDeepLinkUrl() {
            final ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            String deviceLink = null;
            try {
                JSONObject jsonObject = new JSONObject(pageInfo);
                deviceLink = jsonObject.getString("deep_link");
            } catch (Exception ex) {
            }
            return deviceLink;
    }

    /**
     * Runs from the runnable posted by onFirstFrame; sends the T1 stat and a first-frame trace
     * carrying both the construction time and the frame time.
     */
    private void reportFirstFrame(long firstFrameDuration) {
        final String deepLink = getDeepLinkUrl();
        FlutterStatHelper.reportT1(firstFrameDuration, deepLink);
        ActivePromotionTraceHelper.traceFirstFrame(deepLink, startTime, firstFrameTime, null);
    }

    private void reportFirstScene(long firstSceneDuration) {
        final String deepLink = getDeepLinkUrl();
        FlutterStatHelper.reportT2(firstSceneDuration, deepLink);
    }

    // ===================== NewFlutterImp.Callback方法区 =========================

    @Override
    public void onCreatePage(String pageInfo) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, pageInfo});
            return;
        }
        this.pageInfo = pageInfo;
    }

    @Override
    public void onFirstFrame() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The time is stamped at callback time, while the report itself is posted through
        // ThreadManager so the callback returns without doing the reporting.
        firstFrameTime = System.currentTimeMillis();
        final long firstFrameDuration = firstFrameTime - startTime;
        ThreadManager.post(() -> reportFirstFrame(firstFrameDuration));
    }

    @Override
    public void onFirstScene(String sceneInfo) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sceneInfo});
            return;
        }
        firstSceneTime = System.currentTimeMillis();
        this.sceneInfo = sceneInfo;
        final long firstSceneDuration = firstSceneTime - startTime;
        // The cost-time report runs synchronously inside the callback, using the scene info just
        // stored; only the T2 report is posted.
        costTimeStatHelper.reportCostTime(getDeepLinkUrl(), this.sceneInfo);
        ThreadManager.post(() -> reportFirstScene(firstSceneDuration));
    }

    @Override
    public void onHide() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        //只上报一次
        if (hidden) {
            return;
        }
        // The flag is set before posting and never cleared, so a page hidden, shown and hidden
        // again still yields one detail report per listener.
        hidden = true;

        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                triggerRenderReport(FlutterRenderListener.this);
            }
        });
    }

    @Override
    public void onReportFps(String fps, String type, String sceneName) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fps, type, sceneName});
            return;
        }
        try {
            if (fps != null) {
                HashMap<String, String> fpsMap = new HashMap<>();
                // Each key's value becomes a string through optString, e.g. {"avg":58} gives "avg"
                // → "58"; malformed JSON is dropped by the catch, and a null fps reports nothing.
                JSONObject jsonObject = new JSONObject(fps);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    fpsMap.put(key, jsonObject.optString(key, ""));
                }
                FlutterStatHelper.reportFps(fpsMap, type, sceneName);
            }
        } catch (JSONException e) {
            //do nothing
        }
    }
}

/*
 * Builds attribute maps for AI video events and reports each map as a single span on one shared
 * Tracer. Public trace methods fill a HashMap through putIfNotNull, so null values never reach the
 * span. They then hand the map to submitTraceAsync, which creates the Tracer on first use and
 * calls reportSpan inside runSafe. reportSpan copies every map entry onto the span, sets an ok or
 * error status only when a success flag is given, and ends the span. tracePolishApi also consumes
 * and clears the polish trace data held by AiVideoTextPolishManger.
 */
package com.alrivik.feature.searchpage.aivideo;

import android.util.Log;

import com.efs.tracing.Span;
import com.efs.tracing.SpanStatus;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerConfig;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoPolishTraceData;
import com.alrivik.feature.searchpage.aivideo.polish.AiVideoTextPolishManger;
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel;
import com.alrivik.startup.trace.ActivePromotionTraceHelper;

import java.util.HashMap;
import java.util.Map;

public class AiVideoTraceHelper {
    private static final String TAG = "AiVideoTraceHelper";
    private static final String TRACER_NAME = "video_generate_trace";
    /**
     * Created lazily by initTracer; volatile, so a thread that sees it non-null also sees a fully
     * built Tracer.
     */
    private static volatile Tracer tracer;
    private static final String VIDEO_GEN_SEARCH_EVENT = "aivideo_video_gen_search";
    private static final String OSS_UPLOAD_EVENT = "ai_oss_upload_result";
    private static final String AUTO_BGM_EVENT = "aivideo_auto_bgm";
    private static final String AUTO_POLISH_EVENT = "aivideo_auto_polish";

    /**
     * Double-checked creation: the outer check skips the lock once the Tracer exists, and the
     * inner check stops two threads that both saw null from each building a Tracer.
     */
    private static void initTracer() {
        if (tracer == null) {
            synchronized (ActivePromotionTraceHelper.class) {
                if (tracer == null) {
                    TracerConfig tracerConfig = new TracerConfig();
                    tracerConfig.uploadRightNow = true;
                    tracer = new Tracer(TRACER_NAME, "", tracerConfig);
                }
            }
        }
    }

    /**
     * Skips null values only; an empty string, as in dim_0 of traceMellaZoGenerate, is still
     * stored.
     */
    public static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Returns "0" when logged out, "1" when the cached profile shows no bound mobile, and "2" when
     * it shows one.
     */
    public static String getMobileBindState() {
        if (!AccountManager.getInstance().isLogin()) {
            return "0";
        }
        UCProfileInfo profile = AccountManager.getInstance().getAccountProfileFromCache();
        if (profile != null && !profile.isMobileBind()) {
            return "1"; //已登录&&未绑定手机
        } else if (profile != null && profile.isMobileBind()) {
            return "2"; //已登录&&已绑定手机
        }
        // A logged-in account with no cached profile also yields "0", the same as logged out.
        return "0";
    }

    /**
     * Catches Exception only and logs it, so tracing failures do not reach the caller; Errors
     * still propagate.
     */
    public static void runSafe(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            Log.e(TAG, "runSafe error", e);
        }
    }

    /**
     * Reports with no span status, so success is visible only through the dim_7 attribute, "1" or
     * "0".
     */
    public static void traceMellaZoGenerate(String content,
                                          String imgUrl,
                                          String featureId,
                                          String autoBgmState,
                                          String autoPolishState,
                                          String refImg,
                                          String fpFrom,
                                          boolean isSuccess) {
        String dimDebugInfo = "traceMellaZoGenerate query = " + content + ", imgUrl = " + imgUrl + ", sizeId = "
                + featureId + ", bgmState = " + autoBgmState + ", polishState = " + autoPolishState
                + ", hasRefImg = " + refImg + ", fpFrom = " + fpFrom;

        Map<String, Object> params = new HashMap<>();
        putIfNotNull(params, "dim_0", "");
        //Aivideo_作图功能
        String featureName = AiVideoCmsModel.getInstance().getFeatureName(featureId);
        // If the CMS lookup returns null for featureId, dim_1 is left out of the span.
        putIfNotNull(params, "dim_1", featureName);
        //Aivideo_是否自动生成背景音乐
        putIfNotNull(params, "dim_2", autoBgmState);
        //Aivideo_是否自动润色
        putIfNotNull(params, "dim_3", autoPolishState);
        //Aivideo_是否有参考图
        putIfNotNull(params, "dim_4", refImg);
        //Aivideo_fromPageSource
        putIfNotNull(params, "dim_5", fpFrom);
        //手机号绑定状态
        String phoneState = getMobileBindState();
        putIfNotNull(params, "dim_6", phoneState);
        //是否成功
        String code = isSuccess ? "1" : "0";
        putIfNotNull(params, "dim_7", code);
        //提问内容
        putIfNotNull(params, "content", content);
        //图片地址
        putIfNotNull(params, "img_url", imgUrl);

        reportEvent(VIDEO_GEN_SEARCH_EVENT, params);
    }

    /**
     * Unlike the generate event, this sets the span status from isSuccess as well as recording it
     * in dim_3 as the integer 1 or 0.
     */
    public static void traceAiOssUpload(String bizId,
                                        String entry,
                                        String fileFrom,
                                        boolean isSuccess,
                                        Long costTime,
                                        String failAt,
                                        Map<String, Object> extras) {
        String dimDebugInfo = "traceAiOssUpload bizId = " + bizId + ", entry = " + entry + ", fileFrom = " + fileFrom +
                ", isSuccess = " + isSuccess + ", costTime = " + costTime + ", failAt = " + failAt +
                ", extras = " + extras;

        Map<String, Object> params = new HashMap<>();
        //bizId
        putIfNotNull(params, "dim_0", bizId);
        //entry
        putIfNotNull(params, "dim_1", entry);
        //fileFrom
        putIfNotNull(params, "dim_2", fileFrom);
        //isSuccess
        putIfNotNull(params, "dim_3", isSuccess ? 1 : 0);
        //failAt
        putIfNotNull(params, "dim_4", failAt);
        //costTime
        putIfNotNull(params, "indavg_0", costTime);
        // Extras are merged last, so an extras key equal to a fixed one such as dim_0 overwrites
        // it; null extra values are skipped.
        if (extras != null) {
            for (Map.Entry<String, Object> entry1 : extras.entrySet()) {
                putIfNotNull(params, entry1.getKey(), entry1.getValue());
            }
        }

        submitTraceAsync(OSS_UPLOAD_EVENT, params, isSuccess);
    }

    /**
     * Does nothing when no trace data is pending; otherwise it reports the data once and clears
     * it, so a second call without new data reports nothing.
     */
    public static void tracePolishApi() {
        MellaZoPolishTraceData traceData = AiVideoTextPolishManger.INSTANCE.getTraceData();
        if (traceData == null) {
            return;
        }
        String dimDebugInfo = "tracePolishApi traceData = " + traceData;

        Map<String, Object> params = new HashMap<>();
        putIfNotNull(params, "dim_0", traceData.getPolishState());
        String isOpenPolishCode = traceData.isOpenPolish() ? "1" : "0";
        putIfNotNull(params, "dim_1", isOpenPolishCode);
        putIfNotNull(params, "dim_2", traceData.getTraceType());
        // indavg_0 carries the cost, and a null cost is omitted.
        putIfNotNull(params, "indavg_0", traceData.getCost());

        putIfNotNull(params, "req_id", traceData.getReqId());
        putIfNotNull(params, "req_url", traceData.getReqUrl());
        putIfNotNull(params, "req_body", traceData.getReqBody());
        putIfNotNull(params, "error_msg", traceData.getErrorMsg());
        // Status is ok only when the polish state is exactly "1"; any other state counts as error.
        submitTraceAsync(AUTO_POLISH_EVENT, params, "1".equals(traceData.getPolishState()));
        // Clearing after submitting keeps the same data from being reported twice.
        AiVideoTextPolishManger.INSTANCE.clearTraceData();
    }

    /**
     * Passes a null flag so the span gets no status.
     */
    private static void reportEvent(String eventName, Map<String, Object> params) {
        submitTraceAsync(eventName, params, null);
    }

    /**
     * reportSpan runs on the calling thread inside runSafe; initTracer runs first so tracer is set
     * before reportSpan reads it.
     */
    public static void submitTraceAsync(String eventName, Map<String, Object> params, Boolean isSuccess) {
        initTracer();
        runSafe(() -> reportSpan(eventName, params, isSuccess));
    }

    private static void reportSpan(String eventName, Map<String, Object> p, Boolean isSuccess) {
        Span span = tracer.spanBuilder(eventName).startSpan();
        for (String key : p.keySet()) {
            span.setAttribute(key, p.get(key));
        }
        // A null flag leaves the status unset; true maps to ok and false to error, both with an
        // empty description.
        if (isSuccess != null) {
            if (isSuccess) {
                span.setStatus(SpanStatus.SpanStatusCode.ok, "");
            } else {
                span.setStatus(SpanStatus.SpanStatusCode.error, "");
            }
        }
        // The span is ended only after all attributes and the status are set.
        span.end();
    }
}

/*
 * Holds the single tracer used for cloud-disk download spans, and reports through a CMS switch
 * whether tracing is on. Static helpers create trace ids and root span contexts and tag spans with
 * a record's dimensions. The constructor runs WpkCoreIniter.init before reading config and
 * building the tracer. The switch is read only once, at construction, so later config changes are
 * not seen by this instance.
 */
package com.alrivik.feature.clouddrive.download;

import com.efs.tracing.Span;
import com.efs.tracing.SpanContext;
import com.efs.tracing.TraceFlag;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerCacheConfig;
import com.efs.tracing.TracerConfig;
import com.efs.tracing.TracerProvider;
import com.efs.tracing.Utils;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.webcore.WpkCoreIniter;

/**
 * 网盘下载链路追踪器
 */
public class CloudDriveDownloadTracer {

    private static final String SERVICE_NAME = "app_flutter_cloud_disk";
    private static final String SPAN_NAME = "clouddrive_download";
    private static final String TRACER_NAME = "download_task";
    public static final String ROOT_SPAN_CODE = "download_task_root";

    private Tracer tracer;
    /**
     * Overwritten in initTracer, so the default only matters before that call finishes.
     */
    private boolean enabled = true;

    private CloudDriveDownloadTracer() {
        initTracer();
    }

    private void initTracer() {
        WpkCoreIniter.init();
        // Only the exact value "1" enables tracing, and an absent parameter defaults to "1" and
        // therefore to enabled.
        enabled = "1".equals(CMSService.getInstance().getParamConfig("cloud_drive_download_trace_switch", "1"));
        TracerConfig tracerConfig = new TracerConfig();
        tracerConfig.bid = SERVICE_NAME;
        tracerConfig.sampleRate = 1.0;
        // 60000 * 2 = 120000 ms; the cache below keeps at most 50 entries, each up to 60000 * 5 =
        // 300000 ms old.
        tracerConfig.spanTimeout = 60000 * 2; //2 minutes
        TracerCacheConfig tracerCacheConfig = tracerConfig.tracerCacheConfig;
        tracerCacheConfig.maxCount = 50;
        tracerCacheConfig.maxAgeMillis = 60000 * 5;
        // The tracer is built even when tracing is disabled, so callers should consult isEnabled.
        tracer = TracerProvider.builder().setName(TRACER_NAME).setConfig(tracerConfig).build();
    }

    private static class SingletonHolder {

        private static final CloudDriveDownloadTracer INSTANCE = new CloudDriveDownloadTracer();

        static CloudDriveDownloadTracer getInstance() {
            return INSTANCE;
        }
    }


    public static CloudDriveDownloadTracer getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Tracer getTracer() {
        return tracer;
    }

    public static String generateTraceId() {
        return Utils.generateTraceId();
    }

    /**
     * A null span is a no-op, but record is dereferenced for the dimensions, so it must be
     * non-null.
     */
    public static void fillSpanTags(Span span, FileDownloadRecord record) {
        if (span == null) {
            return;
        }
        span.setModule(SPAN_NAME)
                .s("native")
                .t("_type_flag", "flutrace");
        span.setAttribute("dim_0", CloudDriveStats.getMemberType());
        span.setAttribute("dim_1", CloudDriveStats.PerformanceStats.getSessionType(record));
        span.setAttribute("dim_2", record.getFileSource());
        span.setAttribute("dim_3", record.getDownloadSource());
    }

    public static SpanContext createRootContext(String traceId) {
        // The trace id is reused as the root span id, and the span is named ROOT_SPAN_CODE.
        SpanContext rootContext = new SpanContext(traceId, traceId, TraceFlag.none);
        rootContext.spanName = ROOT_SPAN_CODE;
        return rootContext;
    }

}

/*
 * Collects tracing spans for file transfers between phone and PC, and for face-to-face sessions,
 * then emits them as one trace per group or session. Callers record spans through the record
 * methods. Each one files the span under a key in one of three concurrent maps, and the first call
 * for a key also builds a root span from the transfer's metadata. The finish methods remove the
 * trace for a key and only then start the root and child spans, so the builders keep gathering
 * attributes until the transfer ends. Every public and private method first checks the
 * instrumentation hook for its key and, if the hook supports it, forwards the call there instead
 * of running its own body.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.efs.tracing.Span;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.SpanStatus;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerCacheConfig;
import com.efs.tracing.TracerConfig;
import com.efs.tracing.TracerProvider;
import com.efs.tracing.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpHeader;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualPCMessageModel;
import com.alrivik.feature.clouddrive.mutualtransfer.model.SendFileToPCModel;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualUtil;
import com.alrivik.webcore.WpkCoreIniter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MutualTransferTracer {
    private static transient ISurgeon $surgeonFlag;
    public static final String NEARBY_ROOT_SPAN_CODE = "mutual_nearby_root";
    public static final String RECEIVE_ROOT_SPAN_CODE = "mutual_receive_root";
    public static final String SEND_ROOT_SPAN_CODE = "mutual_send_root";
    public static final String TRACE_CODE = "clouddrive_mutual";
    public static final String TRACE_NAME = "clouddrive_mutual";
    private static final String FLUTTER_SERVICE_NAME = "quark_flutter_cloud_disk";
    private Tracer tracer;
    private boolean traceEnabled = true;
    /**
     * Keyed by group id. Both send paths, the upload record and the file list, share this map, so
     * spans from either for the same group join one trace.
     */
    private final Map<String, MutualTrace> sendTraces = new ConcurrentHashMap<>();
    /**
     * Keyed by the group id of the first message model passed to recordReceiveSpan.
     */
    private final Map<String, MutualTrace> receiveTraces = new ConcurrentHashMap<>();
    /**
     * Keyed by whatever id the caller passes. recordNearbySpan and finishNearbyTrace must receive
     * the same string for a trace to be found again.
     */
    private final Map<String, MutualTrace> nearbyTraces = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(550971227);
    }

    /**
     * Holder idiom: INSTANCE is built, and the tracer initialised, only when getInstance first
     * touches this class. JVM class initialisation makes that one-time construction thread-safe.
     */
    private static class SingletonHolder {
        private static final MutualTransferTracer INSTANCE;

        static {
            ReportUtil.addClassCallTime(915270535);
            INSTANCE = new MutualTransferTracer();
        }

        static MutualTransferTracer getInstance() {
            return INSTANCE;
        }
    }

    /**
     * One pending trace: a root span, its children and a trace id generated at construction. The
     * same id is applied to every span at finish so they group together.
     */
    public static class MutualTrace {
        private static transient ISurgeon $surgeonFlag;
        public List<MutualSpan> childSpans;
        public MutualSpan rootSpan;
        public String traceId;

        static {
            ReportUtil.addClassCallTime(1000470563);
        }

        public MutualTrace() {
            this.childSpans = new ArrayList<>();
            this.traceId = Utils.generateTraceId();
        }

        public void addChild(MutualSpan span) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, span});
            } else {
                this.childSpans.add(span);
            }
        }

        /**
         * With no root span this does nothing, and any children are dropped. The root is started
         * first so each child can take it as parent. The root is ended last, after all children.
         */
        public void finish() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
            } else if (this.rootSpan != null) {
                Span rootTracerSpan = this.rootSpan.endSpan(null, this.traceId);
                for (MutualSpan childSpan : this.childSpans) {
                    // Each child is started with the root as parent and the shared trace id, then
                    // ended with the start time recorded when its MutualSpan was created.
                    childSpan.endSpan(rootTracerSpan, this.traceId).end(childSpan.startTime);
                }
                rootTracerSpan.end(this.rootSpan.startTime);
            }
        }
    }

    /**
     * Holds a span builder plus status fields that callers may set. Nothing is started until
     * endSpan runs, so attributes and status can still change until the trace finishes.
     */
    public static class MutualSpan {
        private static transient ISurgeon $surgeonFlag;
        public SpanBuilder builder;
        public long startTime;
        public SpanStatus.SpanStatusCode statusCode;
        public String statusMessage;

        static {
            ReportUtil.addClassCallTime(1730596302);
        }

        public MutualSpan(SpanBuilder builder2) {
            this.builder = builder2;
        }

        /**
         * Builds and starts the real span. A null parent leaves the builder's parent unchanged,
         * and an empty or null trace id leaves its trace id unchanged. Status is applied only when
         * statusCode is non-null.
         */
        public Span endSpan(Span parent, String traceId) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Span) surgeon.surgeon$dispatch("1", new Object[]{this, parent, traceId});
            }
            if (parent != null) {
                this.builder.setParent(parent);
            }
            if (!TextUtils.isEmpty(traceId)) {
                this.builder.setTraceId(traceId);
            }
            SpanBuilder spanBuilder = this.builder;
            Span span = spanBuilder.startSpan();
            MutualTransferTracer.addCommonTags(span);
            if (this.statusCode != null) {
                span.setStatus(this.statusCode, this.statusMessage);
            }
            return span;
        }
    }

    /**
     * Never returns null. A null headers object, a missing header and a header with a null value
     * all yield "".
     */
    public static String getHeaderValue(HttpHeaders headers, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{headers, name});
        } else if (headers == null) {
            return "";
        } else {
            HttpHeader header = headers.find(name);
            String value = header != null ? header.getValue() : "";
            return value != null ? value : "";
        }
    }

    /**
     * Copies the request's x-req-id header into the x-wpk-serverid attribute. It is "" when the
     * header is absent. A null builder is ignored.
     */
    public static void setServerIdTag(SpanBuilder builder, HttpHeaders headers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{builder, headers});
        } else if (builder != null) {
            builder.setAttribute("x-wpk-serverid", getHeaderValue(headers, "x-req-id"));
        }
    }

    /**
     * Tags every span started through endSpan with the trace module name, the current account uid
     * and fixed markers. A null span is ignored.
     */
    public static void addCommonTags(Span span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{span});
        } else if (span != null) {
            span.setModule(TRACE_NAME).s("native").setAttribute("uid", AccountManager.getInstance().getUid()).t("_type_flag", "flutrace");
        }
    }

    /**
     * The start timestamp is read twice, once for the builder and once for startTime, so the two
     * can differ by a few milliseconds.
     */
    private static MutualSpan createNearbySpan() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (MutualSpan) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        SpanBuilder builderNearby = getInstance().getTracer().spanBuilder("面对面").setStartTimestamp(System.currentTimeMillis()).setSpanCode("mutual_nearby_root");
        MutualSpan span = new MutualSpan(builderNearby);
        span.startTime = System.currentTimeMillis();
        return span;
    }

    /**
     * Precondition: models must be non-empty, since get(0) is read without a check.
     * recordReceiveSpan guarantees this.
     */
    private static MutualSpan createReceiveSpan(List<MutualPCMessageModel> models) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (MutualSpan) surgeon.surgeon$dispatch("6", new Object[]{models});
        }
        SpanBuilder builderReceive = getInstance().getTracer().spanBuilder("接收文件").setStartTimestamp(System.currentTimeMillis()).setSpanCode("mutual_receive_root");
        // Source, device and group come only from the first model, while file_num counts all of
        // them. For example, three models from one group give file_num 3 with the first model's
        // group id.
        builderReceive.setAttribute("dim_0", models.get(0).getExtra() != null ? MutualUtil.getAppSource(models.get(0).getExtra().getFromwhere()) : "unknown");
        if (models.get(0).getDeviceInfo() != null) {
            builderReceive.setAttribute("device_info", models.get(0).getDeviceInfo().toString());
        }
        builderReceive.setAttribute("file_num", models.size());
        builderReceive.setAttribute("group_id", models.get(0).getGroupID());
        MutualSpan span = new MutualSpan(builderReceive);
        span.startTime = System.currentTimeMillis();
        return span;
    }

    /**
     * Describes a single upload, so file_num is fixed at 1 and dim_1 is always true.
     */
    private static MutualSpan createSendSpanForRecord(FileUploadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (MutualSpan) surgeon.surgeon$dispatch("5", new Object[]{record});
        }
        SpanBuilder builderRecord = getInstance().getTracer().spanBuilder("发送文件").setStartTimestamp(System.currentTimeMillis()).setSpanCode("mutual_send_root");
        String fileName = record.getMetaInfoItem("file_name");
        // Falls back to the last path component when the record has no file_name metadata. For
        // example, "/sdcard/docs/report.pdf" gives "report.pdf".
        if (TextUtils.isEmpty(fileName)) {
            fileName = new File(record.getFilePath()).getName();
        }
        builderRecord.setAttribute("dim_0", MutualUtil.getAppSource(record.getFromWhere()));
        builderRecord.setAttribute("dim_1", Boolean.TRUE);
        builderRecord.setAttribute("file_num", 1);
        builderRecord.setAttribute("group_id", record.getGroupId());
        builderRecord.setAttribute("file_name", fileName);
        MutualSpan span = new MutualSpan(builderRecord);
        span.startTime = System.currentTimeMillis();
        return span;
    }

    /**
     * Precondition: files must be non-empty, which recordSendFilesSpan checks. Every attribute
     * except file_num is read from the first file.
     */
    private static MutualSpan createSendSpanForFiles(List<SendFileToPCModel> files) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (MutualSpan) surgeon.surgeon$dispatch("4", new Object[]{files});
        }
        SpanBuilder builderFiles = getInstance().getTracer().spanBuilder("发送文件").setStartTimestamp(System.currentTimeMillis()).setSpanCode("mutual_send_root");
        // A file with no extra object reports "unknown"; otherwise its from_where value is mapped
        // to an app source.
        builderFiles.setAttribute("dim_0", files.get(0).getExtra() != null ? MutualUtil.getAppSource(files.get(0).getExtra().optString("from_where")) : "unknown");
        builderFiles.setAttribute("dim_1", files.get(0).isLocal());
        builderFiles.setAttribute("file_num", files.size());
        builderFiles.setAttribute("group_id", files.get(0).getGroupID());
        builderFiles.setAttribute("file_name", files.get(0).getFileName());
        MutualSpan span = new MutualSpan(builderFiles);
        span.startTime = System.currentTimeMillis();
        return span;
    }

    private MutualTransferTracer() {
        initTracer();
    }

    public static MutualTransferTracer getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (MutualTransferTracer) surgeon.surgeon$dispatch("2", new Object[0]) : SingletonHolder.getInstance();
    }

    private void initTracer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        WpkCoreIniter.init();
        // Tracing is enabled only when the remote parameter is exactly "1", which is also the
        // default when it is unset. The tracer below is built either way; callers read the flag
        // through isTraceEnabled.
        this.traceEnabled = "1".equals(CMSService.getInstance().getParamConfig("cloud_drive_mutual_trace_switch", "1"));
        TracerConfig config = new TracerConfig();
        config.bid = FLUTTER_SERVICE_NAME;
        // A rate of 1.0 samples every trace. The span timeout of 120000 ms is two minutes.
        config.sampleRate = 1.0d;
        config.spanTimeout = 120000;
        TracerCacheConfig cacheConfig = config.tracerCacheConfig;
        // The trace cache holds up to 50 entries, each for up to 300000 ms, which is five minutes.
        cacheConfig.maxCount = 50;
        cacheConfig.maxAgeMillis = 300000;
        this.tracer = TracerProvider.builder().setName(TRACE_NAME).setVersion(TRACE_NAME).setConfig(config).build();
    }

    public void recordSendSpan(FileUploadRecord record, MutualSpan span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, record, span});
        } else if (!TextUtils.isEmpty(record.getGroupId())) {
            // computeIfAbsent creates the trace atomically, so concurrent calls for one group
            // share a single MutualTrace.
            MutualTrace trace = this.sendTraces.computeIfAbsent(record.getGroupId(), id -> new MutualTrace());
            // Only the first record seen for a group shapes the root span's attributes; later
            // records add children only.
            if (trace.rootSpan == null) {
                trace.rootSpan = createSendSpanForRecord(record);
            }
            trace.addChild(span);
        }
    }

    public void recordSendFilesSpan(List<SendFileToPCModel> files, MutualSpan span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, files, span});
        } else if (!files.isEmpty()) {
            // The whole list is filed under the first file's group id. A null id throws, because
            // ConcurrentHashMap rejects null keys.
            String groupId = files.get(0).getGroupID();
            MutualTrace trace = this.sendTraces.computeIfAbsent(groupId, id -> new MutualTrace());
            if (trace.rootSpan == null) {
                trace.rootSpan = createSendSpanForFiles(files);
            }
            trace.addChild(span);
        }
    }

    public void recordReceiveSpan(List<MutualPCMessageModel> models, MutualSpan span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, models, span});
        } else if (!models.isEmpty()) {
            // Like the send path, the first model's group id keys the trace, and the root span is
            // built once from the first list seen for that group.
            String groupId = models.get(0).getGroupID();
            MutualTrace trace = this.receiveTraces.computeIfAbsent(groupId, id -> new MutualTrace());
            if (trace.rootSpan == null) {
                trace.rootSpan = createReceiveSpan(models);
            }
            trace.addChild(span);
        }
    }

    public void recordNearbySpan(String traceId, MutualSpan span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, traceId, span});
            return;
        }
        // Unlike the other record methods, this does not check the id for emptiness. A null id
        // throws, because ConcurrentHashMap rejects null keys.
        MutualTrace trace = this.nearbyTraces.get(traceId);
        if (trace == null) {
            trace = new MutualTrace();
            this.nearbyTraces.put(traceId, trace);
        }
        if (trace.rootSpan == null) {
            trace.rootSpan = createNearbySpan();
        }
        trace.addChild(span);
    }

    public void finishSendTrace(String groupId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, groupId});
            return;
        }
        // The trace is removed before it is finished, so a repeated call for the same group finds
        // nothing and does nothing. Spans recorded afterwards start a fresh trace under that key.
        MutualTrace trace = this.sendTraces.remove(groupId);
        if (trace != null) {
            trace.finish();
        }
    }

    public void finishReceiveTrace(String groupId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, groupId});
            return;
        }
        // Removing first means each receive trace is finished at most once. An unknown group id is
        // a no-op.
        MutualTrace trace = this.receiveTraces.remove(groupId);
        if (trace != null) {
            trace.finish();
        }
    }

    public void finishNearbyTrace(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, sessionId});
            return;
        }
        // Looks up the same map that recordNearbySpan filled, so sessionId must match the id used
        // there.
        MutualTrace trace = this.nearbyTraces.remove(sessionId);
        if (trace != null) {
            trace.finish();
        }
    }

    public boolean isTraceEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        // Reflects the switch read once in initTracer; it does not re-read the remote parameter.
        return InstrumentAPI.support(surgeon, "10") ? ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue() : this.traceEnabled;
    }

    public Tracer getTracer() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Tracer) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.tracer;
    }
}

/*
 * Records a mini program's boot as a tracing tree. A root span is backdated to the boot start
 * time, and child stage spans cover container creation, container init, bundle arrival, WebView
 * init and URL load. Callers get one shared instance per trace id from of() and call the stage
 * callbacks in boot order; onActivityCreate starts the root through onBootStart, and most other
 * callbacks return early while the root span is null. Stage spans are kept in no field and are
 * fetched again by name through TraceHelper.getSpan. Page finish, same-app launch, bundle error,
 * stop and exit each end the root, clear it and remove the instance from the shared map, and every
 * tracing call passes any Throwable to the silent exception handler instead of the caller.
 */
package com.alrivik.feature.miniprogram.stat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.efs.tracing.Span;
import com.efs.tracing.SpanStatus;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.trace.TraceHelper;
import com.ucweb.common.util.Should;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MiniProgramTrace {
    private static final String TAG = "MiniProgramTrace";

    // 启动 trace 名称及各阶段 span 名称
    private static final String BOOT_TRACE_NAME = "mini_program_boot";
    /**
     * Each name is used once with newSpan to start a stage and again with getSpan, together with
     * traceId and BOOT_TRACE_NAME, to fetch that stage for ending, so a start and its end must use
     * the same constant.
     */
    private static final String ROOT_SPAN_NAME = "root";
    private static final String SPAN_CONTAINER_CREATED = "container_created";
    private static final String SPAN_CONTAINER_INIT = "container_init";
    private static final String SPAN_BUNDLE_RECEIVED = "bundle_received";
    private static final String SPAN_WEBVIEW_INIT = "webview_init";
    private static final String SPAN_LOAD_URL = "load_url";

    /**
     * Key of this instance in traces, and passed to every TraceHelper call so all spans of one
     * boot share it.
     */
    private final String traceId;

    /**
     * Set by onBootStart and used as the parent of every stage span; it stays null if starting it
     * failed, and is reset to null when the boot ends, which makes the guarded callbacks no-ops.
     */
    private Span rootSpan;

    /**
     * Instances live here per traceId until the boot ends (finish, same-app launch, bundle error,
     * stop or exit) and removes them; a later of() with the same id then builds a fresh instance
     * with no root span.
     */
    private static final Map<String, MiniProgramTrace> traces = new ConcurrentHashMap<>(8);

    // 全局的采样率
    private static Double sampleRate = null;

    /**
     * Reads the rate from CMS config on first use, with "1.0" as the config default and 1.0 passed
     * as the parse fallback; after that the cached value is returned and later config changes are
     * not seen.
     */
    private static double getSampleRate() {
        if (sampleRate == null) {
            sampleRate = StringUtils.parseDouble(CMSService.getInstance().getParamConfig("cms_mini_program_trace_sample_rate", "1.0"), 1.0);
        }
        return sampleRate;
    }

    @NonNull
    public static MiniProgramTrace of(@NonNull String traceId) {
        // Asserts a non-empty id; the lookup below still runs with whatever id was given.
        Should.isTrue(!TextUtils.isEmpty(traceId));
        MiniProgramTrace trace = traces.get(traceId);
        // No entry yet, or a boot-ending callback removed it: a new instance starts with a null
        // root span until onActivityCreate runs.
        if (trace == null) {
            trace = new MiniProgramTrace(traceId);
            traces.put(traceId, trace);
        }
        return trace;
    }

    /**
     * An instance built directly here is not put in traces; of() is the path that shares one
     * instance per id.
     */
    public MiniProgramTrace(@NonNull String traceId) {
        this.traceId = traceId;
    }

    /**
     * Starts the root as a span with no parent, stamped with the boot start time from the info
     * rather than the time of this call, and opens container_created under it with the same start
     * time. Both carry the app id as dim_0 and the entry as dim_1.
     */
    public void onBootStart(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onBootStart sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", bootStartTime=" + miniProgramInfo.getBootStartTime() + ", traceId=" + traceId);
        try {
            rootSpan = TraceHelper.newSpan(ROOT_SPAN_NAME, traceId, BOOT_TRACE_NAME, getSampleRate())
                    .setStartTimestamp(miniProgramInfo.getBootStartTime())
                    .setNoParent()
                    .setAttribute("dim_0", miniProgramInfo.id)
                    .setAttribute("dim_1", miniProgramInfo.entry)
                    .setAttribute("pageEntrance", miniProgramInfo.pageEntrance)
                    .startSpan();

            // This stage is not ended here; onActivityCreate ends it right after calling this
            // method, and finishWithError ends it if it is still open.
            TraceHelper.newSpan(SPAN_CONTAINER_CREATED, traceId, BOOT_TRACE_NAME, getSampleRate())
                    .setParent(rootSpan)
                    .setStartTimestamp(miniProgramInfo.getBootStartTime())
                    .setAttribute("dim_0", miniProgramInfo.id)
                    .setAttribute("dim_1", miniProgramInfo.entry)
                    .startSpan();
        } catch (Throwable e) {
            // On failure rootSpan may stay null, after which every guarded callback skips its
            // work.
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Treats a relaunch of the same mini app as a finished boot: it ends container_init and the
     * root with ok status. Any other stage still open, such as bundle_received or webview_init, is
     * left as it is.
     */
    public void onLaunchSameApp(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onLaunchSameApp sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", bootStartTime=" + miniProgramInfo.getBootStartTime() + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onLaunchSameApp skip, root span is null");
            return;
        }

        try {
            Span spanContainerCreated = TraceHelper.getSpan(SPAN_CONTAINER_INIT, traceId, BOOT_TRACE_NAME, getSampleRate());
            // The isEnded check keeps a stage that onActivityInitFinish already ended from being
            // ended a second time.
            if (spanContainerCreated != null && !spanContainerCreated.isEnded()) {
                spanContainerCreated.setStatus(SpanStatus.SpanStatusCode.ok, "launch same mini app");
                spanContainerCreated.end();
            }

            if (rootSpan != null && !rootSpan.isEnded()) {
                rootSpan.setStatus(SpanStatus.SpanStatusCode.ok, "boot finished");
                rootSpan.end();
                rootSpan = null;
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            // Runs even if ending a span threw, so the map never keeps an instance whose boot is
            // over.
            traces.remove(traceId);
        }
    }

    /**
     * Calls onBootStart before anything else, so this callback needs no root-span guard. It then
     * ends container_created and opens container_init, recording whether the start was cold.
     */
    public void onActivityCreate(@NonNull MiniProgramInfo miniProgramInfo, boolean coldStart) {
        onBootStart(miniProgramInfo);
        ULog.i(TAG, "onActivityCreate sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId + ", coldStart=" + coldStart);
        try {
            Span spanContainerCreated = TraceHelper.getSpan(SPAN_CONTAINER_CREATED, traceId, BOOT_TRACE_NAME, getSampleRate());
            // The span fetched here is the container_created span that onBootStart started moments
            // before, with the boot start timestamp.
            if (spanContainerCreated != null) {
                spanContainerCreated.setStatus(SpanStatus.SpanStatusCode.ok, "activity created");
                spanContainerCreated.end();
            }

            // If onBootStart failed, rootSpan is null here and this call gets a null parent; any
            // exception it raises is caught below.
            TraceHelper.newSpan(SPAN_CONTAINER_INIT, traceId, BOOT_TRACE_NAME, getSampleRate())
                    .setParent(rootSpan)
                    .setAttribute("dim_0", miniProgramInfo.id)
                    .setAttribute("dim_1", miniProgramInfo.entry)
                    .setAttribute("coldStart", coldStart)
                    .startSpan();
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Ends container_init and opens two sibling stages under the root at once. bundle_received is
     * closed by onBundleReceived or traceLoadBundleError, and webview_init by
     * onWebViewInitFinished, in whichever order they arrive.
     */
    public void onActivityInitFinish(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onActivityInitFinish sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onActivityInitFinish skip, root span is null");
            return;
        }

        try {
            Span spanContainerCreated = TraceHelper.getSpan(SPAN_CONTAINER_INIT, traceId, BOOT_TRACE_NAME, getSampleRate());
            if (spanContainerCreated != null) {
                spanContainerCreated.setStatus(SpanStatus.SpanStatusCode.ok, "activity init finished");
                spanContainerCreated.end();
            }

            TraceHelper.newSpan(SPAN_BUNDLE_RECEIVED, traceId, BOOT_TRACE_NAME, getSampleRate())
                    .setParent(rootSpan)
                    .setAttribute("dim_0", miniProgramInfo.id)
                    .setAttribute("dim_1", miniProgramInfo.entry)
                    .startSpan();

            TraceHelper.newSpan(SPAN_WEBVIEW_INIT, traceId, BOOT_TRACE_NAME, getSampleRate())
                    .setParent(rootSpan)
                    .setAttribute("dim_0", miniProgramInfo.id)
                    .setAttribute("dim_1", miniProgramInfo.entry)
                    .startSpan();
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Adds the bundle's origin and size to bundle_received before ending it with ok status; the
     * root stays open. The log line allows a null info even though the parameter is marked
     * non-null.
     */
    public void onBundleReceived(@NonNull MiniProgramInfo miniProgramInfo, boolean local, int bundleSize) {
        ULog.i(TAG, "onBundleReceived sessionId=" + (miniProgramInfo == null ? "null" : miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id) + ", fromLocal=" + local + ", bundleSize=" + bundleSize + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onBundleReceived skip, root span is null");
            return;
        }

        try {
            Span spanBundleReceived = TraceHelper.getSpan(SPAN_BUNDLE_RECEIVED, traceId, BOOT_TRACE_NAME, getSampleRate());
            if (spanBundleReceived != null) {
                spanBundleReceived.setAttribute("fromLocal", local);
                spanBundleReceived.setAttribute("bundleSize", bundleSize);
                spanBundleReceived.setStatus(SpanStatus.SpanStatusCode.ok, "bundle received");
                spanBundleReceived.end();
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Ends bundle_received with an error that names the bundle's download state, or "null" when no
     * bundle info is given, and then ends the root with an error. webview_init and any other open
     * stage are not ended here.
     */
    public void traceLoadBundleError(@NonNull MiniProgramInfo miniProgramInfo, UCacheBundleInfo bundleInfo) {
        ULog.i(TAG, "traceLoadBundleError sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "traceLoadBundleError skip, root span is null");
            return;
        }

        try {
            Span spanBundleReceived = TraceHelper.getSpan(SPAN_BUNDLE_RECEIVED, traceId, BOOT_TRACE_NAME, getSampleRate());
            if (spanBundleReceived != null) {
                spanBundleReceived.setStatus(SpanStatus.SpanStatusCode.error, "bundle load error " + (bundleInfo == null ? "null" : bundleInfo.getDownloadState()));
                spanBundleReceived.end();
            }

            if (rootSpan != null && !rootSpan.isEnded()) {
                rootSpan.setStatus(SpanStatus.SpanStatusCode.error, "load bundle fail.");
                rootSpan.end();
                // The entry in traces is removed below, as the boot has ended.
                rootSpan = null;
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            traces.remove(traceId);
        }
    }

    /**
     * Closes only webview_init, with no dependence on whether the bundle stage has ended.
     */
    public void onWebViewInitFinished(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onWebViewInitFinished sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onWebViewInitFinished skip, root span is null");
            return;
        }

        try {
            Span spanWebViewInitted = TraceHelper.getSpan(SPAN_WEBVIEW_INIT, traceId, BOOT_TRACE_NAME, getSampleRate());
            if (spanWebViewInitted != null) {
                spanWebViewInitted.setStatus(SpanStatus.SpanStatusCode.ok, "WebView init finished");
                spanWebViewInitted.end();
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Opens load_url under the root; it stays open until onPageFinished or finishWithError ends
     * it.
     */
    public void onLoadUrl(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onLoadUrl sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onLoadUrl skip, root span is null");
            return;
        }

        try {
            TraceHelper.newSpan(SPAN_LOAD_URL, traceId, BOOT_TRACE_NAME, getSampleRate())
                    .setParent(rootSpan)
                    .setAttribute("dim_0", miniProgramInfo.id)
                    .setAttribute("dim_1", miniProgramInfo.entry)
                    .startSpan();
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * The normal successful end of a boot: load_url and then the root end with ok status. Stages
     * still open other than load_url are not touched.
     */
    public void onPageFinished(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onPageFinished sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onPageFinished skip, root span is null");
            return;
        }

        try {
            Span loadSpan = TraceHelper.getSpan(SPAN_LOAD_URL, traceId, BOOT_TRACE_NAME, getSampleRate());
            if (loadSpan != null) {
                loadSpan.setStatus(SpanStatus.SpanStatusCode.ok, "load page finished");
                loadSpan.end();
            }

            // 这里当页面加载完成后，会结束根节点
            if (rootSpan != null && !rootSpan.isEnded()) {
                rootSpan.setStatus(SpanStatus.SpanStatusCode.ok, "boot finished");
                rootSpan.end();
                rootSpan = null;
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            traces.remove(traceId);
        }
    }

    /**
     * Only acts while the boot is still open, so a stop after the page finished records nothing.
     */
    public void onMiniAppStop(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onMiniAppStop sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onMiniAppStop skip, root span is null");
            return;
        }

        finishWithError("mini app stop");
    }

    /**
     * Same path as onMiniAppStop, apart from the reason text written into each span status.
     */
    public void onMiniAppExit(@NonNull MiniProgramInfo miniProgramInfo) {
        ULog.i(TAG, "onMiniAppExit sessionId=" + miniProgramInfo.getTraceSessionId() + ", id=" + miniProgramInfo.id + ", traceId=" + traceId);
        if (rootSpan == null) {
            ULog.d(TAG, "onMiniAppExit skip, root span is null");
            return;
        }

        finishWithError("user exit mini app");
    }

    // 以错误状态结束所有未结束的阶段 span 及根 span
    private void finishWithError(String reason) {
        try {
            // Lists every stage created in this class, in boot order; onLaunchSameApp,
            // traceLoadBundleError and onPageFinished end only some stages, so this is the only
            // path that closes all of them.
            String[] spans = {SPAN_CONTAINER_CREATED, SPAN_CONTAINER_INIT, SPAN_BUNDLE_RECEIVED, SPAN_WEBVIEW_INIT, SPAN_LOAD_URL};

            for (String spanName : spans) {
                Span span = TraceHelper.getSpan(spanName, traceId, BOOT_TRACE_NAME, getSampleRate());
                // Stages already ended keep their earlier status; only open ones get the error
                // reason.
                if (span != null && !span.isEnded()) {
                    span.setStatus(SpanStatus.SpanStatusCode.error, reason);
                    span.end();
                }
            }

            if (rootSpan != null && !rootSpan.isEnded()) {
                rootSpan.setStatus(SpanStatus.SpanStatusCode.error, reason);
                rootSpan.end();
                rootSpan = null;
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            // Removes the entry even when ending a span threw, so a later of() with this id starts
            // a fresh instance.
            traces.remove(traceId);
        }
    }
}

/*
 * A Tracer whose settings are mirrored into a native tracer handle. Creation resolves the
 * effective config, which is either the given one or the provider's default. It then translates
 * that config into a temporary NativeTracerConfig, asks NativeProviderHelper for a tracer handle,
 * and keeps the handle. Without the native library the handle is 0 and the tracer acts only
 * through the base class. Channel, resource and config setters forward to the native handle when
 * it is nonzero and also update the base class. spanBuilder returns a NativeSpanBuilder, so spans
 * are started on this handle.
 */
package com.efs.tracing.native_bridge;

import com.efs.tracing.ExportSelector;
import com.efs.tracing.SpanBuilder;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerConfig;
import com.efs.tracing.TracerProvider;
import com.mirorio.tracing.jni.TracerBridgeJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeTracer extends Tracer {
    /**
     * 0 means there is no native tracer; each native call below checks for this first.
     */
    private final long handle;

    static {
        ReportUtil.addClassCallTime(1736410864);
    }

    NativeTracer(TracerProvider tracerProvider,
                 String tracerName,
                 String tracerVersion,
                 TracerConfig tracerConfig,
                 long handle) {
        // The processor and sampler come from the provider, and the resources from the config when
        // one is present.
        super(tracerName, tracerVersion, null,
                tracerProvider.spanProcessor,
                tracerConfig != null ? tracerConfig.getResources() : null,
                tracerConfig,
                tracerProvider.sampler);
        this.handle = handle;
    }

    /**
     * Sample rate, timeout and upload flag are always copied. The uid is copied only when
     * non-null, and the export selector and dart trace only when set. An empty dart trace key
     * counts as unset, and a null dart trace value is sent as "".
     */
    private static void copyConfig(NativeTracerConfig nativeConfig, TracerConfig tracerConfig) {
        nativeConfig.setSampleRate2(tracerConfig.sampleRate);
        if (tracerConfig.uid != null) nativeConfig.setUid2(tracerConfig.uid);
        nativeConfig.setSpanTimeoutMills2(tracerConfig.spanTimeoutMills);
        nativeConfig.setUploadRightNow2(tracerConfig.uploadRightNow);

        NativeExportSelector selector = null;
        try {
            if (tracerConfig.exportSelector != null) {
                selector = toNativeSelector(tracerConfig.exportSelector);
                nativeConfig.setExportSelector2(selector);
            }
            if (tracerConfig.dartTraceKey != null && !tracerConfig.dartTraceKey.isEmpty()) {
                nativeConfig.setDartTrace(tracerConfig.dartTraceKey, tracerConfig.dartTraceValue != null ? tracerConfig.dartTraceValue : "");
            }
        } finally {
            // The temporary selector wrapper is closed when copying ends, including when an
            // exception escapes.
            if (selector != null) selector.close();
        }
    }

    private static NativeExportSelector toNativeSelector(ExportSelector selector) {
        // Any mode other than NONE, ONLY and ALL_EXCEPT maps to all registered exporters. Name
        // lists are copied into arrays for the bridge.
        switch (selector.getMode()) {
            case NONE:
                return NativeExportSelector.createNone2();
            case ONLY: {
                String[] names = selector.getNames().toArray(new String[0]);
                return NativeExportSelector.createOnly2(names);
            }
            case ALL_EXCEPT: {
                String[] names = selector.getNames().toArray(new String[0]);
                return NativeExportSelector.createAllExcept2(names);
            }
            default:
                return NativeExportSelector.createAllRegistered2();
        }
    }

    static NativeTracer createTracer(NativeTracerProvider tracerProvider, String tracerName, String tracerVersion) {
        return createTracerWithConfig(tracerProvider, tracerName, tracerVersion, null);
    }

    static NativeTracer createTracerWithConfig(NativeTracerProvider tracerProvider,
                                               String tracerName,
                                               String tracerVersion,
                                               TracerConfig tracerConfig) {
        // A null config falls back to the provider's default, and that same object is passed to
        // the base Tracer.
        TracerConfig effectiveConfig = tracerConfig != null ? tracerConfig : tracerProvider.defaultConfig;
        long nativeHandle = NativeLibLoader.isLoaded() ? createNativeHandle(tracerName, tracerVersion, effectiveConfig) : 0;
        return new NativeTracer(tracerProvider, tracerName, tracerVersion, effectiveConfig, nativeHandle);
    }

    private static long createNativeHandle(String tracerName, String tracerVersion, TracerConfig tracerConfig) {
        if (tracerConfig == null) {
            // With no config at all, the native tracer is created with config handle 0.
            return NativeProviderHelper.createTracerHandle(tracerName, tracerVersion, 0L);
        }
        // try-with-resources destroys the native config right after the tracer handle is created.
        try (NativeTracerConfig nativeConfig = new NativeTracerConfig()) {
            copyConfig(nativeConfig, tracerConfig);
            return NativeProviderHelper.createTracerHandle(tracerName, tracerVersion, nativeConfig.getHandle());
        }
    }

    @Override
    public void setChannel(String channel) {
        // The native tracer is updated first, and then the base class, whatever the channel value
        // is.
        if (handle != 0) {
            TracerBridgeJni.get().setChannel(handle, channel);
        }
        super.setChannel(channel);
    }

    @Override
    public void setChannelGroup(String channelGroup) {
        if (handle != 0) {
            TracerBridgeJni.get().setChannelGroup(handle, channelGroup);
        }
        super.setChannelGroup(channelGroup);
    }

    @Override
    public void setChannelOrigin(String tracerChannelOrigin) {
        if (handle != 0) {
            TracerBridgeJni.get().setChannelOrigin(handle, tracerChannelOrigin);
        }
        super.setChannelOrigin(tracerChannelOrigin);
    }

    @Override
    public void setResource(String key, Object value) {
        super.setResource(key, value);
        // Base state is updated even for a null key or value, but only non-null pairs reach the
        // native tracer, with the value stringified by String.valueOf.
        if (handle != 0 && key != null && value != null) {
            TracerBridgeJni.get().setResource(handle, key, String.valueOf(value));
        }
    }

    @Override
    public void updateConfig(TracerConfig tracerConfig) {
        super.updateConfig(tracerConfig);
        // A fresh native config is built from the new TracerConfig each time and destroyed after
        // the update call.
        if (handle != 0 && tracerConfig != null) {
            try (NativeTracerConfig nativeConfig = new NativeTracerConfig()) {
                copyConfig(nativeConfig, tracerConfig);
                TracerBridgeJni.get().updateConfig(handle, nativeConfig.getHandle());
            }
        }
    }

    @Override
    public SpanBuilder spanBuilder(String spanName) {
        return new NativeSpanBuilder(spanName, this);
    }

    public long getHandle() {
        return handle;
    }
}

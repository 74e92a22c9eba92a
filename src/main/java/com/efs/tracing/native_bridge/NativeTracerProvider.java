/*
 * A tracer provider that also holds a native provider handle and creates native tracers. The
 * handle is created through NativeProviderHelper only when the native library is loaded; otherwise
 * it stays 0. createTracer forwards only the name, version and config. NativeTracer then reads the
 * processor and sampler from this provider and uses its default config when the config is null.
 */
package com.efs.tracing.native_bridge;

import com.efs.tracing.ResourcesMap;
import com.efs.tracing.Tracer;
import com.efs.tracing.TracerConfig;
import com.efs.tracing.TracerProvider;
import com.efs.tracing.api.ISampler;
import com.efs.tracing.api.ISpanProcessor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeTracerProvider extends TracerProvider {
    private final long nativeHandle;

    static {
        ReportUtil.addClassCallTime(1779988459);
    }

    public NativeTracerProvider(ISpanProcessor processor, TracerConfig config, ISampler iSampler) {
        super(processor, config, iSampler);
        nativeHandle = NativeLibLoader.isLoaded() ? NativeProviderHelper.createProviderHandle() : 0;
    }

    @Override
    protected Tracer createTracer(String tracerName,
                                  String tracerVersion,
                                  String tracerSchemaUrl,
                                  ISpanProcessor spanProcessor,
                                  ResourcesMap resources,
                                  TracerConfig tracerConfig,
                                  ISampler iSampler) {
        return NativeTracer.createTracerWithConfig(this, tracerName, tracerVersion, tracerConfig);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }
}

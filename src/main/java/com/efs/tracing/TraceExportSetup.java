/*
 * Gathers what reporting needs: an EfsReporter builder made from the application, app id, secret
 * and uid, plus an optional span exporter. Callers may adjust the builder through moreConfig() and
 * must call setup() last. setup() builds the reporter, falls back to AndroidSpanExporter when none
 * was set, and hands the exporter to the shared provider's span processor.
 */
package com.efs.tracing;

import android.app.Application;

import com.efs.sdk.base.EfsReporter;
import com.efs.tracing.api.ISpanExporter;

public class TraceExportSetup {
    private final EfsReporter.Builder builder;
    private EfsReporter reporter;

    private ISpanExporter exporter;

    public TraceExportSetup(Application application, String appId, String appSecret, String uid) {
        builder = new EfsReporter.Builder(application, appId, appSecret);
        builder.uid(uid);
    }

    public TraceExportSetup setExporter(ISpanExporter exporter) {
        this.exporter = exporter;
        return this;
    }

    public EfsReporter.Builder moreConfig() {
        return builder;
    }


    /**
     * Null until setup() has run.
     */
    public EfsReporter getReporter() {
        return reporter;
    }

    public void setup() {
        reporter = builder.build();
        if (exporter == null) {
            exporter = new AndroidSpanExporter();
        }
        AndroidTracerProviderSetup.getTracerProvider().spanProcessor.setAndTriggerSpanExporter(exporter);
    }

}

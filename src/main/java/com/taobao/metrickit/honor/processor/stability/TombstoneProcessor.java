/*
 * Turns tombstone diagnostics from event id 60 into business error reports. The frame strings in
 * the trustStack array of the diagInfo JSON are parsed into a Throwable's stack trace, and the
 * report is sent with stack aggregation and the raw diagInfo attached. When parsing fails nothing
 * is reported; instead a counter is incremented in a storage subdomain named after the exception
 * class.
 */
package com.taobao.metrickit.honor.processor.stability;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.metrickit.collector.DefaultCollector;
import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.model.Header;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.processor.MetricProcessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TombstoneProcessor extends MetricProcessor<DefaultCollector, DefaultCollectorResult> {

    public TombstoneProcessor(@NonNull MetricContext metricContext, @Nullable IDomainStorage storage, @NonNull DefaultCollector collector) {
        super(metricContext, storage, collector);
    }

    @Override
    protected void doProcess(@NonNull DefaultCollectorResult result) {
        String diagInfo = result.getEventData("diagInfo", null);
        if (diagInfo == null || TextUtils.isEmpty(diagInfo)) {
            return;
        }
        try {
            // Invalid JSON here, or a missing trustStack key below, throws JSONException, which
            // lands in the catch.
            JSONObject object = new JSONObject(diagInfo);
            BizErrorModule bizErrorModule = new BizErrorModule();
            bizErrorModule.businessType = "EVENT_METRICKIT_TOMBSTONE";
            bizErrorModule.aggregationType = AggregationType.STACK;
            // Appending uptime milliseconds gives each report its own id unless two reports fall
            // in the same millisecond.
            bizErrorModule.exceptionId = bizErrorModule.businessType + SystemClock.uptimeMillis();
            bizErrorModule.throwable = toThrowable(object.getJSONArray("trustStack"));
            bizErrorModule.thread = null;
            bizErrorModule.exceptionVersion = Header.honorDiagKitVersion;
            bizErrorModule.exceptionArg1 = diagInfo;
            bizErrorModule.exceptionArg2 = "";
            bizErrorModule.exceptionArg3 = "";
            BizErrorReporter.getInstance().send(getMetricContext().getApplication(), bizErrorModule);
        } catch (JSONException | NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            // Failures are counted per exception type. For example, an unparsable line number
            // increments TombstoneProcessError under java.lang.NumberFormatException.
            getStorage().getSubDomain(e.getClass().getName()).getEditor().incrementInt("TombstoneProcessError").commit();
        }
    }

    private Throwable toThrowable(JSONArray jsonArray) throws JSONException, NumberFormatException, IndexOutOfBoundsException {
        // A null or empty array yields a null throwable. Otherwise the frames keep the order of
        // the array.
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        StackTraceElement[] stackTraceElements = new StackTraceElement[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            String traceString = jsonArray.getString(i);
            // Example frame com.a.B.run(B.java:42): the text before the bracket is com.a.B.run,
            // and its last dot-separated segment, run, becomes the method name.
            String fn = traceString.split("\\(")[0].split("\\.")[traceString.split("\\(")[0].split("\\.").length - 1];
            // The class name is that text minus the method and its dot, giving com.a.B. A frame
            // with no dot there makes the end index -1 and throws StringIndexOutOfBoundsException.
            String fqin = traceString.split("\\(")[0].substring(0, traceString.split("\\(")[0].length() - fn.length() - 1);
            String fileName = traceString.split("\\(")[1].split(":")[0];
            // From B.java:42) the file is B.java and the line is 42 once the closing bracket is
            // removed. A frame missing the bracket or the colon throws
            // ArrayIndexOutOfBoundsException, and doProcess catches it.
            int lineNumber = Integer.parseInt(traceString.split("\\(")[1].split(":")[1].replace(")", ""));
            stackTraceElements[i] = new StackTraceElement(fqin, fn, fileName, lineNumber);
        }
        Throwable throwable = new Throwable();
        throwable.setStackTrace(stackTraceElements);
        return throwable;
    }

    @Override
    protected int[] getProcessEvents() {
        return new int[] {60};
    }
}

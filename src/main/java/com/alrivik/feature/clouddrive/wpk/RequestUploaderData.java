/*
 * Holds the outcome of one cloud drive request: result, return code, response time, method and
 * message. Instances are made by Builder.build, which copies the builder's current fields through
 * its static accessors. toMap then turns them into the w_-prefixed map that
 * CloudDriveWpkUploader.reportUpload extends and sends. Each getter, toMap and builder method
 * forwards to $surgeonFlag's dispatch when InstrumentAPI supports its key.
 */
package com.alrivik.feature.clouddrive.wpk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestUploaderData {
    private static transient ISurgeon $surgeonFlag;
    private final String method;
    private final String message;
    private final String result;
    private final String returnCode;
    /**
     * Stored in whatever unit the caller passed to setResponseTime; it is 0 when never set.
     */
    private final long responseTime;

    static {
        ReportUtil.addClassCallTime(1618689011);
    }

    /**
     * Package-private, so code outside this package can create one only through Builder.build.
     * Fields never set on the builder arrive as null, or 0 for responseTime.
     */
    RequestUploaderData(Builder builder) {
        this.result = Builder.resultOf(builder);
        this.returnCode = Builder.returnCodeOf(builder);
        this.responseTime = Builder.responseTimeOf(builder);
        this.method = Builder.methodOf(builder);
        this.message = Builder.messageOf(builder);
    }

    public String getMethod() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.method;
    }

    public String getMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.message;
    }

    public String getReturnCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.returnCode;
    }

    public String getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.result;
    }

    public long getResponseTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Long) surgeon.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return this.responseTime;
    }

    /**
     * Builds a new HashMap on each call, so a caller adding keys, as addBaseParams does, leaves
     * this object and later maps unaffected. Null fields are stored as null values, which HashMap
     * allows.
     */
    public Map<String, Object> toMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Map) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        Map<String, Object> data = new HashMap<>();
        data.put("w_res", this.result);
        data.put("w_rc", this.returnCode);
        // Boxed as a Long, so the map keeps a numeric value rather than text.
        data.put("w_rt", Long.valueOf(this.responseTime));
        data.put("w_method", this.method);
        data.put("w_msg", this.message);
        return data;
    }

    /**
     * Mutable and chainable: each setter stores its value and returns this builder, and setting a
     * field twice keeps the last value. build can be called repeatedly; each call copies the
     * current values into a new object, so later setter calls do not change objects already built.
     */
    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        private String method;
        private String message;
        private String result;
        private String returnCode;
        private long responseTime;

        static {
            ReportUtil.addClassCallTime(1708340466);
        }

        /**
         * These static accessors let the outer constructor read the private fields; unlike the
         * setters, they have no dispatch check.
         */
        static String methodOf(Builder builder) {
            return builder.method;
        }

        static String messageOf(Builder builder) {
            return builder.message;
        }

        static String returnCodeOf(Builder builder) {
            return builder.returnCode;
        }

        static String resultOf(Builder builder) {
            return builder.result;
        }

        static long responseTimeOf(Builder builder) {
            return builder.responseTime;
        }

        public Builder setResult(String result) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Builder) surgeon.surgeon$dispatch("1", new Object[]{this, result});
            }
            this.result = result;
            return this;
        }

        public Builder setReturnCode(String returnCode) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Builder) surgeon.surgeon$dispatch("2", new Object[]{this, returnCode});
            }
            this.returnCode = returnCode;
            return this;
        }

        public Builder setResponseTime(long responseTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, Long.valueOf(responseTime)});
            }
            this.responseTime = responseTime;
            return this;
        }

        public Builder setMethod(String method) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, method});
            }
            this.method = method;
            return this;
        }

        public Builder setMessage(String message) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, message});
            }
            this.message = message;
            return this;
        }

        public RequestUploaderData build() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (RequestUploaderData) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            // A builder with nothing set still builds, giving null strings and a zero response
            // time.
            return new RequestUploaderData(this);
        }
    }
}

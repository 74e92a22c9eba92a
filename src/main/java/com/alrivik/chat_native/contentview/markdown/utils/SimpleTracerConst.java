/*
 * Holds string constants for tracing: one tracer name in TracerName and two span names in
 * TracerSpan. The outer class and both nested holders each have a private constructor and a single
 * INSTANCE. Every constant is a compile-time String literal, so callers keep inlined copies, and a
 * changed value needs those callers recompiled.
 */
package com.alrivik.chat_native.contentview.markdown.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SimpleTracerConst {

    static {
        // Runs once at class initialization, before INSTANCE below is built.
        ReportUtil.addClassCallTime(1996216983);
    }

    @NotNull
    public static final SimpleTracerConst INSTANCE = new SimpleTracerConst();

    private SimpleTracerConst() {
    }


    public static final class TracerName {

        static {
            ReportUtil.addClassCallTime(528166507);
        }

        private TracerName() {
        }

        @NotNull
        public static final TracerName INSTANCE = new TracerName();


        @NotNull
        public static final String TRACER_NAME_ELEME_UCC = "eleme_ucc_trace";

    }

    public static final class TracerSpan {

        static {
            ReportUtil.addClassCallTime(1325918224);
        }

        private TracerSpan() {
        }

        @NotNull
        public static final TracerSpan INSTANCE = new TracerSpan();


        @NotNull
        public static final String TRACER_SPAN_ELEME_OAUTH = "eleme_oauth";

        @NotNull
        public static final String TRACER_SPAN_ELEME_TRUST_LOGIN = "eleme_trust_login";


    }


}

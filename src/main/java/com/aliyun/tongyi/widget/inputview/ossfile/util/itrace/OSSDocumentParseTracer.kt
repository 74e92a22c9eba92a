/*
 * Builds tracing spans for document parsing: a parentless "add" span and "query" spans placed
 * under a parent span the caller passes in. The caller makes the add span first so it can serve as
 * that parent.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util.itrace

import com.aliyun.tongyi.beans.FileBean
import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import kotlin.jvm.JvmStatic

object OSSDocumentParseTracer {

    private val tracer: Tracer
        /**
         * The getter runs on every read, so each span build hands a new anonymous scene object to
         * getTracer, and the lazy config is built once per scene object.
         */
        private get() = TYTracerHelper.getTracer(object : ITraceScene {
            override val name: String = "oss_document_parse_tracer"

            override val tracerVersion: String = "1.0.0"

            override val tracerConfig: TracerConfig by lazy {
                TracerConfig().apply {
                    uploadRightNow = false
                }
            }
        })

    /*获取addParse的span**/
    @JvmStatic
    fun buildAddParseSpan(attributesMap: Map<String, String>): Span {
        return TYTracerHelper.buildSpan(tracer, "add", attributesMap)
    }

    /*获取pollParse的span**/
    @JvmStatic
    fun buildPollParseSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        return TYTracerHelper.buildSpan(tracer, "query", attributesMap, parentSpan)
    }

    /*获取pollParseKey**/
    fun getPollParseKey(file: FileBean): String {
        // Joins the document id and file id with an underscore, so docId "d1" and fileId "f9" give
        // "d1_f9"; without @JvmStatic, Java callers reach it through INSTANCE.
        return file.docId + "_" + file.fileId
    }
}

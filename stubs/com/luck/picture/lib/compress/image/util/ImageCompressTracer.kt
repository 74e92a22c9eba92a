// Stand-in for the image compressor of the picture selector build this app was made with (a fork of
// PictureSelector, whose compress package the first commit holds only TYImageCompress of); the
// served PictureSelector v3.11.1 has none of it. The compressor's trace spans, one for each stage, through the app's tracer helper.
package com.luck.picture.lib.compress.image.util

import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig

object ImageCompressTracer {
    private val scene = object : ITraceScene {
        override val name: String = "image_compress_tracer"
        override val tracerVersion: String = "1.0.0"
        override val tracerConfig: TracerConfig = TracerConfig().apply { uploadRightNow = false }
    }

    private val tracer: Tracer
        get() = TYTracerHelper.getTracer(scene)

    @JvmStatic
    fun buildStartCompressSpan(attributes: Map<String, Any?>): Span = TYTracerHelper.buildSpan(tracer, "start", attributes)

    @JvmStatic
    fun buildLegalCheckSpan(attributes: Map<String, Any?>, parent: Span): Span = TYTracerHelper.buildSpan(tracer, "legal", attributes, parent)

    @JvmStatic
    fun buildCalculateSpan(attributes: Map<String, Any?>, parent: Span): Span = TYTracerHelper.buildSpan(tracer, "calculate", attributes, parent)

    @JvmStatic
    fun buildSampleCompressSpan(attributes: Map<String, Any?>, parent: Span): Span = TYTracerHelper.buildSpan(tracer, "sampleCompress", attributes, parent)

    @JvmStatic
    fun buildMatrixCompressSpan(attributes: Map<String, Any?>, parent: Span): Span = TYTracerHelper.buildSpan(tracer, "matrixCompress", attributes, parent)

    @JvmStatic
    fun buildQualityCompressSpan(attributes: Map<String, Any?>, parent: Span): Span = TYTracerHelper.buildSpan(tracer, "qualityCompress", attributes, parent)

    @JvmStatic
    fun buildFileOutputSpan(attributes: Map<String, Any?>, parent: Span): Span = TYTracerHelper.buildSpan(tracer, "fileOutput", attributes, parent)
}

/*
 * Traces one save operation. create() reports the save start to EditorTracer and fixes the
 * location and format. Each later success or failure report reuses those two values.
 */
package com.brarelor.trace

/** 保存操作链路追踪器。 */
class SaveTracker private constructor() {
    /**
     * These defaults are overwritten in create(). The constructor is private, so create() is the
     * only way to get an instance.
     */
    private var location: String = "local"
    private var format: String = "jpg"

    /**
     * 上报保存成功结果。
     *
     * @param quality 图片质量。
     * @param width 图片宽度。
     * @param height 图片高度。
     */
    fun reportSuccess(
        quality: Float = 0f,
        width: Int = 0,
        height: Int = 0
    ) {
        // Quality, width and height that are left out are sent as 0.
        EditorTracer.traceSaveResult(
            isSuccess = true,
            location = location,
            exportBitmapFormat = format,
            imageQuality = quality,
            width = width,
            height = height
        )
    }

    /**
     * 上报保存失败结果。
     *
     * @param reason 失败原因描述。
     */
    fun reportFailure(reason: String) {
        EditorTracer.traceSaveResult(
            isSuccess = false,
            location = location,
            exportBitmapFormat = format,
            failReason = reason
        )
    }

    companion object {
        /** 创建保存链路追踪器。 */
        fun create(
            location: String = "local",
            format: String = "jpg"
        ): SaveTracker {
            // The start is traced before the tracker is built, so every create() call records a
            // start even if no result is reported later.
            EditorTracer.traceSaveStart(location, format)
            return SaveTracker().apply {
                this.location = location
                this.format = format
            }
        }
    }
}

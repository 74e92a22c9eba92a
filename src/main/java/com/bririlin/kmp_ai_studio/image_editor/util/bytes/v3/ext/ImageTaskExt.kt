/*
 * Maps a v3 JSON result onto an image task wrapped in a response; ids and status prefer top-level
 * fields, while URLs and extra JSON prefer the nested data.
 */
package com.bririlin.kmp_ai_studio.image_editor.util.bytes.v3.ext

import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ResponseResult
import com.bririlin.kmp_ai_studio.image_editor.util.bytes.v3.BytesV3Response
import kotlinx.serialization.json.JsonObject

/**
 * Converts this result into a [ResponseResult] carrying an [ImageProcessTask].
 * Task fields are taken from the top level first and from [BytesV3Response.JsonResult.data] otherwise.
 */
fun BytesV3Response.JsonResult.toResponseResult(
    chid: String,
): ResponseResult<ImageProcessTask> {
    val data = this.data
    // A missing code becomes -1, and the task and the wrapper share that value.
    val code = this.code ?: -1
    // A non-null errorMessage overrides msg.
    val msg = errorMessage ?: this.msg

    // Status falls back to the inert constant when neither level has one; ext that is not a
    // JsonObject becomes null.
    val result = ImageProcessTask(
        code = code,
        msg = msg,
        tid = this.taskId ?: data?.taskId,
        status = this.taskStatus ?: data?.taskStatus ?: ImageProcessTask.TASK_STATUS_INERT,
        fid = this.fid ?: data?.fid,
        imgUrl = data?.queryImgUrl ?: originalImageUrl,
        outUrl = data?.retImgUrl ?: resultImageUrls?.getOrNull(0) ?: resultImageUrl,
        ext = (data?.extJson ?: extJson) as? JsonObject
    )
    return ResponseResult(
        code = code,
        msg = msg,
        chid = chid,
        data = result,
    )
}

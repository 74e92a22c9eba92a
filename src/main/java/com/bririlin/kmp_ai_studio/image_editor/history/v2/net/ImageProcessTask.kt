package com.bririlin.kmp_ai_studio.image_editor.history.v2.net

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * A task of the algorithm service (a generation): its code and message, task id, status, the file
 * id of the picture it made, the input's and the output's addresses and the service's extra values.
 */
class ImageProcessTask(
    val code: Int,
    val msg: String?,
    val tid: String?,
    val status: Int,
    val fid: String?,
    val imgUrl: String?,
    val retImgUrl: String?,
    val ext: JsonObject?,
) {
    /** Done or failed: the service will not change it any more. */
    val isFinished: Boolean
        get() = code != 0 || status == TASK_STATUS_SUCCESS || status == TASK_STATUS_FAIL

    companion object {
        const val TASK_STATUS_INERT = 0
        const val TASK_STATUS_RUNNING = 1
        const val TASK_STATUS_SUCCESS = 2
        const val TASK_STATUS_FAIL = 3

        /** From a task record of the service, {"task_id", "task_status", "fid", "query_img_url", "ret_img_url", "ext"}. */
        fun fromJson(code: Int, msg: String?, data: JsonObject?): ImageProcessTask {
            fun text(key: String) = data?.get(key)?.jsonPrimitive?.contentOrNull
            return ImageProcessTask(
                code = code,
                msg = msg,
                tid = text("task_id"),
                status = data?.get("task_status")?.jsonPrimitive?.intOrNull ?: TASK_STATUS_INERT,
                fid = text("fid"),
                imgUrl = text("query_img_url"),
                retImgUrl = text("ret_img_url"),
                ext = data?.get("ext") as? JsonObject,
            )
        }
    }
}

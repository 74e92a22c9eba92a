/*
 * Reads the bitmap into bytes and sends them, with the session, fid, task id and audit type, to
 * CanvasImageRequest.requestSecurity, which answers through the listener.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.utils.CanvasImageUtils

/**
 * 画布的安全性检测通用检测
 * @param bitmap 需要检测的图片
 * @param taskId 本次安全检测对应的任务ID
 * @param listener 结果回调
 * */
internal suspend fun requestSecurityCheckImage(
    bitmap: Bitmap,
    sessionId: String,
    fid: String,
    taskId: String?,
    auditType: Int,
    listener: CanvasImageRequestListener,
) {
    val byteData = CanvasImageUtils.readBytes(bitmap)
    CanvasImageRequest.requestSecurity(sessionId, fid, taskId, auditType, byteData, listener)
}

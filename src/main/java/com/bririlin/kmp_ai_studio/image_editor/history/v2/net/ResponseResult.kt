package com.bririlin.kmp_ai_studio.image_editor.history.v2.net

/** A service's answer: its code (0: done), message, the request's chid and the data, null when it failed. */
class ResponseResult<T>(
    val code: Int,
    val msg: String?,
    val chid: String,
    val data: T?,
)

package com.aliyun.tongyi.camerax.bean

import java.io.Serializable

/**
 * A callback's outcome carried through a coroutine as JSON: code 0 with the content in data, or
 * code 1 with the error message in data.
 */
class CoroutineRespBean : Serializable {
    var code: Int = 0
    var data: String? = null
}

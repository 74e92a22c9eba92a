/*
 * Maps the JSON "result" key onto a DeleteResult list, which stays null when absent.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AiAgentTaskDeleteResult {

    @JSONField(name = "result")
    var results: MutableList<DeleteResult>? = null
}

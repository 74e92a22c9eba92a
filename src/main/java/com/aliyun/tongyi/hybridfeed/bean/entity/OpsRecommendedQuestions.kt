/*
 * Serializable holder for one recommended question and the action data that goes with it.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class OpsRecommendedQuestions : Serializable {
    var query: String? = null
    var prompt: String? = null
    var userAction: String? = null
    var actionSource: String? = null
    /**
     * Starts as true, while every other field starts as null.
     */
    var showColorful = true
    var params: JSONObject? = null
}

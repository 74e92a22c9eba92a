/*
 * Holds the claim request body that fastjson writes out under the snake_case names from the
 * JSONField annotations, with @Keep keeping the members for reflection. The string fields default
 * to empty and params defaults to a fresh CheckInRequestParams.
 */
package com.alrivik.feature.integration.vipcheckin.checkin

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
class CheckInRequestData {

    /**
     * 请求API参数集合
     */
    @JSONField(name = "params")
    var params: CheckInRequestParams? = CheckInRequestParams()

    /**
     * 动作类型
     */
    @JSONField(name = "action_type")
    var actionType: String? = ""

    /**
     * 动作承接点
     */
    @JSONField(name = "action_content")
    var actionContent: String? = ""

    /**
     * 动作承接点内容
     */
    @JSONField(name = "action_item")
    var actionItem: String? = ""

    /**
     * 用户ID
     */
    @JSONField(name = "uid")
    var uid: String? = ""

    /**
     * 用户类型
     */
    @JSONField(name = "user_type")
    var userType: String? = ""
}

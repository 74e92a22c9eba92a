/*
 * Carries video generation status, remaining seconds, extra info and error description.
 */
package com.aliyun.tongyi.mainchat.task.model

class WanxVideoGenResult {
    var status: String? = null
    var remainSeconds: Int? = null
    var extInfo: WanxVideoGenExtInfo? = null
    var errorDesc: String? = null
}

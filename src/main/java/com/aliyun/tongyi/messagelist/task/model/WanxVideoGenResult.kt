/*
 * Holds a status string, optional remaining seconds, extra video info and an error description,
 * all null until set.
 */
package com.aliyun.tongyi.messagelist.task.model

class WanxVideoGenResult {

    var status: String? = null

    var remainSeconds: Int? = null

    var extInfo: WanxVideoGenExtInfo? = null

    var errorDesc: String? = null
}

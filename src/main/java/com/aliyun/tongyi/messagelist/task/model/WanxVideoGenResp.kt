/*
 * Response holder with an optional WanxVideoGenResult payload and a nullable error code.
 */
package com.aliyun.tongyi.messagelist.task.model

class WanxVideoGenResp {

    var data: WanxVideoGenResult? = null

    var errorCode: String? = null
}

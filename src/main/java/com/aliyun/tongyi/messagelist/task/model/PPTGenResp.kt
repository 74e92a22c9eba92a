/*
 * Response holder pairing an optional PPTGenResult payload with a nullable error code.
 */
package com.aliyun.tongyi.messagelist.task.model

class PPTGenResp {

    var data: PPTGenResult? = null

    var errorCode: String? = null
}

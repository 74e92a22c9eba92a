/*
 * Holds a nullable error code alongside a nullable PPT generation result.
 */
package com.aliyun.tongyi.mainchat.task.model

class PPTGenResp {

    var errorCode: String? = null
    var data: PPTGenResult? = null
}

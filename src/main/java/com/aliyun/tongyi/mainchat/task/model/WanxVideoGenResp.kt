/*
 * Holds a nullable error code alongside a nullable video generation result.
 */
package com.aliyun.tongyi.mainchat.task.model

class WanxVideoGenResp {

    var errorCode: String? = null
    var data: WanxVideoGenResult? = null
}

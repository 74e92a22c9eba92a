/*
 * Wraps an optional TranslateGenResult and, unlike PPTGenResp and WanxVideoGenResp, carries no
 * error code.
 */
package com.aliyun.tongyi.messagelist.task.model

class TranslateGenResp {

    var data: TranslateGenResult? = null
}

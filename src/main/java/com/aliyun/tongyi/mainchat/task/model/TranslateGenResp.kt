/*
 * Wraps a nullable translation result as its only field.
 */
package com.aliyun.tongyi.mainchat.task.model

class TranslateGenResp {
    var data: TranslateGenResult? = null
}

/*
 * Pairs a translation status string with its optional extra info.
 */
package com.aliyun.tongyi.mainchat.task.model

class TranslateGenResult {

    /**
     *[FINISHED, RUNNING, FAILED]
     */
    var status: String? = null
    var extInfo: TranslateGenExtInfo? = null
}

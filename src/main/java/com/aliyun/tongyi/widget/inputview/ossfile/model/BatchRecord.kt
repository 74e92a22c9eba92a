/*
 * Serializable model of one parse batch: its id, creation time, source, status, session and
 * per-file parse records.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

class BatchRecord : Serializable {

    // 批次ID
    var batchId: String? = ""

    // 创建时间
    var gmtCrate: Long? = 0

    // url 来源信息
    var recordSource: String? = ""

    // 0:解析中,1:解析完成,2:解析失败
    var batchStatus: Int? = 0

    // 会话Id
    var sessionId: String? = ""

    // 单条解析记录
    var recordList: MutableList<ParseRecord>? = mutableListOf()
}

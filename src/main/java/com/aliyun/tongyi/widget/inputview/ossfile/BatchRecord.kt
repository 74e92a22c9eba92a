/*
 * Serializable batch that groups parse records under one batch id and session, with a creation
 * time, source and numeric status.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import com.aliyun.tongyi.widget.inputview.ossfile.model.ParseRecord
import java.io.Serializable

class BatchRecord : Serializable {
    var batchId:String? = ""   //关联批量id
    var gmtCrate:Long? = 0   //创建时间
    var recordSource:String? = ""
    var batchStatus:Int? = 0
    var sessionId: String? = ""//归属的会话ID
    var recordList: MutableList<ParseRecord>? = mutableListOf()//批次内上传记录列表
}

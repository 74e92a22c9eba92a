/*
 * Serializable holder of nullable work code and status lists, a page size and a version.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

class VoiceWorkBean:Serializable{
    var workCodeList: List<String>? = null //声音代码列表
    var workStatusList: List<Long>? = null //声音状态列表
    var pageSize:Long? =null//页面大小
    var version: String? =null
}

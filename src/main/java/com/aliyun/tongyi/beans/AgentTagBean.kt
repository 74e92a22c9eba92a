package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * 标签的数据类
 */
class AgentTagBean : Serializable {

    // 客户端创建时间
    var time: Long = 0

    // 标签名称
    var tag: String = ""
    // 标签配置
    var config: TagConfig? = TagConfig()

}

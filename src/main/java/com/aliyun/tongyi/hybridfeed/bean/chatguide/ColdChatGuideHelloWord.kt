/*
 * The greeting is stored in three nullable parts: prefix, role name and suffix.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

/**
 * 第一句欢迎语
 */
class ColdChatGuideHelloWord : Serializable {
    var prefix: String? = null  // 前缀
    var role: String? = null    // 角色名称
    var suffix: String? = null  // 后缀描述
}

/*
 * Serializable holder for prologueInvokeOpportunity and an optional Banner, both null until
 * assigned.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

 class DisplayConfig : Serializable {
    /**
     * 对话开场白卡片触发时机
     */
    var prologueInvokeOpportunity: String? = null

    var banner: Banner? = null
        get() = field
        set(banner) {
            field = banner
        }
}

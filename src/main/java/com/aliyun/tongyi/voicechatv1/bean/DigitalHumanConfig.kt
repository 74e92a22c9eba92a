/*
 * Holds the instance and config ids for a digital human, plus an optional loading background and
 * image id. Its validity check combines both ids with a global AB switch read from
 * VoiceChatConfigManager. Equality, hashing and toString use only instanceId and configId.
 */
package com.aliyun.tongyi.voicechatv1.bean

import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager

/**
 * 数字人水滴实例配置
 */
data class DigitalHumanConfig(
    val instanceId: String? = null,
    val configId: String? = null,
    // 加载中的背景图与形象 id（不参与 equals）
    val loadingBackgroundUrl: String? = null,
    val virtualImageId: String? = null,
) {

    // 实例ID与配置ID均非空且数字人AB实验开启时有效
    fun isValid(): kotlin.Boolean {
        // The AB switch is read on every call, so the same object can be valid on one call and
        // invalid on a later one.
        return !(this.instanceId.isNullOrEmpty()) && !(this.configId.isNullOrEmpty())  && VoiceChatConfigManager.isEnableDigitalHumanAB()
    }

    override public fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) {
            return true
        }
        if (other !is DigitalHumanConfig) {
            return false
        }
        if (instanceId != other.instanceId) return false
        if (configId != other.configId) return false
        return true
    }

    /**
     * The hash uses only the two ids, matching equals. Configs that differ only in background URL
     * or image id therefore act as the same key in a set or map.
     */
    override public fun hashCode(): kotlin.Int {
        var result :kotlin.Int = instanceId?.hashCode() ?: 0
        result = 31 * result + (configId?.hashCode() ?: 0)
        return result
    }

    override public fun toString(): kotlin.String {
        return "DigitalHumanConfig(" +
                "instanceId=${instanceId.toString()}, " +
                "configId=${configId.toString()}" +
                ")"
    }
}

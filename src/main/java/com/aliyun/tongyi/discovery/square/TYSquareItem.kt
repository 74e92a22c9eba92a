/*
 * Models one discovery square card. Each card pairs a type and work ids with a replaceable detail
 * bean and an optional banner bean. The type is resolved from a server code, and unknown codes
 * fall back to NONE. A card counts as usable only when its detail has both an action address and a
 * result URL.
 */
package com.aliyun.tongyi.discovery.square

import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean

import java.io.Serializable

/**
 * 发现页 square 列表模型
 */
data class TYSquareItem(
    val type: Type,
    val workId: String,
    val workCode: String,
    val fromSource: String? = null, // 当前数据来源
    var detailBean: DiscoveryDetailBean,
    var bannerBean: BannerBean? = null,
) {
    enum class Type(val code: String) : Serializable {
        NONE("none"),
        IMAGE("picture"),
        VIDEO("video"),
        AGENT("text"),
        BANNER("banner");

        companion object {
            fun fromCode(code: String): Type {
                // Matching is exact and case-sensitive, so "Banner" or "audio" both give NONE.
                return values().find { it.code == code } ?: NONE
            }
        }
    }

    /**
     * A null workResult counts as invalid, as does an empty string in either field.
     */
    fun isDetailBeanValid(): Boolean {
        if (!detailBean.makeActionAddress.isNullOrEmpty()
            && !detailBean.workResult?.url.isNullOrEmpty()
        ) return true
        return false
    }

    fun updateDetail(detailBean: DiscoveryDetailBean) {
        this.detailBean = detailBean
    }

    companion object {
        /**
         * Returns twelve NONE items with empty ids and a default detail bean, as placeholders.
         */
        fun getFakeData(): List<TYSquareItem> {
            val list = mutableListOf<TYSquareItem>()
            for (i in 0 until 12) {
                list.add(TYSquareItem(type = Type.NONE, workId = "", workCode = "", fromSource = null, detailBean = DiscoveryDetailBean()))
            }
            return list
        }
    }
}

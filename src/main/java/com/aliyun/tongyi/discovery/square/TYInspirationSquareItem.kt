/*
 * Holds one square item, with its media type, size, ratio, identifiers and a replaceable detail
 * bean that can be checked for a usable address and result URL.
 */
package com.aliyun.tongyi.discovery.square

import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean

data class TYInspirationSquareItem(
        val type: Type,
        val width: Int,
        val height: Int,
        val ratio: Float,
        val workId: String, // work ID
        val workCode: String,
        val fromSource: String? = null,
        var detailBean: DiscoveryDetailBean
) {
    companion object {
        // Twelve empty placeholder items
        val fakeData: List<TYInspirationSquareItem>
            get() {
                val items = mutableListOf<TYInspirationSquareItem>()
                repeat(12) {
                    items.add(TYInspirationSquareItem(
                            type = Type.NONE,
                            width = 0,
                            height = 0,
                            ratio = 0f,
                            workId = "",
                            workCode = "",
                            detailBean = DiscoveryDetailBean()
                    ))
                }
                return items
            }
    }

    enum class Type(val code: Int) {
        NONE(0),
        IMAGE(1),
        VIDEO(2);

        companion object {
            fun fromCode(code: Int): Type {
                // An unknown code, for example 5, falls back to NONE instead of throwing.
                return values().find { it.code == code } ?: NONE
            }
        }
    }

    // Check if the detailBean data is valid
    fun isDetailBeanValid(): Boolean {
        // True only when both the action address and the result URL are non-null and non-empty; a
        // null at any level gives false.
        return detailBean.makeActionAddress?.isNotEmpty() == true && detailBean.workResult?.url?.isNotEmpty() == true
    }

    // Update details
    fun updateDetail(detailBean: DiscoveryDetailBean) {
        // Replaces the bean reference, so later validity checks look at the new bean.
        this.detailBean = detailBean
    }
}

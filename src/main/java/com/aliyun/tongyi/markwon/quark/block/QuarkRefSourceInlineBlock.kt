/*
 * Models the data of an inline reference-source block, passing RefSourceInlineBean's class to
 * BaseQuarkBlock along with the tag and metadata.
 */
package com.aliyun.tongyi.markwon.quark.block

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import io.noties.markwon.core.quark.QuarkMetaData
import java.io.Serializable

class QuarkRefSourceInlineBlock(tag: String, metaData: QuarkMetaData?) :
    BaseQuarkBlock<QuarkRefSourceInlineBlock.RefSourceInlineBean>(tag, metaData, RefSourceInlineBean::class.java) {
    /**
     * Every field defaults to null, so an absent recall_total or list stays null.
     */
    data class RefSourceInlineBean(
        val recall_total: Float? = null,
        val list: List<RefSourceInlineItemBean>? = null,
    )

    data class RefSourceInlineItemBean(
        val icon: String? = null,
        val name: String? = null,
        val title: String? = null,
        val url: String? = null,
    ):Serializable {
        /**
         * An item is valid only when url is neither null nor empty; icon, name and title are not
         * checked.
         */
        fun isValid(): Boolean {
            return !url.isNullOrEmpty()
        }
    }
}

/*
 * Defines a block type whose metadata holds a list of SKU entries.
 */
package com.aliyun.tongyi.markwon.quark.block

import androidx.annotation.Keep
import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import io.noties.markwon.core.quark.QuarkMetaData

/**
 * The companion tag and the MetaData class go to the base class along with the raw metadata.
 */
class QuarkSKUListBlock(metaData: QuarkMetaData) :
    BaseQuarkBlock<QuarkSKUListBlock.MetaData>(tag, metaData, MetaData::class.java) {

    @Keep
    data class MetaData(
        var list: List<SKU> = emptyList()
    )

    /**
     * Every field defaults to an empty string, which gives the class a no-argument constructor.
     */
    @Keep
    data class SKU(
        var id: String = "",
        var name: String = "",
        var thumbnail: String = "",
        var detail_url: String = "",
        var price: String = "",
        var vendor: String = "",
        var recallScore: String = ""
    )

    companion object {
        const val tag = "shopping_sku_recommend_list"
    }
}

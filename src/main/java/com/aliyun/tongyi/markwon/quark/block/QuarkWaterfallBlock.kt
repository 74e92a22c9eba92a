/*
 * Models an image waterfall block whose metadata carries an optional list of image entries and a
 * subtype. The class hands the base class the "image_waterfall" tag, the raw metadata and the
 * MetaData class.
 */
package com.aliyun.tongyi.markwon.quark.block

import androidx.annotation.Keep
import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import io.noties.markwon.core.quark.QuarkMetaData

/**
 * This literal matches the companion tag, so the two must change together.
 */
open class QuarkWaterfallBlock(metaData: QuarkMetaData) : BaseQuarkBlock<QuarkWaterfallBlock.MetaData>("image_waterfall", metaData, MetaData::class.java) {

    companion object {
        const val tag = "image_waterfall"
    }

    @Keep
    data class MetaData(val list: List<MDImageModel>?, val subtype: String?)

    /**
     * Every field defaults to null, so entries with missing keys still construct; sizes are
     * strings.
     */
    @Keep
    data class MDImageModel(val description: String? = null,
                            val summary: String? = null,
                            val image_height: String? = null,
                            val image_width: String? = null,
                            val source: String? = null,
                            val title: String? = null,
                            val image_url: String? = null,
                            val origin_url: String? = null,
                            val label_type: String? = null)
}

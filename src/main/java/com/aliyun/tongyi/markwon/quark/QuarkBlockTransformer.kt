/*
 * Turns a generic card block into a specialised block chosen by its metadata type. For image
 * waterfalls, the number of images also picks the layout. The single entry point builds the new
 * block and calls replaceRelationalShip on the original with it. It then returns the new block, so
 * callers should go on with the returned value. A type that is missing or unknown yields an empty
 * block that keeps only the tag.
 */
package com.aliyun.tongyi.markwon.quark

import com.aliyun.tongyi.markwon.quark.block.QuarkEmptyBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkImageInlineBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkImageTextListBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkMultiListBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkNoteListBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkPicSearchBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkSKUListBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkShortcutsBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkTabContainerBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkThreeInOneBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkVideoBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock2
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock3
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock4
import com.google.gson.Gson
import io.noties.markwon.core.quark.block.QuarkCommonCardBlock

object QuarkBlockTransformer {
    /**
     * Every branch constructs a fresh block, so the result is never the input instance itself.
     */
    fun transform(block: QuarkCommonCardBlock): QuarkCommonCardBlock {
        val metaData = block.metaData
        val description = StringBuilder()
            .append(metaData?.type ?: "")
            .append(Gson().toJson(metaData))

        if (metaData?.type == "image_waterfall") {
            // The waterfall layout is chosen by the number of images
            val count = QuarkWaterfallBlock(metaData).content?.list?.size ?: 0
            // A count of 0 and a count above 4 both fall to the four-image layout, so 7 images
            // gives QuarkWaterfallBlock4. Because the when is typed as QuarkWaterfallBlock, each
            // variant must extend it.
            val targetBlock: QuarkWaterfallBlock = when (count) {
                1 -> QuarkWaterfallBlock(metaData)
                2 -> QuarkWaterfallBlock2(metaData)
                3 -> QuarkWaterfallBlock3(metaData)
                4 -> QuarkWaterfallBlock4(metaData)
                else -> QuarkWaterfallBlock4(metaData)
            }
            if (targetBlock != block) {
                block.replaceRelationalShip(targetBlock)
            }
            return targetBlock
        }

        // Some blocks take the original tag and metadata, while others take only the metadata. A
        // null metaData or a null type lands in the else branch.
        val targetBlock: BaseQuarkBlock<*> = when (metaData?.type) {
            "ref_source_inline" -> QuarkRefSourceInlineBlock(block.tag, block.metaData)
            "shortcuts" -> QuarkShortcutsBlock(metaData)
            "tab_container" -> QuarkTabContainerBlock(metaData)
            "three_in_one_image" -> QuarkThreeInOneBlock(metaData)
            "image_text_list" -> QuarkImageTextListBlock(block.tag, block.metaData)
            "shopping_sku_recommend_list" -> QuarkSKUListBlock(metaData)
            "video_note_list" -> QuarkMultiListBlock(metaData)
            "image_inline" -> QuarkImageInlineBlock(block.tag, block.metaData)
            "picture_search" -> QuarkPicSearchBlock(metaData)
            "recommend_note_list" -> QuarkNoteListBlock(metaData)
            "video_simple_analysis" -> QuarkVideoBlock(metaData)
            else -> QuarkEmptyBlock(block.tag)
        }
        if (targetBlock != block) {
            block.replaceRelationalShip(targetBlock)
        }
        return targetBlock
    }
}

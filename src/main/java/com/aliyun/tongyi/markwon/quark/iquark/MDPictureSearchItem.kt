package com.aliyun.tongyi.markwon.quark.iquark

import androidx.annotation.Keep
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock

@Keep
data class MDPictureSearchItem (
    val origin_url: String? = "",//原图链接,
    val thumbnail_url: String? = "",//缩放图链接,
    val large_url: String? = "",//压缩后大图的链接,
    val pic_description: String? = "",//图片描述,
    val host_name: String? = "",//图片来源网站,
    val pic_width: String? = "",//图片宽度,
    val pic_height: String? = "",//图片高度,
    val icon: String? = "",//图标
) {
    /**
     * description and summary stay null; the compressed large_url is what gets shown, while
     * origin_url becomes the target and pic_description the title.
     */
    fun toMDImageModel(): QuarkWaterfallBlock.MDImageModel {
        return QuarkWaterfallBlock.MDImageModel(
            title = pic_description,
            image_width = pic_width.toString(),
            image_height = pic_height.toString(),
            source = host_name,
            image_url = large_url,
            origin_url = origin_url
        )
    }
}

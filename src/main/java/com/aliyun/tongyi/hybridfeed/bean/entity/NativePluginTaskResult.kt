/*
 * Serializable container with one nullable output field per task kind.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.annotation.JSONField
import com.aliyun.midware.podcast.entity.EpisodeEntity

import java.io.Serializable

class NativePluginTaskResult: Serializable {

    /**
     * This keeps the key's own snake_case name, so it needs no JSONField mapping.
     */
    var personal_podcast: EpisodeEntity? = null

    /**
     * fastjson fills the two renamed properties from the wanx_ keys named in these annotations.
     */
    @JSONField(name = "wanx_text_to_image")
    var textToImage: NativeText2ImageTaskResult? = null

    @JSONField(name = "wanx_image_to_image")
    var imageToImage: NativeImageToImageTaskResult? = null
}

/*
 * Holds a single string constant naming an image source value.
 */
package com.aliyun.tongyi.hybridfeed.bean.consts

object MainChatConstant {
    const val IMAGE_SOURCE_IMAGE_TO_IMAGE_RETOUCH = "wanx_image_to_image.photo_retouch"
}

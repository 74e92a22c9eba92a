/*
 * Holds the asset-relative path of a bundled chat loading image.
 */
package com.aliyun.tongyi.uikit.util

object AssetsUtils {
    /**
     * Image asset path
     */
    const val IMAGES_IC_CHAT_LOADING = "images/ic_chat_loading.png"
}

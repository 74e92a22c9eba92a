/*
 * Holds the settings for one crop run (source image paths, question info, crop scene and output
 * size), plus the cropped image's path and size once the crop is done.
 */
package com.aliyun.tongyi.camerax.widget.crop

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.luck.picture.lib.obj.OtherQuestionInfo

class TYPhotoCropConfig {
    var imageLocalPath: String? = null // 图片本地地址
    var imageCloudPath: String? = null // 图片云端地址
    var questionInfo: OtherQuestionInfo? = null
    var outputToExternal = false
    var outputPath: String? = null
    var extraQuestionInfo: OtherQuestionInfo? = null
    var cropScene: TYPhotoCropSceneEnum? = TYPhotoCropSceneEnum.COMMON
    /**
     * Both output sizes default to -1, and nothing in this class changes them.
     */
    var outputWidth = -1
    var outputHeight = -1

    /** The cropped image's local path and size, set when the crop is done. */
    var imageCropLocalPath: String? = null
    var imageCropWidth: Int? = null
    var imageCropHeight: Int? = null

    /**
     * True only when outputToExternal is set and album permission is granted right now. The
     * permission is checked again on each call, not cached.
     */
    fun canOutputToExternal(): Boolean {
        val hasLocalAlbumPermission = PermissionHelper.hasLocalAlbumPermission()
        TLogger.debug(TAG, "canOutputToExternal: $outputToExternal, hasLocalAlbumPermission: $hasLocalAlbumPermission")
        return outputToExternal && hasLocalAlbumPermission
    }

    companion object {
        private const val TAG = "TYPhotoCropConfig"
    }
}

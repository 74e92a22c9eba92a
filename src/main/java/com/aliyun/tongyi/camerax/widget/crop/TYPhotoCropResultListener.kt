package com.aliyun.tongyi.camerax.widget.crop

/**
 * Told when the photo crop page has written the cropped image; the config then carries its local
 * path and size (imageCropLocalPath, imageCropWidth, imageCropHeight).
 */
interface TYPhotoCropResultListener {
    fun onCropSuccess(config: TYPhotoCropConfig?)
}

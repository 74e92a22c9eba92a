// Stand-in for the image compressor of the picture selector build this app was made with (a fork of
// PictureSelector, whose compress package the first commit holds only TYImageCompress of); the
// served PictureSelector v3.11.1 has none of it. The compressor's callbacks, posted on the main thread.
package com.luck.picture.lib.compress.image.listener

import com.luck.picture.lib.compress.image.bean.ImageCompressOutputBean

interface OnCompressImageListener {
    fun onStart()

    fun onFinish(successBeans: MutableList<ImageCompressOutputBean>?, failBeans: MutableList<ImageCompressOutputBean>?)

    fun onFail(errorMsg: String?)
}

/*
 * Holds one translation's source and result images, as bitmaps or URLs, along with the result text
 * and an image source label.
 */
package com.aliyun.tongyi.translate

import android.graphics.Bitmap
import java.io.Serializable

class TranslateResult : Serializable {
    var originImageBitmap: Bitmap? = null
    var originImageUrl: String? = null
    var resultImageUrl: String? = null
    var resultContent: String? = null
    var resultImageBitmap: Bitmap? = null
    var imageSource: String = ""
}

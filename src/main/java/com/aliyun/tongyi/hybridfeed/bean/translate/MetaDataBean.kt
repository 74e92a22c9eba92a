/*
 * Serializable holder whose optional list carries per-image translation data, null until set.
 */
package com.aliyun.tongyi.hybridfeed.bean.translate

import java.io.Serializable
import java.util.ArrayList

class MetaDataBean : Serializable {
    var translate_images: ArrayList<TranslateImageDataBean>? = null

}

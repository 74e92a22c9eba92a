/*
 * Serializable record pairing an original image with its translated image and translated
 * paragraphs, keyed by index.
 */
package com.aliyun.tongyi.hybridfeed.bean.translate

import java.io.Serializable
import java.util.ArrayList

class TranslateBean : Serializable {
    var index: Int? = null

    var originImage: String? = null

    var translateImage: String? = null

    var translateParagraph: ArrayList<TranslateParagraphBean>? = null

}

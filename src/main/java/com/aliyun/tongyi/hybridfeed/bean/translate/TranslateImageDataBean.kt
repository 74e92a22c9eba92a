/*
 * Serializable per-image entry holding an index and its translated paragraphs, both nullable.
 */
package com.aliyun.tongyi.hybridfeed.bean.translate

import java.io.Serializable
import java.util.ArrayList

class TranslateImageDataBean : Serializable {
    var index: Int? = null

    var translate_paragraph: ArrayList<TranslateParagraphBean>? = null

}

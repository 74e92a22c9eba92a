/*
 * Serializable paragraph pair holding original text and its translation, with an optional index.
 */
package com.aliyun.tongyi.hybridfeed.bean.translate

import java.io.Serializable

class TranslateParagraphBean : Serializable {
    var index: Int? = null

    var ori_text: String? = null

    var translate_text: String? = null

}

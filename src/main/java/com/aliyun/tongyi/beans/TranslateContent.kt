/*
 * Serializable holder for a translation's final image URL, template JSON and translated text.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class TranslateContent: Serializable {
    var finalImageUrl: String? = ""
    var templateJson: String? = ""
    var translatedContent: String? = ""
}

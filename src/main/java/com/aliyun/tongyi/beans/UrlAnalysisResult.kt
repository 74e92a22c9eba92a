/*
 * Holds the content items parsed from a link, null until set.
 */
package com.aliyun.tongyi.beans

import androidx.annotation.Keep

@Keep
class UrlAnalysisResult {
    /**
     * 链接内容
     */
    var contents: List<Content>? = null

}

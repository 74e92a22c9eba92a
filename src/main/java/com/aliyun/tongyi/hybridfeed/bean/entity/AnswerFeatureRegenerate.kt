/*
 * Serializable holder for one nullable list of strings, transform, defaulting to null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class AnswerFeatureRegenerate : Serializable {

    var transform: List<String>? = null
}

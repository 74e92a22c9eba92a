/*
 * Serializable response wrapper where httpCode starts at 200 and failed starts false until they
 * are set.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class DetailBean : Serializable {
    var success: String? = null

    var httpCode: Int = 200

    var failed: Boolean = false

    var data: ResultBean? = null
}

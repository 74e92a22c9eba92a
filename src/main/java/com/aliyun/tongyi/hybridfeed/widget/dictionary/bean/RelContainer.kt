/*
 * Wraps a single nullable Rel; RelWords keeps a list of these.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class RelContainer : Serializable {
    var rel: Rel? = null
}

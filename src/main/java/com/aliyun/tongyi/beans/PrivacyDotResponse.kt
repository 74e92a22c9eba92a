/*
 * Serializable response holding a success flag, which defaults to true, and an optional list of
 * item and uniqueId pairs.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class PrivacyDotResponse: Serializable {

    var success: Boolean = true

    var data: List<ItemData>? = null

    class ItemData: Serializable {
        var item: String = ""
        var uniqueId: String = ""
    }
}

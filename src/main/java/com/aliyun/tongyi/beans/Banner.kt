/*
 * Holds a banner's colors, image URLs, button texts and flags as mutable nullable properties, and
 * is Serializable so it can be carried through Java serialization.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class Banner : Serializable {
    var bannerBigCardColor: String? = null
    var bannerBigCardUrl: String? = null
    var bannerColor: String? = null
    var bannerUrl: String? = null
    var bigCardBtnText: String? = null
    var btnText: String? = null
    /**
     * A nullable Boolean, so an unset flag stays null instead of false.
     */
    var contentDisplay: Boolean? = null
    var coverColor: String? = null
    var coverMainColor: String? = null
    var coverUrl: String? = null
    var operationTag: OperationTag? = null
    var recommend: Boolean? = null
}

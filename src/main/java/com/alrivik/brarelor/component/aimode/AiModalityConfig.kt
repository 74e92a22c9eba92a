package com.alrivik.brarelor.component.aimode

import androidx.annotation.Keep
import com.alrivik.brarelor.base.datalist.BaseCmsDataList

/**
 * Kept from shrinking; with isSelectable false the layout ignores every selection call.
 */
@Keep
open class AiModalityConfig : BaseCmsDataList<AiModalityItem>() {
    var isAutoExpandFirst = false
    var entry = "home"
    var isSelectable = true
}

package com.alrivik.brarelor.aitool.model

/**
 * An entry of the AI tool bar, the item type of the AI tool list models: its key and title.
 */
open class AiToolItem {
    @JvmField
    var key: String? = null

    @JvmField
    var title: String? = null
}

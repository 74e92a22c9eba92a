package com.alrivik.brarelor.aitool.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * An entry of the AI tool bar, the item type of the AI tool list models: its key and title, its
 * icon (an address, day and night) with the bundled drawable shown until it loads (day and night),
 * whether a tap selects it (selectable, then selected) and whether it becomes the current tool
 * (stateful); in the chat's input bar also the scene it opens, whether it is enabled or hidden, and
 * the page that it opens (deeplink).
 */
open class AiToolItem {
    @JvmField
    var key: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    @JSONField(name = "icon")
    var icon: String? = null

    @JvmField
    @JSONField(name = "icon_night")
    var iconNight: String? = null

    @JvmField
    var iconRes: String? = null

    @JvmField
    var iconResNight: String? = null

    @JSONField(name = "selectable")
    var isSelectable: Boolean = false

    @JSONField(name = "stateful")
    var isStateful: Boolean = false

    var isSelected: Boolean = false

    @JvmField
    var aiToolScene: String? = null

    @JSONField(name = "enable")
    var isEnable: Boolean = true

    @JSONField(name = "hide")
    var isHide: Boolean = false

    /** The page a route tool opens (the chat's AI route tools). */
    @JvmField
    var deeplink: String? = null
}

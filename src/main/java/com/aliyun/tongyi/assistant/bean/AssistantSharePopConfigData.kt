package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * The dialog that a share password opens: its model type ("chat" or "helper"), title, the shared
 * model's name, description and icon (light and dark), and the action button's name and link.
 */
class AssistantSharePopConfigData : Serializable {
    var modelType: String? = null
    var title: String? = null
    var modelName: String? = null
    var modelDescription: String? = null
    var icon: String? = null
    var darkIcon: String? = null
    var actionButtonName: String? = null
    var actionButtonUrl: String? = null
}

/** The answer for a share id: the dialog it opens, none when the share has none. */
class AssistantSharePopConfigResponse : Serializable {
    var popConfig: AssistantSharePopConfigData? = null
}

/** An entrance page that a copied text leads to: its card (title, icon and its titles) and action. */
class AssistantAnywhereGateData : Serializable {
    var title: String? = null
    var icon: String? = null
    var iconMainTitle: String? = null
    var iconSubtitle: String? = null
    var actionButtonName: String? = null
    var actionButtonUrl: String? = null
}

package com.bririlin.dorvebex.feature.aicommand.session.message

import kotlinx.serialization.Serializable

/** A reply of the AI command page for one intent: its title and, for a jump, its button's text. */
@Serializable
data class ConfigItem(val text: String, val actionText: String? = null)

/** The second form of the replies: a title, a button text and a line under the title. */
@Serializable
data class ConfigItemV2(val text: String, val actionText: String? = null, val subText: String? = null)

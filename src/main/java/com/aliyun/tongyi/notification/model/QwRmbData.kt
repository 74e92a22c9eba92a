/*
 * Carries one notification payload as an immutable Serializable data class; every field is
 * nullable and defaults to null, so callers must handle any absent value.
 */
package com.aliyun.tongyi.notification.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class QwRmbData(
    val bizMap: String? = null,
    val config: Config? = null,
    val filter: Filter? = null,
    val icon: String? = null,
    val darkIcon: String? = null,
    val jumpInfo: JumpInfo? = null,
    val text: String? = null,
    val title: String? = null,
    val content: RichContent? = null,
    val appChannel: AppChannel? = null,
):Serializable

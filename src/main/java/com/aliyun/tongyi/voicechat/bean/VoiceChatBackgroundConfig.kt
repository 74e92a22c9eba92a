package com.aliyun.tongyi.voicechat.bean

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.Keep
import com.aliyun.tongyi.voicechatv1.mainchat.ThemeResource
import java.io.Serializable

/**
 * The voice chat page's backgrounds in the config: a light and a dark one, and per sub-scene code
 * its own pair (a sub-scene without one uses the default pair).
 */
@Keep
class VoiceChatBackgroundConfig : Serializable {
    var light: ThemeResource? = null
    var dark: ThemeResource? = null
    var subScenes: Map<String, VoiceChatBackgroundConfig>? = null

    /** The background for the context's light or dark mode in the sub-scene, if any is given. */
    fun getThemeResource(context: Context, subSceneCode: String?): ThemeResource? {
        val isDark = context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        val subScene = subSceneCode?.let { subScenes?.get(it) }
        return if (isDark) subScene?.dark ?: dark else subScene?.light ?: light
    }
}

package com.bririlin.kmp.kmp_clouddrive.video.util

import com.alrivik.feature.video.apollo.ApolloProxy
import com.bririlin.kmp.base.cms.CMSService

/** The cloud player's defaults where the user has set nothing. */
object PlayerGlobalSettings {
    /** The landscape gesture mode (a cloud setting): 0, the full screen gestures. */
    fun defaultPlayWay(): Int = CMSService.getParamInt(CmsKeyDefs.CMS_CLOUD_PLAYER_PLAY_WAY_DEFAULT, 0)

    /** The portrait gesture mode (a cloud setting): 0, as in landscape. */
    fun defaultPortraitPlayWay(): Int = CMSService.getParamInt(CmsKeyDefs.CMS_CLOUD_PLAYER_PLAY_WAY_PORTRAIT_DEFAULT, 0)

    /** Subtitles may stand anywhere, not only at the three fixed heights (a cloud setting). */
    fun isCustomSubtitlePositionEnabled(): Boolean = CMSService.getParamBoolean(CmsKeyDefs.CMS_CD_PLAYER_SUBTITLE_POSITION_SLIDE_ENABLE, false)

    /** A series plays with its tabs nested (seasons, then their parts) rather than as one list (a cloud setting). */
    fun isNestedSeriesEnabled(): Boolean = CMSService.getParamBoolean(CmsKeyDefs.CMS_CD_ENABLE_NESTED_SERIES, false)
}

/** Names of the qualities, best first. */
object ResolutionConst {
    fun priorityNames(): List<String> = listOf("dolby_vision", "raw", "4k", "2k", "super", "high", "normal", "low", "ultra_low", "local")
}

object ResolutionUtil {
    /** Dolby Vision is offered only where the video engine has it. */
    fun isDolbyVisionEnabled(): Boolean = ApolloProxy.isFeatureSupported("dolby_vision")
}

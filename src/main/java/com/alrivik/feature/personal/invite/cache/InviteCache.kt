package com.alrivik.feature.personal.invite.cache

import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

/**
 * The AI tools whose invite the user has got: kept in the preferences once a tool that asks for an
 * invite has been chosen with one.
 */
object InviteCache {
    private const val KEY_PREFIX = "invite_cache_tool_"

    @JvmStatic
    fun cacheInvitedTool(toolId: String?) {
        if (toolId.isNullOrEmpty()) return
        ProcessSafeSPUtil.putBoolean(KEY_PREFIX + toolId, true)
    }

    @JvmStatic
    fun isInvited(toolId: String?): Boolean {
        if (toolId.isNullOrEmpty()) return false
        return ProcessSafeSPUtil.getBoolean(KEY_PREFIX + toolId, false)
    }
}

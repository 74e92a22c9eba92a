package com.alrivik.feature.searchpage.model

import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

/**
 * The AI search model (tool id) that the user last chose in the search bar, kept in the
 * preferences so the home page and the search page open with it again. Whether the choice is
 * kept at all is a remote switch (on by default).
 */
object AiSearchModelCache {
    private const val KEY_TOOL_ID = "ai_search_model_cache_tool_id"
    private const val DEFAULT_MODEL = "ai_search"

    @Volatile
    private var toolId: String? = null

    @JvmStatic
    fun isCacheEnabled(): Boolean = CMSServiceUtil.getBoolean("cms_ai_search_model_cache_enable", true)

    /** Reads the kept choice ahead of the first page that needs it. */
    @JvmStatic
    fun preload() {
        getCachedToolId()
    }

    @JvmStatic
    fun hasCache(): Boolean = isCacheEnabled() && getCachedToolId().isNotEmpty()

    @JvmStatic
    fun getCachedToolId(): String {
        val cached = toolId ?: ProcessSafeSPUtil.getString(KEY_TOOL_ID, "").also { toolId = it }
        return cached
    }

    @JvmStatic
    fun getCacheToolId(): String = getCachedToolId()

    @JvmStatic
    fun getToolId(): String = getCachedToolId()

    /** The kept model, or the default AI search while none is kept. */
    @JvmStatic
    fun getSelectedModel(): String = getCachedToolId().ifEmpty { DEFAULT_MODEL }

    @JvmStatic
    fun getModelCode(): String = getSelectedModel()

    /** Keeps the choice (null or empty forgets it). */
    @JvmStatic
    fun setCacheToolId(id: String?) {
        val value = id ?: ""
        toolId = value
        ProcessSafeSPUtil.putString(KEY_TOOL_ID, value)
    }

    @JvmStatic
    fun save(id: String?) = setCacheToolId(id)

    @JvmStatic
    fun saveToolId(id: String?) = setCacheToolId(id)
}

/*
 * Persists three knowledge-base flags as strings under one app ID through LocalStorageHelper.
 * Setters store Boolean.toString(), so the stored text is "true" or "false". Getters return the
 * raw String? unparsed, leaving conversion and the unset case to callers. Only the search and
 * force-search flags have delete methods; the base flag can only be overwritten.
 */
package com.aliyun.tongyi.browser

object KnowledgeBaseHelper {
    //知识库开关
    private const val KEY_KNOWLEDGE_BASE_ENABLE = "knowledge_base_enable"

    //知识库/搜索开关
    private const val KEY_KNOWLEDGE_SEARCH_ENABLE = "knowledge_search_enable"

    //当有知识库时，该开关控制是否发起搜索
    private const val KEY_KNOWLEDGE_FORCE_SEARCH_ENABLE = "knowledge_forceSearch_enable"

    /**
     * Every read, write and delete in this object passes this same app ID alongside its key.
     */
    private const val APP_ID_MAIN_CHAT = "tongyi_main_chat"
    fun setKnowledgeBaseEnable(enable: Boolean) {
        LocalStorageHelper.setLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_BASE_ENABLE,
            enable.toString()
        )
    }

    /**
     * Returns the stored text, for example "true" after setKnowledgeBaseEnable(true), not a
     * Boolean.
     */
    fun getKnowledgeBaseEnable(): String? {
        return LocalStorageHelper.getLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_BASE_ENABLE
        )
    }

    fun setKnowledgeSearchEnable(enable: Boolean) {
        LocalStorageHelper.setLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_SEARCH_ENABLE,
            enable.toString()
        )
    }

    fun getKnowledgeSearchEnable(): String? {
        return LocalStorageHelper.getLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_SEARCH_ENABLE
        )
    }

    /**
     * Removes the entry entirely, unlike setKnowledgeSearchEnable(false), which stores the string
     * "false".
     */
    fun deleteKnowledgeSearchEnable() {
        LocalStorageHelper.deleteLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_SEARCH_ENABLE
        )
    }

    fun setKnowledgeForceSearchEnable(enable: Boolean) {
        LocalStorageHelper.setLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_FORCE_SEARCH_ENABLE,
            enable.toString()
        )
    }

    fun getKnowledgeForceSearchEnable(): String? {
        return LocalStorageHelper.getLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_FORCE_SEARCH_ENABLE
        )
    }

    /**
     * Removes the force-search entry rather than storing "false".
     */
    fun deleteKnowledgeForceSearchEnable() {
        LocalStorageHelper.deleteLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_FORCE_SEARCH_ENABLE
        )
    }
}

/*
 * Holds local-storage app ids and key names, and exposes three main-chat knowledge flags read from
 * storage as booleans.
 */
package com.aliyun.tongyi.browser

object LocalStorageConstants {
    const val APP_ID_MAIN_CHAT = "tongyi_main_chat"
    const val APP_ID_INSPIRATION_SQUARE = "tongyi_inspiration_square"

    const val KEY_KNOWLEDGE_BASE_ENABLE = "knowledge_base_enable"
    const val KEY_KNOWLEDGE_SEARCH_ENABLE = "knowledge_search_enable"
    const val KEY_KNOWLEDGE_FORCE_SEARCH_ENABLE = "knowledge_forceSearch_enable"
    const val KEY_INSPIRATION_SQUARE = "enable_h5_share_show_square_entrance"

    /**
     * The getter runs on each access, so it reflects the current stored value; toBoolean gives
     * true only for "true" ignoring case, and anything else reads as false.
     */
    val knowledgeBaseEnable
        get() = LocalStorageHelper.getLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_BASE_ENABLE
        ).toBoolean()


    val knowledgeSearchEnable
        get() = LocalStorageHelper.getLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_SEARCH_ENABLE
        ).toBoolean()


    /**
     * Same reading rule as above, applied to the forced-search key.
     */
    val knowledgeForceSearchEnable
        get() =  LocalStorageHelper.getLocalStorage(
            APP_ID_MAIN_CHAT,
            KEY_KNOWLEDGE_FORCE_SEARCH_ENABLE
        ).toBoolean()
}

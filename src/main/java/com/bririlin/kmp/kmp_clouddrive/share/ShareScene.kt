/*
 * Groups share-scene string constants in a companion object, so they are read as ShareScene.NAME
 * without an instance.
 */
package com.bririlin.kmp.kmp_clouddrive.share

class ShareScene {
    companion object {
        const val QUARK_DIRECT_APP = "directtonative"
        /**
         * This value and the next each hold two semicolon-separated tokens in one string.
         */
        const val QUARK_SHARE_TO_APP = "share_storetoapp;share_openapp"
        const val QUARK_CHECK_COPY_APP = "linkpop;code_share"
        const val SAVE_UPDATE_TITLE = "SAVE_UPDATE_TITLE"
        const val SAVE_UPDATE_SUBFILE = "SAVE_UPDATE_SUBFILE"
        const val QUARK_CHAT_GROUP = "quark_chat_group"
        const val CHAT_GROUP_TEXT = "chat_group_text"
        const val SHARE_LIST_PAGE = "share_list_page"
        const val DA_XUE_TONG = "daxuetong"
        const val SHARE_ACCESS_RECORD = "share_visit_history"
        const val WIDE_ALBUM = "wide_album"
    }
}

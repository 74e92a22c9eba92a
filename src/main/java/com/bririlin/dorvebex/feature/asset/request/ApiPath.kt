/*
 * Each asset service path is BASE joined with an action name, and a request sends it to
 * AssetHost.host; the constants and the four functions return the same kind of string.
 */
package com.bririlin.dorvebex.feature.asset.request

/** The asset service's request paths (under the service's host, AssetHost; the identify files' are IdentifyApiPath). */
object ApiPath {
    /**
     * BASE ends with a slash, so each action name follows it directly.
     */
    private const val BASE = "/api/jW4oyhOdjJaGjLS/"

    const val QUERY_ASSETS = BASE + "asset_list"
    const val QUERY_FIX_FOLDER = BASE + "asset_fix_folder"
    const val QUERY_DETAIL = BASE + "asset_detail"
    const val UPDATE_VIEW_TIME = BASE + "asset_view_time"
    const val MODIFY = BASE + "asset_modify"
    const val DELETE = BASE + "asset_delete"
    const val SOURCE_COUNT = BASE + "asset_source_count"
    const val MERGE = BASE + "asset_merge"
    const val AI_NOTE_LIST = BASE + "ai_note_list"
    const val AI_NOTE_RETRY = BASE + "ai_note_retry"
    const val AI_NOTE_STATUS = BASE + "ai_note_status"

    fun addFileDirPath(): String = BASE + "asset_add_dir"

    fun moveFilePath(): String = BASE + "asset_move"

    fun moveTabFilePath(): String = BASE + "asset_move_tab"

    fun copyPath(): String = BASE + "asset_copy"
}

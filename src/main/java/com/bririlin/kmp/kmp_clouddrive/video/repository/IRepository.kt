package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.exception.ParentInfoErrorCode
import com.bririlin.kmp.exception.ResultException
import com.bririlin.kmp.kmp_clouddrive.video.ParentDirInfo
import com.bririlin.kmp.kmp_clouddrive.video.PlayItem
import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.model.response.PlayListInfoResponse
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo
import kotlinx.serialization.json.JsonObject

/**
 * The play list behind the cloud video player page, of one scene (RepositoryFactory): its tabs, the
 * files of each tab as far as loaded, the folder they come from; more is loaded a page at a time,
 * "before" the loaded files or after them.
 */
abstract class IRepository(val scene: RepositoryFactory.PlayListScene) {
    abstract fun getPlayListState(): PlayListState

    abstract fun getParentDirInfo(): ParentDirInfo?

    abstract fun getPlayListStates(): Map<TabInfo, PlayListState>

    abstract fun getTabListInfo(): TabListInfo?

    abstract suspend fun requestTabList(tabInfo: TabInfo?): Result<TabListInfo?>

    /** The next page of the tab's list in the direction, of size files. */
    abstract suspend fun loadMoreImpl(
        tabInfo: TabInfo,
        direction: String,
        size: Int,
        isSync: Boolean,
        params: JsonObject?,
    ): Result<PlayListState>

    /** The folder's name and date; a list that has no folder needs no request. */
    open suspend fun requestParentInfo(): Result<ParentDirInfo> =
        Result.failure(ResultException(ParentInfoErrorCode.NO_NEED_REQUEST, "no parent dir"))

    /** Every direction but "before" pages forward. */
    fun isNextDirection(direction: String): Boolean = direction != DIRECTION_BEFORE

    protected fun isFetchingAfter(direction: String): Boolean = isNextDirection(direction)

    /**
     * The list after a page came: its new files (those not held yet) go after the held ones, or
     * before them in the list's order; a page short of size ends that direction.
     */
    protected fun createPlayListState(
        response: PlayListInfoResponse,
        direction: String,
        last: PlayListState,
        size: Int,
    ): PlayListState {
        val held = last.playList.mapTo(HashSet()) { it.fileModel.fid }
        val incoming = response.list.filter { it.fid.isNotBlank() && it.fid !in held }.map { PlayItem(it, null) }
        val ended = response.list.size < size
        return if (isFetchingAfter(direction)) {
            last.copy(playList = last.playList + incoming, hasNext = last.hasNext && !ended)
        } else {
            last.copy(playList = incoming + last.playList, hasPrev = last.hasPrev && !ended)
        }
    }

    companion object {
        const val DIRECTION_BEFORE = "before"
        const val DIRECTION_AFTER = "after"
    }
}

/*
 * Loads and merges the content of one tab on a nested series page: playlist items paged before,
 * after or both ways around a cursor, plus the tab's sub-tab list. Public calls read a snapshot of
 * the page from the store, look up the tab's existing state and let planLoad decide which of the
 * two service requests are still needed. loadTabState runs the chosen requests concurrently, and
 * applyPlayListResponse merges each playlist page into the item list, deduplicating by fid. The
 * shown code only reads the store and returns each new tab state in a Result for the caller to
 * apply.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository.nested.page

import com.bririlin.kmp.kmp_clouddrive.video.PlayItem
import com.bririlin.kmp.kmp_clouddrive.video.model.response.PlayListInfoResponse
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo
import com.bririlin.kmp.kmp_clouddrive.video.repository.nested.api.NestedSeriesAnchor
import com.bririlin.kmp.kmp_clouddrive.video.repository.nested.services.INestedSeriesService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Holds no mutable state of its own, so each call works on a fresh snapshot of the store's page
 * value.
 */
internal class NestedTabContentController(
    private val store: NestedSeriesPageStore,
    private val service: INestedSeriesService
) {

    private companion object {
        /**
         * These strings are passed straight to the service and matched in applyPlayListResponse.
         * Any other value counts as "after" in isAfterDirection but matches no branch there, so
         * the items stay unchanged.
         */
        const val DIRECTION_BEFORE = "before"
        const val DIRECTION_AFTER = "after"
        const val DIRECTION_BOTH = "both"
    }


    /**
     * A playlist load is planned when the state is invalid or when more items exist on the
     * requested side. Sub-tabs load only for a tab at the sub-tab level whose list has not yet
     * loaded successfully.
     */
    private fun planLoad(
        info: TabInfo,
        state: NestedTabContentState,
        direction: String,
    ): LoadPlan {
        val loadPlayList = shouldLoadPlayList(state, direction)
        val loadSubTabs = isSubTabLevel(info) && shouldLoadSubTabs(state)
        return LoadPlan(loadPlayList, loadSubTabs)
    }

    private fun getLoadLevel(): Int {
        // The level is taken relative to the page's current tab. For example, a current tab at
        // level 1 gives 4, and no current tab gives 3.
        return (getSeriesPage().currentTab?.level ?: 0) + 3
    }

    private fun getSeriesPage(): NestedSeriesPage {
        return store.stateValue
    }

    private fun applyPlayListResponse(
        response: PlayListInfoResponse,
        direction: String,
        currentState: NestedPlayItemsState,
        size: Int,
    ): NestedPlayItemsState {
        var state = currentState
        var hasPrev = state.hasPrev
        var hasNext = state.hasNext
        // Entries without a fid are dropped, because fid is the key used below for deduplication
        // and for matching the current item.
        val responsePlayItems = response.list.filterNot { it.fid.isNullOrBlank() }.map { PlayItem(it, null) }
        // A state is refined only when it holds exactly one item. With zero or several items this
        // is null, and no refinement happens.
        val currentCursor = currentState.items.singleOrNull()
        val refinedCurrent = currentCursor?.let { current ->
            val cur = response.cur
            // When the server's cur entry has the same fid, the single item takes the server's
            // fileModel and keeps its other PlayItem fields.
            if (cur?.fid != null && cur.fid == current.fileModel.fid) {
                current.copy(fileModel = cur).also { refined ->
                    state = currentState.copy(items = listOf(refined))
                }
            } else {
                current
            }
        }
        val currentFids = state.items.mapTo(HashSet()) { it.fileModel.fid }
        // Items already in the list are skipped. Duplicates inside the response itself are not
        // filtered.
        val incomingPlayItems = responsePlayItems.filter { it.fileModel.fid !in currentFids }
        val updatedPlayItems = state.items.toMutableList()
        when (direction) {
            DIRECTION_AFTER -> {
                updatedPlayItems += incomingPlayItems
                // The check uses the raw list size, blank fids included, against size - 1. With
                // size 20, a page of 18 clears hasNext, while 19 keeps it.
                if (response.list.size < size - 1) {
                    hasNext = false
                }
            }

            DIRECTION_BEFORE -> {
                // The page is reversed and then put before the existing items. For example, a
                // response [c, b] in front of [d] gives [b, c, d].
                updatedPlayItems.addAll(0, incomingPlayItems.reversed())
                if (response.list.size < size - 1) {
                    hasPrev = false
                }
            }

            DIRECTION_BOTH -> {
                // A "both" load rebuilds the list from the response instead of extending it.
                updatedPlayItems.clear()
                val targetItems = if (refinedCurrent != null) {
                    val currentFid = refinedCurrent.fileModel.fid
                    if (!currentFid.isNullOrBlank()) {
                        // If the response contains the current item, the refined copy replaces it
                        // in place. Otherwise the refined item goes at the front.
                        if (responsePlayItems.any { it.fileModel.fid == currentFid }) {
                            responsePlayItems.map { item ->
                                if (item.fileModel.fid == currentFid) refinedCurrent else item
                            }
                        } else {
                            listOf(refinedCurrent) + responsePlayItems
                        }
                    } else {
                        responsePlayItems
                    }
                } else {
                    responsePlayItems
                }
                updatedPlayItems.addAll(targetItems)
                // Both flags come from one check, with the full size as the threshold. With size
                // 20, a page of 20 sets both to true, and 19 sets both to false.
                hasPrev = response.list.size >= size
                hasNext = hasPrev
            }
        }
        return state.copy(
            items = updatedPlayItems,
            hasNext = hasNext,
            hasPrev = hasPrev,
            episodeNumType = response.episodeNumType,
            portraitVideoList = response.portraitVideoList
        )
    }

    private fun isAfterDirection(direction: String): Boolean {
        return direction != DIRECTION_BEFORE
    }

    private suspend fun loadExtendInitPlayItems(
        seriesId: String,
        tabInfo: TabInfo,
        size: Int,
        originState: NestedPlayItemsState,
    ) = coroutineScope {
        // first() and last() throw on an empty list. The caller reaches this only with non-empty
        // items, and with a single item both cursors are that item.
        val currentFirst = originState.items.first()
        val currentLast = originState.items.last()

        val beforeDeferred = async {
            service.requestPlayList(
                seriesId = seriesId,
                tabInfo = tabInfo,
                direction = DIRECTION_BEFORE,
                pageSize = size,
                curFid = currentFirst.fileModel.fid,
                curFileName = currentFirst.fileModel.fileName,
            )
        }

        val afterDeferred = async {
            service.requestPlayList(
                seriesId = seriesId,
                tabInfo = tabInfo,
                direction = DIRECTION_AFTER,
                pageSize = size,
                curFid = currentLast.fileModel.fid,
                curFileName = currentLast.fileModel.fileName,
            )
        }

        val beforeResult = beforeDeferred.await()
        val afterResult = afterDeferred.await()

        // The call fails only when both sides fail. If one side fails, that side is simply not
        // applied.
        if (beforeResult.isFailure && afterResult.isFailure) {
            return@coroutineScope Result.failure(
                beforeResult.exceptionOrNull() ?: afterResult.exceptionOrNull()
                ?: IllegalStateException("requestPlayList failed")
            )
        }

        var updatedState = originState
        // The after page is applied first, so only it can refine a single current item. By the
        // time the before page is applied, the list usually holds several items and singleOrNull
        // yields null.
        afterResult.getOrNull()?.let { response ->
            updatedState = applyPlayListResponse(response, DIRECTION_AFTER, updatedState, size)
        }
        beforeResult.getOrNull()?.let { response ->
            updatedState = applyPlayListResponse(response, DIRECTION_BEFORE, updatedState, size)
        }

        // extended is set even when one side failed, so later calls skip this step and page from
        // buildCursor instead.
        Result.success(
            updatedState.copy(
                extended = true
            )
        )
    }

    private suspend fun loadPlayItems(
        seriesId: String,
        tabInfo: TabInfo,
        direction: String,
        size: Int,
        originState: NestedPlayItemsState,
        anchor: NestedSeriesAnchor?,
    ): Result<NestedPlayItemsState> = coroutineScope {
        var initDirection = direction
        // 第一次查询
        var isFirstQuery = false
        // There are three cases: items exist (extend them once, then page from an edge), no items
        // but an anchor (load both ways around it), and neither (load forward from the start).
        val (curFid, curFileName) = if (originState.items.isNotEmpty()) {
            if (!originState.extended) {
                //初次进入当前Tab，需要正反向查询一遍，替换掉当前item
                return@coroutineScope loadExtendInitPlayItems(
                    seriesId,
                    tabInfo,
                    size,
                    originState
                )
            }
            // 加载过了
            buildCursor(originState, direction).let { it.fid to it.fileName }
        } else {
            // 初次进入，没有当前item
            if (anchor != null) {
                initDirection = DIRECTION_BOTH
                anchor.fid to anchor.fileName
            } else {
                // 没有当前item 却需要按照边界查询？ 视为 after 查询
                initDirection = DIRECTION_AFTER
                isFirstQuery = true
                null to null
            }
        }
        // Result.map transforms only a success, so a service failure is returned as it is.
        service.requestPlayList(
            seriesId = seriesId,
            tabInfo = tabInfo,
            direction = initDirection,
            pageSize = size,
            curFid = curFid,
            curFileName = curFileName,
        ).map { response ->
            var state = applyPlayListResponse(response, initDirection, originState, size)
            // 如果是第一次查询，更改其属性
            if (isFirstQuery) {
                // A query from the very start has nothing before it, so hasPrev is forced off
                // whatever the page size said.
                state = state.copy(hasPrev = false)
            }
            // 标记此次为边界查询过了
            state = state.copy(extended = true)
            state
        }
    }

    /**
     * A successful response becomes a Success sub-tab state. On failure the exception is passed
     * through, or replaced when it is missing.
     */
    private suspend fun loadSubTabInfos(
        seriesId: String,
        tabInfo: TabInfo,
        curFid: String,
    ): Result<SubTabInfoState> {
        val result: Result<TabListInfo> = service.requestBottomTabList(
            seriesId = seriesId,
            curFid = curFid,
            baseTab = tabInfo,
        )
        return when {
            result.isFailure -> {
                Result.failure(result.exceptionOrNull() ?: IllegalStateException("requestBottomTabList failed"))
            }

            else -> {
                // getOrThrow cannot throw here, because the failure case is handled above.
                val tabInfoList = result.getOrThrow().tabs
                Result.success(
                    SubTabInfoState(
                        tabs = tabInfoList,
                        loadState = NestedLoadingState.Success,
                    ),
                )
            }
        }
    }

    private suspend fun loadTabState(
        seriesId: String,
        tabInfo: TabInfo,
        originState: NestedTabContentState,
        direction: String,
        size: Int,
        shouldLoadPlayList: Boolean,
        shouldLoadSubTabs: Boolean,
        curFid: String,
        listAnchor: NestedSeriesAnchor?,
    ): Result<NestedTabContentState> = coroutineScope {
        // Each request runs only when planned, and the two planned requests run concurrently
        // within this scope.
        val playItemsDeferred = if (shouldLoadPlayList) {
            async {
                loadPlayItems(
                    seriesId = seriesId,
                    tabInfo = tabInfo,
                    direction = direction,
                    size = size,
                    originState = originState.playItems,
                    anchor = listAnchor
                )
            }
        } else {
            null
        }

        val subTabDeferred = if (shouldLoadSubTabs) {
            async {
                loadSubTabInfos(
                    seriesId = seriesId,
                    tabInfo = tabInfo,
                    curFid = curFid
                )
            }
        } else {
            null
        }

        val playItemsResult = playItemsDeferred?.await()
        val subTabInfoResult = subTabDeferred?.await()

        // Failure is returned only when both requests ran and both failed. A single failure, even
        // of the only request made, still yields success with that part left as it was.
        if (playItemsResult?.isFailure == true && subTabInfoResult?.isFailure == true) {
            val failure = playItemsResult.exceptionOrNull()
                ?: subTabInfoResult.exceptionOrNull()
                ?: IllegalStateException("Both requests failed")
            return@coroutineScope Result.failure(failure)
        }

        // A part that was not requested, or that failed, keeps its value from the original state.
        val playItems = playItemsResult?.getOrNull() ?: originState.playItems
        val subTabInfo = subTabInfoResult?.getOrNull() ?: originState.subTabInfo

        Result.success(
            originState.copy(
                subTabInfo = subTabInfo,
                playItems = playItems,
            ),
        )
    }

    private fun buildCursor(
        state: NestedPlayItemsState,
        direction: String,
    ): PlayListCursor {
        // Paging after uses the last item as the cursor, and paging before uses the first. An
        // empty list gives null fid and fileName.
        val currentPlayItem = if (isAfterDirection(direction)) {
            state.items.lastOrNull()
        } else {
            state.items.firstOrNull()
        }
        return PlayListCursor(
            fid = currentPlayItem?.fileModel?.fid,
            fileName = currentPlayItem?.fileModel?.fileName,
        )
    }

    private fun isSubTabLevel(
        info: TabInfo,
    ): Boolean {
        return info.hasSubTabs && info.level == getLoadLevel()
    }

    private fun shouldLoadPlayList(
        state: NestedTabContentState,
        direction: String,
    ): Boolean {
        // An invalid state always reloads the playlist, whatever hasNext and hasPrev say.
        if (!state.valid) {
            return true
        }
        return if (isAfterDirection(direction)) {
            state.playItems.hasNext
        } else {
            state.playItems.hasPrev
        }
    }

    private fun shouldLoadSubTabs(state: NestedTabContentState?): Boolean {
        // loadMore always passes a non-null state, so this branch is reached only by other
        // callers.
        if (state == null) {
            return true
        }
        return state.subTabInfo.loadState != NestedLoadingState.Success
    }

    suspend fun loadMore(
        info: TabInfo,
        anchor: NestedSeriesAnchor,
        direction: String,
        size: Int,
        withAnchor: Boolean = false
    ): Result<NestedTabContentState> {
        val state = getSeriesPage()
        // A tab seen for the first time starts from a default state instead of failing.
        val originState = state.tabStates[info.tabId] ?: NestedTabContentState()
        val loadPlan = planLoad(info, originState, direction)
        // When nothing needs loading, the existing state is returned without any request.
        if (!loadPlan.shouldLoadPlayList && !loadPlan.shouldLoadSubTabs) {
            return Result.success(originState)
        }
        // The anchor's fid is always used for the sub-tab request. As a list anchor it is used
        // only with withAnchor, and only matters when the tab has no items yet.
        val curFid = anchor.fid
        val usedAnchor = if (withAnchor) {
            anchor
        } else {
            null
        }
        return loadTabState(
            seriesId = state.seriesInfo.seriesId,
            tabInfo = info,
            originState = originState,
            direction = direction,
            size = size,
            shouldLoadPlayList = loadPlan.shouldLoadPlayList,
            shouldLoadSubTabs = loadPlan.shouldLoadSubTabs,
            curFid = curFid,
            listAnchor = usedAnchor,
        )
    }

    suspend fun updateSubTabInfos(
        info: TabInfo,
    ): Result<NestedTabContentState> {
        val state = getSeriesPage()
        // Unlike loadMore, a missing tab state is an error here, because there is nothing to
        // update.
        val originState = state.tabStates[info.tabId] ?: return Result.failure(IllegalStateException("not tab id"))
        if (!originState.valid) {
            return Result.failure(IllegalStateException("invalid update"))
        }
        if (!isSubTabLevel(info)) {
            return Result.failure(IllegalStateException("don't need update"))
        }
        // curFid 传空
        val subTabInfoResult = loadSubTabInfos(state.seriesInfo.seriesId, info, "")
        return subTabInfoResult.fold(
            onSuccess = { sub ->
                val subTabInfo = originState.subTabInfo
                Result.success(originState.copy(
                    subTabInfo = subTabInfo.copy(
                        // 按照ID 匹配
                        tabs = originState.subTabInfo.tabs.map {
                            // Only cardInfo is merged, matched by tabId. Response tabs not already
                            // present are ignored, unmatched existing tabs stay as they are, and
                            // loadState is kept.
                            val cardInfo = sub.tabs.firstOrNull { t -> t.tabId == it.tabId }
                            if (cardInfo != null) {
                                it.copy(cardInfo = cardInfo.cardInfo)
                            } else {
                                it
                            }
                        }
                    )
                ))
            },
            onFailure = { Result.failure(it) }
        )
    }
}

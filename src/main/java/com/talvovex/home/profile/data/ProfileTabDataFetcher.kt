/*
 * Loads paged lists for the four profile tabs and turns them into cards for a channel list.
 * requestTabData starts a coroutine on the main dispatcher and picks a request method by tab type.
 * Each request method gives loadTabPage a fetch lambda plus companion helpers that extract items,
 * decide whether more pages exist, compute the next cursor and build cards. loadTabPage keeps
 * per-tab state taken from the repository: the cursor in total, hasMore, the raw items and the
 * shown response list. applyTabResult writes the cards into that state and reports them to the
 * callback, and a refresh of the creation tab also puts simulated in-progress cards at the top.
 */
package com.talvovex.home.profile.data

import com.talvovex.home.profile.ASProfileUtils
import com.talvovex.home.profile.list.data.ProfileTabListData
import com.talvovex.home.profile.list.data.ProfileTabType
import com.talvovex.home.rmb.AiStudioCreationStatusHelper
import com.talvovex.xchannel.card.XChannelCardData
import com.talvovex.xchannel.card.XChannelCardType
import com.talvovex.xchannel.mvp.XChannelDataSourceDelegate
import com.bririlin.kmp_ai_studio.create.ASCreateConst
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.bririlin.kmp_ai_studio.http.AIStudioDataAPI
import com.bririlin.kmp_ai_studio.http.data.ChannelListData
import com.bririlin.kmp_ai_studio.http.data.NoteListData
import com.bririlin.kmp_ai_studio.http.data.SpaceItem
import com.bririlin.kmp_ai_studio.http.data.SpaceListData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 个人中心 Tab 数据获取器。
 */
class ProfileTabDataFetcher(private val repo: ProfileRepository) {
    /**
     * 按 Tab 类型派发拉取参数，并在主线程回调结果。
     */
    fun requestTabData(
        tabType: ProfileTabType,
        isRefresh: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
        extras: MutableMap<String, Any>? = null,
    ) {
        // The coroutine runs on the main dispatcher, so every callback below, including the
        // failure one, is invoked on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                when (tabType) {
                    ProfileTabType.CREATION -> requestCreationData(isRefresh, callback)
                    ProfileTabType.WORKS -> requestWorksData(isRefresh, callback)
                    ProfileTabType.LIKED -> requestLikedData(isRefresh, callback)
                    ProfileTabType.USED -> requestUsedData(isRefresh, callback)
                }
            } catch (_: Exception) {
                // Any exception thrown while fetching or building cards ends here. The retry text
                // is stored only when the caller passed an extras map, and the callback gets a
                // failure with no cards.
                extras?.put("error_tips", "网络异常，点击重试")
                callback?.onResult(false, null, 0)
            }
        }
    }

    /**
     * 统一处理 Tab 分页请求
     *
     * [fetch]：拉取当前 Tab 的原始列表数据
     * [extractItems]：从接口响应中取出原始列表
     * [hasMore]：根据接口响应与 items 属性判断是否还有更多数据
     * [nextCursor]：基于当前 items 计算下一页游标
     * [buildCards]：将原始列表映射为 UI 卡片
     */
    private suspend fun <T, R> loadTabPage(
        type: ProfileTabType,
        isRefresh: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
        fetch: suspend (cursor: Long) -> NetworkResult<R>,
        extractItems: (R?) -> List<T>?,
        hasMore: (R?, List<T>, Boolean) -> Boolean,
        nextCursor: (R?, List<T>, Long) -> Long,
        buildCards: (R?, List<T>) -> List<XChannelCardData>,
    ) {
        // The tab state comes from the repository and persists across calls, so refresh and
        // load-more for the same tab share one cursor and one list.
        val data = repo.getTabData(type)
        if (isRefresh) {
            // The reset happens before the cursor is read, so a refresh requests from whatever
            // total the reset leaves.
            data.reset()
        } else if (!data.hasMore) {
            // Load-more after the last page reports success with no cards and sends no request.
            callback?.onResult(true, null, 0)
            return
        }

        // total holds the tab's cursor: an offset for the liked tab, an id or time value for the
        // others.
        val cursor = data.total
        val result = fetch(cursor)
        if (result.code != 0) {
            // A non-zero code is a failure. On refresh the state has already been reset at this
            // point, so the earlier list is not restored.
            callback?.onResult(false, null, 0)
            return
        }

        val payload = result.data
        val items = extractItems(payload)
        if (items.isNullOrEmpty()) {
            // An empty page passes false as the full-page flag. The creation and works helpers
            // then give false, while the liked and used helpers follow the server's flag when
            // present. The cursor and raw items stay unchanged.
            data.hasMore = hasMore(payload, emptyList(), false)
            if (isRefresh) {
                // Only a refresh clears the shown list. An empty load-more page leaves the
                // existing cards in place.
                data.response.setItems(emptyList())
                data.response.refreshData()
            }
            callback?.onResult(true, null, 0)
            return
        }

        // The flag is true only for a full page. For example, 20 items gives true and 13 gives
        // false. The companion helpers work this out again from items rather than reading the
        // flag.
        data.hasMore = hasMore(payload, items, items.size >= PAGE_SIZE)
        data.total = nextCursor(payload, items, data.total)
        // Raw items are stored before cards are built, so these are the same objects that
        // buildCreationCards may change.
        data.items.addAll(items)
        // Card building may drop items, so the callback count can be smaller than items.size.
        applyTabResult(data, isRefresh, buildCards(payload, items), callback)
    }

    private suspend fun requestCreationData(
        isRefresh: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        // The creation tab passes the stored cursor unchanged. It also passes isRefresh to card
        // building, which merges in-progress tasks only on refresh.
        loadTabPage(
            type = ProfileTabType.CREATION,
            isRefresh = isRefresh,
            callback = callback,
            fetch = { cursor ->
                val response = AIStudioDataAPI.getSpaceList(
                    adsTabType = "ALL",
                    cursor = cursor,
                    pageSize = PAGE_SIZE,
                    browserId = ASCreateConst.getBrowserId(),
                    needAdsPoint = true,
                )
                NetworkResult(response.code, response.data)
            },
            extractItems = ::extractCreationItems,
            hasMore = ::hasMoreCreationData,
            nextCursor = ::nextCreationCursor,
            buildCards = { data, items -> buildCreationCards(isRefresh, this, data, items) },
        )
    }

    private suspend fun requestWorksData(
        isRefresh: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        loadTabPage(
            type = ProfileTabType.WORKS,
            isRefresh = isRefresh,
            callback = callback,
            fetch = { cursor ->
                val response = AIStudioDataAPI.getNoteList(
                    channelId = worksChannelId,
                    token = repo.userId,
                    lastNoteId = if (cursor == 0L) null else cursor,
                    pageSize = PAGE_SIZE,
                )
                NetworkResult(response.code, response.getNoteListData())
            },
            extractItems = ::extractWorksItems,
            hasMore = ::hasMoreWorksData,
            nextCursor = ::nextWorksCursor,
            buildCards = { data, items -> buildWorksCards(this, data, items) },
        )
    }

    private suspend fun requestLikedData(
        isRefresh: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        loadTabPage(
            type = ProfileTabType.LIKED,
            isRefresh = isRefresh,
            callback = callback,
            fetch = { cursor ->
                val response = AIStudioDataAPI.getLikedTemplates(
                    urlFrom = "mobile",
                    mobile = repo.userId,
                    start = cursor,
                    size = PAGE_SIZE,
                )
                NetworkResult(response.code, response.data)
            },
            extractItems = ::extractLikedItems,
            hasMore = ::hasMoreLikedData,
            nextCursor = ::nextLikedCursor,
            buildCards = { data, items -> buildLikedCards(this, data, items) },
        )
    }

    private suspend fun requestUsedData(
        isRefresh: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        loadTabPage(
            type = ProfileTabType.USED,
            isRefresh = isRefresh,
            callback = callback,
            fetch = { cursor ->
                val response = AIStudioDataAPI.getUsedTemplates(
                    pageSize = PAGE_SIZE,
                    lastTemplateId = if (cursor == 0L) null else cursor,
                )
                NetworkResult(response.code, response.data)
            },
            extractItems = ::extractUsedItems,
            hasMore = ::hasMoreUsedData,
            nextCursor = ::nextUsedCursor,
            buildCards = { data, items -> buildUsedCards(this, data, items) },
        )
    }

    /** 个人中心 Tab 拉取结果，将各个拉取类型统一 */
    data class NetworkResult<R>(
        val code: Int,
        val data: R?,
    )

    companion object {
        /**
         * Used both as the requested page size and as the threshold for a full page.
         */
        private const val PAGE_SIZE = 20
        private const val worksChannelId = "302"

        private fun extractCreationItems(data: SpaceListData?): List<SpaceItem>? = data?.getSpaceItems()

        private fun hasMoreCreationData(data: SpaceListData?, items: List<SpaceItem>, isRefresh: Boolean): Boolean {
            // Only a full page means more data. For example, 19 items gives false. The isNotEmpty
            // check adds nothing once size is at least 20.
            return items.isNotEmpty() && items.size >= PAGE_SIZE
        }

        private fun nextCreationCursor(data: SpaceListData?, items: List<SpaceItem>, cursor: Long): Long {
            // Takes the last item's own cursor and falls back to 0, whereas the works tab keeps
            // the old cursor instead.
            return items.lastOrNull()?.cursor ?: 0L
        }

        private fun buildCreationCards(
            isRefresh: Boolean,
            fetcher: ProfileTabDataFetcher,
            data: SpaceListData?,
            items: List<SpaceItem>,
        ): List<XChannelCardData> {
            // mapNotNull drops items with content type 3 and items for which no template id can be
            // found.
            val cards = items.mapNotNull { item ->
                // 内容类型为 3 的条目不展示在创作 Tab
                if (item.content?.contentType == 3) {
                    return@mapNotNull null
                }
                val templateId = ASProfileUtils.getTemplateId(item) ?: return@mapNotNull null
                // 仓库中已记录该模板时，将状态由 0 置为 1
                if (item.status == 0 &&
                    fetcher.repo.containsTemplate(templateId)
                ) {
                    // Changes the SpaceItem in place, so the copy held in the tab's raw items sees
                    // the new status too.
                    item.status = 1
                }
                XChannelCardData(templateId, item).apply {
                    setCardType(XChannelCardType.PROFILE_CREATE_CARD)
                    extras["profile_tab_type"] = ProfileTabType.CREATION.name
                }
            }
            // The merge runs only on refresh, so simulated cards are added once, at the top of a
            // fresh list.
            return if (isRefresh) fetcher.mergeProcessingTasks(cards) else cards
        }

        private fun extractWorksItems(data: NoteListData?): List<ASHomeIdeaTemplateData>? {
            return data?.getTemplateList()
        }

        private fun hasMoreWorksData(data: NoteListData?, items: List<ASHomeIdeaTemplateData>, isRefresh: Boolean): Boolean {
            return items.isNotEmpty() && items.size >= PAGE_SIZE
        }

        private fun nextWorksCursor(
            data: NoteListData?,
            items: List<ASHomeIdeaTemplateData>,
            cursor: Long,
        ): Long {
            // Falls back to the old cursor, though loadTabPage never calls this with an empty
            // list.
            return items.lastOrNull()?.createTime ?: cursor
        }

        private fun buildWorksCards(
            fetcher: ProfileTabDataFetcher,
            data: NoteListData?,
            items: List<ASHomeIdeaTemplateData>,
        ): List<XChannelCardData> {
            return fetcher.toTemplateCards(items, ProfileTabType.WORKS)
        }

        private fun extractLikedItems(data: ChannelListData?): List<ASHomeIdeaTemplateData>? = data?.getTemplateList()

        private fun hasMoreLikedData(data: ChannelListData?, items: List<ASHomeIdeaTemplateData>, isRefresh: Boolean): Boolean {
            // The server's hasMore wins when present. Without it, a full page of 20 means more
            // data.
            return data?.getHasMore() ?: (items.isNotEmpty() && items.size >= PAGE_SIZE)
        }

        private fun nextLikedCursor(
            data: ChannelListData?,
            items: List<ASHomeIdeaTemplateData>,
            cursor: Long,
        ): Long {
            // Without a server cursor the offset moves by the page size. For example, cursor 40
            // plus 20 items gives 60.
            return data?.getNextCursor() ?: (cursor + items.size)
        }

        private fun buildLikedCards(
            fetcher: ProfileTabDataFetcher,
            data: ChannelListData?,
            items: List<ASHomeIdeaTemplateData>,
        ): List<XChannelCardData> {
            return fetcher.toTemplateCards(items, ProfileTabType.LIKED)
        }

        private fun extractUsedItems(data: ChannelListData?): List<ASHomeIdeaTemplateData>? = data?.getTemplateList()

        private fun hasMoreUsedData(data: ChannelListData?, items: List<ASHomeIdeaTemplateData>, isRefresh: Boolean): Boolean {
            return data?.getHasMore() ?: (items.isNotEmpty() && items.size >= PAGE_SIZE)
        }

        private fun nextUsedCursor(
            data: ChannelListData?,
            items: List<ASHomeIdeaTemplateData>,
            cursor: Long,
        ): Long {
            // With no server cursor the last item's template id becomes the next cursor. If it is
            // missing, the old cursor is kept.
            return data?.getNextCursor() ?: (items.lastOrNull()?.id?.toLongOrNull() ?: cursor)
        }

        private fun buildUsedCards(
            fetcher: ProfileTabDataFetcher,
            data: ChannelListData?,
            items: List<ASHomeIdeaTemplateData>,
        ): List<XChannelCardData> {
            return fetcher.toTemplateCards(items, ProfileTabType.USED)
        }
    }

    private fun applyTabResult(
        data: ProfileTabListData<*>,
        isRefresh: Boolean,
        cards: List<XChannelCardData>,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        // The repository inspects the first card already shown. When it returns true, even a
        // load-more replaces the whole list with this page instead of appending.
        val hasSameHead = repo.shouldReplaceItems(data.response.items.getOrNull(0))
        if (isRefresh || hasSameHead) {
            data.response.setItems(cards)
        } else {
            data.response.items.addAll(cards)
        }
        data.response.refreshData()
        // Reports only this page's cards and their count, not the whole list.
        callback?.onResult(true, cards, cards.size)
    }

    private fun toTemplateCards(
        items: List<ASHomeIdeaTemplateData>,
        type: ProfileTabType,
    ): List<XChannelCardData> {
        // Templates without an id are dropped. The works, liked and used tabs all get the normal
        // card type, tagged with their tab name.
        return items.mapNotNull { template ->
            val templateId = template.id ?: return@mapNotNull null
            XChannelCardData(templateId, template).apply {
                setCardType(XChannelCardType.PROFILE_NORMAL_CARD)
                extras["profile_tab_type"] = type.name
            }
        }
    }

    /** 创作 Tab 刷新时，补齐 UI 侧模拟的进行中卡片 */
    private fun mergeProcessingTasks(items: List<XChannelCardData>): List<XChannelCardData> {
        // If the helper has no processing tasks, the server cards are returned as they are.
        val processingTasks = AiStudioCreationStatusHelper.getProcessingTasks()
        if (processingTasks.isEmpty()) return items

        // Collects template ids from cards that hold a SpaceItem. Other cards give null and are
        // skipped.
        val existingTemplateIds = items.mapNotNull {
            ASProfileUtils.getTemplateId(it.getData() as? SpaceItem)
        }.toSet()

        val simulatedCards = processingTasks.mapNotNull { task ->
            if (task.getTemplateId() in existingTemplateIds) return@mapNotNull null
            XChannelCardData(
                task.getTemplateId(),
                ASProfileUtils.createSpaceItem(task.getTemplateId(), task.getTaskData()),
            ).apply {
                setCardType(XChannelCardType.PROFILE_CREATE_CARD)
                extras["profile_tab_type"] = ProfileTabType.CREATION.name
            }
        }
        // Simulated cards go first. For example, with two tasks of which one is already in the
        // list, the result is one simulated card followed by all server cards.
        return simulatedCards + items
    }

}

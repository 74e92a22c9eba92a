/*
 * Feeds a card list for one profile tab by paging templates or notes from the studio API and
 * converting each to card data. The constructor seeds the list with preloaded items. requestData
 * then picks the page request by tab type and runs it on a main-thread coroutine. Each page
 * request updates the shared cursor and hasMore state, then ends in applyCards, which writes the
 * data source and reports to the callback. A newest request resets paging to cursor 0, while a
 * more request reuses the cursor left by the previous page.
 */
package com.talvovex.home.profile.list.data

import com.talvovex.home.detail.ASDetailHelper
import com.talvovex.home.profile.data.ProfileRepository
import com.talvovex.xchannel.card.XChannelCardData
import com.talvovex.xchannel.mvp.AbsXChannelDataSourceDelegate
import com.talvovex.xchannel.mvp.XChannelDataSourceDelegate
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.bririlin.kmp_ai_studio.http.AIStudioDataAPI
import com.bririlin.kmp_ai_studio.http.data.ChannelListResponse
import com.bririlin.kmp_ai_studio.http.data.NoteList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileDetailDataSourceDelegate(
    private val repository: ProfileRepository,
    private val tabType: ProfileTabType,
    initialItems: List<ASHomeIdeaTemplateData>,
    initialCursor: Long,
) : AbsXChannelDataSourceDelegate() {

    /**
     * Paging position whose meaning depends on the tab: a note create time, an item offset or a
     * template id; zero means the first page.
     */
    private var cursor: Long = initialCursor
    /**
     * Starts true so the first more request after construction reaches the server, however few
     * initial items there were.
     */
    private var hasMore: Boolean = true

    init {
        // Items that toCardData maps to null are dropped, so the seeded list can be shorter than
        // initialItems.
        val cards = initialItems
            .map { ASDetailHelper.toCardData(it) }
            .filterNotNull()
        findDataSource().items.addAll(cards)
        findDataSource().refreshData()
    }

    override fun requestData(
        newest: Boolean,
        params: MutableMap<String?, Any?>?,
        dataSourceCallback: XChannelDataSourceDelegate.XChannelDataSourceCallback?
    ) {
        if (newest) {
            hasMore = true
            cursor = 0L
        }
        // Once a page came back short or empty, later more requests succeed at once with zero
        // cards and make no network call.
        if (!newest && !hasMore) {
            dataSourceCallback?.onResult(true, ArrayList(), 0)
            return
        }
        // A fresh scope is made for each call; the Main dispatcher keeps cursor, hasMore and data
        // source writes on the main thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            try {
                when (tabType) {
                    ProfileTabType.WORKS -> requestWorksPage(
                        newest,
                        dataSourceCallback
                    )

                    ProfileTabType.LIKED -> requestLikedPage(
                        newest,
                        dataSourceCallback
                    )

                    ProfileTabType.USED -> requestUsedPage(
                        newest,
                        dataSourceCallback
                    )

                    else -> dataSourceCallback?.onResult(true, ArrayList(), 0)
                }
            } catch (e: Exception) {
                // Any exception is reported as a failure with no cards, and cursor and hasMore
                // keep whatever values were set before the throw.
                dataSourceCallback?.onResult(false, null, 0)
            }
        }
    }

    private suspend fun requestWorksPage(
        newest: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        // The first page sends no lastNoteId rather than zero.
        val cursorParam = if (cursor == 0L) null else cursor
        val response: NoteList = AIStudioDataAPI.getNoteList(
            channelId = NOTE_LIST_TYPE,
            token = repository.userId,
            lastNoteId = cursorParam,
            pageSize = PAGE_SIZE
        )
        // A non-zero code fails the request and leaves cursor and hasMore unchanged.
        if (response.code != 0) {
            callback?.onResult(false, null, 0)
            return
        }
        val data = response.getNoteListData()
        val notes = data?.getTemplateList()
        // An empty page ends paging but still counts as success; a newest request clears the list.
        if (notes.isNullOrEmpty()) {
            hasMore = false
            applyCards(emptyList(), newest, callback)
            return
        }
        // A full page of 20 keeps paging on, while 19 notes mark this as the last page.
        hasMore = notes.size >= PAGE_SIZE
        // Works are paged by the create time of the last note received
        cursor = notes.lastOrNull()?.createTime ?: cursor
        applyCards(notes, newest, callback)
    }

    private suspend fun requestLikedPage(
        newest: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        // Unlike the other tabs, start is sent even when the cursor is zero.
        val response: ChannelListResponse = AIStudioDataAPI.getLikedTemplates(
            urlFrom = "mobile",
            mobile = repository.userId,
            start = cursor,
            size = PAGE_SIZE
        )
        if (response.code != 0) {
            callback?.onResult(false, null, 0)
            return
        }
        val data = response.data
        val templates = data?.getTemplateList()
        if (templates.isNullOrEmpty()) {
            // The server's hasMore flag wins when present, and a missing flag is read as the end.
            hasMore = data?.getHasMore() ?: false
            applyCards(emptyList(), newest, callback)
            return
        }
        // With no server flag, fullness decides, so 20 templates keep paging; at cursor 40 with 20
        // templates and no next cursor, the next start is 60.
        hasMore = data?.getHasMore() ?: (templates.size >= PAGE_SIZE)
        // Without a cursor from the server, advance by the number of items received
        cursor = data?.getNextCursor() ?: (cursor + templates.size)
        applyCards(templates, newest, callback)
    }

    private suspend fun requestUsedPage(
        newest: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        // As for works, the first page omits lastTemplateId.
        val cursorParam = if (cursor == 0L) null else cursor
        val response: ChannelListResponse =
            AIStudioDataAPI.getUsedTemplates(pageSize = PAGE_SIZE, lastTemplateId = cursorParam)
        if (response.code != 0) {
            callback?.onResult(false, null, 0)
            return
        }
        val data = response.data
        val templates = data?.getTemplateList()
        if (templates.isNullOrEmpty()) {
            hasMore = data?.getHasMore() ?: false
            applyCards(emptyList(), newest, callback)
            return
        }
        // The hasMore rule is the same as for the liked tab; a last id that does not parse as a
        // number leaves the cursor unchanged.
        hasMore = data?.getHasMore() ?: (templates.size >= PAGE_SIZE)
        // Without a cursor from the server, the last template's id is the next lastTemplateId
        cursor = data?.getNextCursor() ?: (templates.lastOrNull()?.id?.toLongOrNull() ?: cursor)
        applyCards(templates, newest, callback)
    }

    // A newest request replaces the shown cards, otherwise the page is appended
    private fun applyCards(
        list: List<ASHomeIdeaTemplateData>,
        newest: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
    ) {
        // Cards that fail conversion are skipped, so the reported count can be below the list
        // size.
        val cards = list
            .mapNotNullTo(ArrayList<XChannelCardData>()) { ASDetailHelper.toCardData(it) }
        if (newest) {
            // This list object becomes the data source's items and is also the one passed to the
            // callback.
            findDataSource().items = cards
        } else {
            findDataSource().items.addAll(cards)
        }
        findDataSource().refreshData()
        // The callback receives only this page's cards, not the whole list.
        callback?.onResult(true, cards, cards.size)
    }

    companion object {
        /**
         * Serves both as the requested page size and as the threshold for hasMore.
         */
        private const val PAGE_SIZE = 20
        /**
         * Passed as channelId to the note list request.
         */
        private const val NOTE_LIST_TYPE = "302"
    }
}

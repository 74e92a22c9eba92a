/*
 * Holds a chat feed's card list and applies every change through intents that are handled one at a
 * time. sendIntent pushes an intent into a buffered channel. The collector started in init routes
 * each intent to a handler on a single-thread dispatcher, and the next intent waits until the
 * current handler returns. Most handlers deep-copy the list, change the copy and call
 * updateListAndDiff, which transforms, filters and diffs off the main thread, then publishes the
 * list and the diff together on Main. The in-place content and payload handlers change cards
 * directly and only notify the adapter with a payload.
 */
package com.aliyun.tongyi.hybridfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.hybridfeed.mvi.HybridDiffResult
import com.aliyun.tongyi.hybridfeed.mvi.HybridDiffResult.ScrollDestination
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.transform.PostTransformer
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.filterDeleted
import com.aliyun.tongyi.hybridfeed.util.filterGone
import com.aliyun.tongyi.hybridfeed.util.fliterShortMarkdown
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.kit.utils.TLogger
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class HybridFeedViewModel constructor(
    val recyclerView: HybridFeedRecyclerView,
    val agentId: String? = null
) : ViewModel() {
    companion object {
        private const val TAG = "HybridFeedViewModel"
    }

    var ttsPlayingMessageId: String? = null
    var lastAnswerMessageId: String? = null

    /**
     * Maps a parentGroupId to the groupId of the answer currently shown for it. A parent with no
     * entry counts as showing its last answer.
     */
    val multiAnswerSelectedMap = mutableMapOf<String, String>()

    private val _state = MutableLiveData(HybridAdapterState.PREPARE)
    val state = _state as LiveData<HybridAdapterState>

    /**
     * Raw list as last published, still holding deleted, hidden and gone cards. Handlers replace
     * it on Main, but the in-place handlers also mutate the cards inside it.
     */
    var _cardList: List<BaseCardData> = listOf()

    private val _showMode = MutableLiveData(HybridAdapterShowMode.NORMAL)
    val showMode = _showMode as LiveData<HybridAdapterShowMode>

    private val _diff = MutableLiveData<HybridDiffResult?>(null)
    val diff = _diff as LiveData<HybridDiffResult?>

    private val _listAtBottom = MutableLiveData(true)
    val listAtBottom = _listAtBottom as LiveData<Boolean>

    /**
     * Grows by one for each appended batch, after that batch's list and diff are published, so
     * observers can react to the change in count.
     */
    internal val _appendMessageAccumulator = MutableLiveData(0)
    val appendMessageAccumulator = _appendMessageAccumulator as LiveData<Int>

    /**
     * BUFFERED lets sendIntent's coroutines hand off intents while a handler is still running, up
     * to the channel's default capacity.
     */
    internal val _intentChannel = Channel<HybridFeedIntent>(Channel.BUFFERED)
    val intent: Flow<HybridFeedIntent> = _intentChannel.receiveAsFlow()

    /**
     * All handler work outside withContext(Main) runs on this one thread, so handlers never run
     * concurrently with each other.
     */
    private val ioDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Created on the first updateListAndDiff call and reused for every later transform.
     */
    private val postTransformer by lazy { PostTransformer(this) }

    /**
     * Runs the same filter chain that updateListAndDiff uses for the diff's new side, so its
     * positions match the last published diff. It is recomputed on every access.
     */
    val cardList:List<BaseCardData>
        get() = _cardList
            .filterDeleted()
            .fliterShortMarkdown()
            .filterGone()

    /**
     * Starting the collector here means intents sent before any observer attaches are still
     * handled.
     */
    init {
        registerIntentHandler()
    }

    private fun registerIntentHandler() {
        TLogger.info(TAG, "-> registerIntentHandler on ${Thread.currentThread().name}:")
        // The collection loop lives as long as viewModelScope and is cancelled with it.
        viewModelScope.launch(ioDispatcher) {
            intent
                .onEach {
                    // Intent types without a branch here are dropped silently.
                    when (it) {
                        is HybridFeedIntent.AppendCardList -> handleAppendCardList(it.cardList)
                        is HybridFeedIntent.UpdateCardListAndPosition -> handleUpdateCardListAndPosition(it.cardList, it.index)
                        is HybridFeedIntent.ChangeShowMode -> handleChangeShowMode(it.showMode, it.selectedCardIdList)
                        is HybridFeedIntent.DeleteSelectedCardList -> handleDeleteSelectedCardList(it.deletedCardIds)
                        is HybridFeedIntent.UpdateHybridStatus -> handleUpdateHybridStatus(it.hybridStatus)
                        is HybridFeedIntent.ResetCardList -> handleResetCardList()
                        is HybridFeedIntent.ChangeAutoScroll -> handleChangeAutoScoll(it.scrollState)
                        is HybridFeedIntent.UpdateIsListAtBottomStatus -> handleUpdateListAtBottom(it.reason)
                        is HybridFeedIntent.ChangeSelectedAnswerInMutliAnswer -> handleChangeSelectedAnswerInMutliAnswer(it.parentGroupId, it.toLeft)
                        is HybridFeedIntent.AppendContentForCardData -> handleAppendContentListForCardData(it.cardId, listOf(it.content))
                        is HybridFeedIntent.AppendContentListForCardData -> handleAppendContentListForCardData(it.cardId, it.contentList)
                        is HybridFeedIntent.UpdateLastContentForCardData -> handleUpdateLastContentForCardData(it.cardId, it.content)
                        is HybridFeedIntent.UpdateContentForCardData -> if (it.useDiff) handleUpdateContentForCardDataWithDiff(it.cardId, it.content) else handleUpdateContentForCardData(it.cardId, it.content)
                        is HybridFeedIntent.UpdatePayloadForCardData -> handleUpdatePayloadForCardDataList(listOf(it.cardId), it.payloads)
                        is HybridFeedIntent.UpdatePayloadForCardDataList -> if (it.useDiff) handleUpdatePayloadForCardDataListWithDiff(it.cardIdList, it.payloads) else handleUpdatePayloadForCardDataList(it.cardIdList, it.payloads)
                        else -> Unit
                    }
                }
                .collect()
        }
    }

    /**
     * delay is in milliseconds. Each call gets its own coroutine, so intents with different delays
     * enter the channel in order of expiry, not call order.
     */
    fun sendIntent(intent: HybridFeedIntent, delay: Long = 0) {
        TLogger.info(TAG, "-> sendIntent on ${Thread.currentThread().name}: $intent")
        viewModelScope.launch(ioDispatcher) {
            kotlinx.coroutines.delay(delay)
            _intentChannel.send(intent)
        }
    }

    internal suspend fun handleAppendCardList(cardList: List<BaseCardData>) {
        TLogger.info(TAG, "-> handleAppendCardList ${cardList.size}")
        // The snapshot keeps the diff's old side fixed even if existing cards are changed later.
        // The new list reuses the existing card instances rather than copies.
        val oldList = _cardList.deepCopy()
        val newList = _cardList + cardList
        updateListAndDiff(oldList, newList)
        withContext(Dispatchers.Main) {
            // Read and written on Main, so consecutive appends never lose a count.
            _appendMessageAccumulator.value = (_appendMessageAccumulator.value ?: 0) + 1
        }
    }

    /**
     * Replaces the whole list and scrolls to position instead of the bottom.
     */
    internal suspend fun handleUpdateCardListAndPosition(cardList: List<BaseCardData>, position: Int?) {
        TLogger.info(TAG, "-> handleUpdateCardListAndPosition ${cardList.size} -> $position")
        val oldList = _cardList.deepCopy()
        // Keyed by hashCode, so when old cards collide, the later card wins.
        val oldMap = mutableMapOf<Int, BaseCardData>().apply {
            oldList.forEach { put(it.hashCode(), it) }
        }
        cardList.forEach {
            // Runs before the carry-over step, so the current show mode always replaces any show
            // mode an old card had.
            it.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] = _showMode.value?.type ?: HybridAdapterShowMode.NORMAL.type
        }
        // carry over payload params of matching old cards without overriding new ones
        cardList.forEach {
            // A new card whose hashCode matches an old card inherits only the old keys it lacks.
            // For example, new {mode:N} and old {mode:S, sel:true} give {mode:N, sel:true}. The
            // cast needs payloadParams to be a ConcurrentMap, otherwise it throws.
            val oldCard = oldMap[it.hashCode()]
            if (oldCard != null) {
                oldCard.payloadParams.forEach { (key, value) ->
                    (it.payloadParams as ConcurrentMap<String, String>).putIfAbsent(key, value)
                }
            }
        }

        val newList = cardList
        updateListAndDiff(oldList, newList, ScrollDestination.Position(position))
    }

    /**
     * Publishes the mode before the list diff, so observers see the new mode first.
     */
    internal suspend fun handleChangeShowMode(showMode: HybridAdapterShowMode, selectedCardIdList: List<Int>?) {
        TLogger.info(TAG, "-> handleChangeShowMode $showMode")
        withContext(Dispatchers.Main) {
            _showMode.value = showMode
        }
        // The live list is the diff's old side, so only the copy is mutated.
        val oldList = _cardList
        val newList = oldList.deepCopy()
        val selectedSet = selectedCardIdList?.toSet()
        val isNormal = showMode == HybridAdapterShowMode.NORMAL
        newList.forEach {
            it.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] = showMode.type
            // Leaving normal mode marks the given ids as selected but leaves other cards' select
            // status as it was. A null id list marks none.
            if (isNormal) {
                it.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] = "false"
            } else if (selectedSet?.contains(it.cardId) == true) {
                it.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] = "true"
            }
        }

        updateListAndDiff(oldList, newList)
    }

    /**
     * Soft-deletes by flag, so the filters hide the cards without removing them from _cardList.
     */
    internal suspend fun handleDeleteSelectedCardList(deletedCardIds: List<Int>) {
        TLogger.info(TAG, "-> handleDeleteSelectedCardList ${deletedCardIds.size}")
        val oldList = _cardList
        val newList = oldList.deepCopy()
        var allDeleted = true
        newList.forEach {
            if (deletedCardIds.contains(it.cardId)) {
                it.payloadParams[PayloadParamType.IS_DELETED.type] = "true"
            } else {
                // allDeleted stays true only if every card outside the deleted ids is already
                // deleted or has the APPEND sender type. For example, with user 1, bot 2 and
                // append 3, deleting [1, 2] leaves it true. An empty list also leaves it true.
                if (it.payloadParams[PayloadParamType.IS_DELETED.type] != "true" && it.senderType != SenderType.APPEND.type) {
                    allDeleted = false
                }
            }
        }
        // In that case the copy is thrown away: _cardList keeps its cards unflagged, no diff is
        // published, and state moves to WAIT_FOR_RESET.
        if (allDeleted) {
            withContext(Dispatchers.Main) {
                _state.value = HybridAdapterState.WAIT_FOR_RESET
            }
            return
        }
        updateListAndDiff(oldList, newList)
    }

    internal suspend fun handleUpdateHybridStatus(hybridStatus: HybridAdapterState) {
        TLogger.info(TAG, "-> handleUpdateHybridStatus $hybridStatus")
        // The value is read on the dispatcher thread, and repeating the current state posts
        // nothing.
        if (_state.value == hybridStatus) {
            return
        }
        withContext(Dispatchers.Main) {
            _state.value = hybridStatus
        }
    }

    /**
     * Puts the list, diff, show mode and state back to their initial values in a single Main
     * block. multiAnswerSelectedMap is left untouched.
     */
    internal suspend fun handleResetCardList() {
        TLogger.info(TAG, "-> handleResetCardList")
        withContext(Dispatchers.Main) {
            _cardList = listOf()
            _diff.value = null
            _showMode.value = HybridAdapterShowMode.NORMAL
            _state.value = HybridAdapterState.PREPARE
        }
    }

    private suspend fun updateListAndDiff(
        oldList: List<BaseCardData>,
        newList: List<BaseCardData>,
        scrollDestination: ScrollDestination = ScrollDestination.Bottom
    ) {
        // The old list arrives raw, so it is filtered here to match what the adapter was showing.
        val oldFiltered = oldList
            .filterDeleted()
            .fliterShortMarkdown()
            .filterGone()
        val transformendNewList = postTransformer.transform(newList)
        val newFiltered = transformendNewList
            .filterDeleted()
            .fliterShortMarkdown()
            .filterGone()
        TLogger.info(TAG, "-> updateListAndDiff old ${oldFiltered.size} new ${newFiltered.size}")
        // Skips DiffUtil when either side is empty. In that case the published result carries a
        // null diff along with the scroll destination.
        val diffResult = if (oldFiltered.isNotEmpty() && newFiltered.isNotEmpty()) {
            DiffUtil.calculateDiff(HybridFeedDiffCallback(oldFiltered, newFiltered))
        } else {
            null
        }
        // Assigning the list and the diff in one Main block means any reader of cardList after the
        // diff arrives sees the list that diff was computed against.
        withContext(Dispatchers.Main) {
            _cardList = transformendNewList
            _diff.value = HybridDiffResult(diffResult, scrollDestination)
        }
    }

    internal suspend fun handleChangeAutoScoll(scrollState: HybridFeedScrollState) {
        withContext(Dispatchers.Main) {
            // autoScrollState lives on the view, so it is set on Main.
            recyclerView.autoScrollState = scrollState
        }
    }

    internal suspend fun handleUpdateListAtBottom(reason: String) {
        withContext(Dispatchers.Main) {
            // Reads the view's scroll offset, which is why the check runs on Main.
            val atBottom = recyclerView.isOffsetAtLastBottom()
            TLogger.info(TAG, "-> handleUpdateListAtBottom $atBottom, reason: $reason")
            _listAtBottom.value = atBottom
        }
    }

    internal suspend fun handleChangeSelectedAnswerInMutliAnswer(parentGroupId: String, toLeft: Boolean) {
        TLogger.info(TAG, "-> handleChangeSelectedAnswerInMutliAnswer $parentGroupId, $toLeft")
        // Distinct bot groupIds under the parent, in list order, with one entry for each
        // alternative answer.
        val list = _cardList
            .filter { it.parentGroupId == parentGroupId }
            .filter { it.senderType == SenderType.BOT.type }
            .map { it.groupId }
            .distinct()
        // A parent with no selection starts at the last answer. For example, with [a, b, c] and no
        // entry, the index is 2, and moving left selects b.
        val currentIndex = list.indexOf(multiAnswerSelectedMap[parentGroupId]).let { if(it == -1) list.lastIndex else it }
        // Clamped at both ends, so moving left from a stays on a, and moving right from c stays on
        // c.
        val targetGroupId = if (toLeft) {
            list[(currentIndex - 1).coerceAtLeast(0)]
        } else {
            list[(currentIndex + 1).coerceAtMost(list.lastIndex)]
        }

        multiAnswerSelectedMap[parentGroupId] = targetGroupId

        val oldList = _cardList
        val newList = oldList.deepCopy()
        newList
            .filter { it.senderType == SenderType.BOT.type }
            .filter { it.parentGroupId == parentGroupId }
            .forEach {
                // Hides every bot card of the parent except those of the chosen group, and marks
                // those as not hidden.
                it.payloadParams[PayloadParamType.IS_HIDE.type] = (it.groupId != targetGroupId).toString()
            }
        updateListAndDiff(oldList, newList)
    }

    /**
     * Feeds each content to the live card with true, so the list is not replaced and nothing is
     * diffed. Only the item is redrawn with a CONTENT_NEED_UPDATE payload. If no card has the id,
     * the contents are dropped.
     */
    internal suspend fun handleAppendContentListForCardData(
        cardId: Int,
        contentList: List<JSONObject>
    ) {
        TLogger.info(TAG, "-> handleAppendContentListForCardData $cardId, ${contentList.size}")
        CardFinder.findCardByCardId(cardId, _cardList)?.let { card ->
            contentList.forEach { content ->
                card.onMessage(content, true)
            }
        }

        withContext(Dispatchers.Main) {
            recyclerView.adapter?.notifyItemChanged(
                CardFinder.findIndexOfCardByCardId(cardId),
                PayloadType.CONTENT_NEED_UPDATE
            )
        }
    }

    internal suspend fun handleUpdateLastContentForCardData(
        cardId: Int,
        content: JSONObject
    ) {
        TLogger.info(TAG, "-> handleUpdateLastContentForCardData $cardId")
        // Merges the keys into the card's last content entry, overwriting keys it already has. A
        // card with no content entries is left unchanged.
        CardFinder.findCardByCardId(cardId)
            ?.lastOrNullContent()
            ?.putAll(content.toMap())

        withContext(Dispatchers.Main) {
            recyclerView.adapter?.notifyItemChanged(
                CardFinder.findIndexOfCardByCardId(cardId),
                PayloadType.CONTENT_NEED_UPDATE
            )
        }
    }

    internal suspend fun handleUpdateContentForCardData(
        cardId: Int,
        content: JSONObject
    ) {
        TLogger.info(TAG, "-> handleUpdateContentForCardData $cardId")
        // Same flow as the append path, except the content is passed with false instead of true.
        CardFinder.findCardByCardId(cardId)
            ?.onMessage(content, false)

        withContext(Dispatchers.Main) {
            recyclerView.adapter?.notifyItemChanged(
                CardFinder.findIndexOfCardByCardId(cardId),
                PayloadType.CONTENT_NEED_UPDATE
            )
        }
    }

    internal suspend fun handleUpdateContentForCardDataWithDiff(
        cardId: Int,
        content: JSONObject
    ) {
        TLogger.info(TAG, "-> handleUpdateContentForCardDataWithDiff $cardId")
        val oldList = _cardList
        val newList = oldList.deepCopy()
        // Only the copy is mutated, so the live list stays as the diff's old side.
        CardFinder.findCardByCardId(cardId, newList)
            ?.onMessage(content, false)

        withContext(Dispatchers.Main) {
            // Because this call sits inside the Main context, the transform, filtering and
            // DiffUtil for this intent run on Main.
            updateListAndDiff(oldList, newList)
        }
    }

    internal suspend fun handleUpdatePayloadForCardDataList(
        cardIdList: List<Int>,
        payloads: Map<String, String>
    ) {
        TLogger.info(TAG, "-> handleUpdatePayloadForCardDataList $cardIdList")
        withContext(Dispatchers.Main) {
            // Runs entirely on Main. The mapped list holds the same card instances, and their
            // payloadParams are changed in place.
            _cardList = _cardList.map { card ->
                if (cardIdList.contains(card.cardId)) {
                    card.payloadParams.putAll(payloads)
                    card
                } else {
                    card
                }
            }
            // Each matching index gets a PARAMS_NEED_UPDATE payload, so the rows rebind their
            // parameters without a full diff.
            val indexList = CardFinder.findIndexsByCardIdList(cardIdList)
            indexList.forEach { index ->
                recyclerView.adapter?.notifyItemChanged(index, PayloadType.PARAMS_NEED_UPDATE)
            }
        }
    }

    internal suspend fun handleUpdatePayloadForCardDataListWithDiff(
        cardIdList: List<Int>,
        payloads: Map<String, String>
    ) {
        TLogger.info(TAG, "-> handleUpdatePayloadForCardDataListWithDiff $cardIdList")
        // Payloads go onto the copies, so the diff sees the old params on the live cards and the
        // new params on the copies.
        val newList = _cardList.deepCopy().map { card ->
            if (cardIdList.contains(card.cardId)) {
                card.payloadParams.putAll(payloads)
                card
            } else {
                card
            }
        }
        withContext(Dispatchers.Main) {
            // Like the content diff path, this diff is computed on Main.
            updateListAndDiff(_cardList, newList)
        }
    }

    override fun onCleared() {
        // Shuts down the executor's thread, which would otherwise stay alive after the ViewModel
        // is gone.
        ioDispatcher.close()
        super.onCleared()
    }

    /**
     * Returns the same distinct, ordered bot groupIds that the answer switcher steps through. A
     * null parent gives an empty list.
     */
    fun groupIdsByParentGroupId(parentGroupId:String?): List<String> {
        if (parentGroupId == null) {return emptyList()}
        val list = _cardList
            .filter { parentGroupId == it.parentGroupId }
            .filter { it.senderType == SenderType.BOT.type }
            .map { it.groupId }
            .distinct()
        return list
    }
}

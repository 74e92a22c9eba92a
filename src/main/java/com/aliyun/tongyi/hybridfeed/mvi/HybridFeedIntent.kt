/*
 * Defines every action the hybrid feed's MVI layer can be asked to perform as one sealed
 * hierarchy, so a Kotlin when expression over HybridFeedIntent must handle each subtype or add an
 * else branch. Each subtype carries only the data for its change: card-list resets and
 * replacements, per-card content or payload edits, deletions, status, show mode, scrolling and
 * answer selection. Per-card intents identify cards by Int id, and the useDiff flags default to
 * false.
 */
package com.aliyun.tongyi.hybridfeed.mvi

import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode

/**
 * Intent（功能）
 */
sealed class HybridFeedIntent {
    /**
     * 重置列表
     */
    object ResetCardList : HybridFeedIntent()

    /**
     * 在列表后面追加数据
     */
    data class AppendCardList(val cardList: List<BaseCardData>) : HybridFeedIntent()

    /**
     * 更新对应Card的内容
     */
    data class AppendContentForCardData(val cardId: Int, val content: JSONObject) :
        HybridFeedIntent()

    /**
     * 更新对应Card的内容
     */
    data class AppendContentListForCardData(
        val cardId: Int, val contentList: List<JSONObject>
    ) : HybridFeedIntent()

    /**
     * 更新对应Card的内容，可选择是否使用diff
     */
    data class UpdateContentForCardData(
        val cardId: Int, val content: JSONObject, val useDiff: Boolean = false
    ) : HybridFeedIntent()

    /**
     * 覆盖更新对应Card的内容(使用新content替换原先存在的content)
     */
    data class UpdateLastContentForCardData(val cardId: Int, val content: JSONObject) :
        HybridFeedIntent()

    /**
     * 修改Payload数据
     */
    data class UpdatePayloadForCardData(
        val cardId: Int, val payloads: Map<String, String>
    ) : HybridFeedIntent()

    /**
     * 修改Payload数据
     */
    data class UpdatePayloadForCardDataList(
        val cardIdList: List<Int>, val payloads: Map<String, String>, val useDiff: Boolean = false
    ) : HybridFeedIntent()

    /**
     * 删除用户选择的Card
     */
    data class DeleteSelectedCardList(
        val deletedCardIds: List<Int>
    ) :
        HybridFeedIntent()

    /**
     * 更新Card的状态
     */
    data class UpdateHybridStatus(val hybridStatus: HybridAdapterState) : HybridFeedIntent()

    /**
     * 更新列表是否位于底部的状态
     */
    data class UpdateIsListAtBottomStatus(val reason: String) : HybridFeedIntent()

    /**
     * 修改列表UI显示模式
     */
    data class ChangeShowMode(
        val showMode: HybridAdapterShowMode,
        val selectedCardIdList: List<Int>? = null
    ) : HybridFeedIntent()

    /**
     * 更新卡片列表
     */
    data class UpdateCardListAndPosition(val cardList: List<BaseCardData>, val index: Int?) :
        HybridFeedIntent()

    /**
     * 修改自动滚动状态
     */
    data class ChangeAutoScroll(
        val scrollState: HybridFeedScrollState
    ) : HybridFeedIntent() {
        // This init block runs on every construction, including each copy() call, so creating a
        // ChangeAutoScroll sends the event even if the intent is never dispatched.
        init {
            // The scroll state is reported as its toString() text under the key "c1", so changing
            // how HybridFeedScrollState renders as text changes the reported value.
            AEM.sendEvent("change_scroll_state", mapOf("c1" to scrollState.toString()))
        }
    }

    /**
     * Unlike the card intents, this one targets a group by its String parentGroupId, not an Int
     * card id, and toLeft is a plain Boolean flag.
     */
    data class ChangeSelectedAnswerInMutliAnswer(
        val parentGroupId: String,
        val toLeft: Boolean
    ) : HybridFeedIntent()
}

/*
 * Holds a list of text cards plus one selected index, so a multi-text card can switch between
 * them. appendCardData feeds cards in: a static card replaces the whole list, while a
 * NativeTextCardData with a matching mergeId is merged into that entry, or else appended. Either
 * way, the selection jumps to the last entry. onMessage moves the selection on turn_left or
 * turn_right, and getContent, selectedCardData and getSelectedGroupId read the selected entry, so
 * at least one card must be appended first.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.mutableMapDeepCopy
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import com.aliyun.tongyi.kit.utils.atLeastZero
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * 承载多张文本卡片的卡片，可左右切换当前选中的卡片
 */
class NativeMultiTextCardData(
    senderType: String,
    renderType: String,
    groupId: String,
    extParams: Map<String, String> = mapOf(),
    payloadParams: ConcurrentMap<String, String> = ConcurrentHashMap()) : BaseCardData(
    senderType,
    ContentType.MULTI_TEXT.type,
    renderType,
    groupId,
    extParams,
    payloadParams
) {

    /**
     * Cards in display order; selectIndex points into this list.
     */
    val multiCardDataList = mutableListOf<NativeTextCardData>()
    var selectIndex = 0


    fun appendCardData(cardData: BaseCardData) {
        // The static check runs before the type check, so a static card resets the list whatever
        // merge ids it shares.
        if (cardData.isStatic) {
            multiCardDataList.clear()
            multiCardDataList.add(cardData as NativeTextCardData)
            selectIndex = multiCardDataList.size - 1
        } else if (cardData is NativeTextCardData) {
            //有可能找不到，找不到时追加为新卡片
            if (null != multiCardDataList.firstOrNull { cardData.mergeId() == it.mergeId() }) {
                // The matching entry absorbs the incoming content, using the incoming card's
                // incremental flag.
                multiCardDataList.firstOrNull { cardData.mergeId() == it.mergeId() }?.apply {
                    this.onContent(cardData.getContent(), cardData.contentIncremental)
                }
            } else {
                multiCardDataList.add(cardData)
            }
            // Even after merging into an earlier entry, the selection moves to the last card, e.g.
            // merging into index 0 of three cards selects index 2.
            selectIndex = multiCardDataList.size - 1
        }

    }


    /**
     * Only the changeSelect key is read; otherIncremental and other keys are ignored.
     */
    override fun onMessage(msg: JSONObject, otherIncremental: Boolean) {
        if (msg.containsKey("changeSelect")) {
            if (msg.getString("changeSelect") == "turn_left") {
                showLeft()
            } else if (msg.getString("changeSelect") == "turn_right") {
                showRight()
            }
        }
    }

    /**
     * False with fewer than two cards; with three cards at index 0, only the right check passes.
     */
    fun canShowLeft(): Boolean {
        return multiCardDataList.size > 1 && selectIndex > 0
    }

    fun canShowRight(): Boolean {
        return multiCardDataList.size > 1 && selectIndex < multiCardDataList.size - 1
    }

    private fun showLeft() {
        selectIndex = (selectIndex - 1).atLeastZero()
    }

    private fun showRight() {
        // Clamped to the last index, so turning right at the end keeps the selection.
        selectIndex = (selectIndex + 1).coerceAtMost(multiCardDataList.size - 1)
    }

    fun getSelectedGroupId(): String {
        return multiCardDataList[selectIndex].groupId
    }

    fun selectedCardData(): NativeTextCardData {
        return multiCardDataList[selectIndex]
    }

    override fun getContent(): String {
        return multiCardDataList[selectIndex].getContent()
    }

    override fun clone(): BaseCardData {
        val cloned = NativeMultiTextCardData(
            this.senderType,
            this.renderType,
            this.groupId,
            this.extParams.deepCopy(),
            this.payloadParams.mutableMapDeepCopy().toConcurrentHashMap()
        )
        // Rebuilds the list in order through appendCardData, which moves the selection to the end,
        // so selectIndex is restored afterwards.
        multiCardDataList.forEach { cloned.appendCardData(it.clone()) }
        cloned.selectIndex = this.selectIndex
        return cloned

    }

    /**
     * Equal only with the same selected index and pairwise equal cards in the same order.
     */
    override fun areContentsTheSame(other: BaseCardData): Boolean {
        //比选中项
        if (other !is NativeMultiTextCardData){
            return false
        }
        if (this.selectIndex != other.selectIndex){
            return false
        }
        if (this.multiCardDataList.size != other.multiCardDataList.size){
            return false
        }
        return this.multiCardDataList.zip(other.multiCardDataList).all { (local, remote) ->
            local.areContentsTheSame(remote)
        }
    }
}

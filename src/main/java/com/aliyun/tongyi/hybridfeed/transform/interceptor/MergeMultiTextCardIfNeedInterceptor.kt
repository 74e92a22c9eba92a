/*
 * Collapses native markdown text cards that share a parentGroupId into one NativeMultiTextCardData
 * per group, then flags the other bot cards of those groups as hidden or shown. Groups are built
 * first. Each group is then folded into an aggregate card that takes the slot of the group's last
 * NativeTextCardData, and the group's text cards are dropped. The IS_HIDE flags are written last.
 * The list is changed in place and also returned.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeMultiTextCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeTextCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.deepCopy
import com.aliyun.tongyi.hybridfeed.util.toConcurrentHashMap
import com.aliyun.tongyi.kit.utils.JsonUtil
import java.util.UUID

class MergeMultiTextCardIfNeedInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        // Any exception makes the method return mutableCards as it stands, and that list may
        // already carry changes made for earlier groups. One such exception is last() on a group
        // with no NativeTextCardData.
        return runCatching {
            val multiTextMap = mutableCards
                // 按 parentGroupId 分组候选卡片：仅 MARKDOWN/MULTI_MARKDOWN、且 parentGroupId 非空
                .filter { it.cardType == CardType.MARKDOWN_TEXT_NATIVE || it.cardType == CardType.MULTI_MARKDOWN_TEXT_NATIVE }
                .filter { it.parentGroupId != null }
                .groupBy { it.parentGroupId!! }
                // 每组需要 >1 张卡片才能合并（单张无需合并）
                .filter { it.value.size > 1 }
            multiTextMap.forEach { _, cardDataList ->
                // 规则：
                // - 若组内已有 NativeMultiTextCardData，则保留该实例做最终消息，其他 NativeTextCardData 合并进去；
                // - 若没有，则新建一个 NativeMultiTextCardData 作为聚合载体；
                // - 其余被合并的原生文本卡片在后续步骤中从结果移除。
                val selectedTextCardData = cardDataList.filterIsInstance<NativeTextCardData>().last()
                val cardData = cardDataList.filterIsInstance<NativeMultiTextCardData>().let { multiTextCards ->
                    if (multiTextCards.isNotEmpty()) {
                        // 复用已有的 NativeMultiTextCardData，作为消息展示的容器
                        cardDataList.firstOrNull { it is NativeMultiTextCardData } as NativeMultiTextCardData
                    } else {
                        // 新建聚合容器，采用最后一条文本卡片的 extParams/payloadParams 作为基础，生成唯一 groupId
                        NativeMultiTextCardData(
                            senderType = SenderType.BOT.type,
                            renderType = RenderType.NATIVE.type,
                            groupId = UUID.randomUUID().toString(),
                            extParams = selectedTextCardData.extParams.deepCopy(),
                            payloadParams = selectedTextCardData.payloadParams.deepCopy().toConcurrentHashMap()
                        )
                    }
                }
                // Removing an existing aggregate here and re-inserting it through replaceAll moves
                // it to the last text card's position. For a newly built card the removal changes
                // nothing.
                mutableCards.remove(cardData)
                // 继承 extParams，确保聚合卡片拥有完整上下文
                cardData.extParams = selectedTextCardData.extParams.deepCopy()
                // 更新聚合卡片的 payloadParams，记录被合并的消息 ID 列表
                val payloadParams = selectedTextCardData.payloadParams.deepCopy().toConcurrentHashMap()
                // Ids are gathered before appendCardData runs, so an existing aggregate
                // contributes the children it already held. Example: group g1 with text cards A
                // (id a) and B (id b) and no aggregate gives MERGED_IDS ["a","b"], and the new
                // card sits where B was.
                val msgIds = getMsgIds(cardDataList)
                payloadParams[PayloadParamType.MERGED_IDS.type] = JsonUtil.toJson(msgIds)
                cardData.payloadParams = payloadParams
                // 用聚合卡片替换组内最后一张原生文本卡片，其余卡片不在此处移除
                mutableCards.replaceAll {
                    if (it == selectedTextCardData) {
                        cardData
                    } else {
                        it
                    }
                }
                // 将组内所有 NativeTextCardData 合并到聚合卡片的子列表中
                cardDataList
                    .filterIsInstance<NativeTextCardData>()
                    .forEach {
                        cardData.appendCardData(it)
                    }
            }
            // 从结果集合中移除被合并到聚合卡片内部的原生文本卡片
            mutableCards.removeIf {
                // The selected text card was already swapped out, so this drops the remaining text
                // cards of each merged group while the aggregate stays.
                it is NativeTextCardData && multiTextMap.keys.contains(it.parentGroupId)
            }

            // 设置 是否隐藏 标识
            // 允许显示的卡的parentGroupId集合
            val showParentGroupIds = mutableCards.filterIsInstance<NativeMultiTextCardData>().map { it.parentGroupId }.toSet()
            // A bot card that is not an aggregate, whose parentGroupId matches an aggregate's
            // parentGroupId, gets "false" only if its groupId equals some aggregate's
            // getSelectedGroupId, and "true" otherwise.
            val allowShowGroupIds = mutableCards.filterIsInstance<NativeMultiTextCardData>().map { it.getSelectedGroupId() }.toSet()
            val needHideCards = mutableCards.filter { it.senderType == SenderType.BOT.type && it.parentGroupId != null && it !is NativeMultiTextCardData && showParentGroupIds.contains(it.parentGroupId) }
            needHideCards.forEach {
                it.payloadParams[PayloadParamType.IS_HIDE.type] = if (allowShowGroupIds.contains(it.groupId)) "false" else "true"
            }

            mutableCards
        }.getOrElse {
            mutableCards
        }
    }

    /**
     * Ids are taken from the children of each NativeMultiTextCardData and from every other card's
     * own payload, in group order, with missing ids skipped and repeats reduced to their first
     * occurrence.
     */
    private fun getMsgIds(cardDataList: List<BaseCardData>): List<String> {
        return cardDataList.flatMap {
            if (it is NativeMultiTextCardData) {
                it.multiCardDataList.mapNotNull {
                    it.payloadParams[PayloadParamType.MESSAGE_ID.type]
                }
            } else {
                listOfNotNull(it.payloadParams[PayloadParamType.MESSAGE_ID.type])
            }
        }.distinct()
    }

}

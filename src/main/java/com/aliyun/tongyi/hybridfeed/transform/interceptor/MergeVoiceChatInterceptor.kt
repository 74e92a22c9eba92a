/*
 * Folds runs of adjacent voice-chat cards into single user-side merged cards, keeping every other
 * card in its place. transform walks the list once and buffers consecutive cards for which
 * isVoiceChatBeforeMergeCard holds. It flushes the buffer into one merged card when a different
 * card, a different scene id or the end of the list arrives. createMergedVoiceChatData builds that
 * card from the first and last buffered entries, and transform returns a new list.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor
import com.aliyun.tongyi.hybridfeed.util.isVoiceChatBeforeMergeCard
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.atLeastZero
import java.util.UUID

class MergeVoiceChatInterceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        val transformedCards = mutableListOf<BaseCardData>()
        val voiceChatMsgList = mutableListOf<BaseCardData>()
        for (cardData in mutableCards) {
            if (cardData.isVoiceChatBeforeMergeCard()) {
                if (voiceChatMsgList.isEmpty()) {
                    voiceChatMsgList.add(cardData)
                    continue
                }
                // The run's scene id is always read from its first card, and a card with no id
                // compares as null, so id-less cards stay in one run. Example: V1(s1), V2(s1),
                // V3(s2), T yields [merged(V1,V2), merged(V3), T].
                val bizSceneInfo =
                    JSON.parseObject(voiceChatMsgList.first().extParams[ExtParamType.BIZ_SCENE_INFO.type])
                        ?.getString("id")
                val newBizSceneId =
                    JSON.parseObject((cardData.extParams[ExtParamType.BIZ_SCENE_INFO.type]))
                        ?.getString("id")
                if (newBizSceneId != bizSceneInfo) {
                    transformedCards.add(createMergedVoiceChatData(voiceChatMsgList, hybridFeedViewModel.agentId))
                    voiceChatMsgList.clear()
                }
                voiceChatMsgList.add(cardData)
                continue
            }
            if (voiceChatMsgList.isNotEmpty()) {
                transformedCards.add(createMergedVoiceChatData(voiceChatMsgList, hybridFeedViewModel.agentId))
                voiceChatMsgList.clear()
            }
            transformedCards.add(cardData)
        }
        // Flushes only happen when a later card arrives, so a run reaching the end of the list is
        // emitted here.
        if (voiceChatMsgList.isNotEmpty()) {
            transformedCards.add(createMergedVoiceChatData(voiceChatMsgList, hybridFeedViewModel.agentId))
        }
        return transformedCards
    }

    private fun createMergedVoiceChatData(list: List<BaseCardData>, agentId: String?): BaseCardData {
        // transform passes only non-empty buffers. This guard throws IllegalArgumentException
        // otherwise.
        require(list.isNotEmpty()) { "createMergedVoiceChatMsg: list is empty!" }
        val startVoiceChat = list.first()
        val endVoiceChat = list.last()
        // The scene id and startTime come from the first card and finishTime from the last, so the
        // merged card spans the whole run.
        val startBizSceneInfo =
            JSON.parseObject(startVoiceChat.extParams[ExtParamType.BIZ_SCENE_INFO.type])

        val endBizSceneInfo =
            JSON.parseObject(endVoiceChat.extParams[ExtParamType.BIZ_SCENE_INFO.type])

        val mergedIdList = mutableListOf<String>()

        // The ids keep run order, cards without a MESSAGE_ID are skipped, and repeated ids are not
        // removed.
        list.forEach {
            val payloadParam = it.payloadParams[PayloadParamType.MESSAGE_ID.type]
            if (payloadParam != null) {
                mergedIdList.add(payloadParam)
            }
        }
        val mergedIdsJson = JSON.toJSONString(mergedIdList)

        val mergedGroup = BaseCardData(
            senderType = SenderType.USER.type,
            contentType = ContentType.CARD.type,
            renderType = RenderType.NATIVE.type,
            groupId = UUID.randomUUID().toString(),
            extParams = mapOf(
                ExtParamType.BIZ_SCENE_INFO.type to JSONObject().apply {
                    put("id", startBizSceneInfo?.getString("id"))
                    put("startTime", startBizSceneInfo?.getLong("startTime").atLeastZero())
                    put("finishTime", endBizSceneInfo?.getLong("finishTime").atLeastZero())
                }.toJSONString(),
                ExtParamType.CAN_FEEDBACK.type to "true",
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                ExtParamType.BIZ_SCENE.type to startVoiceChat.extParams[ExtParamType.BIZ_SCENE.type].atLeastEmpty(),
                ExtParamType.AGENT_ID.type to agentId.atLeastEmpty()
            ),
            payloadParams = endVoiceChat.payloadParams.apply {
                // The merged card reuses the last card's payloadParams map itself, so MERGED_IDS
                // is also written into that original card.
                put(PayloadParamType.MERGED_IDS.type, mergedIdsJson)
            }
        )
        val templateListDataJson = JSONObject().apply {
            put("role", "user")
            put("contentType", ContentType.CARD.type)
            put("cardCode", "voice_chat")
        }
        mergedGroup.onMessage(templateListDataJson, false)
        return mergedGroup
    }
}

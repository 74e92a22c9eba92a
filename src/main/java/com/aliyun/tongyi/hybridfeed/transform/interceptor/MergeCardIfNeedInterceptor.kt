/*
 * Folds later streamed updates of one bot message into the earliest card for it. A first pass
 * records, per mergeId, the first non-static bot card that has an ID. A second pass replays each
 * later such card into that kept card according to its message type, copies its payload params
 * over and drops it from the list, which is mutated in place and returned.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeTextCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

/**
 *  @description 消息合并，如果已经有了一个消息，需要将后续同一消息的内容合并到已有的消息
 */
internal class MergeCardIfNeedInterceptor : PostTransformInterceptor {

    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel, mutableCards: MutableList<BaseCardData>
    ): List<BaseCardData> {
        /*
         * 需要进行合并的动态卡片：按 mergeId 保留首张卡片，后续同 mergeId 的卡片(onOpen 除外)合并到首张中
         * */
        val mergeCardMap = LinkedHashMap<Int, BaseCardData>()
        mutableCards
            .toList()
            .filter { !it.isStatic && it.senderType == SenderType.BOT.type }
            .filter { !it.extParams[ExtParamType.ID.type].isNullOrEmpty() }
            .forEach {
                // Insertion-ordered map of the first card per mergeId: cards A, B and C with
                // mergeId 7 leave 7 -> A, so B and C are later merged into A.
                mergeCardMap.putIfAbsent(it.mergeId(), it)
            }

        val removeList = ArrayList<BaseCardData>()
        // Kept cards are skipped here, and onOpen cards or cards without a message type stay in
        // the list even when they share a mergeId.
        mutableCards
            .filter { !it.isStatic && it.senderType == SenderType.BOT.type }
            .filter { !it.extParams[ExtParamType.ID.type].isNullOrEmpty() }
            .filter { !it.extParams[ExtParamType.MESSAGE_TYPE.type].isNullOrEmpty() }
            .filter { it.extParams[ExtParamType.MESSAGE_TYPE.type] != MessageType.TYPE_ON_OPEN.type }
            .filter { !mergeCardMap.containsValue(it) }
            .forEach innerProcess@{
                // The card is removed after the loop whatever its message type, so a type not
                // matched below only contributes its payload params.
                removeList.add(it)
                val keepAsyncCard = mergeCardMap[it.mergeId()]
                when (it.extParams[ExtParamType.MESSAGE_TYPE.type]) {
                    MessageType.TYPE_ON_MESSAGE.type -> {
                        // Only the incoming card's last content is merged, with its
                        // contentIncremental flag; an incoming card that is not native text is not
                        // replayed.
                        if (keepAsyncCard is NativeTextCardData) {
                            if (it is NativeTextCardData) {
                                keepAsyncCard.onMessage(
                                    it.lastOrNullContent() ?: JSONObject(), it.contentIncremental
                                )
                            }
                        } else {
                            // Other kept cards get every content entry, each stamped with the
                            // incoming card's local create time unless it already has one.
                            it.forEachContent { content ->
                                it.payloadParams[PayloadParamType.LOCAL_CREATE_TIME.type]?.also { localTime ->
                                    content.putIfAbsent(
                                        PayloadParamType.LOCAL_CREATE_TIME.type, localTime
                                    )
                                }
                                keepAsyncCard?.onMessage(content, it.incremental)
                            }
                        }
                    }

                    MessageType.TYPE_ON_FAILURE.type -> {
                        keepAsyncCard?.onFailure(
                            it.extParams[ExtParamType.ERROR_CODE.type] ?: "unknown error code",
                            it.extParams[ExtParamType.ERROR_MSG.type] ?: "unknown error message"
                        )
                    }

                    MessageType.TYPE_ON_CLOSED.type -> {
                        it.forEachContent { content ->
                            keepAsyncCard?.onClosed(content, System.currentTimeMillis())
                        }
                    }
                }

                // Later cards overwrite payload keys of the same name on the kept card.
                keepAsyncCard?.payloadParams?.putAll(it.payloadParams)
            }

        mutableCards.removeAll(removeList)
        return mutableCards
    }
}

/*
 * Flags the cards whose message id matches the view model's currently playing TTS message.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

class AddTTSPlayingFlagInceptor : PostTransformInterceptor {
    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel, mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {
        // With no playing message nothing is marked; only "true" is ever written, so other cards
        // keep whatever flag they already have.
        val playingId = hybridFeedViewModel.ttsPlayingMessageId
        // Every card carrying that message id is flagged, so several cards of one message are all
        // marked.
        mutableCards.forEachIndexed { index, it ->
            if (playingId != null && it.payloadParams[PayloadParamType.MESSAGE_ID.type] == playingId) {
                // 标记当前正在 TTS 播放的消息
                it.payloadParams[PayloadParamType.MSG_TTS_PLAYING.type] = true.toString()
            }

        }

        return mutableCards
    }
}

/*
 * Sets the can-show-checkbox payload flag as a string. Append cards never show it, and among bot
 * and user cards only the first card seen for each group id shows it.
 */
package com.aliyun.tongyi.hybridfeed.transform.interceptor

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.transform.PostTransformInterceptor

/**
 * 附录卡片不展示勾选框; 用户和机器人卡片每个 groupId 只有第一张展示勾选框
 */
class AddCanShowCheckBoxInceptor : PostTransformInterceptor {

    override fun transform(
        hybridFeedViewModel: HybridFeedViewModel,
        mutableCards: MutableList<BaseCardData>
    ): MutableList<BaseCardData> {

        // Group ids that already have a checkbox; bot and user cards share this set, and a null
        // group id counts as one key.
        val groupIdSet = mutableSetOf<Any?>()

        mutableCards.forEach { card ->

            when (card.senderType) {
                SenderType.APPEND.type->{
                    card.payloadParams[PayloadParamType.ITEM_CAN_SHOW_CHECKBOX.type] = "false"
                }

                // Example: USER g1, BOT g1, BOT g2 gives "true", "false", "true"; cards of other
                // sender types are left untouched.
                SenderType.BOT.type,SenderType.USER.type -> {
                    if (groupIdSet.contains(card.groupId)) {
                        card.payloadParams[PayloadParamType.ITEM_CAN_SHOW_CHECKBOX.type] = "false"
                    } else {
                        card.payloadParams[PayloadParamType.ITEM_CAN_SHOW_CHECKBOX.type] = "true"
                        groupIdSet.add(card.groupId)
                    }

                }
            }

        }


        return mutableCards
    }


}

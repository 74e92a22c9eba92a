/*
 * Predicate matching bot cards in a group listed in finishedGroups whose last content still
 * reports the status "generating".
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType

class PostTransformerRemoveCardsWhenNotInMsgFinished(val finishedGroups: Set<String>) : (BaseCardData) -> Boolean {
    override fun invoke(data: BaseCardData): Boolean {
        // The checks short-circuit in order, so the content status is read only for bot cards in a
        // finished group.
        return data.senderType == SenderType.BOT.type && finishedGroups.contains(data.groupId) &&
                data.lastOrNullContent().statusOrEmpty() == "generating"
    }
}

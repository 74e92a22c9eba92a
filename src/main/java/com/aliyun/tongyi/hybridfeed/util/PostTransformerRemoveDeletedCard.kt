/*
 * Predicate that is true when a card's IS_DELETED payload parameter equals the string "true".
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType

val PostTransformerRemoveDeletedCard: (BaseCardData) -> Boolean = {
    it.payloadParams[PayloadParamType.IS_DELETED.type] == "true"
}

/*
 * Predicate that returns true for a card whose CAN_SHOW extension parameter equals the string
 * "false", or whose content type equals ContentType.APPEND_SSE_FAILED.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType

val PostTransformerFilterCanShow: (BaseCardData) -> Boolean = {
    it.extParams[ExtParamType.CAN_SHOW.type] == "false"
            || it.contentType == ContentType.APPEND_SSE_FAILED.type
}

/*
 * Predicate that is true for cards whose content type equals ContentType.APPEND_ANSWER_FOOTER.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType

val PostTransformerUpdateFeedback: (BaseCardData) -> Boolean = {
    it.contentType == ContentType.APPEND_ANSWER_FOOTER.type
}

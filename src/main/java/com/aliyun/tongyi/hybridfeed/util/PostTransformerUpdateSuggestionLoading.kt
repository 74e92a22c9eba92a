/*
 * Predicate that is true for cards whose content type equals ContentType.APPEND_QUESTION_LOADING,
 * and false for every other type.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType

val PostTransformerUpdateSuggestionLoading: (BaseCardData) -> Boolean = {
    it.contentType == ContentType.APPEND_QUESTION_LOADING.type
}

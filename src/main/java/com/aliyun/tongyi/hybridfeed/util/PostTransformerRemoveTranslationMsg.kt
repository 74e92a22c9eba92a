/*
 * Predicate matching static cards whose last content has the cardCode "translation_info", with a
 * missing content or code passed to atLeastFalse as null.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.kit.utils.atLeastFalse

val PostTransformerRemoveTranslationMsg: (BaseCardData) -> Boolean = {
    it.isStatic && atLeastFalse(it.lastOrNullContent()?.getString("cardCode")?.let { code -> code == "translation_info" })
}

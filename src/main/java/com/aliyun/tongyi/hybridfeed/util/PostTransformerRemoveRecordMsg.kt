/*
 * Predicate matching static cards whose last content has the cardCode "record_info" or
 * "record_save".
 */
package com.aliyun.tongyi.hybridfeed.util

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.kit.utils.atLeastFalse

/**
 * The let result is null when there is no last content or no cardCode, and that null goes to
 * atLeastFalse.
 */
val PostTransformerRemoveRecordMsg: (BaseCardData) -> Boolean = {
    it.isStatic && atLeastFalse(it.lastOrNullContent()?.getString("cardCode")
        ?.let { code -> code == "record_info" || code == "record_save" })
}

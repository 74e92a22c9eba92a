/*
 * Counts distinct groupId values among cards, so cards sharing a group count once: ids A, A, B
 * give 2.
 */
package com.aliyun.tongyi.mainchat

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

internal fun List<BaseCardData>.getDisplaySize(): Int {
    return map {
        it.groupId
    }.toSet().size
}

/*
 * Counts distinct groupId values, so cards sharing a group count once.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

// 按 groupId 去重后的楼层数
internal fun List<BaseCardData>.getDisplaySize(): Int {
    return this.map { it.groupId }.toSet().size

}

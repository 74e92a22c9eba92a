/*
 * Declares one callback that receives a card's BaseCardData to apply its selected state.
 */
package com.aliyun.tongyi.hybridfeed.vh.updater

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

interface IItemSelectStatusUpdater {
    /**
     * 更新是否选中
     */
    fun itemSelected(cardData: BaseCardData)
}

/*
 * Declares one callback that receives a card's BaseCardData to apply its parameters.
 */
package com.aliyun.tongyi.hybridfeed.vh.updater

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

interface IPayloadParamsUpdater {
    /**
     * 更新参数
     */
    fun updateParams(cardData: BaseCardData)
}

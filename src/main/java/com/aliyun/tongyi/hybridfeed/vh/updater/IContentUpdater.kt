/*
 * Declares one callback that receives a card's BaseCardData so an implementer can update its
 * content.
 */
package com.aliyun.tongyi.hybridfeed.vh.updater

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

interface IContentUpdater {
    /**
     * 更新内容
     */
    fun updateContent(cardData: BaseCardData)
}

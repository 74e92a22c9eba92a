/*
 * Contract for views that update their visibility from card data.
 */
package com.aliyun.tongyi.hybridfeed.vh.updater

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

interface IContentVisibilityUpdater {
    fun changeVisible(cardData: BaseCardData);
}

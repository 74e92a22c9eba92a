/*
 * Holds an ordered list of cards, each typed as the shared base card data.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

data class CardListBean(
    val cardList: List<BaseCardData>
)

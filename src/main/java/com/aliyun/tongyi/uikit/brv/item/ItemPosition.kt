package com.aliyun.tongyi.uikit.brv.item

/**
 * A model told its adapter position each time its row is bound.
 */
interface ItemPosition {
    var itemPosition: Int
}

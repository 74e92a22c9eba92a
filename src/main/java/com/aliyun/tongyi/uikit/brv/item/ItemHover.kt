package com.aliyun.tongyi.uikit.brv.item

/**
 * A model that may stay pinned (hover) at the top of its list.
 */
interface ItemHover {
    var itemHover: Boolean
}

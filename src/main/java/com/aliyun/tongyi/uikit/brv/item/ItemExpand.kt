package com.aliyun.tongyi.uikit.brv.item

/**
 * A group model whose children (itemSublist) stand in the list right after it while it is
 * expanded. showChildCount is how many children the group shows; the holder's loadMore raises it.
 */
interface ItemExpand {
    /** The group's position in the list at the time it was last expanded. */
    var itemGroupPosition: Int

    var itemExpand: Boolean

    val itemSublist: List<Any?>?

    var showChildCount: Int
}

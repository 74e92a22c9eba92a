/*
 * Row kinds; each code is used directly as a RecyclerView view type.
 */
package com.aliyun.tongyi.personal.adapter

enum class PersonCenterItemType(val code: Int) {
    TYPE_NORMAL_ITEM(1000),
    TYPE_NO_MORE_FOOTER(1001),
    TYPE_LOADING_FOOTER(1002),
    TYPE_EMPTY_ITEM(1003),
}

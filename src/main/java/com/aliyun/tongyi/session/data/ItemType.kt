/*
 * Gives each list row kind a distinct integer code from 1000 to 1006.
 */
package com.aliyun.tongyi.session.data

enum class ItemType(val code : Int) {
    TYPE_NORMAL_ITEM(1000),
    TYPE_NO_MORE_FOOTER(1001),
    TYPE_LOADING_FOOTER(1002),

    TYPE_SEARCH_HEADER(1003),
    TYPE_SEARCH_ITEM(1004),
    TYPE_NO_SEARCH_RESULT(1005),

    TYPE_SEARCH_KEYBOARD_HEADER(1006),
}

/*
 * Holds a fixed list of items given at construction.
 */
package com.alrivik.chat_native.input.brarelor.base.datalist

open class BaseDataListLocalModel<Data>(protected val items: List<Data>) :
    BaseDataListModel<Data>() {
    init {
        dataList.addAll(items)
    }
}

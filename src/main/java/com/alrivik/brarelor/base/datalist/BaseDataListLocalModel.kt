/*
 * A data list model whose contents are copied from a fixed list at construction, with no loading
 * step.
 */
package com.alrivik.brarelor.base.datalist

/**
 * @Description : 本地默认数据源
 */
open class BaseDataListLocalModel<Data>(private val items: List<Data>) :
    BaseDataListModel<Data>() {

    init {
        dataList.addAll(items)
    }

    protected fun getItems() = items
}

/*
 * Base observable data list that holds a mutable list, its observers and an init flag. init() runs
 * load() only the first time, unless setInitialized resets the flag. The notify methods pass the
 * whole current list to every registered observer.
 */
package com.alrivik.brarelor.base.datalist

/**
 * @Description : data list model
 */
open class BaseDataListModel<Data> : IDataListModel<Data> {

    /**
     * Duplicates are allowed, so an observer added twice is called twice per notification.
     */
    private val dataObservers = mutableListOf<IDataListObserver<Data>>()

    private var isInit = false

    protected open fun load() {}

    override fun addDataObserver(observer: IDataListObserver<Data>) {
        dataObservers.add(observer)
    }

    override fun removeDataObserver(observer: IDataListObserver<Data>) {
        dataObservers.remove(observer)
    }

    protected fun getObservers() = dataObservers

    private val mDataList: MutableList<Data> = mutableListOf()

    // IDataListModel is Java: its getDataList() is overridden as a function, not a property.
    override fun getDataList(): MutableList<Data> = mDataList

    /**
     * Only the observers are dropped; the list contents are kept.
     */
    override fun destroy() {
        dataObservers.clear()
    }

    override fun init() {
        if (!isInit) {
            isInit = true
            load()
        }
    }

    protected fun isInitialized() = isInit

    protected fun setInitialized(flag: Boolean) {
        isInit = flag
    }

    override fun insert(list: List<Data>, index: Int) {
        // index must be within 0..size, or addAll throws before any observer is notified.
        dataList.addAll(index, list)
        notifyItemRangeInserted(index, list.size)
    }

    override fun notifyDataChanged() {
        dataObservers.forEach {
            it.onDataListChanged(this, dataList)
        }
    }

    override fun notifyItemRangeInserted(index: Int, count: Int) {
        dataObservers.forEach {
            it.onDataListInserted(this, dataList, index, count)
        }
    }
}

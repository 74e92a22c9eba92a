/*
 * Merges several child list models into one list that shows one child's items at a time. It
 * observes every child, and each child change goes through updateModelItems, which accepts it only
 * when that child ranks no lower than the current one, with rank set by the order of addModel
 * calls.
 */
package com.alrivik.chat_native.input.brarelor.base.datalist

/**
 * 目前支持：可以进行多类型数据列表的展示优先级，根据添加的模型顺序作为优先级
 */
open class BasePriorityDataListModel<Data> : BaseDataListModel<Data>(),
    IDataListObserver<Data> {

    private val models: MutableList<IDataListModel<Data>> = ArrayList()
    private var currentModel: IDataListModel<Data>? = null
    private val mergedList = ArrayList<Data>()

    override val dataList: MutableList<Data>
        get() = mergedList

    /**
     * Every child is initialised before any list is read, then the first non-empty child fills the
     * list: with children [A empty, B 3 items, C 2 items] the list gets B's items and B becomes
     * current.
     */
    override fun onInit() {
        models.forEach {
            it.init()
        }
        models.forEach {
            if (dataList.isEmpty() && it.dataList.isNotEmpty()) {
                dataList.addAll(it.dataList)
                currentModel = it
            }
            it.addDataObserver(this)
        }
    }

    override fun notifyItemDataChanged(item: Data) {
        // The item is found by equality, and nothing happens when it is absent.
        val index = dataList.indexOf(item)
        if (index >= 0) {
            dataList[index] = item
            notifyDataChanged()
        }
    }

    override fun onDataItemChange(index: Int) {
        getDataObservers().forEach {
            it.onDataItemChange(index)
        }
    }

    override fun onDataListChanged(model: IDataListModel<Data>, items: List<Data>) {
        updateModelItems(model, items)
    }

    override fun onDataListInserted(
        model: IDataListModel<Data>, items: List<Data>, position: Int, count: Int
    ) {
        updateModelItems(model, items)
    }

    override fun onDataItemRemoved(index: Int) {
        super.onDataItemRemoved(index)
    }

    override fun destroy() {
        super.destroy()
        models.forEach {
            it.destroy()
        }
        models.clear()
    }

    fun addModel(model: IDataListModel<Data>) {
        models.add(model)
    }

    protected fun updateModelItems(
        model: IDataListModel<Data>, items: List<Data>, needNotifyObservers: Boolean = true
    ) {
        // With B current at index 1, an update from C at index 2 is dropped, while one from A at
        // index 0 replaces the list and makes A current, even if A's items are empty.
        val emitModelIndex = models.indexOf(model)
        val currentModelIndex = models.indexOf(currentModel)
        if (currentModel == null || model == currentModel || emitModelIndex <= currentModelIndex) {
            currentModel = model
            dataList.clear()
            dataList.addAll(items)
            if (needNotifyObservers) {
                notifyDataChanged()
            }
        }
    }

}

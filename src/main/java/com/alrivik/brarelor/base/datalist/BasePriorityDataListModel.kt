/*
 * Merges several data list models by priority and shows the list of the highest-ranked model that
 * has data, where index 0 in models ranks highest. load() initialises all children, seeds dataList
 * from the first non-empty one and subscribes to each child. Later changes from a child replace
 * the whole list only if that child ranks at or above the current one, and this holds for inserts
 * too.
 */
package com.alrivik.brarelor.base.datalist

/**
 * @Description : 按优先级展示的数据源（models中靠前的model展示优先级高）
 */
open class BasePriorityDataListModel<Data> : BaseDataListModel<Data>(), IDataListObserver<Data> {

    private val models = mutableListOf<IDataListModel<Data>>()

    private var currentModel: IDataListModel<Data>? = null

    private fun updateFromModel(model: IDataListModel<Data>, list: List<Data>) {
        val index = models.indexOf(model)
        val currentModelIndex = models.indexOf(currentModel)
        // Example: with models A, B and C and current B, an update from A (0 ≤ 1) or from B takes
        // over, but an update from C (2 > 1) is ignored.
        if (currentModel == null || model == currentModel || index <= currentModelIndex) {
            // 有更高优先级的model替换了数据
            currentModel = model
            dataList.clear()
            dataList.addAll(list)
            notifyDataChanged()
        }
    }

    override fun load() {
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

    override fun getDataList(): MutableList<Data> = mDataList

    private val mDataList = mutableListOf<Data>()

    override fun onDataListChanged(model: IDataListModel<Data>, list: List<Data>) {
        updateFromModel(model, list)
    }

    override fun onDataListInserted(model: IDataListModel<Data>, list: List<Data>, index: Int, count: Int) {
        updateFromModel(model, list)
    }
}

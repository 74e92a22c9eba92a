/*
 * Collects child list models into one BasePriorityDataListModel, where the order of the add calls
 * sets their priority, with the first added ranking highest.
 */
package com.alrivik.chat_native.input.brarelor.base.datalist

open class BaseMultiModelBuilder<Data, CmsData : BaseCmsDataList<Data>> {

    private val priorityModel = BasePriorityDataListModel<Data>()

    fun addCmsModel(
        dataClass: Class<CmsData>, cmsResCode: String
    ): BaseMultiModelBuilder<Data, CmsData> {
        addModel(
            BaseCmsDataListModel(
                dataClass, cmsResCode
            )
        )
        return this
    }

    fun addLocalModel(
        items: List<Data>
    ): BaseMultiModelBuilder<Data, CmsData> {
        addModel(
            BaseDataListLocalModel(
                items
            )
        )
        return this
    }

    /**
     * Every add method ends here and returns the builder, so calls can be chained.
     */
    fun addModel(model: IDataListModel<Data>): BaseMultiModelBuilder<Data, CmsData> {
        priorityModel.addModel(model)
        return this
    }

    /**
     * Returns the same priority model each time, not a copy.
     */
    fun build(): IDataListModel<Data> {
        return priorityModel
    }

}

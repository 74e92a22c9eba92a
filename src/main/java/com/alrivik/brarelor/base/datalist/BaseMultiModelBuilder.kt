/*
 * Fluent builder that adds CMS, local or arbitrary models into one BasePriorityDataListModel in
 * call order, and that order is their priority, with the earliest added ranking highest. build()
 * returns the same instance every time, so calls to add after build still change the built model.
 */
package com.alrivik.brarelor.base.datalist

/**
 * @Description : 优先级model构建器
 */
open class BaseMultiModelBuilder<Data, CmsData : BaseCmsDataList<Data>> {

    private val model = BasePriorityDataListModel<Data>()

    fun addCmsModel(dataClass: Class<CmsData>, cmsResCode: String): BaseMultiModelBuilder<Data, CmsData> {
        addModel(
            BaseCmsDataListModel(
                dataClass, cmsResCode
            )
        )
        return this
    }

    fun addLocalModel(items: List<Data>): BaseMultiModelBuilder<Data, CmsData> {
        addModel(BaseDataListLocalModel(items))
        return this
    }

    fun addModel(dataModel: IDataListModel<Data>): BaseMultiModelBuilder<Data, CmsData> {
        model.addModel(dataModel)
        return this
    }

    fun build(): IDataListModel<Data> {
        return model
    }

}

/*
 * Fills a data list from CMS content. load() starts an inner BaseCmsModel, and each time that
 * model applies data, the list is replaced and observers are notified. destroy() clears the
 * observers and then drops the CMS registration.
 */
package com.alrivik.brarelor.base.datalist

import com.alrivik.brarelor.base.BaseCmsModel

/**
 * @Description : 从cms获取数据
 */
open class BaseCmsDataListModel<Data, CmsData : BaseCmsDataList<Data>>(
    dataClass: Class<CmsData>,
    cmsResCode: String
) :
    BaseDataListModel<Data>() {

    private val cmsModel = CmsModelImpl(this, dataClass, cmsResCode)
    override fun load() {
        cmsModel.start()
    }

    override fun destroy() {
        super.destroy()
        cmsModel.removeRegistration()
    }

    fun getCmsResCode() = cmsModel.imagePackPath

    inner class CmsModelImpl(
        val model: BaseCmsDataListModel<Data, CmsData>,
        dataClass: Class<CmsData>,
        cmsResCode: String
    ) :
        BaseCmsModel<CmsData>(dataClass, cmsResCode) {
        override fun onDataApplied() {
            // If data or its dataList is null, nothing changes and no notification is sent, so the
            // previous contents stay.
            data?.dataList?.let {
                this@BaseCmsDataListModel.dataList.clear()
                this@BaseCmsDataListModel.dataList.addAll(it)
                model.notifyDataChanged()
            }
        }
    }
}

/*
 * Fills a list model from a CMS resource: the inner CmsModelImpl receives each CMS data update,
 * prefixes image file names on AiToolItem entries with the image pack save path, then replaces the
 * outer model's dataList and notifies its observers. onInit starts the CMS model and destroy
 * removes its config listener.
 */
package com.alrivik.chat_native.input.brarelor.base.datalist

import com.bririlin.qc.api.getJalteTor
import com.alrivik.chat_native.input.brarelor.aitool.model.AiToolItem
import com.alrivik.chat_native.input.brarelor.base.BaseCmsModel
import java.io.File

open class BaseCmsDataListModel<Data, CmsData : BaseCmsDataList<Data>>(
    dataClass: Class<CmsData>, cmsResCode: String
) : BaseDataListModel<Data>() {

    /**
     * Built at construction, but the CMS model only starts once onInit calls start().
     */
    private val cmsModel = CmsModelImpl(this, dataClass, cmsResCode)

    val imagePackSavePath: String
        get() = cmsModel.imagePackSavePath

    inner class CmsModelImpl(
        val model: BaseCmsDataListModel<Data, CmsData>, dataClass: Class<CmsData>, cmsResCode: String
    ) : BaseCmsModel<CmsData>(dataClass, cmsResCode) {
        override fun onDataUpdated() {
            // When the CMS data or its list is null, nothing happens and the previous items stay.
            data?.dataList?.let { cmsDataList ->
                cmsDataList.forEach {
                    if (it == null) {
                        getJalteTor().configSafe?.tracer?.error(
                            "inputError", mapOf("toolModel" to "dataChange_null")
                        )
                        // forEach is inline, so this return leaves onDataUpdated: the list is not
                        // replaced and nobody is notified, though earlier items may already have
                        // had their paths prefixed.
                        return
                    }
                    // Image paths are only prefixed when the item has an icon pack
                    if (it is AiToolItem && it.iconImagePack != null) {
                        // Each field is prefixed only when both it and the save path are
                        // non-empty, e.g. save path /x and pack a.zip give /x, separator, a.zip.
                        if (!it.iconImagePack.isNullOrEmpty() && !imagePackSavePath.isNullOrEmpty()) {
                            it.iconImagePack = imagePackSavePath + File.separator + it.iconImagePack
                        }
                        if (!it.iconNightImagePack.isNullOrEmpty() && !imagePackSavePath.isNullOrEmpty()) {
                            it.iconNightImagePack =
                                imagePackSavePath + File.separator + it.iconNightImagePack
                        }
                        if (!it.bgDayImageNormal.isNullOrEmpty() && !imagePackSavePath.isNullOrEmpty()) {
                            it.bgDayImageNormal =
                                imagePackSavePath + File.separator + it.bgDayImageNormal
                        }
                        if (!it.bgNightImageNormal.isNullOrEmpty() && !imagePackSavePath.isNullOrEmpty()) {
                            it.bgNightImageNormal =
                                imagePackSavePath + File.separator + it.bgNightImageNormal
                        }
                    }
                }
                // This replaces the contents of the existing list instead of assigning a new one.
                dataList.clear()
                dataList.addAll(cmsDataList)
                model.notifyDataChanged()
            }
        }
    }

    override fun onInit() {
        cmsModel.start()
    }

    override fun destroy() {
        super.destroy()
        cmsModel.removeConfigListener2()
    }

}

/*
 * CMS payload of AI tool items, kept by the Keep annotation.
 */
package com.alrivik.brarelor.aitool.model

import androidx.annotation.Keep
import com.alrivik.brarelor.base.datalist.BaseCmsDataList

@Keep
open class AiToolCmsData : BaseCmsDataList<AiToolItem>() {

    @JvmField
    var dataList: MutableList<AiToolItem> = mutableListOf()

    /**
     * Returns the dataList field itself, so edits to the result change this object.
     */
    override fun getDataList(): MutableList<AiToolItem> = dataList

}

/*
 * Binds the base CMS data-list model to AI tool items under the IAiToolModel interface.
 */
package com.alrivik.chat_native.input.brarelor.aitool.model

import com.alrivik.chat_native.input.brarelor.base.datalist.BaseCmsDataListModel

class AiToolCmsModel<Data : AiToolCmsData>(
    dataClass: Class<Data>,
    cmsResCode: String,
) : BaseCmsDataListModel<AiToolItem, Data>(dataClass, cmsResCode), IAiToolModel

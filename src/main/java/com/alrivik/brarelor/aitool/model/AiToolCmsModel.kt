/*
 * Wraps the base CMS list model for AI tool items so it also serves as an IAiToolModel.
 */
package com.alrivik.brarelor.aitool.model

import com.alrivik.brarelor.base.datalist.BaseCmsDataListModel

class AiToolCmsModel<Data : AiToolCmsData>(dataClass: Class<Data>, cmsResCode: String) :
    BaseCmsDataListModel<AiToolItem, Data>(dataClass, cmsResCode), IAiToolModel

/*
 * Combines the CMS-backed data-list model base with the modality model interface, typed by a
 * config class.
 */
package com.alrivik.brarelor.component.aimode

import com.alrivik.brarelor.base.datalist.BaseCmsDataListModel

class AiModalityCmsModel<Data : AiModalityConfig>(dataClass: Class<Data>, cmsResCode: String) :
    BaseCmsDataListModel<AiModalityItem, Data>(dataClass, cmsResCode), IAiModalityModel

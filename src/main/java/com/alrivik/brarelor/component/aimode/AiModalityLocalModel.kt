/*
 * Supplies modality items from a list given at construction, through the modality model interface.
 */
package com.alrivik.brarelor.component.aimode

import com.alrivik.brarelor.base.datalist.BaseDataListLocalModel

class AiModalityLocalModel(items: List<AiModalityItem>) :
    BaseDataListLocalModel<AiModalityItem>(items), IAiModalityModel

/*
 * Serves the item list given at construction as an IAiToolModel.
 */
package com.alrivik.brarelor.aitool.model

import com.alrivik.brarelor.base.datalist.BaseDataListLocalModel

class AiToolLocalModel(items: List<AiToolItem>) : BaseDataListLocalModel<AiToolItem>(items),
    IAiToolModel

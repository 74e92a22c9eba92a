/*
 * Exposes a fixed list of AI tool items as an IAiToolModel.
 */
package com.alrivik.chat_native.input.brarelor.aitool.model

import com.alrivik.chat_native.input.brarelor.base.datalist.BaseDataListLocalModel

class AiToolLocalModel(items: List<AiToolItem>) : BaseDataListLocalModel<AiToolItem>(items),
    IAiToolModel

/*
 * Holds a single listener and hands template data to it; setListener replaces any earlier one, and
 * dispatches made before setListener or after clearListener are dropped.
 */
package com.alrivik.feature.searchpage.mellazo

import com.alrivik.feature.searchpage.cms.MellaZoTemplateData

/**
 * AI制图模块间的数据分发Model
 */
object MellaZoModuleModel {

    private var listener: OnGenerationTemplateDataChangeListener? = null

    fun setListener(listener: OnGenerationTemplateDataChangeListener) {
        this.listener = listener
    }

    /**
     * 将模版数据分发给其他模块
     */
    fun dispatchTemplateData(mellaZoTemplateData: MellaZoTemplateData) {
        listener?.addTemplateData(mellaZoTemplateData)
    }

    fun clearListener() {
        listener = null
    }

}

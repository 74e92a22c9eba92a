/*
 * A singleton relay that holds at most one listener. dispatchTemplateData hands data to it and
 * does nothing when no listener is set or after it has been cleared.
 */
package com.alrivik.feature.searchpage.aivideo

import com.alrivik.feature.searchpage.cms.AiVideoTemplateData

object AiVideoModuleModel {

    private var templateDataListener: OnGenerationTemplateDataChangeListener? = null

    fun setTemplateDataListener(listener: OnGenerationTemplateDataChangeListener) {
        templateDataListener = listener
    }

    fun dispatchTemplateData(aiVideoTemplateData: AiVideoTemplateData) {
        templateDataListener?.addTemplateData(aiVideoTemplateData)
    }

    fun clearTemplateDataListener() {
        templateDataListener = null
    }
}

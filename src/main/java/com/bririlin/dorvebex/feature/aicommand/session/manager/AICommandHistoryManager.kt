/*
 * Keeps one AICommandHistoryService per id in a process-wide map. A service is built from the page
 * type the first time its id is requested, and it is dropped on remove or clear.
 */
package com.bririlin.dorvebex.feature.aicommand.session.manager

import com.bririlin.dorvebex.feature.aicommand.session.PageType
import com.bririlin.dorvebex.feature.aicommand.session.service.AICommandHistoryService
import com.bririlin.dorvebex.feature.aicommand.session.service.ImageEditAICommandHistoryService
import com.bririlin.dorvebex.feature.aicommand.session.service.PdfEditAICommandHistoryService

object AICommandHistoryManager {
    private val services = mutableMapOf<String, AICommandHistoryService>()
    fun getOrCreateService(id: String, pageType: PageType): AICommandHistoryService {
        // If the id is already stored, that service is returned and pageType is ignored, even if
        // it differs from the type used to create it.
        return services.getOrPut(id) {
            createService(pageType)
        }
    }
    fun getService(id: String): AICommandHistoryService? = services[id]

    fun removeService(id: String) {
        services.remove(id)
    }
    fun clear() {
        services.clear()
    }

    /**
     * when is used here as an exhaustive expression, so adding a PageType value requires a new
     * branch.
     */
    private fun createService(type: PageType): AICommandHistoryService = when (type) {
        PageType.IMAGE_EDIT -> ImageEditAICommandHistoryService()
        PageType.PDF_EDIT -> PdfEditAICommandHistoryService()
    }
}

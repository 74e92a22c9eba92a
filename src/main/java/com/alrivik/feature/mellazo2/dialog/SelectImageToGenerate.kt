package com.alrivik.feature.mellazo2.dialog

import com.alrivik.feature.searchpage.cms.MellaZoTemplateData

/**
 * If no image is selected, a null url is passed on to regenerateFromTemplate.
 */
private suspend fun MellaZoPanelViewModel.selectImageToGenerate(templateData: MellaZoTemplateData) {
    val selectedImage = selectOneImage()
    regenerateFromTemplate(templateData, selectedImage?.url, true)
}

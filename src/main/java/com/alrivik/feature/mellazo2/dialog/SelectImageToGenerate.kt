package com.alrivik.feature.mellazo2.dialog

import com.alrivik.feature.searchpage.cms.MellaZoTemplateData

/**
 * If no image is selected, nothing is generated.
 */
internal suspend fun selectImageToGenerateCoroutine(model: MellaZoPanelViewModel, templateData: MellaZoTemplateData?) {
    val selectedImage = model.selectOneImage() ?: return
    model.regenerateFromTemplate(templateData, selectedImage.url, true)
}

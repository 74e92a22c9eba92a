package com.alrivik.feature.mellazo2.dialog

import com.alrivik.feature.searchpage.cms.MellaZoTemplateData

/**
 * If no image is selected, a null url is passed on to regenerateFromTemplate.
 */
internal suspend fun selectImageToGenerateCoroutine(model: MellaZoPanelViewModel, templateData: MellaZoTemplateData?) {
    val selectedImage = model.selectOneImage()
    model.regenerateFromTemplate(templateData, selectedImage?.url, true)
}

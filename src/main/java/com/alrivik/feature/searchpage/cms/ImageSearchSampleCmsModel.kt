package com.alrivik.feature.searchpage.cms

import com.alrivik.filepicker.model.ImageSearchSampleConfig
import com.uc.sdk.cms.CMSService

/** The sample pictures the albums offer to search with, from the remote config; none without it. */
object ImageSearchSampleCmsModel {

    @JvmStatic
    fun getDataList(): List<ImageSearchSampleConfig.SampleItem> =
        CMSService.getInstance().getDataConfig("cms_image_search_sample", ImageSearchSampleConfig::class.java)
            ?.bizDataList?.firstOrNull()?.items.orEmpty()
}

package com.alrivik.feature.searchpage.cms

object AiImageRefinedCmsModel : BaseSearchCmsModel<AiImageRefinedCmsData>(AiImageRefinedCmsData::class.java, "cms_search_page_img_refined_config") {

    private var configData: AiImageRefinedCmsData? = AiImageRefinedCmsData()

    override fun onDataUpdated() {
        configData = cmsData
    }

    /**
     * Only "1" or "true" enables it; a null config, e.g. after a read with no cmsData, means
     * disabled.
     */
    fun isFuncEnabled(): Boolean = configData?.run { funcEnable == "1" || funcEnable == "true" } ?: false

    /**
     * Fallback text when no config is held.
     */
    fun getText(): String = configData?.run { text } ?: "AI改图｜去路人·换穿搭·改表情"

    fun initConfig() {
        reload()
    }
}

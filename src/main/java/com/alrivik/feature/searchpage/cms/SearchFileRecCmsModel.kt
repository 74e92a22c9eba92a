package com.alrivik.feature.searchpage.cms

/** The questions recommended for a picked file, from the remote config; none without it. */
object SearchFileRecCmsModel : BaseSearchCmsModel<SearchFileRecCmsData>(SearchFileRecCmsData::class.java, "cms_search_file_rec") {

    @JvmStatic
    fun getDataList(): List<SearchFileRecCmsData.SearchFileRecItem> {
        ensureLoaded()
        return cmsData?.items.orEmpty()
    }
}

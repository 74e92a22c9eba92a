package com.alrivik.feature.searchpage.cms

/** The questions recommended for a picked file, from the remote config; none without it. */
object SearchFileRecCmsModel : BaseSearchCmsModel<SearchFileRecCmsData>(SearchFileRecCmsData::class.java, "cms_search_file_rec") {

    @JvmStatic
    fun getDataList(): List<SearchFileRecCmsData.SearchFileRecItem> {
        ensureLoaded()
        return cmsData?.items.orEmpty()
    }

    /** Reads the config now (the data callbacks hear it too) and hands its data to the callback. */
    fun loadData(callback: ((SearchFileRecCmsData) -> Unit)? = null) {
        reload()
        callback?.invoke(cmsData ?: SearchFileRecCmsData())
    }
}

package com.alrivik.aiuploader.fileupload.factory

import com.alrivik.feature.searchpage.cms.SearchFileRecCmsModel

/**
 * The app's suggestion model for the search page's uploaded files (provided to [ImageSugProxy] as
 * the service of [ISearchSugModel]): a batch's questions are the file recommendations of the
 * remote config that are marked as suggestions; none (null) while the config holds none.
 */
class SearchImgSugModel : ISearchSugModel {

    override fun requestSug(param: SearchImgSugRequestParam): ImgSugResult? {
        if (param.batchId.isEmpty()) {
            return null
        }
        val sugList = SearchFileRecCmsModel.getDataList()
            .filter { it.isSug && it.text.isNotEmpty() }
            .map { ImgSugItem(it.text, null, null) }
        return if (sugList.isEmpty()) null else ImgSugResult(sugList)
    }
}

package com.alrivik.aiuploader.fileupload.factory

/** The model that asks the suggestion service for the questions of an upload batch (null when it has none). */
interface ISearchSugModel {
    fun requestSug(param: SearchImgSugRequestParam): ImgSugResult?
}

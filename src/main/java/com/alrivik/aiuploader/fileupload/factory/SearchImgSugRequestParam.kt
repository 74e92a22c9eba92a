package com.alrivik.aiuploader.fileupload.factory

/** A suggestion request for the search page's uploaded files, named by their upload batch. */
data class SearchImgSugRequestParam(val batchId: String)

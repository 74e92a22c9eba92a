package com.alrivik.aiuploader.fileupload.factory

/** The questions suggested for the files of an upload batch; the list itself may be null. */
data class ImgSugResult(val sugList: List<ImgSugItem?>?)

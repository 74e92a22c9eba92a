package com.alrivik.aiuploader.fileupload.factory

/** One suggested question: its text (what a click sends), and its icon and type when it has them. */
data class ImgSugItem(val text: String?, val iconUrl: String?, val type: String?)

/*
 * Outcome of a ppt load: either the data with an optional query name, or an error message.
 */
package com.alrivik.chat_native.contentview.markdown.utils

import com.bririlin.qc.ppt.PptInfoData

sealed class PptResult {
    data class Success(val pptData: PptInfoData, val queryName: String?) : PptResult()
    data class Error(val errorMsg: String) : PptResult()
}

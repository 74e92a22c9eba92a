/*
 * Records the start and finish load-more keys of one preload and whether it succeeded.
 */
package com.alrivik.chat_native.contentview.data_model

import com.bririlin.qc.api.QcSessionVModel

data class LastPreloadState(
    val startKey: QcSessionVModel.LoadMoreKey?,
    val finishKey: QcSessionVModel.LoadMoreKey?,
    val success: Boolean
)

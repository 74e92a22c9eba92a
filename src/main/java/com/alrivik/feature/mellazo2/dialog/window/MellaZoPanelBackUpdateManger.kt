package com.alrivik.feature.mellazo2.dialog.window

import com.alrivik.feature.mellazo2.dialog.ShowBackData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What a page hands back to the MellaZo panel (templates, pictures picked): the latest, which the
 * panel reads as it opens or collects as it changes.
 */
object MellaZoPanelBackUpdateManger {
    private val _backData = MutableStateFlow<ShowBackData?>(null)
    val backData: StateFlow<ShowBackData?> = _backData

    fun dispatchBackData(data: ShowBackData) {
        _backData.value = data
    }
}

/*
 * Declares how a video panel view model takes view-state changes and exposes its shared data-event
 * flow.
 */
package com.alrivik.feature.aipicvideo

import com.alrivik.feature.mellazo2.dialog.DataEvent
import com.alrivik.feature.mellazo2.dialog.ViewState

import kotlinx.coroutines.flow.MutableSharedFlow

interface IMellaZoVideoPanelViewModel {
    fun changeViewState(state: ViewState)

    var dataEvent: MutableSharedFlow<DataEvent>
}

package com.alrivik.feature.aipicvideo;

import com.alrivik.feature.mellazo2.dialog.DataEvent;
import com.alrivik.feature.mellazo2.dialog.ViewState;

import kotlinx.coroutines.flow.MutableSharedFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Panel view-model contract. The event flow is mutable, so holders can both emit and collect data
 * events.
 */
public interface IMellaZoVideoPanelViewModel {
    void changeViewState(@NotNull ViewState state);

    @NotNull
    MutableSharedFlow<DataEvent> getDataEvent();
}

package com.alrivik.feature.webwindow.markadmode;

/** Where mark-ad mode was entered from. */
public enum EvtaZoModeEntry {
    TOOLBOX
}

/*
 * Holds one constant, the theme colour key used as a default background.
 */
package com.alrivik.feature.webwindow.markadmode;

public class EvtaZoModeConstant {
    public static final String DEFAULT_BACKGROUND_COLOR = "default_background_dark";
}

package com.alrivik.feature.searchweb.window.sgi.prerender;

/**
 * Where an SGI window's pre-render stands: made (IDLE), asked for (PRE_START), loading (START),
 * ready to show (SUCCESS) or failed (ERROR).
 */
public enum PreRenderEnum {
    IDLE,
    PRE_START,
    START,
    SUCCESS,
    ERROR
}

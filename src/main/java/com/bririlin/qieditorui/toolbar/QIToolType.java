package com.bririlin.qieditorui.toolbar;

/** The tools of the editor's toolbar; each opens the editing mode of its name (QIEditUIMode.from). */
public enum QIToolType {
    DOC_FILTER,
    GRAFFITI,
    MOSAIC,
    TEXT
}

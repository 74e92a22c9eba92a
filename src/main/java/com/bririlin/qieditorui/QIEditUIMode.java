package com.bririlin.qieditorui;

import com.bririlin.qieditorui.toolbar.QIToolType;

/** The editor's modes: NULL is the main mode, the others are the sub-editors a tool or the crop opens. */
public enum QIEditUIMode {
    NULL,
    CROP,
    DOC_FILTER,
    GRAFFITI,
    MOSAIC,
    TEXT;

    /** The mode a toolbar tool opens; NULL (the main mode) for none. */
    public static QIEditUIMode from(QIToolType type) {
        if (type == null) {
            return NULL;
        }
        switch (type) {
            case DOC_FILTER:
                return DOC_FILTER;
            case GRAFFITI:
                return GRAFFITI;
            case MOSAIC:
                return MOSAIC;
            case TEXT:
                return TEXT;
            default:
                return NULL;
        }
    }
}

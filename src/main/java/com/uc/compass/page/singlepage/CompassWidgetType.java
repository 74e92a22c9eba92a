package com.uc.compass.page.singlepage;

/** The kinds of widget a compass bar is made of (CompassBarRegistry keeps factories by kind and key). */
public enum CompassWidgetType {
    BAR_BACKGROUND
}

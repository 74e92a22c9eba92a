package com.uc.compass.page.model;

import java.util.Map;

/** A panel page's options (its height, immersion ...) as its opener gives them. */
public class CompassPanelInfo {
    public Map params;

    public CompassPanelInfo(Map params) {
        this.params = params;
    }
}

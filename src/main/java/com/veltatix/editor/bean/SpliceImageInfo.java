/*
 * Adds a display name and two cover strings to SpliceInfo, one cover for the selected state and
 * one for the default state.
 */
package com.veltatix.editor.bean;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.SpliceInfo;

public class SpliceImageInfo extends SpliceInfo {
    private String name;
    private String selectedCover;
    private String defaultCover;

    public SpliceImageInfo() {
    }

    public String getDefaultCover() {
        return defaultCover;
    }

    public String getName() {
        return name;
    }

    public String getSelectedCover() {
        return selectedCover;
    }

    public void setDefaultCover(String defaultCover) {
        this.defaultCover = defaultCover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedCover(String selectedCover) {
        this.selectedCover = selectedCover;
    }

    /**
     * Serializes this object to JSON and parses it into a new instance, so nested objects are
     * fresh instances rather than shared references. Only fields that the JSON mapping writes and
     * reads survive the copy.
     */
    @Override
    public SpliceImageInfo copy() {
        String json = GsonUtils.toJson(this);
        return GsonUtils.fromJson(json, SpliceImageInfo.class);
    }
}

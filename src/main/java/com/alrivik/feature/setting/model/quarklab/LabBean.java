/*
 * Plain mutable holder for one lab entry: an icon bitmap, a title, a description and an action URL
 * string, all null until set and stored without checks.
 */
package com.alrivik.feature.setting.model.quarklab;

import android.graphics.Bitmap;

public class LabBean {

    private Bitmap icon;
    private String title;
    private String desc;
    private String actionUrl;

    public Bitmap getIcon() {
        return icon;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds one navigation guidance entry assembled in code, with the same shape as CmsNaviData but
 * holding guidance widgets. The text fields are set through setters and widgets are appended one
 * by one.
 */
package com.alrivik.feature.navigation.cms.data;

import java.util.ArrayList;
import java.util.List;

public class CmsNaviGuidanceData extends CmsRecordInfo {
    /**
     * Final and created empty, so it is never null or replaced. Null widgets are dropped, and
     * getWidgets hands out this same list, not a copy.
     */
    private final List<CmsNaviGuidanceWidget> widgets = new ArrayList<>();
    String url;
    String title;
    String subtitle;
    String icon;
    String id;
    String tip;

    public void addWidget(CmsNaviGuidanceWidget widget) {
        if (widget == null) return;
        widgets.add(widget);
    }

    public List<CmsNaviGuidanceWidget> getWidgets() {
        return widgets;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTip() {
        return tip;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}

/*
 * Holds one navigation entry for an old user, with its id, title, URL, icon, style and type
 * strings, plus a list of child widgets added through addWidget. The class has no JSON annotations
 * and is filled through its setters. Its fields are package-private, so other classes in this
 * package can also set them directly.
 */
package com.alrivik.feature.navigation.cms.data;

import java.util.ArrayList;
import java.util.List;

public class OldUserCmsNaviData {

    String naviId;

    String naviTitle;

    String naviUrl;

    String naviIcon;

    String naviStyle;

    String naviType;

    /**
     * Starts empty and is never reassigned. getWidgets hands out this live list, so changes made
     * through the returned list show up here.
     */
    private List<OldUserCmsNaviWidget> widgets = new ArrayList<>();

    public void addWidget(OldUserCmsNaviWidget widget) {
        // Null widgets are dropped, so addWidget never puts a null into the list.
        if (widget == null) {
            return;
        }
        widgets.add(widget);
    }

    public String getNaviTitle() {
        return naviTitle;
    }

    public String getNaviIcon() {
        return naviIcon;
    }

    public String getNaviUrl() {
        return naviUrl;
    }

    public List<OldUserCmsNaviWidget> getWidgets() {
        return widgets;
    }

    public String getNaviId() {
        return naviId;
    }

    public String getNaviType() {
        return naviType;
    }

    public String getNaviStyle() {
        return naviStyle;
    }

    public void setNaviTitle(String naviTitle) {
        this.naviTitle = naviTitle;
    }

    public void setNaviIcon(String naviIcon) {
        this.naviIcon = naviIcon;
    }

    public void setNaviUrl(String naviUrl) {
        this.naviUrl = naviUrl;
    }

    public void setNaviId(String naviId) {
        this.naviId = naviId;
    }

    public void setNaviType(String naviType) {
        this.naviType = naviType;
    }

    public void setNaviStyle(String naviStyle) {
        this.naviStyle = naviStyle;
    }
}

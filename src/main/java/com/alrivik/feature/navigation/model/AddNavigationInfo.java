/*
 * Holder for a WidgetInfo plus a page URL, icon URL and icon name, kept from shrinking by @Keep;
 * the success flag starts false and the constructor never sets it.
 */
package com.alrivik.feature.navigation.model;

import androidx.annotation.Keep;

import com.alrivik.feature.navigation.view.WidgetInfo;

@Keep
public class AddNavigationInfo {
    public String pageUrl;
    public String iconUrl;
    public String iconName;
    public AddNavigationInfo(WidgetInfo widgetInfo, String pageUrl, String iconUrl, String iconName) {
        this.widgetInfo = widgetInfo;
        this.pageUrl = pageUrl;
        this.iconUrl = iconUrl;
        this.iconName = iconName;
    }
    public WidgetInfo widgetInfo;
    public boolean success;
}

/*
 * Holds a list of shortcut items for the widget. Each item keeps plain strings for a title, an
 * icon and its type, a URL and deeplink, an identifier, and a red-dot start time, end time and
 * version. The classes only store and return these values, with no parsing or checks.
 */
package com.alrivik.feature.appwidget;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AppWidgetShortcutDataBean {
    /**
     * Stays null until `setItems` is called; `getItems` returns the same list instance, not a
     * copy.
     */
    private List<AppWidgetShortcutItemsBean> items;

    public List<AppWidgetShortcutItemsBean> getItems() {
        return items;
    }

    public void setItems(List<AppWidgetShortcutItemsBean> items) {
        this.items = items;
    }

    @Keep
    public static class AppWidgetShortcutItemsBean {
        private String icon_type;
        /**
         * The red-dot start time, end time and version are stored as unparsed strings; no format
         * or ordering is checked here.
         */
        private String red_dot_start_time;
        private String red_dot_end_time;
        private String url;
        private String deeplink;
        private String icon;
        private String mid;
        private String title;
        private String red_dot_version;

        public String getDeeplink() {
            return deeplink;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_type() {
            return icon_type;
        }

        public String getMid() {
            return mid;
        }

        public String getRed_dot_end_time() {
            return red_dot_end_time;
        }

        public String getRed_dot_start_time() {
            return red_dot_start_time;
        }

        public String getRed_dot_version() {
            return red_dot_version;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon_type(String icon_type) {
            this.icon_type = icon_type;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setRed_dot_end_time(String red_dot_end_time) {
            this.red_dot_end_time = red_dot_end_time;
        }

        public void setRed_dot_start_time(String red_dot_start_time) {
            this.red_dot_start_time = red_dot_start_time;
        }

        public void setRed_dot_version(String red_dot_version) {
            this.red_dot_version = red_dot_version;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

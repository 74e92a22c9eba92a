package com.uc.compass.page.model;

/** The tabs of a compass swiper or tab page. */
public class CompassTabInfo {
    /** One tab: the page's url and the title its tab shows. */
    public static class TabItem {
        public String url;
        public String title;
    }
}

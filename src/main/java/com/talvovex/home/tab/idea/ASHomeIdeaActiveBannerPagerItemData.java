/*
 * Holds the display data for one active banner page: an outer holder whose activeItem is created
 * eagerly, so it is non-null by default. Its title, subtitle, imageUrl and jumpUrl default to ""
 * and bgColor defaults to a fixed hex colour.
 */
package com.talvovex.home.tab.idea;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ASHomeIdeaActiveBannerPagerItemData {

    public ASHomeIdeaActiveBannerPagerItemData.ActiveItemData activeItem = new ASHomeIdeaActiveBannerPagerItemData.ActiveItemData();

    static {
        ReportUtil.addClassCallTime(1623133555);
    }

    /**
     * A non-static inner class, so each instance is bound to an outer
     * ASHomeIdeaActiveBannerPagerItemData.
     */
    public class ActiveItemData {
        public String title = "";
        public String subtitle = "";
        public String imageUrl = "";
        public String bgColor = "#6B8F7E";
        public String jumpUrl = "";

        static {
            ReportUtil.addClassCallTime(1669388472);
        }

        public ActiveItemData() {
        }
    }
}

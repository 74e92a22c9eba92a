/*
 * Holds four public fields describing one customizable view: its name, title, numeric view type
 * and description, all set by a package-private constructor.
 */
package com.alrivik.feature.video.player.customize;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CustomizeViewMeta {

    public String name;
    public String title;
    public int viewType;
    public String description;

    static {
        ReportUtil.addClassCallTime(1532434836);
    }

    CustomizeViewMeta(String name, String title, int viewType, String description) {
        this.name = name;
        this.title = title;
        this.viewType = viewType;
        this.description = description;
    }
}

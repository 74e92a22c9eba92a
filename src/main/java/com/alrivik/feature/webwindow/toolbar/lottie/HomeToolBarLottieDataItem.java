/*
 * Plain holder for one toolbar entry's icon path, texts, URL, sort order and
 * hidden/visible/enabled flags; only valid starts out true.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeToolBarLottieDataItem {
    public String iconPath;
    public String subtitle;
    public String title;
    public String url;
    public int sortOrder;
    public boolean hidden;
    public boolean visible;
    public boolean enabled;
    public boolean valid = true;

    static {
        ReportUtil.addClassCallTime(255488539);
    }
}

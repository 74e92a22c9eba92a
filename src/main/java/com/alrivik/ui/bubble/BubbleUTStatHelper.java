/*
 * Defines four bubble tracking events: a show and a click on the home page, and a show and a click
 * on the external web page. Each is built with UtControlEvent.create from a page name, an event
 * name and an Spm.
 */
package com.alrivik.ui.bubble;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class BubbleUTStatHelper {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1833596021);
    }

    /**
     * The static block above runs before these initializers because static initializers execute in
     * textual order. Within each page pair, the Spm differs only in its last part.
     */
    public static final UtControlEvent HOME_BUBBLE_CLICK = UtControlEvent.create("Page_home_default", "bubble_click", Spm.create("8937521", "bubble", "bubble_click"));
    public static final UtControlEvent HOME_BUBBLE_SHOW = UtControlEvent.create("Page_home_default", "bubble_show", Spm.create("8937521", "bubble", "bubble_show"));
    public static final UtControlEvent WEB_BUBBLE_CLICK = UtControlEvent.create("Page_external_web", "bubble_click", Spm.create("9132271", "bubble", "bubble_click"));
    public static final UtControlEvent WEB_BUBBLE_SHOW = UtControlEvent.create("Page_external_web", "bubble_show", Spm.create("9132271", "bubble", "bubble_show"));

    public static void trackBubbleEvent(UtControlEvent event, String source) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{event, source});
            return;
        }
    }
}

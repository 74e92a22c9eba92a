/*
 * Holds the analytics identifiers for the sites navigation page: its page name and SPM code, plus
 * a button-click control event built from them. The presenter reports that event together with a
 * status value.
 */
package com.alrivik.feature.navigation.addnavigation;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class SitesNavigationPageStatDef {

    public static final String UT_PAGE_NAME = "page_quark_shortcut_new";

    public static final String UT_PAGE_SPM = "24207562";

    public static final UtControlEvent BUTTON_CLICK = UtControlEvent.create(
            UT_PAGE_NAME,
            "button_click",
            Spm.build(UT_PAGE_SPM, "addnavi", "button"),
            "shortcut_new");

}

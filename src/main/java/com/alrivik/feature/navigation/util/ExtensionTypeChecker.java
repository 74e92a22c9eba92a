/*
 * Classifies navigation widgets and URLs with case-sensitive string tests on the URL. Three tests
 * match a fixed "ext:navifunc:" prefix, and the account-home test matches a query fragment
 * anywhere in the URL. Every test returns false for a null argument instead of throwing.
 */
package com.alrivik.feature.navigation.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.view.WidgetInfo;

public class ExtensionTypeChecker {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1694398667);
    }

    /**
     * Delegates to isLightAppUrl on the widget's URL. A null widget or a null URL yields false.
     */
    public static boolean isLightApp(WidgetInfo widgetInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{widgetInfo});
        }
        return widgetInfo != null && isLightAppUrl(widgetInfo.getUrl());
    }

    public static boolean isLightAppUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{url});
        }
        // The test is a prefix match. "ext:navifunc:lightapp?id=1" is true, while "x
        // ext:navifunc:lightapp" and "EXT:NAVIFUNC:LIGHTAPP" are false.
        return url != null && url.startsWith("ext:navifunc:lightapp");
    }

    public static boolean isAccountHomePage(WidgetInfo widgetInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{widgetInfo});
        }
        return widgetInfo != null && widgetInfo.getUrl() != null && widgetInfo.getUrl().contains("uc_wx_page_name=accounthome");
    }

    public static boolean isAllInOneNavi(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{url});
        }
        // This is a prefix test like isLightAppUrl, so any suffix after "allinonenavi" still
        // matches.
        return url != null && url.startsWith("ext:navifunc:allinonenavi");
    }

    public static boolean isGaokaoNavi(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{url});
        }
        // This is a prefix test on the same "ext:navifunc:" scheme. A null URL returns false.
        return url != null && url.startsWith("ext:navifunc:gaokaonavi");
    }
}

package com.alrivik.feature.webwindow.toolbox.util;

import com.alrivik.feature.webwindow.readmodel.sniff.ReadModelSniffLottieHelper;

/** The toolbox's sniff animation across pages: a page navigated to counts its animation's play anew. */
public class ToolboxLottieUtil {

    public static void reset() {
        ReadModelSniffLottieHelper.resetPlayedKey();
    }
}

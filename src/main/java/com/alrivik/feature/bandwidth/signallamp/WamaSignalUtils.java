/*
 * Holds the kit-name constants plus a static list that the static block fills once at class load
 * with the wamafeature name and then the quark_kit name.
 */
package com.alrivik.feature.bandwidth.signallamp;

import com.alrivik.upipe.UpipeQuark;
import com.ucweb.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class WamaSignalUtils {
    public static final String QUARK_KIT = "quark_kit";
    public static final String WAMA_FEATURE = "wamafeature";
    public static final String QUARK_KIT_DOWNLOAD_TITLE = SystemUtil.O() ? UpipeQuark.LIB.q() : UpipeQuark.LIB.p();
    private static List<String> kitNames = new ArrayList<>();

    static {
        kitNames.add(WAMA_FEATURE);
        kitNames.add(QUARK_KIT);
    }

    /**
     * Returns the shared list itself rather than a copy, so any change a caller makes is seen by
     * every later caller.
     */
    public static List<String> getKitNames() {
        return kitNames;
    }
}

/*
 * Groups media player constants in nested interfaces: stat keys, an int code for where a landing
 * came from, and string tags for the source of a preload.
 */
package com.talvovex.player;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ASMediaConsts {
    static {
        ReportUtil.addClassCallTime(1180627207);
    }

    public ASMediaConsts() {
    }

    /**
     * Interface fields are implicitly public static final, so these act as plain constants.
     */
    public interface StatKey {
        String STARTPLAY_CALL = "startplay_call";
        String PRERENDER_CALL = "prerender_call";
    }

    /**
     * Card is 1 and SLIDE is 2; callers compare against these ints.
     */
    public interface LandingFrom {
        int Card = 1;
        int SLIDE = 2;
    }

    public interface PreloadFrom {
        String DEFAULT = "default";
        String MUSE = "as_muse";
        String CAMEO = "as_cameo_capsule";
        String NU = "as_nu";
        String SEARCH = "as_search";
        String DETAIL = "as_reco_detail";
        String RECO_TAB = "as_reco_tab";
    }
}

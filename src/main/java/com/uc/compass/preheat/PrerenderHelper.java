/*
 * Relays prerender attach and detach events: the wrapper is told first, then the shared
 * PrerenderManager, and a null wrapper is ignored.
 */
package com.uc.compass.preheat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PrerenderHelper {
    private static final String TAG = PrerenderHelper.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1406714620);
    }

    /**
     * The url goes only to the manager, not to the wrapper.
     */
    public static void notifyPrerenderAttach(PrerenderWrapper wrapper, String url) {
        if (wrapper != null) {
            wrapper.onAttach();
            PrerenderManager.getInstance().onPrerenderAttached(wrapper, url);
        }
    }

    public static void notifyPrerenderDetach(PrerenderWrapper wrapper) {
        if (wrapper != null) {
            wrapper.onDetach();
            PrerenderManager.getInstance().onPrerenderDetached(wrapper);
        }
    }
}

/*
 * Reports a home-page search box click as a UT control event, built once with its page, name and
 * Spm, and tagged with the click type.
 */
package com.alrivik.brivanix.stat;

import android.os.SystemClock;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.config.RuntimeSettings;

import java.util.HashMap;

public class BrivaNixBusinessStat {

    private static final UtControlEvent clickEvent = UtControlEvent.create(
            "Page_home_default", "cam_click",
            Spm.ofControl("8937521", "searchbox", "camclick"));

    public static void reportSearchClick(String type) {
        HashMap<String, String> stat = new HashMap<>(2);
        stat.put("ev_ct", "searchbox");
        stat.put("type", type);
        // Milliseconds since the first draw; e.g. elapsedRealtime 5000 and sFirstDrawTime 3200
        // give "1800".
        stat.put("after_draw", String.valueOf(SystemClock.elapsedRealtime() - RuntimeSettings.sFirstDrawTime));
        StatAgent.click(clickEvent, stat);
    }
}

package com.alrivik.feature.study.nu;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

/** The statistics of the camera's new-user pages (the asset guide among them, a Flutter page). */
public final class CameraNuStatHelper {
    private CameraNuStatHelper() {
    }

    /** The back key closed the page. */
    public static void statBackClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_ct", "visual");
        StatAgent.onEvent(null, 19999, "camera_nu_back_click", null, null, null, map);
    }
}

package com.alrivik.feature.license;

import android.content.Context;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

/**
 * The statistics of the user agreement and of the simple (trial) browser that waits for it: each
 * event is a hit of its page with the module it belongs to, its time and whether the user had
 * agreed then.
 */
public class LicenseStat {
    /** The parameters every event carries: whether the agreement was given. */
    public static HashMap<String, String> commonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("license_agreed", LicenseHelper.isLicenseAgreed() ? "1" : "0");
        return params;
    }

    /** One event (eventId: 2001 a page, 2101 a click, 2201 a display) of the page, in the module. */
    public static void stat(Context context, String eventId, String page, String module, long time,
                            HashMap<String, String> params) {
        HashMap<String, String> args = params != null ? params : new HashMap<>();
        args.putAll(commonParams(context));
        args.put("module", module);
        args.put("time", String.valueOf(time));
        StatAgent.commit(page, Integer.parseInt(eventId), page, null, null, null, args);
    }
}

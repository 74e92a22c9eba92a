package com.alrivik.business.channel;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

/**
 * The install channel's statistics: when the activation request went out and came back (system
 * time), and the channel's preset word arriving.
 */
public class ChannelBusinessStat {
    public static long mRequestStartTimeBySystem;
    public static long mRequestEndTimeBySystem;

    public static void statPresetWordReceived() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ev_ct", "channel");
        params.put("req_time", String.valueOf(mRequestEndTimeBySystem - mRequestStartTimeBySystem));
        StatAgent.statCustomEvent("channel_preset_word_received", params);
    }
}

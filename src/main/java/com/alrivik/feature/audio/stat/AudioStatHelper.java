package com.alrivik.feature.audio.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;

/**
 * The audio player's mini player (float page) events: a control tapped or the player shown, each a
 * control event of category "music_miniplayer" named by its caller, with the action as "action".
 */
public class AudioStatHelper {
    private static final String EV_CT = "music_miniplayer";

    private static void commit(String action, String arg1) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        StatAgent.commit(19999, UtControlEvent.create("", arg1, Spm.ofControl("0", "0", "0"), EV_CT), params);
    }

    /** A control of the float page tapped (play, pause, change, close). */
    public static void statFloatPageCtrlEvent(String action, String arg1) {
        commit(action, arg1);
    }

    /** The float page shown. */
    public static void statMediaPlayerShow(String action, String arg1) {
        commit(action, arg1);
    }
}

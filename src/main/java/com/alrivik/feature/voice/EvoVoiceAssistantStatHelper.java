/*
 * Reports two custom events to StatAgent. Both are on the page "Page_home_speech" and have SPM ids
 * sharing the same first two parts, and both are built once when the class loads.
 */
package com.alrivik.feature.voice;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.common.EvoVoiceSearchConfigHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the voice search entrances: a click on a voice icon, and how an entrance ended
 * (which entrance, its result and where it led).
 */
public class EvoVoiceAssistantStatHelper {
    private static final UtControlEvent VOICE_CLICK = UtControlEvent.create("Page_home_speech", "voice_click",
            Spm.build("12248067", "0", "voice_click"));
    private static final UtControlEvent ENTER_RESULT = UtControlEvent.create("Page_home_speech", "enter_result",
            Spm.build("12248067", "0", "enter_result"));

    public static void statVoiceClick() {
        Map<String, String> args = new HashMap<>();
        // Records whether isQkAsrEnabled holds at the moment of the click, as "1" or "0".
        args.put("qk_asr", EvoVoiceSearchConfigHelper.INSTANCE.isQkAsrEnabled() ? "1" : "0");
        StatAgent.trackCustom(StatAgent.EVENT_ID_CUSTOM, VOICE_CLICK, args);
    }

    public static void statEnterResult(String query, int entry, String result, int enterType, boolean fromWeb) {
        Map<String, String> args = new HashMap<>();
        // query and result go in as given, so a null stays null in the map; the two ints are sent
        // as decimal text and fromWeb as "1" or "0".
        args.put("query", query);
        args.put("entry", String.valueOf(entry));
        args.put("result", result);
        args.put("enter_type", String.valueOf(enterType));
        args.put("from_web", fromWeb ? "1" : "0");
        StatAgent.trackCustom(StatAgent.EVENT_ID_CUSTOM, ENTER_RESULT, args);
    }
}

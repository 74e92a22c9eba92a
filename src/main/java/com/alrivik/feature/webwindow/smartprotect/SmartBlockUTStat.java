package com.alrivik.feature.webwindow.smartprotect;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

/**
 * The web window's protection and toolbox statistics (logged, as the app's other stats).
 */
public class SmartBlockUTStat {
    private static final String PAGE = "page_toolbox";

    /** A click on an entry (its name) of a panel (entry) from a place (from). */
    public static void statClick(String name, String entry, String from) {
        HashMap<String, String> args = new HashMap<>();
        args.put("entry", entry);
        args.put("from", from);
        StatAgent.onEvent(PAGE, StatAgent.EVENT_ID_CLICK, name + "_click", "", null, null, args);
    }

    /** {@link #statClick}. */
    public static void r(String name, String entry, String from) {
        statClick(name, entry, from);
    }

    /** A tool of the toolbox clicked, with where the toolbox was opened and its toolbar's kind. */
    public static void statToolClick(String tool, String entryFrom, String toolbarType) {
        HashMap<String, String> args = new HashMap<>();
        args.put("tool", tool);
        args.put("entry_from", entryFrom);
        args.put("toolbar_type", toolbarType);
        StatAgent.onEvent(PAGE, StatAgent.EVENT_ID_CLICK, "tool_click", "", null, null, args);
    }

    /** The send-to-computer tool's state when it is clicked. */
    public static void statSendToPcState(String state) {
        HashMap<String, String> args = new HashMap<>();
        args.put("state", state);
        StatAgent.onEvent(PAGE, StatAgent.EVENT_ID_CUSTOM, "send_to_pc_state", "", null, null, args);
    }
}

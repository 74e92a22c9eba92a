package com.alrivik.feature.clouddrive.sniffer.tools;

import com.alrivik.feature.mainmenu.MainMenuItem;

import java.util.List;

/**
 * The tools used lately, which the sniffer's and the web toolbox's recent list show: a row a tool in
 * the recent tools' table (SnifferToolsRecordDao), with the time it was last used.
 */
public final class SnifferRecentToolsManager {
    /** How many tools the recent list shows. */
    private static final int RECENT_COUNT = 8;

    private SnifferRecentToolsManager() {
    }

    /** Records, off the main thread, that the tool (its menu item id; 0 is none) was used now. */
    public static void recordToolUsed(int toolId) {
        SnifferToolsRecordDao.getInstance().saveAsync(toolId);
    }

    /** The tools used lately, the latest first; null when none was used. */
    public static List<MainMenuItem> getRecentTools() {
        return SnifferToolsRecordDao.getInstance().getRecentTools(RECENT_COUNT);
    }

    public static boolean hasRecentTools() {
        List<MainMenuItem> tools = getRecentTools();
        return tools != null && !tools.isEmpty();
    }
}

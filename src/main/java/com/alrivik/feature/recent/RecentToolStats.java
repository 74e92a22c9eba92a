package com.alrivik.feature.recent;

import com.alrivik.feature.recent.tools.RecentToolsRecordManager;

/**
 * A tool's use, as its page or feature reports it: the tool goes into the recently used tools.
 */
public class RecentToolStats {
    public static void statUseTool(String toolId) {
        RecentToolsRecordManager.getInstance().recordToolUse(toolId);
    }
}

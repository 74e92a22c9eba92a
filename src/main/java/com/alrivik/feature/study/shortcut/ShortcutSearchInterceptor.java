/*
 * Recognises desktop search shortcut URLs by their query parameters. It opens the search page with
 * an empty query, then reports the entry stat on a background thread.
 */
package com.alrivik.feature.study.shortcut;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.main.SearchPageController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

/**
 * 打开搜索界面的快捷方式逻辑
 */
public class ShortcutSearchInterceptor {
    private static final String KEY_DESKTOP_ENTRY = "desktop_entry";

    public static void reportDesktopEntry() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ev_ct", "desktop_search");
        // Event id 19999 is shared with the camera shortcut; ev_ct and the event name distinguish
        // the search entry.
        StatAgent.onEvent(null, 19999, "desk_top_entry_search", "", null, null, data);
    }

    public static boolean handleSearchUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        try {
            String qk_tech = uri.getQueryParameter("qk_tech");
            String desktop_entry = uri.getQueryParameter(KEY_DESKTOP_ENTRY);
            if ("desktop".equals(qk_tech) && "search".equals(desktop_entry)) {
                // The query is empty, so the search page opens with no prefilled text.
                MsgDispatcher.getInstance().postMessage(MessageDef.MSG_ENTER_SEARCH_PAGE_FROM_WEB,
                        new SearchPageController.SearchActionParam().setQuery(""));
                ThreadManager.execute(ShortcutSearchInterceptor::reportDesktopEntry);
                // Returning true makes the intent helper skip the camera and flow-window checks
                // and the URL load.
                return true;
            }
        } catch (Exception ignored) {
        }
        // Also reached when the query lookup threw, since the exception is swallowed.
        return false;
    }
}

/*
 * Recognises desktop camera shortcut URLs by their query parameters and opens the study camera
 * window on the requested tab and sub-tab. Its stat method records the desktop camera entry. The
 * caller runs it separately, on a background thread.
 */
package com.alrivik.feature.study.shortcut;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.study.entrance.HomeCameraDef;
import com.alrivik.feature.study.main.LaunchMode;
import com.alrivik.feature.study.main.StudyCameraWindowConfig;
import com.alrivik.feature.study.main.StudyWindowController;
import com.alrivik.feature.study.main.def.CommonOptDef;
import com.alrivik.feature.study.main.tab.TabItemConfig;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.HashMap;

/**
 * 打开真扫界面的快捷方式逻辑
 */
public class ShortcutCameraInterceptor {
    private static final String KEY_DESKTOP_ENTRY = "desktop_entry";

    public static void reportDesktopEntry() {
        HashMap<String, String> data = new HashMap<>();
        // Event id 19999 is shared with the search shortcut; the ev_ct value and event name tell
        // the two entries apart.
        data.put("ev_ct", "desktop_camera");
        StatAgent.onEvent(null, 19999, "desk_top_entry_camera", "", null, null, data);
    }

    public static boolean handleCameraUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        try {
            String qk_tech = uri.getQueryParameter("qk_tech");
            String desktop_entry = uri.getQueryParameter(KEY_DESKTOP_ENTRY);
            // Both parameters must match exactly, and the comparison is case-sensitive.
            if ("desktop".equals(qk_tech) && "camera".equals(desktop_entry)) {
                String cameraTab = uri.getQueryParameter("camera_tab");
                // The URL is still claimed (returns true) when camera_tab is missing, so the
                // caller stops but no window opens.
                if (cameraTab != null && !cameraTab.isEmpty()) {
                    String cameraSubTab = uri.getQueryParameter("camera_sub_tab");
                    String cameraEntry = uri.getQueryParameter("entry");
                    // Example: ?qk_tech=desktop&desktop_entry=camera&camera_tab=word gives
                    // openCameraWindow("word", "word", null), because the sub-tab falls back to
                    // the tab and entry is absent.
                    openCameraWindow(cameraTab, TextUtils.isEmpty(cameraSubTab) ? cameraTab : cameraSubTab, cameraEntry);
                }
                return true;
            }
        } catch (Exception ignored) {
        }
        // Reached when the parameters don't match or the query lookup threw; the exception is
        // swallowed so the caller moves on to its other handlers.
        return false;
    }

    public static void openCameraWindow(String targetTab, String targetSubTab, String entry) {
        // The tab list is always the default set; only the initial tab pair and entry vary per
        // call.
        TabItemConfig.Builder tabConfigBuilder = new TabItemConfig.Builder().setTabs(HomeCameraDef.getDefaultTabs());
        StudyCameraWindowConfig config = new StudyCameraWindowConfig.Builder()
                .set(CommonOptDef.CAMERA_ENTRY, entry)
                .set(StudyCameraWindowConfig.QC_MODE, "normal")
                .set(CommonOptDef.CAMERA_OPEN_INIT_TAB, new Pair<>(targetTab, targetSubTab))
                .setTabItemConfig(tabConfigBuilder.build()).build();
        // The launch mode carries POP_TO_EXIST_WINDOW=true, and it travels with the config in one
        // OpenParams message.
        LaunchMode launchMode = new LaunchMode.Builder().set(LaunchMode.POP_TO_EXIST_WINDOW, Boolean.TRUE).build();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_STUDY_CAMERA_WINDOW, new StudyWindowController.OpenParams(config, launchMode));
    }
}

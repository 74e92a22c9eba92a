/*
 * Lists the home camera's tabs in display order, each pairing a statistics tab id with its title
 * string.
 */
package com.alrivik.feature.study.entrance;

import com.bririlin.browser.R;
import com.alrivik.feature.study.main.tab.TabItemConfig;
import com.alrivik.feature.study.stat.CameraStatDef;

import java.util.Arrays;
import java.util.List;

/**
 * The home camera's tabs.
 */
public class HomeCameraDef {

    public static List<TabItemConfig.Tab> getDefaultTabs() {
        // Arrays.asList gives a fixed-size list over a fresh array on each call, so callers may
        // replace entries, but adding or removing throws UnsupportedOperationException.
        return Arrays.asList(
                new TabItemConfig.Tab(CameraStatDef.TabId.AI_VQA, R.string.study_camera_tab_ai_vqa),
                new TabItemConfig.Tab(CameraStatDef.TabId.STUDY, R.string.study_camera_tab_study),
                new TabItemConfig.Tab(CameraStatDef.TabId.TRANSLATION, R.string.study_camera_tab_translation),
                new TabItemConfig.Tab(CameraStatDef.TabId.WORD, R.string.study_camera_tab_word),
                new TabItemConfig.Tab(CameraStatDef.TabId.SCAN_DOC, R.string.study_camera_tab_scan_doc),
                new TabItemConfig.Tab(CameraStatDef.TabId.CERTIFICATE, R.string.study_camera_tab_certificate));
    }
}

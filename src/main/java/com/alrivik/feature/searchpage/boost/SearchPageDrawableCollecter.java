/*
 * Gathers the file names of the drawables used by parts of the search page into one list: the
 * input enhance bar, search bar, text handles, qusou entry, suggestions and input history. The
 * names live in fixed static arrays, and getDrawableNames merges them on each call.
 */
package com.alrivik.feature.searchpage.boost;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchPageDrawableCollecter {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(806477589);
    }

    private static final String[] inputEnhanceDrawables = new String[]{
            "inputenhance_alpha_line.png",
            "input_enhance_button_n.9.png",
            "input_enhance_previous.xml",
            "input_enhance_next.xml",
            "input_enhance_button.xml",
            "menu_setting.svg",
    };

    private static final String[] searchBarDrawables = new String[]{
            "searchbar_edittext_bg.xml",
            "searchpage_search_bar_delete.svg",
            "searchpage_search_bar_expand.svg",
            "searchpage_input_history_delete_all.png",
            "searchpage_clear_bg.png",
            "search_page_editor_shadow.png",
    };

    private static final String[] handleDrawables = new String[]{
            "handle_left.svg",
            "handle_right.svg",
            "handle_middle.svg",
    };

    /**
     * handle_middle.svg also appears in handleDrawables; the set in getDrawableNames drops the
     * repeat.
     */
    private static final String[] qusouDrawables = new String[]{
            "qusou_enter.png",
            "qusou_default_icon.png",
            "handle_middle.svg",
    };

    private static final String[] suggestionDrawables = new String[]{
            "searchpage_copy_tip_icon.svg",
            "searchpage_search_associate_list_fill.svg",
    };

    private static final String[] inputHistoryDrawables = new String[]{
            "searchpage_input_history_visit_url_icon.svg",
            "searchpage_input_history_tag_delete_bg.xml",
            "searchpage_close.svg"
    };

    public static List<String> getDrawableNames() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }

        // A HashSet removes names repeated across arrays. The six arrays hold 6+6+3+3+2+3 = 23
        // entries, and handle_middle.svg appears twice, so the result has 22 names. The set keeps
        // no insertion order, so the order of the returned list is not fixed.
        Set<String> list = new HashSet<>();
        list.addAll(Arrays.asList(inputEnhanceDrawables));
        list.addAll(Arrays.asList(handleDrawables));
        list.addAll(Arrays.asList(searchBarDrawables));
        list.addAll(Arrays.asList(qusouDrawables));
        list.addAll(Arrays.asList(suggestionDrawables));
        list.addAll(Arrays.asList(inputHistoryDrawables));
        // A new ArrayList is built on each call, so callers can change it without touching the
        // static arrays.
        return new ArrayList<>(list);
    }
}

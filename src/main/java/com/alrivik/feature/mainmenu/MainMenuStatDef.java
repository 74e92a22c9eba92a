/*
 * Holds the string keys, event names and hide reasons used for main-menu statistics, plus two
 * prebuilt UtControlEvent objects for toolbar button clicks. MainMenuPage passes
 * HIDE_FROM_CLICK_BLANK and HIDE_FROM_BACK_KEY to hide(), which forwards them to the presenter's
 * onHide. Every field is a String literal except the two events, which are built once when the
 * class is initialised.
 */
package com.alrivik.feature.mainmenu;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class MainMenuStatDef {
    /**
     * The values, not the constant names, are what callers pass along, so editing a value changes
     * the recorded key while renaming a constant does not.
     */
    public static final String INCOGNITO = "incognito";  //无痕浏览
    public static final String MUTIWINDOW = "multiwindow"; //多窗
    public static final String WALLPAPER = "wallpaper"; //换壁纸

    //menu
    public static final String TOOLBOX = "toolbox";  //工具箱
    /**
     * The two opposite outcomes of the favourite action get distinct values.
     */
    public static final String FAVORITE = "fav";
    public static final String UN_FAVORITE = "unfav";
    public static final String BOOKMARK = "bm";  //书签
    public static final String HISTORY = "hs";  //历史
    public static final String DOWNLOAD = "dl";  //下载
    public static final String SETTING = "st";
    public static final String RELOAD = "rl";
    public static final String NIGHT_MODE = "nm";
    public static final String NO_IMAGE = "no_image";
    public static final String REPORT_SITE_SAFE = "safe_website";//报毒，安全
    public static final String REPORT_SITE_DANGEROUS = "dangerous_website";//报毒，有毒
    public static final String FEEDBACK = "fb";

    //xiaoshuo
    public static final String NOVEL = "novel";
    public static final String SMART_READER = "smart_reader";

    //toolbox page
    public static final String CLOUD_ACCEL = "cloud_accel";
    public static final String CLOUDDRIVE = "clouddrive";
    public static final String PERSONAL = "personal";
    public static final String SHARE = "share";
    public static final String SEARCH_IN_PAGE = "search_in_page";
    public static final String PAGE_TRANSLATE = "translate_website";
    public static final String PRIVACY_MODE = "privacy_mode";
    public static final String UA_SETTING = "ua_setting";
    public static final String SHARE_APP = "share_app";
    public static final String ADAPTE_SCREEN = "adapte_screen";
    public static final String SHORTCUT_TOOL_SETTING = "shortcut_tool_setting";
    public static final String GO_FORWARD = "forward";
    //all
    public static final String TOOLBOX_BACK = "toolbox_back";
    public static final String GOTO_ORIGIN = "goto_origin";

    public static final String EVENT_CLICK = "click";
    public static final String EVENT_HIDE = "hide";
    public static final String CATEGORY = "mainmenu";

    //hide from
    public static final String HIDE_FROM_CLICK_BLANK = "click_blank";
    public static final String HIDE_FROM_BACK_KEY = "back_key";
    public static final String HIDE_FROM_CLICK_ITEM = "click_item";
    public static final String HIDE_FROM_UNKNOW = "unknow";

    // ut
    public static final String UT_PAGE_SPM = "9043158";
    public static final String CATEGORY_FOR_UT = "mainmenu_ut";
    public static final String UT_PAGE_NAME = "menu_bar";
    /**
     * Each event pairs UT_PAGE_NAME with a control name of the form toolbar-<button>, and its Spm
     * repeats the same toolbar and button parts, so the two strings should change together.
     */
    public static final UtControlEvent BOOKMARK_CLICK = UtControlEvent.create(UT_PAGE_NAME,
            "toolbar-bookmarks_history_button",
            Spm.create(UT_PAGE_SPM, "toolbar", "bookmarks_history_button"));
    /**
     * Follows the same pattern as BOOKMARK_CLICK, for the download button.
     */
    public static final UtControlEvent DOWNLOAD_CLICK = UtControlEvent.create(UT_PAGE_NAME,
            "toolbar-download_button",
            Spm.create(UT_PAGE_SPM, "toolbar", "download_button"));
}

/*
 * Builds every control event of the home page once, when the class loads, and keeps each as a
 * shared static final constant that callers pass on instead of building their own. Each constant
 * comes from event(), which pairs the fixed page name with an event name and an spm made from the
 * page id, a block and that same name. The blocks used are account, home, navigation, doodle,
 * searchbox, toolbar and wallpaper, and each constant states its block itself. Constants are
 * listed in the alphabetical order of their field names, not grouped by block.
 */
package com.alrivik.feature.homepage;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

/**
 * The statistics events of the home page: each on the home page's page, named after what happened,
 * its spm under the home page's id and the block (search box, navigation, doodle, toolbar ...) it
 * happens in.
 */
public class HomePageStatDef {

    /**
     * Passed as the first argument of every event that event() builds, so changing it moves all
     * events at once. A static final String set from a literal is a compile-time constant that the
     * compiler inlines, so the event fields below never read it before it is set, whatever the
     * field order.
     */
    public static final String UT_PAGE_NAME = "Page_home_default";

    /**
     * The page part of every spm, handed first to Spm.build. It is a compile-time constant like
     * UT_PAGE_NAME, so the event initializers may use it even though they come later in
     * initialization.
     */
    public static final String UT_PAGE_SPM = "8937521";

    /**
     * The name is used twice: as the event's name and as the last part of its spm, so the two can
     * never drift apart for any constant here.
     */
    private static UtControlEvent event(String block, String name) {
        // For DOODLE_CLICK this is UtControlEvent.create("Page_home_default", "doodle_click",
        // Spm.build("8937521", "doodle", "doodle_click")).
        return UtControlEvent.create(UT_PAGE_NAME, name, Spm.build(UT_PAGE_SPM, block, name));
    }

    /**
     * The three steps of the account bind prompt: shown, cancelled and confirmed, all under the
     * "account" block.
     */
    public static final UtControlEvent ACCOUNT_BIND_CANCEL = event("account", "account_bind_cancel");
    public static final UtControlEvent ACCOUNT_BIND_DISPLAY = event("account", "account_bind_display");
    public static final UtControlEvent ACCOUNT_BIND_SURE = event("account", "account_bind_sure");
    /**
     * The block is chosen per event, not taken from the name: this add click belongs to "home",
     * while CLICK_ADD_NAVI on the next line belongs to "navigation". A new constant must name its
     * block explicitly.
     */
    public static final UtControlEvent CLICK_ADD_BUTTON = event("home", "click_add_button");
    public static final UtControlEvent CLICK_ADD_NAVI = event("navigation", "click_add_navi");
    public static final UtControlEvent CLICK_DEFAULT_DOODLE_CLICK = event("doodle", "click_default_doodle_click");
    public static final UtControlEvent CLICK_EDIT_ADD_BUTTON = event("home", "click_edit_add_button");
    public static final UtControlEvent CUSTOMIZE_DOODLE_CLICK = event("doodle", "customize_doodle_click");
    public static final UtControlEvent CUSTOMIZE_DOODLE_DISPLAY = event("doodle", "customize_doodle_display");
    /**
     * Deep-think guide panel events go to "searchbox", like the other search bar events further
     * down.
     */
    public static final UtControlEvent DEEPTHINK_GUIDE_PANEL_CLK = event("searchbox", "deepthink_guide_panel_clk");
    public static final UtControlEvent DEEPTHINK_GUIDE_PANEL_SHOW = event("searchbox", "deepthink_guide_panel_show");
    /**
     * Doodle events keep their own block, so the click, display and close events of the doodle can
     * be told apart from navigation ones by spm alone.
     */
    public static final UtControlEvent DOODLE_CLICK = event("doodle", "doodle_click");
    public static final UtControlEvent DOODLE_CLOSE_BY_CLICK_SETTING = event("doodle", "doodle_close_by_click_setting");
    public static final UtControlEvent DOODLE_CLOSE_LONGPRESS = event("doodle", "doodle_close_longpress");
    public static final UtControlEvent DOODLE_DISPLAY = event("doodle", "doodle_display");
    public static final UtControlEvent FOLDER_COUNT_NUM = event("navigation", "folder_count_num");
    public static final UtControlEvent FOLDER_NAVI_EDIT = event("navigation", "folder_navi_edit");
    /**
     * The guidance events carry no "navi" in their names but still sit in the "navigation" block.
     */
    public static final UtControlEvent GUIDANCE_DRAWABLE_NULL = event("navigation", "guidance_drawable_null");
    public static final UtControlEvent GUIDANCE_RECOMMEND_ADD = event("navigation", "guidance_recommend_add");
    public static final UtControlEvent GUIDANCE_RECOMMEND_CHOICE = event("navigation", "guidance_recommend_choice");
    public static final UtControlEvent GUIDANCE_RECOMMEND_GUIDE = event("navigation", "guidance_recommend_guide");
    public static final UtControlEvent GUIDANCE_RECOMMEND_MORE = event("navigation", "guidance_recommend_more");
    public static final UtControlEvent GUIDANCE_RECOMMEND_POP = event("navigation", "guidance_recommend_pop");
    /**
     * HOLD_ON and the push banner events are filed under the generic "home" block rather than a
     * block of their own.
     */
    public static final UtControlEvent HOLD_ON = event("home", "hold_on");
    /**
     * Despite the "home" prefix in the name, the model select events belong to "searchbox"; the
     * prefix only ends up in the event name.
     */
    public static final UtControlEvent HOME_MODEL_SELECT = event("searchbox", "home_model_select");
    public static final UtControlEvent HOME_MODEL_SELECT_SHOW = event("searchbox", "home_model_select_show");
    public static final UtControlEvent HOME_SEARCHBAR_LOTTIE_SHOW = event("searchbox", "home_searchbar_lottie_show");
    public static final UtControlEvent HOME_SEARCHBAR_UPLOAD_CLK = event("searchbox", "home_searchbar_upload_clk");
    public static final UtControlEvent HOME_SEARCHBAR_UPLOAD_POP_CLK = event("searchbox", "home_searchbar_upload_pop_clk");
    public static final UtControlEvent HOME_SEARCHBAR_UPLOAD_SHOW = event("searchbox", "home_searchbar_upload_show");
    public static final UtControlEvent INTELLIGENCE_ITEM_CLICK = event("navigation", "intelligence_item_click");
    public static final UtControlEvent INTELLIGENCE_ITEM_DISPLAY = event("navigation", "intelligence_item_display");
    public static final UtControlEvent INTELLIGENCE_JUMP_SUCCESS = event("navigation", "intelligence_jump_success");
    public static final UtControlEvent INTELLIGENCE_NAVI_CLICK = event("navigation", "intelligence_navi_click");
    public static final UtControlEvent INTELLIGENCE_NAVI_DISPLAY = event("navigation", "intelligence_navi_display");
    public static final UtControlEvent INTELLIGENCE_NAVI_LINK = event("navigation", "intelligence_navi_link");
    public static final UtControlEvent LONG_CLICK_DOODLE_CLICK = event("doodle", "long_click_doodle_click");
    public static final UtControlEvent LONG_CLICK_DOODLE_DISPLAY = event("doodle", "long_click_doodle_display");
    /**
     * From here to NAVI_RESET_ICON the events cover the navigation grid: adding, deleting, moving,
     * folders and icon changes, all in one block.
     */
    public static final UtControlEvent MORE_NAVIGATION_TIP_SHOW = event("navigation", "more_navigation_tip_show");
    public static final UtControlEvent NAVIGATION_ADD = event("navigation", "navigation_add");
    public static final UtControlEvent NAVIGATION_AI_CLK = event("navigation", "navigation_ai_clk");
    public static final UtControlEvent NAVIGATION_AI_LOTTIE_CLICK = event("navigation", "navigation_ai_lottie_click");
    public static final UtControlEvent NAVIGATION_AI_LOTTIE_SHOW = event("navigation", "navigation_ai_lottie_show");
    public static final UtControlEvent NAVIGATION_AI_SHOW = event("navigation", "navigation_ai_show");
    public static final UtControlEvent NAVIGATION_AI_TOOL_MOVE_IN = event("navigation", "navigation_ai_tool_move_in");
    public static final UtControlEvent NAVIGATION_AI_TOOL_MOVE_OUT = event("navigation", "navigation_ai_tool_move_out");
    public static final UtControlEvent NAVIGATION_BY_ADD = event("navigation", "navigation_by_add");
    public static final UtControlEvent NAVIGATION_BY_DELETE = event("navigation", "navigation_by_delete");
    public static final UtControlEvent NAVIGATION_BY_MODIFY = event("navigation", "navigation_by_modify");
    public static final UtControlEvent NAVIGATION_DELETE = event("navigation", "navigation_delete");
    public static final UtControlEvent NAVIGATION_DELETE_ALL = event("navigation", "navigation_delete_all");
    public static final UtControlEvent NAVIGATION_MOVE_FAILURE = event("navigation", "navigation_move_failure");
    public static final UtControlEvent NAVIGATION_MOVE_SUCCESS = event("navigation", "navigation_move_success");
    public static final UtControlEvent NAVI_CUSTOM_ICON = event("navigation", "navi_custom_icon");
    public static final UtControlEvent NAVI_FOLDER_CREATE = event("navigation", "navi_folder_create");
    public static final UtControlEvent NAVI_FOLDER_DELETE = event("navigation", "navi_folder_delete");
    public static final UtControlEvent NAVI_FOLDER_DRAG = event("navigation", "navi_folder_drag");
    public static final UtControlEvent NAVI_FOLDER_ICON = event("navigation", "navi_folder_icon");
    public static final UtControlEvent NAVI_MODIFY_ICON = event("navigation", "navi_modify_icon");
    public static final UtControlEvent NAVI_MODIFY_TITLE = event("navigation", "navi_modify_title");
    public static final UtControlEvent NAVI_RESET_ICON = event("navigation", "navi_reset_icon");
    /**
     * Another event whose name starts elsewhere ("nu_home") but whose block is "navigation".
     */
    public static final UtControlEvent NU_HOME_NAVIGATION_LAUNCH = event("navigation", "nu_home_navigation_launch");
    public static final UtControlEvent OPERATION_NAVI_ADD_FAIL = event("navigation", "operation_navi_add_fail");
    /**
     * The preset word in the search box is recorded when exposed, clicked and closed, as three
     * separate events.
     */
    public static final UtControlEvent PRESET_WORD_CLICK = event("searchbox", "preset_word_click");
    public static final UtControlEvent PRESET_WORD_CLOSE = event("searchbox", "preset_word_close");
    public static final UtControlEvent PRESET_WORD_EXPOSE = event("searchbox", "preset_word_expose");
    public static final UtControlEvent PUSH_BANNER_CLICK = event("home", "push_banner_click");
    public static final UtControlEvent PUSH_BANNER_SHOW = event("home", "push_banner_show");
    /**
     * Search bar mode, deep-think, model bubble and lottie events all share the "searchbox" block;
     * many come as a show and a click pair for the same element.
     */
    public static final UtControlEvent SEARCHBAR_AI_MODE_CLICK = event("searchbox", "searchbar_ai_mode_click");
    public static final UtControlEvent SEARCHBAR_AI_MODE_SHOW = event("searchbox", "searchbar_ai_mode_show");
    public static final UtControlEvent SEARCHBAR_DEEPTHINK_BTN_CLK = event("searchbox", "searchbar_deepthink_btn_clk");
    public static final UtControlEvent SEARCHBAR_DEEPTHINK_BTN_SHOW = event("searchbox", "searchbar_deepthink_btn_show");
    public static final UtControlEvent SEARCHBAR_DEEPTHINK_PANEL_CLICK = event("searchbox", "searchbar_deepthink_panel_click");
    public static final UtControlEvent SEARCHBAR_DEEPTHINK_PANEL_SHOW = event("searchbox", "searchbar_deepthink_panel_show");
    public static final UtControlEvent SEARCHBAR_MODEL_SELECT_BUBBLE_SHOW = event("searchbox", "searchbar_model_select_bubble_show");
    public static final UtControlEvent SEARCH_BAR_DUAL_MODE_BTN_CLICK = event("searchbox", "search_bar_dual_mode_btn_click");
    public static final UtControlEvent SEARCH_BAR_DUAL_MODE_BTN_SHOW = event("searchbox", "search_bar_dual_mode_btn_show");
    public static final UtControlEvent SEARCH_BAR_LOTTIE_CLK = event("searchbox", "search_bar_lottie_clk");
    public static final UtControlEvent SEARCH_BAR_LOTTIE_DISPLAY = event("searchbox", "search_bar_lottie_display");
    public static final UtControlEvent SEARCH_CLICK = event("searchbox", "search_click");
    public static final UtControlEvent SLIP_TO_SEARCH = event("searchbox", "slip_to_search");
    /**
     * Toolbar events form their own block; the "_new" suffix is part of the event name, so it also
     * appears in the spm.
     */
    public static final UtControlEvent TOOLBAR_LOTTIE_CLICK_NEW = event("toolbar", "toolbar_lottie_click_new");
    public static final UtControlEvent TOOLBAR_LOTTIE_OPEN_OTHER_APP = event("toolbar", "toolbar_lottie_open_other_app");
    public static final UtControlEvent TOOLBAR_LOTTIE_SHOW_NEW = event("toolbar", "toolbar_lottie_show_new");
    public static final UtControlEvent TOOLBAR_POPUP_CLICK_NEW = event("toolbar", "toolbar_popup_click_new");
    public static final UtControlEvent TOOLBAR_POPUP_SHOW_NEW = event("toolbar", "toolbar_popup_show_new");
    /**
     * The wallpaper block holds only these two events.
     */
    public static final UtControlEvent WALLPAPER_SETTING_CLICK = event("wallpaper", "wallpaper_setting_click");
    public static final UtControlEvent WALLPAPER_SETTING_EXPOSURE = event("wallpaper", "wallpaper_setting_exposure");
    /**
     * Widget events live in "navigation". WIDGET_EXPOSURE and WIDGET_EXPOSURE_NEW have different
     * names, so they are two separate events with two separate spms.
     */
    public static final UtControlEvent WIDGET_CLICK = event("navigation", "widget_click");
    public static final UtControlEvent WIDGET_COUNT_STAT = event("navigation", "widget_count_stat");
    public static final UtControlEvent WIDGET_DELETE = event("navigation", "widget_delete");
    public static final UtControlEvent WIDGET_DRAG = event("navigation", "widget_drag");
    public static final UtControlEvent WIDGET_EXPOSURE = event("navigation", "widget_exposure");
    public static final UtControlEvent WIDGET_EXPOSURE_NEW = event("navigation", "widget_exposure_new");
    public static final UtControlEvent WIDGET_LONG_PRESS = event("navigation", "widget_long_press");
}

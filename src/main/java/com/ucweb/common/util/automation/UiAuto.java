/*
 * Gives named string tags to browser interface elements such as buttons, menu items, toolbar items
 * and context-menu entries, grouped in the nested Tag class. Each tag is built at class
 * initialization from a shared counter, so its value depends only on where it sits in the
 * declaration list. UiAuto itself holds no state or behavior beyond reporting its own class load.
 */
package com.ucweb.common.util.automation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UiAuto {
    static {
        ReportUtil.addClassCallTime(1438396906);
    }

    public UiAuto() {
    }

    /**
     * Java runs Tag's static parts in textual order, so the report call runs first, then index
     * starts at zero, then each tag takes the next number in turn.
     */
    public static class Tag {
        static {
            ReportUtil.addClassCallTime(828002060);
        }

        /**
         * Shared counter for the tags below; each initializer reads it and then increments it, and
         * after the last tag it holds 71, the tag count.
         */
        private static int index = 0;
        /**
         * First tag, so its value is "uk0"; the next is "uk1", and so on. Because the values
         * depend on the non-final counter, they are not compile-time constants: other classes read
         * them from Tag at run time rather than copying the strings in.
         */
        public static final String BTN_ACCEPT_LOCATION_PERMISSION = "uk" + index++;
        public static final String BTN_ADDRESS_BAR_MENU = "uk" + index++;
        public static final String BTN_REJECT_LOCATION_PERMISSION = "uk" + index++;
        public static final String BTN_SEARCH_BAR_GOTO_URL = "uk" + index++;
        public static final String BTN_TITLE_BAR_BACK = "uk" + index++;
        public static final String INPUT_HOME_PAGE_SEARCH_BAR = "uk" + index++;
        public static final String INPUT_SEARCH_PAGE_SEARCH_BAR = "uk" + index++;
        public static final String LAYER_MAIN_MENU_FIRST_PANEL = "uk" + index++;
        public static final String MENU_ITEM_ADD_FAVORITE = "uk" + index++;
        public static final String MENU_ITEM_BOOKMARK = "uk" + index++;
        public static final String MENU_ITEM_DOWNLOAD = "uk" + index++;
        public static final String MENU_ITEM_FEEDBACK = "uk" + index++;
        public static final String MENU_ITEM_USER_GUIDE = "uk" + index++;
        public static final String MENU_ITEM_ACCOUNT_SAFE_SETTING = "uk" + index++;
        public static final String MENU_ITEM_GENERAL_SETTING = "uk" + index++;
        public static final String MENU_ITEM_SEARCH_BROWSE_SETTING = "uk" + index++;
        public static final String MENU_ITEM_SHOW_STYLE_SETTING = "uk" + index++;
        public static final String MENU_ITEM_TOOLBAR_SETTING = "uk" + index++;
        public static final String MENU_ITEM_ADBLOCK_SETTING = "uk" + index++;
        public static final String MENU_ITEM_CLOUD_ASSETS_SETTING = "uk" + index++;
        public static final String MENU_ITEM_PASSWORD_BOX_SETTING = "uk" + index++;
        public static final String MENU_ITEM_PRIVACY_SETTING = "uk" + index++;
        public static final String MENU_ITEM_DEFAULT_BROWSER = "uk" + index++;
        public static final String MENU_ITEM_GO_FORWARD = "uk" + index++;
        public static final String MENU_ITEM_INCOGNITO = "uk" + index++;
        public static final String MENU_ITEM_PRIVACY_MODE = "uk" + index++;
        public static final String MENU_ITEM_HISTORY = "uk" + index++;
        public static final String MENU_ITEM_NIGHT_MODE = "uk" + index++;
        public static final String MENU_ITEM_REFRESH = "uk" + index++;
        public static final String MENU_ITEM_SETTING = "uk" + index++;
        public static final String MENU_ITEM_SHARE = "uk" + index++;
        public static final String MENU_ITEM_SHARE_APP = "uk" + index++;
        public static final String MENU_ITEM_REMOVE_FAVORITE = "uk" + index++;
        public static final String MENU_ITEM_GOTO_ORIGIN = "uk" + index++;
        public static final String MENU_ITEM_BROWSE_SETTING = "uk" + index++;
        /**
         * Declared 36th, so its value is "uk35". Inserting, removing or reordering any tag above
         * shifts the value of every tag after it, so a string saved from an earlier layout would
         * then name a different element.
         */
        public static final String TBAR_ITEM_CHOICE = "uk" + index++;
        public static final String TBAR_ITEM_VOICE = "uk" + index++;
        public static final String TBAR_ITEM_BABY = "uk" + index++;
        public static final String TBAR_ITEM_MAIN_MENU = "uk" + index++;
        public static final String TBAR_ITEM_CLOUDDRIVE = "uk" + index++;
        public static final String TBAR_BTN_MULTI_WINDOW = "uk" + index++;
        public static final String TBAR_BTN_AI = "uk" + index++;
        public static final String MULTI_WINDOWS_TBAR_BTN_BACK = "uk" + index++;
        public static final String MULTI_WINDOWS_TBAR_BTN_ADD = "uk" + index++;
        public static final String MULTI_WINDOWS_TBAR_BTN_REMOVE_ALL = "uk" + index++;
        public static final String MENU_ITEM_TOOLBOX = "uk" + index++;
        public static final String MENU_ITEM_PERSONAL = "uk" + index++;
        public static final String MENU_ITEM_SMART_READER = "uk" + index++;
        public static final String MENU_ITEM_ADAPTE_SCREEN = "uk" + index++;
        public static final String MENU_ITEM_CLOUD_ACCEL = "uk" + index++;
        public static final String MENU_ITEM_NO_IMAGE = "uk" + index++;
        public static final String MENU_ITEM_TRANSLATE = "uk" + index++;
        public static final String MENU_ITEM_UA_SETTING = "uk" + index++;
        public static final String MENU_ITEM_SEARCH_IN_PAGE = "uk" + index++;
        public static final String MENU_ITEM_PAGE_TRANSLATE = "uk" + index++;
        public static final String MENU_ITEM_SLIDE = "uk" + index++;
        public static final String MENU_ITEM_BACK = "uk" + index++;
        public static final String MENU_ITEM_REPORT_SITE = "uk" + index++;
        public static final String MENU_ITEM_LANDSCAPE = "uk" + index++;
        public static final String MENU_ITEM_SHORTCUT_TOOL_SETTING = "uk" + index++;
        /**
         * Declared 61st, so its value is "uk60"; the context-menu tags follow the menu and toolbar
         * tags in one continuous sequence rather than starting a new count.
         */
        public static final String CTX_MENU_FREE_COPY = "uk" + index++;
        public static final String CTX_MENU_OPEN_WINDOW_IN_BACKGROUND = "uk" + index++;
        public static final String CTX_MENU_OPEN_IN_NEW_WINDOW = "uk" + index++;
        public static final String CTX_MENU_TRANSLATE = "uk" + index++;
        public static final String CTX_MENU_SEND_TEXT_TO_PC = "uk" + index++;
        public static final String BTN_TRANSLATE_OK = "uk" + index++;
        public static final String BTN_TRANSLATE_COPY_RESULT = "uk" + index++;
        public static final String TXT_WINDOW_COUNT = "uk" + index++;
        public static final String MENU_ITEM_NOVEL = "uk" + index++;
        public static final String MENU_ITEM_MULTI_WINDOW = "uk" + index++;
        /**
         * Last of the 71 tags, so its value is "uk70"; new tags added after it take "uk71" and up
         * and leave every existing value unchanged.
         */
        public static final String MENU_ITEM_BABY = "uk" + index++;

        public Tag() {
        }
    }
}

/*
 * Shared JSON key names for click actions, results, messages, red-dot flags, URLs, and icon
 * resources, margins and sizes.
 */
package com.uc.miniprogram.game;

public interface GameJsonDef {

    String KEY_CLICK_ACTION = "clickAction";
    String KEY_RESULT = "result";
    String KEY_MSG = "msg";
    String KEY_SHOW_RED_DOT = "showRedDot";

    String KEY_URL = "url";
    String KEY_ICON_RES = "iconRes";
    String KEY_ICON_LEFT_MARGIN = "iconLeftMargin";
    String KEY_ICON_HEIGHT = "iconHeight";
    String KEY_ICON_WIDTH = "iconWidth";

}

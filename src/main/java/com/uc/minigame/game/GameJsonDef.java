/*
 * JSON field names as interface constants (implicitly public static final) for result, message,
 * URL and icon or menu-item settings.
 */
package com.uc.minigame.game;

public interface GameJsonDef {

    String KEY_RESULT = "result";

    String KEY_MSG = "msg";

    String KEY_URL = "url";

    String KEY_ICON_HEIGHT = "iconHeight";

    String KEY_ICON_WIDTH = "iconWidth";

    String KEY_ICON_LEFT_MARGIN = "iconLeftMargin";

    String KEY_ICON_RES = "iconRes";

    String KEY_SHOW_RED_DOT = "showRedDot";

    String KEY_CLICK_ACTION = "clickAction";

}

package com.alrivik.feature.webwindow.longclickmenu;

import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/** The long-press menu's picture-search item: it asks for a screenshot of the page. */
public class LongClickWebMenuHelper {
    public static void handleWebMenuClick() {
        MsgDispatcher.getInstance().postMessage(MessageDef.MSG_SCREEN_SHOT, new com.alrivik.feature.share.screenshot.ScreenshotParam("web_menu_pic_search"));
    }
}

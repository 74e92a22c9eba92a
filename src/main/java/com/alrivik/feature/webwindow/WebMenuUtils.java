package com.alrivik.feature.webwindow;

/**
 * The web page menus' item ids: the name each is counted under in the statistics.
 */
public class WebMenuUtils {
    /** Opens the link in a web window (the long press menu's "open"; the title is the link's). */
    public static void openLink(String url, String title) {
        com.alrivik.feature.webwindow.UrlLoadParam param = new com.alrivik.feature.webwindow.UrlLoadParam();
        param.url = url;
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.LOAD_URL, param);
    }


    public static String getMenuStatName(int menuId) {
        switch (menuId) {
            case 40001:
                return "copy";
            case 40004:
                return "search";
            case 40007:
                return "open";
            case 40022:
                return "select_all";
            case 40025:
                return "translate";
            case 40029:
                return "save_pdf";
            case 40030:
                return "save_cloud_note";
            case 40031:
                return "send_text_to_pc";
            case 20106:
                return "read_model";
            case 20109:
                return "save_as_pdf";
            case 20110:
                return "save_as_long_pic";
            case 20113:
                return "screen_shot";
            default:
                return String.valueOf(menuId);
        }
    }
}

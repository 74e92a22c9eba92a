/*
 * Holds integer id constants for menu, toolbar, context-menu, download, bookmark, navigation and
 * other actions, grouped into blocks where each id is a block base plus a small offset. The class
 * has no methods or instance state, and its only runtime code is the static initializer. The
 * fields are static final ints set from constant expressions, so they are compile-time constants
 * and are inlined into every class that reads them. A changed value therefore reaches those
 * classes only after they are recompiled. Ids from different blocks stay apart as long as each
 * offset stays below the gap to the next base.
 */
package com.alrivik.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 存放所有的ItemId
 * 每个模块有自己的范围，参考下面
 */
public final class MenuItemId {

    static {
        // Runs once, when the class is first initialised, and passes a constant to
        // ReportUtil.addClassCallTime. Reading a compile-time constant field does not initialise a
        // class, so using one of these ids elsewhere does not by itself run this line.
        ReportUtil.addClassCallTime(1820037212);
    }

    //ai 任务相关操作
    public static final int AI_TASK_BASE = 15000; // 起始id
    /**
     * AI task ids start at 15000, between the top-menu block at 10000 and the context-menu block
     * at 20000, so AI_TASK_DELETE is 15001.
     */
    public static final int AI_TASK_DELETE = AI_TASK_BASE + 1; // 删除AI任务

    //top menu
    public static final int MENU_BASE = 10000; // 起始id
    /**
     * Top-menu ids are MENU_BASE plus an offset, so MENU_SEARCHINPAGE is 10023. Offsets 23 to 26
     * are used, and an offset of 5000 or more would run into the AI task block at 15000.
     */
    public static final int MENU_SEARCHINPAGE = MENU_BASE + 23; // 页内查找
    public static final int MENU_TRANSLATE_PAGE = MENU_BASE + 24; // 网页翻译
    public static final int MENU_CLOSE_DOODLE = MENU_BASE + 25;
    public static final int MENU_SETTING_DOODLE = MENU_BASE + 26;
    //end top menu

    //toolbar id
    public static final int TOOLBAR_BASE = 30000; // 起始id
    /**
     * Toolbar offsets are declared out of order: 18, 29, 30, 31, 33, 39 and 41 are scattered
     * below, and 89 to 97 are in use. Check the whole block before picking a new offset.
     * TOOLBAR_ITEM_CHOICE is 30030.
     */
    public static final int TOOLBAR_ITEM_CHOICE = TOOLBAR_BASE + 30;
    public static final int TOOLBAR_ITEM_VOICE = TOOLBAR_BASE + 31;
    public static final int DELETE_HISTORY_ITEM = TOOLBAR_BASE + 18;
    public static final int TOOLBAR_ITEM_MENU = TOOLBAR_BASE + 29;
    public static final int TOOLBAR_ITEM_MULTIWINDOW = TOOLBAR_BASE + 39;
    public static final int TOOLBAR_ITEM_CLOUDDRIVE = TOOLBAR_BASE + 41;
    public static final int TOOLBAR_ITEM_MULTI_WINDOW_ADD = TOOLBAR_BASE + 89;
    public static final int TOOLBAR_ITEM_MULTI_WINDOW_BACK = TOOLBAR_BASE + 90;//多窗口回退批量新建场景
    public static final int TOOLBAR_ITEM_MULTI_WINDOW_REMOVE_ALL = TOOLBAR_BASE + 91;//多窗口删除所有
    //多壁纸管理
    public static final int ENABLE_WALLPAPER = 30093;
    /**
     * ENABLE_WALLPAPER above is the literal 30093. That equals TOOLBAR_BASE + 93 and fills the gap
     * between CHOICE_WALLPAPER (30092) and DISABLE_WALLPAPER (30094), but unlike its neighbours it
     * would not move if TOOLBAR_BASE changed.
     */
    public static final int CHOICE_WALLPAPER = TOOLBAR_BASE + 92;
    public static final int DISABLE_WALLPAPER = TOOLBAR_BASE + 94;
    public static final int GOTO_WALLPAPER = TOOLBAR_BASE + 95;
    public static final int TOOLBAR_ITEM_AI = TOOLBAR_BASE + 33;
    //click preset search word
    public static final int CLICK_PRESET_WORD = TOOLBAR_BASE + 96;

    public static final int GOTO_DOODLE = TOOLBAR_BASE + 97;
    //context menu
    public static final int CONTEXT_MENU_BASE = 20000; // 起始id
    /**
     * Context-menu ids are CONTEXT_MENU_BASE plus an offset, so this one is 20002. The webview,
     * edit-text and tool entries below all share this one block, so a new entry needs an offset
     * that none of them uses.
     */
    public static final int WEBVIEW_OPEN_BAKGROUND = CONTEXT_MENU_BASE + 2;  //后台打开
    public static final int WEBVIEW_OPEN_NEWWINDOW = CONTEXT_MENU_BASE + 3;  //新窗口打开
    public static final int WEBVIEW_SHOW_IMAGE = CONTEXT_MENU_BASE + 4;  //仅显示图片
    public static final int WEBVIEW_OPEN_PIC_VIEWER = CONTEXT_MENU_BASE + 5;  //图片浏览器打开
    public static final int WEBVIEW_SAVE_IMAGE = CONTEXT_MENU_BASE + 6;
    public static final int WEBVIEW_FREE_COPY = CONTEXT_MENU_BASE + 12; //自由复制

    // editview menu
    public static final int EDITTEXT_PASTE = CONTEXT_MENU_BASE + 41;
    /**
     * Edit-text entries use offsets 41 to 46 along with 69, 84, 95 and 96, and WEBVIEW_PASTE just
     * below takes 19 in the same block.
     */
    public static final int EDITTEXT_PASTE_GO = CONTEXT_MENU_BASE + 42;
    public static final int WEBVIEW_PASTE = CONTEXT_MENU_BASE + 19;
    public static final int EDITTEXT_SELECT = CONTEXT_MENU_BASE + 43;
    public static final int EDITTEXT_SELECTALL = CONTEXT_MENU_BASE + 44;
    public static final int EDITTEXT_CLIPBOARD = CONTEXT_MENU_BASE + 45;
    public static final int EDITTEXT_COPYALL = CONTEXT_MENU_BASE + 69;
    public static final int EDITTEXT_COPY = CONTEXT_MENU_BASE + 96;
    public static final int EDITTEXT_CUT = CONTEXT_MENU_BASE + 95;
    public static final int EDITTEXT_PASTE_SEARCH = CONTEXT_MENU_BASE + 84;
    public static final int WEBVIEW_COPY_LINK = CONTEXT_MENU_BASE + 85;
    //a tip click webview text
    public static final int WEBVIEW_EDITTEXT_SELECT_ALL = CONTEXT_MENU_BASE + 111;

    public static final int WEBVIEW_LINK_ADD_TO_BOOKMARK = CONTEXT_MENU_BASE + 112;

    public static final int WEBVIEW_AD_BLOCK = CONTEXT_MENU_BASE + 70;

    public static final int WEBVIEW_CLOUD_CACHE = CONTEXT_MENU_BASE + 102;
    /**
     * 保存为pdf
     */
    public static final int WEBVIEW_WEBSAVE_AS_PDF = CONTEXT_MENU_BASE + 109;

    /**
     * 保存为长图
     */
    public static final int WEBVIEW_WEBSAVE_AS_LONG_PIC = CONTEXT_MENU_BASE + 110;

    public static final int WEBVIEW_ENABLE_SMART_NO_IMAGE = CONTEXT_MENU_BASE + 98;
    /**
     * 共享图片
     */
    public static final int WEBVIEW_SHARE_IMAGE = CONTEXT_MENU_BASE + 103;
    /**
     * 网页存档
     */
    public static final int WEBVIEW_WEBSAVE = CONTEXT_MENU_BASE + 104;
    public static final int WEBVIEW_PRIVACY_BOX = CONTEXT_MENU_BASE + 101;
    /**
     * 打开二维码
     */
    public static final int WEBVIEW_QRCODE_IMAGE = CONTEXT_MENU_BASE + 100;
    /**
     * 搜索图片
     */
    public static final int WEBVIEW_SEARCH_IMAGE = CONTEXT_MENU_BASE + 99;
    public static final int WEBVIEW_PICK_UP_PIC = CONTEXT_MENU_BASE + 105;
    /**
     * 阅读模式开启
     */
    public static final int WEBVIEW_READ_MODEL = CONTEXT_MENU_BASE + 106;
    public static final int EDITTEXT_INPUTMETHOD = CONTEXT_MENU_BASE + 46;
    /**
     * 一种2检索工具
     */
    public static final int MELTABEX_WORD = CONTEXT_MENU_BASE + 108;
    /**
     * 一种检索工具
     */
    public static final int MELTABEX_ERASE = CONTEXT_MENU_BASE + 107;
    /**
     * WEBVIEW_SCREEN_SHOT is 20113, and WEBVIEW_SHOW_TOOLBOX below takes 114, the largest
     * context-menu offset, so 115 is the next free one above them.
     */
    public static final int WEBVIEW_SCREEN_SHOT = CONTEXT_MENU_BASE + 113;

    /**
     * 显示工具箱
     */
    public static final int WEBVIEW_SHOW_TOOLBOX = CONTEXT_MENU_BASE + 114;


    //下载部分 100000-100999
    public static final int DOWNLOAD_BASE = 100000; // 起始id
    /**
     * Download ids are DOWNLOAD_BASE plus 1 to 6, for example 100001 for deleting an item, inside
     * the 100000-100999 range named above.
     */
    public static final int DOWNLOAD_DELETE_ITEM = DOWNLOAD_BASE + 1; // 删除项目
    public static final int DOWNLOAD_REDOWNLOAD_ITEM = DOWNLOAD_BASE + 2; // 重新下载
    public static final int DOWNLOAD_OPEN_FOLDER = DOWNLOAD_BASE + 3; // 打开文件夹
    public static final int DOWNLOAD_DELETE_TASK_FILE = DOWNLOAD_BASE + 4; // 删除项目和文件
    public static final int DOWNLOAD_RENAME_FILE = DOWNLOAD_BASE + 5; // 修改文件名
    public static final int DOWNLOAD_FILE_URL_SHARE = DOWNLOAD_BASE + 6; // 分享文件链接

    /**
     * The M3U8 block starts at 110000, so M3U8_DELETE_MODEL_ITEM is 110001. Its entries reuse
     * offsets 1 and 2 from the download block and stay distinct only because the bases differ.
     */
    public static final int M3U8_BASE = 110000;    //  起始msgid,格式: 110xxx
    public static final int M3U8_DELETE_MODEL_ITEM = M3U8_BASE + 1; // 删除项目
    public static final int M3U8_DELETE_MODEL_ITEM_AND_FILE = M3U8_BASE + 2; // 删除项目和文件

    //书签 120000-120999
    public static final int BOOKMARK_BASE = 120000; // 起始id
    /**
     * Bookmark offsets are 1, 3 and 5 to 14, leaving 2 and 4 unused, so BOOKMARK_BACKGROUND_OPEN
     * is 120001.
     */
    public static final int BOOKMARK_BACKGROUND_OPEN = BOOKMARK_BASE + 1; // 后台打开
    public static final int BOOKMARK_EDIT_URL = BOOKMARK_BASE + 3; // 编辑URL
    public static final int BOOKMARK_EDIT_DIR = BOOKMARK_BASE + 5; // 编辑目录名
    public static final int BOOKMARK_ADD_DIR = BOOKMARK_BASE + 6; // 新建文件夹

    public static final int BOOKMARK_STIACK_TOP = BOOKMARK_BASE + 7; // 置顶
    public static final int BOOKMARK_CANCEL_STICK_TOP = BOOKMARK_BASE + 8; // 取消置顶

    /**
     * 分享
     */
    public static final int BOOKMARK_SHARE = BOOKMARK_BASE + 9;
    public static final int BOOKMARK_ENTER_EDIT_MODE = BOOKMARK_BASE + 10; // 进入编辑状态
    public static final int BOOKMARK_CANCEL_CLASSIFY = BOOKMARK_BASE + 11; // 从分类取消

    /**
     * 删除书签
     */
    public static final int BOOKMARK_DELETE = BOOKMARK_BASE + 12;

    /**
     * BOOKMARK_ADD_TO_NAV is 120013, and BOOKMARK_MOVE_TO_TOP below takes 14, the highest bookmark
     * offset so far.
     */
    public static final int BOOKMARK_ADD_TO_NAV = BOOKMARK_BASE + 13;
    /**
     * 置顶
     */
    public static final int BOOKMARK_MOVE_TO_TOP = BOOKMARK_BASE + 14;

    //bookmark menu silde nav icon tips
    public static final int NAVIGATION_CUSTOM_BASE = 130000; // 起始id
    /**
     * Navigation icon ids have their own block at 130000 and run from 130001 to 130004, well above
     * the highest bookmark id.
     */
    public static final int NAVIGATION_CHANGE_ICON = NAVIGATION_CUSTOM_BASE + 1;
    public static final int NAVIGATION_RESET_ICON = NAVIGATION_CUSTOM_BASE + 2;
    public static final int NAVIGATION_CUSTOM_ICON = NAVIGATION_CUSTOM_BASE + 3;
    public static final int NAVIGATION_CUSTOM_TITLE = NAVIGATION_CUSTOM_BASE + 4;

    //longpress in app manager
    public static final int APPMGR_BASE = 40000;
    /**
     * 选择（选中，查看）
     */
    public static final int EXPAND_SELECTION = APPMGR_BASE + 22;
    /**
     * 复制
     */
    public static final int COPY = APPMGR_BASE + 1;
    /**
     * 搜索
     */
    public static final int SEARCH = APPMGR_BASE + 4;
    /**
     * 分享
     */
    public static final int TURNTO = APPMGR_BASE + 7;
    /**
     * 翻译
     */
    public static final int TRANSLATE = APPMGR_BASE + 25;
    /**
     * 网页翻译
     */
    public static final int TRANSLATE_WEB = APPMGR_BASE + 28;
    /**
     * 保存为PDF
     */
    public static final int SAVE_PDF = APPMGR_BASE + 29;

    /**
     * 保存到云笔记
     */
    public static final int SAVE_CLOUD_NOTE = APPMGR_BASE + 30;

    /**
     * 发送到电脑
     */
    public static final int SEND_TEXT_TO_PC = APPMGR_BASE + 31;

    /**
     * 近期访问使用工具
     */
    public static final int RECENT_TOOLS_BASE = 140000; //起始id
    /*
     * 固定悬浮球
     */
    public static final int RECENT_TOOL_PIN = RECENT_TOOLS_BASE + 1;
    /**
     * 取消固定悬浮球
     */
    public static final int RECENT_TOOL_UNPIN = RECENT_TOOLS_BASE + 2;
    /**
     * 在新窗口中打开
     */
    public static final int RECENT_OPEN_IN_NEW_WINDOW = RECENT_TOOLS_BASE + 3;
    /**
     * 在隐私模式中打开
     */
    public static final int RECENT_OPEN_IN_PRIVACY_MODE = RECENT_TOOLS_BASE + 4;
    /**
     * 删除该网站
     */
    public static final int RECENT_DELETE_WEBSITE = RECENT_TOOLS_BASE + 5;

}

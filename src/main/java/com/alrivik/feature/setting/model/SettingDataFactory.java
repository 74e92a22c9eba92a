/*
 * Turns a page type into an ordered list of row descriptions. createSettingData switches on the
 * type and appends rows through add, and the extra getters build the fixed lists of the
 * permission, location and web protection pages the same way. Each call makes a new list, so a
 * caller may change what it gets without affecting another page. A row carries only its type, key,
 * title and an empty right text; the questionnaire row alone also gets a visibility rule.
 */
package com.alrivik.feature.setting.model;

import android.content.Context;
import android.view.View;

import com.alrivik.feature.setting.model.questionnaire.CMSSettingQuestionModel;
import com.alrivik.feature.setting.view.window.SettingWindowType;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of each settings page (SettingWindowType): each row's type, key (its order, a
 * SettingItemKeyDef) and title; the values are read from the setting controller when the page
 * shows them.
 */
public class SettingDataFactory {
    /**
     * Short names for the row types used below, so each add call reads as type, key and title.
     */
    private static final byte ARROW = SettingItemTypeDef.TYPE_ARROWBUTTON;
    private static final byte SWITCH = SettingItemTypeDef.TYPE_BOOLEAN;
    private static final byte CHECK = SettingItemTypeDef.TYPE_LEFTCHECKBOX;
    private static final byte TWO_SWITCH = SettingItemTypeDef.TYPE_LEFTTWO_BOOLEAN;
    private static final byte TWO_ARROW = SettingItemTypeDef.TYPE_LEFTTWO_ARROWBUTTONSUBTITLE;

    /**
     * The factory keeps no fields besides this one, so its single instance can serve every page.
     */
    private static final SettingDataFactory sInstance = new SettingDataFactory();

    public static SettingDataFactory getInstance() {
        return sInstance;
    }

    /**
     * Both getters return exactly what createSettingData builds, a new list each time.
     */
    public List<SettingItemData> getSettingData(Context context, byte windowType) {
        return createSettingData(context, windowType);
    }

    public List<SettingItemData> getSettingItemList(Context context, byte windowType) {
        return createSettingData(context, windowType);
    }

    public List<SettingItemData> createSettingData(Context context, byte windowType) {
        List<SettingItemData> list = new ArrayList<>();
        // The order of the add calls is the order the rows appear. The key identifies the row,
        // since add stores it as the row's order.
        switch (windowType) {
            // The main page has eleven arrow rows. The questionnaire row is always in the list,
            // but its visibility is decided when it is shown.
            case SettingWindowType.SETTING_TYPE_MIAN:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_COMMON, "通用设置");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_SEARCH_BROWSE, "搜索与浏览");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_SHOW_STYLE, "显示样式");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_PRIVACY_SETTING, "隐私设置");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_DOWNLOAD, "下载设置");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_CLEAR_CACHE, "清除缓存");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_QUARK_LAB, "实验室");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_USER_GUIDE, "使用指南");
                SettingItemData questionnaire = add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_QUESTIONNAIRE, "问卷调查");
                // The callback is evaluated later, so the row is GONE, taking no space, whenever
                // the questionnaire model has no URL at that moment; the list does not need
                // rebuilding.
                questionnaire.setVisibilityCallback(() -> CMSSettingQuestionModel.getInstance().hasQuestionnaireUrl() ? View.VISIBLE : View.GONE);
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_FEEDBACK, "意见反馈");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_ABOUT_BROWSER, "关于");
                break;
            // The about page has seven arrow rows, from the update check to the filing number.
            case SettingWindowType.SETTING_TYPE_ABOUT:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_VERSION_NAME_REFRESH, "检查更新");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_ABOUT_FUNCTION, "功能介绍");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_FORUM, "官方论坛");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_ABOUT_SHARE, "分享给好友");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_VERSION_NAME_USER_AGREEMENT, "用户协议");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_VERSION_NAME_PRIVACY_AGREEMENT, "隐私政策");
                add(list, ARROW, SettingItemKeyDef.SETTING_CASE_NUMBER, "备案号");
                break;
            // The clear-cache page's checkboxes follow the same order as WipeCacheManager's KEYS,
            // whose bit for each key a checkbox reflects; add a new kind to both.
            case SettingWindowType.SETTING_TYPE_WIPE_CACHE:
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_INPUT_AND_SEARCH_RECORD, "输入和搜索记录");
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_UESERNAME_AND_PASSWOED, "账号密码");
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_COOKIES, "Cookies");
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_HISTORY_RECORD, "历史记录");
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_VIDEO_HISTORY_RECORD, "视频播放记录");
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_CACHED_FILE, "缓存文件");
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_IMAGE_CACHE, "图片缓存");
                add(list, CHECK, SettingItemKeyDef.SETTING_ITEM_WIPE_WEB_CAHCE, "网页缓存");
                break;
            // Common settings has four arrow rows and then seven switches. The theme row's key
            // also appears on the dark mode page, so both rows are read under the same key.
            case SettingWindowType.SETTING_TYPE_COMMON_SETTING:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_DOWNLOAD_PATH, "下载目录");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_WINDOW_SWIPE_GESTURE_SWITCH, "窗口滑动手势");
                add(list, ARROW, SettingItemKeyDef.SETTING_FOLLOW_DARK_THEME, "主题模式");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_VIDEO_SETTING, "视频播放");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_CRASH_RECOVERY, "网页崩溃后恢复");
                add(list, SWITCH, SettingItemKeyDef.SETTING_PUSH_SETTING, "消息推送");
                add(list, SWITCH, SettingItemKeyDef.SETTING_BOTTOM_MSG_SETTING, "底部消息提醒");
                add(list, SWITCH, SettingItemKeyDef.SETTING_SCREENSHOT_TOOLS_SETTING, "截屏工具");
                add(list, SWITCH, SettingItemKeyDef.SETTING_AI_TASK_SETTING, "AI 任务");
                add(list, SWITCH, SettingItemKeyDef.SETTING_HOMEPAGE_NAVIGATION_AI_TOOL_SETTING, "首页 AI 工具导航");
                add(list, SWITCH, SettingItemKeyDef.SETTING_MORE_NAVIGATION_SWITCH_SETTING, "更多导航");
                break;
            // Browse settings shares the font size key with the show style page, so the two rows
            // read the same value.
            case SettingWindowType.SETTING_TYPE_BROWSE_SETTING:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_FONT_SIZE, "字体大小");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ENABLE_SMART_NO_IMAGE, "智能无图");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_SMART_READER, "智能翻页");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_ENABLE_ADAPT_SCREEN, "网页适配屏幕");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_ENABLE_SNIFF, "网页资源嗅探");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_ENABLE_WEB_FLOAT_PANEL, "网页文档提示");
                break;
            // The wallpaper page holds just two switches, the wallpaper and the home page logo.
            case SettingWindowType.SETTING_TYPE_WALLPAPER:
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_ENABLE_WALLPAPER, "壁纸");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_ENABLE_LOGO, "首页标志");
                break;
            // Privacy has two switches and then four arrow rows. The two recommendation rows share
            // their titles with the single-switch pages of the AD_RECO and CONTENT_RECO types
            // below.
            case SettingWindowType.SETTING_TYPE_PRIVACY_SETTING:
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_BLOCK_THIRD_PARTY_COOKIES, "阻止第三方 Cookie");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_DO_NOT_TRACK, "请勿追踪");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_AD_RECO, "个性化广告推荐");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_CONTENT_RECO, "个性化内容推荐");
                add(list, ARROW, SettingItemKeyDef.SETTING_COLLECT_MESSAGE, "系统权限管理");
                add(list, ARROW, SettingItemKeyDef.SETTING_USER_INFO_EXPORT, "个人信息导出");
                break;
            case SettingWindowType.SETTING_TYPE_VOICE_SETTING:
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_VOICE_ASSISTANT, "语音助手");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_VOICE_AUTO_WAKE_UP, "语音唤醒");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_QUARK_FUTURE_VERSION, "体验未来版");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_CONTINUOUS_CONVERSATION, "连续对话");
                break;
            // The toolbar page has three arrow rows for styles, followed by three switches.
            case SettingWindowType.SETTING_TYPE_TOOLBAR_SETTING:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_TOOLBAR_STYLE, "工具栏样式");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_SEARCH_TOOLBAR_STYLE, "搜索页工具栏样式");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_TOOLBAR_MENU_STYLE, "首页工具栏样式");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_FIX_TOOLBAR, "固定工具栏");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_SLIDING_BACK_TO_HOME_PAGE, "滑动返回首页");
                add(list, SWITCH, SettingItemKeyDef.SETTING_HOMEPAGE_CHINESE_SETTING, "底部栏显示文字");
                break;
            // Dark mode reuses SETTING_FOLLOW_DARK_THEME from the common page, then adds the web
            // page night mode switch and the mask row.
            case SettingWindowType.SETTING_TYPE_DARK_MODE:
                add(list, ARROW, SettingItemKeyDef.SETTING_FOLLOW_DARK_THEME, "主题模式");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_WEBPAGE_NIGHT, "网页夜间模式");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_WEBPAGE_MASK, "网页遮罩");
                break;
            // The video page has three arrow rows and then three switches; the switch titles name
            // the pull-to-small and the WiFi and mobile auto play settings.
            case SettingWindowType.SETTING_TYPE_VIDEO_SETTING:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_VIDEO_PLAY_STYLE, "视频播放方式");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_VIDEO_FLOAT_OUTSIDE, "应用外小窗播放");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_VIDEO_LONGCLICK_SPEED, "长按倍速");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_VIDEO_PULL_TO_SMALL, "下拉进入小窗");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_VIDEO_WIFI_AUTO_PLAY_ON_SEARCH_WINDOW, "WiFi 下自动播放");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_VIDEO_MOBILE_AUTO_PLAY_ON_SEARCH_WINDOW, "移动网络下自动播放");
                break;
            // Each recommendation page is a single two-line switch.
            case SettingWindowType.SETTING_TYPE_AD_RECO_SETTING:
                add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_ITEM_AD_RECO_SWITCH, "个性化广告推荐");
                break;
            case SettingWindowType.SETTING_TYPE_CONTENT_RECO_SETTING:
                add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_ITEM_CONTENT_RECO_SWITCH, "个性化内容推荐");
                break;
            // The doodle page has two switches: whether the doodle shows and whether it takes
            // priority.
            case SettingWindowType.SETTING_TYPE_DOODLE_SETTING:
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_WALLPAPER_DOODLE, "首页涂鸦");
                add(list, SWITCH, SettingItemKeyDef.SETTING_ITEM_DOODLE_SHOW_PRIORITY, "涂鸦优先展示");
                break;
            // Show style repeats the font size key, then has arrow rows named after the browse,
            // dark mode, toolbar and wallpaper pages plus the widget row, and ends with four home
            // page switches.
            case SettingWindowType.SETTING_TYPE_SHOW_STYLE_SETTING:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_FONT_SIZE, "字体大小");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_BROWSE, "浏览设置");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_DARK_MODE, "深色模式");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_TOOLBAR, "工具栏");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_KEY_WALLPAPER_ENTRANCE, "壁纸");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_APP_WIDGET, "桌面组件");
                add(list, SWITCH, SettingItemKeyDef.SETTING_RECENT_NAVI_SETTING, "最近访问");
                add(list, SWITCH, SettingItemKeyDef.SETTING_AI_NAVI_SETTING, "智能导航");
                add(list, SWITCH, SettingItemKeyDef.SETTING_HOMEPAGE_AI_BANNER_SETTING, "首页 AI 横幅");
                add(list, SWITCH, SettingItemKeyDef.SETTING_INTEGRATE_CARD_SETTING, "首页引导卡片");
                break;
            // Search and browse has five arrow rows (engine, browser identity, AI preload, web
            // protection and smart reminders) and then four switches.
            case SettingWindowType.SETTING_TYPE_SEARCH_BROWSE_SETTING:
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_SEARCH_ENGINE, "搜索引擎");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_UA, "浏览器标识");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_AI_PRELOAD, "AI 预加载");
                add(list, ARROW, SettingItemKeyDef.SETTING_ITEM_AD_BLOCK_RULE, "网页防护");
                add(list, ARROW, SettingItemKeyDef.SETTING_SMART_REMIND_WINDOW, "智能提醒");
                add(list, SWITCH, SettingItemKeyDef.SETTING_SEARCH_BY_HISTORY_SHOW, "显示搜索历史");
                add(list, SWITCH, SettingItemKeyDef.SETTING_SEARCH_AI_TOOL_RECOMMEND, "AI 工具推荐");
                add(list, SWITCH, SettingItemKeyDef.SETTING_PRESET_WORD_SETTING, "搜索框推荐词");
                add(list, SWITCH, SettingItemKeyDef.SETTING_PAGE_TRANSLATE, "网页翻译");
                break;
            // Smart reminders has three two-line switches, for the PDF, body text and image text
            // sniffers.
            case SettingWindowType.SETTING_TYPE_SMART_REMIND:
                add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_WEB_PDF_SNIFFER, "网页 PDF 提醒");
                add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_WEB_CONTENT_SNIFFER, "网页正文提取提醒");
                add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_PIC_EXTRACT_SNIFFER, "图片文字提取提醒");
                break;
            // Any other type yields an empty list rather than null, so callers can iterate over it
            // without a check.
            default:
                break;
        }
        return list;
    }

    /** The system permissions the app asks for, each a switch that opens the permission's page. */
    public List<SettingItemData> getCollectMsgSettingData() {
        // A new list each call, built with the same add as the pages: five two-line switches in
        // the order shown.
        List<SettingItemData> list = new ArrayList<>();
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_COLLECT_MSG_LOCATION, "位置信息");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_COLLECT_MSG_STORAGE, "存储");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_COLLECT_MSG_CAMERA, "相机");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_COLLECT_MSG_MICROPHONE, "麦克风");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_COLLECT_MSG_PHONE, "电话");
        return list;
    }

    /** The scenes that may read the location, each a switch. */
    public List<SettingItemData> getLocationPermissionSettings() {
        List<SettingItemData> list = new ArrayList<>();
        // Only two scenes are listed here, nearby and the weather doodle, each a two-line switch.
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_LOCATION_SCENE_NEAR_BY, "附近");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_LOCATION_SCENE_WEATHER_DOODLE, "天气涂鸦");
        return list;
    }

    /** The web protection page's switches and its two links. */
    public List<SettingItemData> getSmartProtectSettingData() {
        List<SettingItemData> list = new ArrayList<>();
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_SMART_PROTECT_QUICK_READ, "便捷浏览助手");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_SMART_PROTECT_INTERCEPT_JUMP, "拦截网页跳转");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_TIME_ADVANVED_AD_BLOCK_SWITCHER, "广告过滤增强");
        add(list, TWO_SWITCH, SettingItemKeyDef.SETTING_SMART_PROTECT_FUNCTION, "网页防护提示");
        // The last two rows are of the TWO_ARROW type instead of TWO_SWITCH, so they are arrow
        // rows with a subtitle, not toggles.
        add(list, TWO_ARROW, SettingItemKeyDef.SETTING_SMART_PROTECT_MANAGER_FILTER_AD, "管理已标记的广告");
        add(list, TWO_ARROW, SettingItemKeyDef.SETTING_SMART_PROTECT_FEATURES, "网页防护说明");
        return list;
    }

    private static SettingItemData add(List<SettingItemData> list, byte type, int key, String title) {
        SettingItemData data = new SettingItemData();
        data.setType(type);
        // The key doubles as the order field, so rows are told apart by it and not by their
        // position.
        data.setOrder(key);
        data.setTitle(title);
        // The right text starts empty, so an arrow row shows nothing on its right until something
        // sets it.
        data.setRightText("");
        list.add(data);
        // The row is returned so a caller can adjust it further, as the questionnaire row's
        // visibility callback does.
        return data;
    }
}

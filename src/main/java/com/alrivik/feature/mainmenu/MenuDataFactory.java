package com.alrivik.feature.mainmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The web toolbox's tools (the toolbox dialog's grid, the sniffer's recent tools): each a menu item
 * whose id is what a click on it does (ToolboxPresenter's click branches), in the toolbox's order;
 * the page-saving tools (PDF, long image) come in their own list, after the others.
 */
public final class MenuDataFactory {
    private static final String TOOL_ICON = "toolbox_tool_icon";

    private static final Object[][] TOOLBOX_TOOLS = {
            {36, "页内搜索"}, {73, "网页问答"}, {57, "语音搜索"}, {33, "无图模式"}, {66, "小说模式"},
            {67, "看图模式"}, {39, "网页翻译"}, {65, "资源嗅探"}, {68, "网页截图"}, {69, "标记广告"},
            {56, "提取图片"}, {70, "网页朗读"}, {64, "提取正文"}, {71, "适应屏幕"}, {80, "发送到电脑"},
            {81, "视频加速"}, {35, "浏览器标识"}, {48, "旋转屏幕"}, {38, "快捷工具"}, {50, "滑动手势"},
            {40, "举报网页"},
    };

    private static final Object[][] WEB_SAVE_TOOLS = {
            {54, "保存为PDF"}, {55, "保存为长图"},
    };

    private MenuDataFactory() {
    }

    private static List<MainMenuItem> build(Object[][] tools) {
        List<MainMenuItem> items = new ArrayList<>();
        for (Object[] tool : tools) {
            items.add(new MainMenuItem((Integer) tool[0], TOOL_ICON, TOOL_ICON, 0, (String) tool[1]));
        }
        return items;
    }

    public static List<MainMenuItem> createToolboxMenuData() {
        return build(TOOLBOX_TOOLS);
    }

    public static List<MainMenuItem> createWebPageSaveMenuData() {
        return build(WEB_SAVE_TOOLS);
    }

    /** The toolbox's tool of the id, null when none has it. */
    public static MainMenuItem getMenuItem(int id) {
        for (Object[][] tools : new Object[][][]{TOOLBOX_TOOLS, WEB_SAVE_TOOLS}) {
            for (Object[] tool : tools) {
                if ((Integer) tool[0] == id) {
                    return build(new Object[][]{tool}).get(0);
                }
            }
        }
        return null;
    }
}

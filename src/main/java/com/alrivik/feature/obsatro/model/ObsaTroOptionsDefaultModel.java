/*
 * Supplies built-in fallback data: a list of four entries and a standalone health page URL. Each
 * entry has a bundled icon name, a title, a description, a deeplink and three colors. Each call
 * constructs new objects, so callers get a list they can change without affecting later calls.
 */
package com.alrivik.feature.obsatro.model;

import java.util.ArrayList;
import java.util.List;

public class ObsaTroOptionsDefaultModel {
    public static List<ObsaTroListCmsData> getDefaultOptions() {
        List<ObsaTroListCmsData> dataList = new ArrayList<>();

        // Arguments follow the constructor order: local icon, title, description, deeplink, then
        // border, start and end colors, all already carrying a leading '#'.
        dataList.add(new ObsaTroListCmsData(
                "icon_ai_health.png",
                "AI 健康问答",
                "健康自查，解读各类检验报告单",
                "https://health.app.example/medicine/?uc_param_str=dnntnwvepffrgibijbprsvpidsdicheiutkpnxgp&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AKEEP_SCREEN_ON%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AIMMERSIVE%401%7C%7COPT%3AW_ENTER_ANI%401%7COPT%3AW_EXIT_ANI%401&x_render_type=SSR&health_assistant_namespace=qurak_ui&entry=quark_ai&compass_params=prerender%3A1",
                "#F5F0FF", "#F4EFFF", "#FCFAFF"
        ));

        dataList.add(new ObsaTroListCmsData(
                "icon_ai_question.png",
                "AI 讲题",
                "分步骤详细解答题目",
                "https://pages.app.example/blm/ala-788/index?uc_param_str=utkpddprfrlo&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3AHANDLEBACKEVENT%401&entry=qme_card",
                "#FFF2F4", "#FFF3F4", "#FFFCFC"
        ));

        dataList.add(new ObsaTroListCmsData(
                "icon_ai_ppt.png",
                "AI PPT",
                "智能大纲生成与排版美化",
                "https://pages.app.example/blm/ai-tpl-734/m-home?uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3AW_ENTER_ANI%401%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AIMMERSIVE%401&entry=ailist&webCompassApp=true",
                "#FFEDD6", "#FFF4E9", "#FFFDFC"
        ));

        dataList.add(new ObsaTroListCmsData(
                "icon_ai_file.png",
                "AI 文件总结",
                "快速提炼文件重点",
                "https://pages.app.example/blm/quark-ai-815/file-chat?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7Cqk_enable_gesture%3Atrue%7COPT%3ATOOLBAR_STYLE%400%7COPT%3Aqk_long_clk%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_ENTER_ANI%401%7COPT%3ANIGHT_MODE_MASK%400%7COPT%3AW_PAGE_REFRESH%400&quark_ignore_history=true",
                "#F1F3FF", "#F2F6FF", "#F8FDFF"
        ));

        // The order of the adds is the order of the returned list, with the health entry at index
        // 0 and the file entry at index 3.
        return dataList;
    }


    /**
     * Returns the same address as the first default entry's deeplink up to its
     * health_assistant_namespace parameter. It leaves out the entry and compass_params parameters
     * that follow there.
     */
    public static String getHealthUrl() {
        return "https://health.app.example/medicine/?uc_param_str=dnntnwvepffrgibijbprsvpidsdicheiutkpnxgp&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3AKEEP_SCREEN_ON%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AIMMERSIVE%401%7C%7COPT%3AW_ENTER_ANI%401%7COPT%3AW_EXIT_ANI%401&x_render_type=SSR&health_assistant_namespace=qurak_ui";
    }
}

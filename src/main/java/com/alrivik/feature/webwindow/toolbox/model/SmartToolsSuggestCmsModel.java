package com.alrivik.feature.webwindow.toolbox.model;

import com.uc.sdk.cms.CMSService;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * The CMS texts of the toolbox's AI mode suggestion: its title, its subtitle and its button's
 * text, each read from the CMS service when asked, with the app's own text as default. The
 * suggestion shows while its switch is on, at most its count of times, and no more once the user
 * has opened a summary.
 */
public class SmartToolsSuggestCmsModel {
    private static final SmartToolsSuggestCmsModel INSTANCE = new SmartToolsSuggestCmsModel();

    public static SmartToolsSuggestCmsModel getInstance() {
        return INSTANCE;
    }

    public String getTitle() {
        return CMSService.getInstance().getParamConfig("cms_toolbox_ai_mode_suggest_title", "试试AI模式");
    }

    public String getSubtitle() {
        return CMSService.getInstance().getParamConfig("cms_toolbox_ai_mode_suggest_subtitle", "用AI总结、翻译和问答当前网页");
    }

    public String getButtonText() {
        return CMSService.getInstance().getParamConfig("cms_toolbox_ai_mode_suggest_button", "开启");
    }

    private static final String KEY_SHOWN = "toolbox_ai_mode_suggest_shown";
    private static final String KEY_SUMMARY_OPENED = "toolbox_ai_summary_opened";

    public boolean isSuggestEnabled() {
        int max;
        try {
            max = Integer.parseInt(CMSService.getInstance().getParamConfig("cms_toolbox_ai_mode_suggest_max_times", "3"));
        } catch (NumberFormatException e) {
            max = 3;
        }
        return "1".equals(CMSService.getInstance().getParamConfig("cms_toolbox_ai_mode_suggest_enable", "0"))
                && ProcessSafeSPUtil.getInt(KEY_SUMMARY_OPENED, 0) == 0
                && ProcessSafeSPUtil.getInt(KEY_SHOWN, 0) < max;
    }

    public void onSuggestShown() {
        ProcessSafeSPUtil.putInt(KEY_SHOWN, ProcessSafeSPUtil.getInt(KEY_SHOWN, 0) + 1);
    }

    public void onSummaryOpened() {
        ProcessSafeSPUtil.putInt(KEY_SUMMARY_OPENED, 1);
    }
}

package com.alrivik.feature.webwindow.toolbox.model;

import com.uc.sdk.cms.CMSService;

/**
 * The CMS texts of the toolbox's AI mode suggestion: its title, its subtitle and its button's
 * text, each read from the CMS service when asked, with the app's own text as default.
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
}

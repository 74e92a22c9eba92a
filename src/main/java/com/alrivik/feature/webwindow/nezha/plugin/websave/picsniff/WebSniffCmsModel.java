package com.alrivik.feature.webwindow.nezha.plugin.websave.picsniff;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.alrivik.ui.resource.ResHelper;

/**
 * The picture sniffer's CMS settings for its bubble in the web toolbox: the bubble's text (the
 * app's own when the CMS sets none) and how many times in all it may show.
 */
public class WebSniffCmsModel {
    private static final String KEY_BUBBLE_TEXT = "cms_web_pic_sniff_bubble_text";
    private static final String KEY_BUBBLE_MAX_TIMES = "cms_web_pic_sniff_bubble_max_times";
    private static final int DEFAULT_BUBBLE_MAX_TIMES = 3;
    private static final WebSniffCmsModel INSTANCE = new WebSniffCmsModel();

    public static WebSniffCmsModel getInstance() {
        return INSTANCE;
    }

    public String getBubbleText() {
        String text = CMSService.getInstance().getParamConfig(KEY_BUBBLE_TEXT, "");
        return TextUtils.isEmpty(text) ? ResHelper.getString(R.string.web_pic_sniff_bubble_text) : text;
    }

    public int getBubbleMaxShowTimes() {
        try {
            return Integer.parseInt(CMSService.getInstance().getParamConfig(KEY_BUBBLE_MAX_TIMES,
                    String.valueOf(DEFAULT_BUBBLE_MAX_TIMES)));
        } catch (NumberFormatException e) {
            return DEFAULT_BUBBLE_MAX_TIMES;
        }
    }
}

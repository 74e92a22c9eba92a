package com.alrivik.feature.webwindow.model;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * The CMS settings of the web page reading (TTS) bubble in the web toolbox: whether it is on, its
 * text (the app's own when the CMS sets none) and how many times in all it may show. It shows once
 * a page, on a window that has a page, until that count is reached.
 */
public class SmartWebTtsCmsModel {
    private static final String KEY_ENABLED = "cms_web_tts_bubble_enable";
    private static final String KEY_BUBBLE_TEXT = "cms_web_tts_bubble_text";
    private static final String KEY_BUBBLE_MAX_TIMES = "cms_web_tts_bubble_max_times";
    private static final String SP_KEY_SHOWN = "web_tts_bubble_shown_count";
    private static final int DEFAULT_BUBBLE_MAX_TIMES = 3;
    private static final SmartWebTtsCmsModel INSTANCE = new SmartWebTtsCmsModel();
    private String shownUrl;

    public static SmartWebTtsCmsModel getInstance() {
        return INSTANCE;
    }

    public boolean shouldShowBubble(AbsWindow window) {
        if (window == null || TextUtils.isEmpty(window.getUrl()) || TextUtils.equals(window.getUrl(), shownUrl)) {
            return false;
        }
        if (!"1".equals(CMSService.getInstance().getParamConfig(KEY_ENABLED, "1"))) {
            return false;
        }
        return ProcessSafeSPUtil.getInt(SP_KEY_SHOWN, 0) < getBubbleMaxShowTimes();
    }

    public String getBubbleText() {
        String text = CMSService.getInstance().getParamConfig(KEY_BUBBLE_TEXT, "");
        return TextUtils.isEmpty(text) ? ResHelper.getString(R.string.web_tts_bubble_text) : text;
    }

    public void onBubbleShown(AbsWindow window) {
        shownUrl = window == null ? null : window.getUrl();
        ProcessSafeSPUtil.putInt(SP_KEY_SHOWN, ProcessSafeSPUtil.getInt(SP_KEY_SHOWN, 0) + 1);
    }

    private int getBubbleMaxShowTimes() {
        try {
            return Integer.parseInt(CMSService.getInstance().getParamConfig(KEY_BUBBLE_MAX_TIMES,
                    String.valueOf(DEFAULT_BUBBLE_MAX_TIMES)));
        } catch (NumberFormatException e) {
            return DEFAULT_BUBBLE_MAX_TIMES;
        }
    }
}

package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * The AI picture panel's AI studio functions (config "search_page_ai_image_gen_expand"): AI expand
 * and high definition, each with its function id, title, icon and place in the function list (0
 * hides it).
 */
@Keep
public class MellaZoCmsGenExpandData extends BaseCMSBizData {
    public int ai_expand_index;
    public String ai_expand_icon;
    public String ai_expand_id;
    public String ai_expand_title;
    public int ai_high_defination_index;
    public String ai_high_defination_icon_dark;
    public String ai_high_defination_id;
    public String ai_high_defination_titile;
}

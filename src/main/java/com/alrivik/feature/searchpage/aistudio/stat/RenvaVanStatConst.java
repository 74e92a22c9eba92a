/*
 * Holds the tracking constants for the AI picture pages: page names, SPM segments and an event
 * category. The static UtControlEvent objects are built from these once, when the class loads.
 * Each event pairs the result-page name with an event name, an Spm made from the "ai_pic_result"
 * segment plus two more segments, and the "ai_mobile_pic" category. Callers read these shared
 * event objects rather than building their own.
 */
package com.alrivik.feature.searchpage.aistudio.stat;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

public class RenvaVanStatConst {

    public static final String PAGE_NAME_TEMPLATE_DETAIL = "Page_home_template_detail";
    public static final String PAGE_NAME_AI_PIC_RESULT = "Page_ai_pic_result";

    public static final String SPM_TEMPLATE_DETAIL = "template_detail";
    public static final String SPM_AI_PIC_RESULT = "ai_pic_result";
    public static final String EVCT_AI_MOBILE_PIC = "ai_mobile_pic";

    /**
     * The exposure event uses "0" for both trailing SPM segments, while the click events use the
     * control name and "click".
     */
    public static UtControlEvent AI_PIC_RESULT_EXPOSE = UtControlEvent.create(PAGE_NAME_AI_PIC_RESULT, "ai_pic_result_expose",
            Spm.create(SPM_AI_PIC_RESULT, "0", "0"), EVCT_AI_MOBILE_PIC);
    public static UtControlEvent AI_PIC_RESULT_RETURN = UtControlEvent.create(PAGE_NAME_AI_PIC_RESULT, "ai_pic_result_return",
            Spm.create(SPM_AI_PIC_RESULT, "return", "click"), EVCT_AI_MOBILE_PIC);
    public static UtControlEvent AI_PIC_RESULT_DETAIL_EXPOSE = UtControlEvent.create(PAGE_NAME_AI_PIC_RESULT, "ai_pic_result_query_detail_expose",
            Spm.create(SPM_AI_PIC_RESULT, "query_detail", "expose"), EVCT_AI_MOBILE_PIC);
    public static UtControlEvent AI_PIC_RESULT_SAVE_CLICK = UtControlEvent.create(PAGE_NAME_AI_PIC_RESULT, "ai_pic_result_save_local_click",
            Spm.create(SPM_AI_PIC_RESULT, "save_local", "click"), EVCT_AI_MOBILE_PIC);
    public static UtControlEvent AI_PIC_RESULT_PUBLISH_CLICK = UtControlEvent.create(PAGE_NAME_AI_PIC_RESULT, "publish_click",
            Spm.create(SPM_AI_PIC_RESULT, "publish", "click"), EVCT_AI_MOBILE_PIC);

}

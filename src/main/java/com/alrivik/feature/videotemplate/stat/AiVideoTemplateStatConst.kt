/*
 * Declares the analytics event descriptors for the AI picture result page, which
 * AiVideoTemplateStatHelper passes to StatAgent. Every event shares the same page name, first spm
 * segment and evct value. They differ only in event name and in the last two spm segments, which
 * name the control and the action.
 */
package com.alrivik.feature.videotemplate.stat

import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

object AiVideoTemplateStatConst {
    const val PAGE_NAME_AI_PIC_RESULT = "Page_ai_pic_result"
    const val SPM_AI_PIC_RESULT = "ai_pic_result"
    const val EVCT_AI_MOBILE_PIC = "ai_mobile_pic"

    /**
     * The exposure event fills the control and action spm segments with "0" rather than a control
     * name.
     */
    val exposeEvent: UtControlEvent = UtControlEvent.of(
        PAGE_NAME_AI_PIC_RESULT,
        "ai_pic_result_expose",
        Spm.create(
            SPM_AI_PIC_RESULT,
            "0",
            "0"
        ),
        EVCT_AI_MOBILE_PIC
    )

    val returnEvent: UtControlEvent = UtControlEvent.of(
        PAGE_NAME_AI_PIC_RESULT,
        "ai_pic_result_return",
        Spm.create(
            SPM_AI_PIC_RESULT,
            "return",
            "click"
        ),
        EVCT_AI_MOBILE_PIC
    )

    val saveLocalEvent: UtControlEvent = UtControlEvent.of(
        PAGE_NAME_AI_PIC_RESULT,
        "ai_pic_result_save_local_click",
        Spm.create(
            SPM_AI_PIC_RESULT,
            "save_local",
            "click"
        ),
        EVCT_AI_MOBILE_PIC
    )

    /**
     * Its event name has no page prefix, unlike the others here, so queries must match it as
     * written.
     */
    val publishEvent: UtControlEvent = UtControlEvent.of(
        PAGE_NAME_AI_PIC_RESULT,
        "publish_click",
        Spm.create(
            SPM_AI_PIC_RESULT,
            "publish",
            "click"
        ),
        EVCT_AI_MOBILE_PIC
    )

    val queryDetailEvent: UtControlEvent = UtControlEvent.of(
        PAGE_NAME_AI_PIC_RESULT,
        "ai_pic_result_query_detail_expose",
        Spm.create(
            SPM_AI_PIC_RESULT,
            "query_detail",
            "expose"
        ),
        EVCT_AI_MOBILE_PIC
    )
}

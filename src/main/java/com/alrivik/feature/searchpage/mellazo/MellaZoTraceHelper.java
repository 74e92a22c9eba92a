package com.alrivik.feature.searchpage.mellazo;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoPolishTraceData;
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishManger;

/**
 * The AI picture's generation traces: each generation with its prompt, material and options, and
 * the polish that came before it (its state, cost and texts), once.
 */
public final class MellaZoTraceHelper {

    private static final String CATEGORY = "mella_zo_trace";

    private MellaZoTraceHelper() {
    }

    /** A generation: its prompt, material, style, clarity, size, auto prompt, whether it had a material and from where. */
    public static void traceGenerate(String prompt, String materialUrl, String style, String clarity, String size,
                                     String autoPrompt, String hasMaterial, String fpFrom, boolean templateSelected) {
        StatAgent.onEvent(CATEGORY, "generate", "prompt", prompt, "material_url", materialUrl, "style", style,
                "clarity", clarity, "size", size, "auto_prompt", autoPrompt, "has_material", hasMaterial,
                "fp_from", fpFrom, "template_selected", templateSelected ? "1" : "0");
    }

    /** A generation started: the polish that led to it is traced, then forgotten. */
    public static void onGenerate() {
        MellaZoPolishTraceData trace = MellaZoTextPolishManger.getTraceData();
        if (trace == null) {
            return;
        }
        MellaZoTextPolishManger.clearTraceData();
        StatAgent.onEvent(CATEGORY, "polish", "polish_state", trace.getPolishState(),
                "same_state", trace.getSameState() ? "1" : "0", "cost", String.valueOf(trace.getCost()),
                "query_before", trace.getQueryBefore(), "query_after", trace.getQueryAfter(),
                "fail_reason", trace.getFailReason(), "req_id", trace.getReqId(), "error_msg", trace.getErrorMsg());
    }
}

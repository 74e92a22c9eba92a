/*
 * Builds analytics events for the AI image expand and definition pages and sends them through
 * StatAgent. In every method, isExpand chooses between the expand and definition page names, spmb
 * values and event names. Each send method starts from buildParams, which makes a fresh map
 * holding fp_from, and then adds its own keys. The map then goes to StatAgent.pageView, or into a
 * UtControlEvent from buildControlEvent for StatAgent.expose or click. Every method first offers
 * the call to the ISurgeon in $surgeonFlag under its own key and returns early when that key is
 * supported.
 */
package com.talvovex.tools;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class AIStudioStatHelper {

    private static transient ISurgeon $surgeonFlag;

    // 扩图
    public static final String EXPAND_PAGE_NAME = "page_ai_pic_expand";

    public static final String EXPAND_SPMB = "ai_pic_expand";

    // 高清
    public static final String DEFINITION_PAGE_NAME = "page_ai_pic_definition";

    public static final String DEFINITION_SPMB = "ai_pic_definition";

    static {
        ReportUtil.addClassCallTime(791254059);
    }

    /**
     * AI 扩图 最新 ev_ct = ai_mobile_pic
     */
    public static UtControlEvent buildControlEvent(boolean isExpand, String event, String spma, String spmcd, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (UtControlEvent) surgeon.surgeon$dispatch("8", new Object[]{isExpand, event, spma, spmcd, params});
        }
        // One isExpand choice sets both the page name and the spmb given to Spm.build. The fixed
        // ai_mobile_pic argument is the same value that sendPageView puts in ev_ct. For example,
        // isExpand false with spma "size" and spmcd "click" uses page_ai_pic_definition and
        // ai_pic_definition.
        return new UtControlEvent(isExpand ? EXPAND_PAGE_NAME : DEFINITION_PAGE_NAME,
                event,
                Spm.build(isExpand ? EXPAND_SPMB : DEFINITION_SPMB, spma, spmcd),
                "ai_mobile_pic",
                params
        );
    }

    /**
     * Each call returns a new HashMap, so callers can add keys without touching other events. A
     * null fpFrom is stored as a null value.
     */
    @NonNull
    private static Map<String, String> buildParams(String fpFrom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{fpFrom});
        }
        final Map<String, String> params = new HashMap<>();
        params.put("fp_from", fpFrom);         // 功能渠道
        return params;
    }

    /**
     * 页面当作打开
     */
    public static void sendPageView(IUtStatPage iUtStatPage, boolean isExpand, String fpFrom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{iUtStatPage, isExpand, fpFrom});
            return;
        }
        // onPageShow runs before the page view is sent. Here arg1 and ev_ct go straight into
        // params instead of through a UtControlEvent.
        PageStateHelper.onPageShow(iUtStatPage);
        final Map<String, String> params = buildParams(fpFrom);
        params.put("arg1", isExpand ? "page_ai_pic_expand_pageview" : "page_ai_pic_definition_pageview");
        params.put("ev_ct", "ai_mobile_pic");
        StatAgent.pageView(iUtStatPage, params);
    }

    /**
     * 预览页面曝光
     */
    public static void sendExpose(boolean isExpand, String fpFrom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{isExpand, fpFrom});
            return;
        }
        // Passes "0" for both spma and spmcd, while the click and picture events pass named
        // values.
        StatAgent.expose(buildControlEvent(isExpand,
                isExpand ? "page_ai_pic_expand_expose" : "page_ai_pic_definition_expose",
                "0", "0",
                buildParams(fpFrom)));
    }

    /**
     * 点击生成
     * <p>
     * 扩图使用   {size_id, original_resolution}
     * <p>
     * 高清使用 {definition_id}
     */
    public static void sendGenerateClick(boolean isExpand, String fpFrom, String sizeId, String definitionId, String foResolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{isExpand, fpFrom, sizeId, definitionId, foResolution});
            return;
        }
        final Map<String, String> params = buildParams(fpFrom);
        // Only the active mode's keys are added: expand adds size_id and original_resolution, and
        // definition adds definition_id. The arguments for the other mode are ignored, so they may
        // be null.
        if (isExpand) {
            params.put("size_id", sizeId);
            params.put("original_resolution", foResolution);
        } else {
            params.put("definition_id", definitionId);
        }
        StatAgent.click(
                buildControlEvent(isExpand, "generate_click", "generate", "click", params));
    }

    /**
     * 点击清晰度
     */
    public static void sendDefinitionClick(boolean isExpand, String fpFrom, String definitionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{isExpand, fpFrom, definitionId});
            return;
        }
        final Map<String, String> params = buildParams(fpFrom);
        // definition_id is sent whatever isExpand is; isExpand only chooses the page name and
        // spmb.
        params.put("definition_id", definitionId);
        StatAgent.click(
                buildControlEvent(isExpand, "definition_click", "definition", "click", params));
    }

    /**
     * 点击图片大小
     */
    public static void sendSizeClick(boolean isExpand, String fpFrom, String sizeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{isExpand, fpFrom, sizeId});
            return;
        }
        final Map<String, String> params = buildParams(fpFrom);
        params.put("size_id", sizeId);
        StatAgent.click(buildControlEvent(isExpand, "size_click", "size", "click", params));
    }

    /**
     * 图片曝光埋点
     */
    public static void sendPictureExpose(boolean isExpand, String fpFrom, String picFrom, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{isExpand, fpFrom, picFrom, width, height});
            return;
        }
        final Map<String, String> params = buildParams(fpFrom);
        params.put("pic_from", picFrom);
        // Joins the ints as width*height, so 1080 and 1920 give "1080*1920". sendGenerateClick, by
        // contrast, passes original_resolution as a caller-supplied string.
        params.put("original_resolution", width + "*" + height);
        StatAgent.expose(buildControlEvent(
                isExpand,
                isExpand ? "page_ai_pic_expand_picture_expose" : "page_ai_pic_definition_picture_expose",
                "picture",
                "expose",
                params
        ));
    }

}

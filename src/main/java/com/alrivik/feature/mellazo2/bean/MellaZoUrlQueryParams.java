package com.alrivik.feature.mellazo2.bean;

import android.text.TextUtils;

import com.bririlin.skbase.aioss.AIOssCallbackResponse;
import com.bririlin.skbase.data.MellaZoJumpData;
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A generation asked of the AI picture (or video) result page: the query parameters of the link
 * that the picture and video panels build (q, features, size, polish, the reference picture's
 * material ...). The video panel's links always carry a music id ("bgm"), the picture panel's never.
 */
public class MellaZoUrlQueryParams {

    public String url;
    public String q;
    public String features;
    public String size;
    public String clarity;
    public String polish;
    public String autoPrompt;
    public String bgm;
    public String materialId;
    public String materialUrl;
    public String fileUrl;
    public String fileName;
    public String fileFrom;
    public String clouddrive_thumbnail;
    public String templateId;
    public String templateName;
    public String generateId;
    public String from;
    public String fpFrom;
    public boolean needDeepThink;
    public boolean needPolish;
    public Map<String, String> stat_info;
    public ParamExt paramExt = new ParamExt();

    /** What the result page adds to a generation when it opens the panel again. */
    public static class ParamExt {
        private boolean closeDialogPolish;

        public void setCloseDialogPolish(boolean closeDialogPolish) {
            this.closeDialogPolish = closeDialogPolish;
        }

        public boolean isCloseDialogPolish() {
            return closeDialogPolish;
        }
    }

    public static MellaZoUrlQueryParams parseFromUrl(String url) {
        Map<String, String> query = URLUtil.parseQueryParams(url);
        MellaZoUrlQueryParams params = new MellaZoUrlQueryParams();
        params.url = url;
        params.q = query.get("q");
        params.features = query.get("features");
        params.size = query.get("size");
        params.clarity = query.get("clarity");
        params.polish = query.get("polish");
        params.autoPrompt = query.get("autoPrompt");
        params.bgm = query.get("bgm");
        params.materialId = query.get("material_id");
        params.materialUrl = query.get("material_url");
        params.fileUrl = query.get("file_url");
        params.fileName = query.get("file_name");
        params.fileFrom = query.get("file_from");
        params.clouddrive_thumbnail = query.get("clouddrive_thumbnail");
        params.templateId = query.get("template_id");
        params.templateName = query.get("template_name");
        params.generateId = query.get("generate_id");
        params.from = query.get("from");
        params.fpFrom = query.get("fp_from");
        params.needDeepThink = "1".equals(query.get("need_deep_think"));
        params.needPolish = "autoPolish".equals(params.polish) || "1".equals(params.autoPrompt);
        return params;
    }

    /** A panel's opening request (showPanel's jump) as the generation it asks: its prompt, options and picture. */
    public static MellaZoUrlQueryParams fromJumpData(MellaZoJumpData jump) {
        MellaZoUrlQueryParams params = new MellaZoUrlQueryParams();
        params.q = jump.query;
        params.size = jump.size;
        params.clarity = jump.clarity;
        params.polish = jump.polish;
        // A video's jump asks for the video panel even without a music id: its default is taken.
        params.bgm = jump.bgm == null && "ai_video".equals(jump.tab) ? "" : jump.bgm;
        params.fpFrom = jump.from;
        params.materialId = jump.material_id;
        params.fileUrl = jump.imageUrl;
        params.clouddrive_thumbnail = jump.clouddrive_thumbnail;
        return params;
    }

    /** The video panel's name for parseFromUrl. */
    public static MellaZoUrlQueryParams fromUrl(String url) {
        return parseFromUrl(url);
    }

    public boolean isAi2Video() {
        return bgm != null;
    }

    public MellaZoUrlQueryParams copy() {
        MellaZoUrlQueryParams copy = new MellaZoUrlQueryParams();
        copy.url = url;
        copy.q = q;
        copy.features = features;
        copy.size = size;
        copy.clarity = clarity;
        copy.polish = polish;
        copy.autoPrompt = autoPrompt;
        copy.bgm = bgm;
        copy.materialId = materialId;
        copy.materialUrl = materialUrl;
        copy.fileUrl = fileUrl;
        copy.fileName = fileName;
        copy.fileFrom = fileFrom;
        copy.clouddrive_thumbnail = clouddrive_thumbnail;
        copy.templateId = templateId;
        copy.templateName = templateName;
        copy.generateId = generateId;
        copy.from = from;
        copy.fpFrom = fpFrom;
        copy.needDeepThink = needDeepThink;
        copy.needPolish = needPolish;
        copy.stat_info = stat_info == null ? null : new HashMap<>(stat_info);
        copy.paramExt.setCloseDialogPolish(paramExt.isCloseDialogPolish());
        return copy;
    }

    /** The picture panel's template for this generation: its prompt, options and template id. */
    public MellaZoTemplateData toTemplateData() {
        MellaZoTemplateData data = new MellaZoTemplateData();
        data.templateId = templateId;
        data.prompt = q;
        data.featureId = features;
        data.sizeId = size;
        data.clarityId = clarity;
        data.polishId = polish;
        return data;
    }

    /** The video panel's template for this generation: its prompt, options and template id. */
    public AiVideoTemplateData toAiVideoTemplateData() {
        AiVideoTemplateData data = new AiVideoTemplateData();
        data.templateId = templateId;
        data.prompt = q;
        data.sizeId = size;
        data.bgmId = bgm;
        data.polishId = polish;
        return data;
    }

    /**
     * The panel's opening request for this generation: its prompt and options, and as reference
     * picture the uploaded one (its material), else the local one the page shows.
     */
    public MellaZoJumpData feedJumpDataForRefImage(AIOssCallbackResponse ossResponse, String localRefImgPath) {
        MellaZoJumpData jump = new MellaZoJumpData();
        jump.tab = isAi2Video() ? "ai_video" : "ai_pic";
        jump.query = q;
        jump.size = size;
        jump.clarity = clarity;
        jump.polish = polish;
        jump.bgm = bgm;
        jump.from = stat_info != null ? stat_info.get("fp_from") : fpFrom;
        if (ossResponse != null && ossResponse.data != null) {
            jump.material_id = ossResponse.data.ws_gid;
            jump.imageUrl = !TextUtils.isEmpty(ossResponse.data.material_cdn_url)
                    ? ossResponse.data.material_cdn_url : ossResponse.data.material_url;
        }
        if (TextUtils.isEmpty(jump.imageUrl)) {
            jump.imageUrl = !TextUtils.isEmpty(localRefImgPath) ? localRefImgPath : materialUrl;
        }
        return jump;
    }
}

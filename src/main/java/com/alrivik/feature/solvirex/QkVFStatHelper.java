/*
 * Turns video-detail page events into stat reports. Each send method builds a String map and
 * passes it to StatAgent with a UtControlEvent, then returns. The event is made from the fixed
 * page name, spm page id and biz type plus the method's own control name. Article events go
 * through buildParams, which starts from buildBaseParams on the page JSONObject and then overlays
 * fields from the current article; the page exposure uses only the base map. Every method, helpers
 * included, first checks the instrumentation hook in $surgeonFlag.
 */
package com.alrivik.feature.solvirex;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.solvirex.QkVFConfigs.OpenQkVFWindowParamKeys;
import com.alrivik.feature.solvirex.QkVFConfigs.QkVFInteractParamKeys;
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle;
import com.alrivik.feature.solvirex.bean.search.QkVFSearchArticle;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 视频流后链路统计接口的帮助类
 */
public class QkVFStatHelper {
    /**
     * When InstrumentAPI.support reports the method's string index for this hook, the call goes to
     * surgeon$dispatch with the arguments boxed into an Object array, its result is returned where
     * the method has one, and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * These three names and the spm blocks form the event path in each Javadoc: for close they are
     * PAGE_NAME, "closepage_total", SPM_PAGE_ID, "0", "0", BIZ_TYPE, giving
     * page_video_detail.closepage_total.vp_detail.0.0.solvirex.
     */
    static final String PAGE_NAME = "page_video_detail";
    static final String SPM_PAGE_ID = "vp_detail";
    static final String BIZ_TYPE = "solvirex";

    static {
        ReportUtil.addClassCallTime(1492604360);
    }

    /**
     * 视频详情页关闭
     * page_video_detail.closepage_total.vp_detail.0.0.solvirex
     */
    public static void sendClosePageStat(JSONObject jsonObject, QkVideoPlayArticle article, int articleRank) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{jsonObject, article, articleRank});
            return;
        }
        // A null article is allowed here; the report then carries only the page fields.
        HashMap<String, String> params = buildParams(jsonObject, article, articleRank);
        // Close, pinch and slide events go through StatAgent.onEvent with 19999, while card show and
        // page exposure use StatAgent.exposure.
        StatAgent.onEvent(
                19999,
                UtControlEvent.create(
                        PAGE_NAME,
                        "closepage_total",
                        Spm.ofControl(SPM_PAGE_ID, "0", "0"),
                        BIZ_TYPE),
                params
        );
    }

    /**
     * 视频卡片展示时
     * page_video_detail.videocard_native_show.vp_detail.0.0.solvirex
     * @param  jsonObject 页面传入的视频参数
     * @param article 视频的信息
     * @param articleRank  位置
     */
    public static void sendVideoCardShowStat(JSONObject jsonObject, QkVideoPlayArticle article, int articleRank) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{jsonObject, article, articleRank});
            return;
        }
        // Card show builds the same map as the close and slide events, so rank and article fields
        // match across them.
        HashMap<String, String> params = buildParams(jsonObject, article, articleRank);
        StatAgent.exposure(
                UtControlEvent.create(
                        PAGE_NAME,
                        "videocard_native_show",
                        Spm.ofControl(SPM_PAGE_ID, "0", "0"),
                        BIZ_TYPE),
                params
        );
    }

    /**
     * 用户双指缩放播放视频时
     * page_video_detail.videoplay_pinch.vp_detail.video_playback_area.0.solvirex
     * @param  jsonObject 页面传入的视频参数
     * @param article 视频的信息
     * @param articleRank  位置
     */
    public static void sendVideoPlayPinchStat(JSONObject jsonObject, QkVideoPlayArticle article, int articleRank) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{jsonObject, article, articleRank});
            return;
        }
        HashMap<String, String> params = buildParams(jsonObject, article, articleRank);
        // The only event whose second spm block is "video_playback_area" instead of "0".
        StatAgent.onEvent(
                19999,
                UtControlEvent.create(
                        PAGE_NAME,
                        "videoplay_pinch",
                        Spm.ofControl(SPM_PAGE_ID, "video_playback_area", "0"),
                        BIZ_TYPE),
                params
        );
    }

    /**
     * 用户播放过程中，上滑查看下一条内容时 page_video_detail.nextvideo_upslide.vp_detail.0.0.solvirex
     * @param jsonObject 页面传入的视频参数
     * @param article 视频的信息
     * @param articleRank  位置
     */
    public static void sendNextVideoUpSlideStat(JSONObject jsonObject, QkVideoPlayArticle article, int articleRank) {
        // Same params and spm as the down-slide event; only the control name tells up from down.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{jsonObject, article, articleRank});
            return;
        }
        HashMap<String, String> params = buildParams(jsonObject, article, articleRank);
        StatAgent.onEvent(
                19999,
                UtControlEvent.create(
                        PAGE_NAME,
                        "nextvideo_upslide",
                        Spm.ofControl(SPM_PAGE_ID, "0", "0"),
                        BIZ_TYPE),
                params
        );
    }

    /**
     * 用户播放过程中，下滑查看上一条内容时 page_video_detail.lastvideo_downslide.vp_detail.0.0.solvirex
     * @param jsonObject 页面传入的视频参数
     * @param article 视频的信息
     * @param articleRank  位置
     */
    public static void sendLastVideoDownSlideStat(JSONObject jsonObject, QkVideoPlayArticle article, int articleRank) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{jsonObject, article, articleRank});
            return;
        }
        HashMap<String, String> params = buildParams(jsonObject, article, articleRank);
        StatAgent.onEvent(
                19999,
                UtControlEvent.create(
                        PAGE_NAME,
                        "lastvideo_downslide",
                        Spm.ofControl(SPM_PAGE_ID, "0", "0"),
                        BIZ_TYPE),
                params
        );
    }

    /**
     * 视频详情页曝光时
     * page_video_detail.videodetailpage_exposure.vp_detail.0.0.solvirex
     * @param  jsonObject 页面传入的视频参数
     */
    public static void sendDetailPageExposureStat(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{jsonObject});
            return;
        }
        // There is no article here, so rank is always "0" and vid, title, definition and total
        // time come only from the JSON.
        HashMap<String, String> params = buildBaseParams(jsonObject);
        StatAgent.exposure(
                UtControlEvent.create(
                        PAGE_NAME,
                        "videodetailpage_exposure",
                        Spm.ofControl(SPM_PAGE_ID, "0", "0"),
                        BIZ_TYPE),
                params
        );
    }

    /**
     * Public, unlike buildParams. A null jsonObject yields an empty map, not a map of blanks. A
     * non-null one always yields all thirteen keys, with each missing string field set to ""
     * through optString.
     */
    @NonNull
    public static HashMap<String, String> buildBaseParams(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (HashMap) surgeon.surgeon$dispatch("8", new Object[]{jsonObject});
        }
        HashMap<String, String> params = new HashMap<>();
        if (jsonObject == null) {
            return params;
        }
        // The stat field is channel_from but the JSON key is "from"; frm on the next line is a
        // different field.
        params.put("channel_from", jsonObject.optString(OpenQkVFWindowParamKeys.FROM_KEY, ""));
        params.put("frm", jsonObject.optString(QkVFInteractParamKeys.FRM_KEY, ""));
        params.put("bucket", jsonObject.optString(QkVFInteractParamKeys.BUCKET_KEY, ""));
        params.put("hid", jsonObject.optString(OpenQkVFWindowParamKeys.HID_KEY, ""));
        params.put("query", jsonObject.optString(QkVFInteractParamKeys.QUERY_KEY, ""));//搜索query
        // Placeholder rank; buildParams overwrites it with the real position when an article is
        // present.
        params.put("rank", "0");
        params.put("sc_name", jsonObject.optString(QkVFInteractParamKeys.SC_NAME_KEY, ""));
        params.put("vid", jsonObject.optString(OpenQkVFWindowParamKeys.ID_KEY, ""));
        params.put("definition", jsonObject.optString(QkVFInteractParamKeys.DEFINITION_KEY, ""));
        params.put("video_title", jsonObject.optString(OpenQkVFWindowParamKeys.VIDEO_TITLE_KEY, ""));
        params.put("video_umsid", jsonObject.optString(OpenQkVFWindowParamKeys.UMS_ID_KEY, ""));
        params.put("video_site", jsonObject.optString(QkVFInteractParamKeys.VIDEO_SITE_KEY, ""));
        // optInt falls back to 0, so a missing or non-numeric videoTotalTime is reported as "0",
        // and a fractional number is truncated.
        params.put("video_totaltime", String.valueOf(jsonObject.optInt(QkVFInteractParamKeys.VIDEO_TOTAL_TIME_KEY, 0)));
        return params;
    }

    @NonNull
    private static HashMap<String, String> buildParams(JSONObject jsonObject, QkVideoPlayArticle article, int articleRank) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (HashMap) surgeon.surgeon$dispatch("7", new Object[]{jsonObject, article, articleRank});
        }
        HashMap<String, String> params = buildBaseParams(jsonObject);
        if (article == null || article.playInfo == null) {
            return params;
        }
        // Only search articles carry their own vid; for other article types vid stays the JSON
        // "id" value.
        if (article instanceof QkVFSearchArticle) {
            QkVFSearchArticle qkVFSearchArticle = (QkVFSearchArticle) article;
            params.put("vid", qkVFSearchArticle.vid != null ? qkVFSearchArticle.vid : "");
        }
        // These puts replace the JSON values even when a playInfo field is null: with
        // playInfo.videoTitle null and the page JSON holding a title, video_title ends up "", not
        // the JSON title.
        params.put("definition", article.playInfo.definition != null ? article.playInfo.definition : "");
        params.put("video_title", article.playInfo.videoTitle != null ? article.playInfo.videoTitle : "");
        params.put("video_site", article.playInfo.videoSite != null ? article.playInfo.videoSite : "");
        params.put("video_totaltime", String.valueOf(article.playInfo.videoTotalTime));
        params.put("rank", String.valueOf(articleRank));
        params.put("video_umsid", article.playInfo.umsId != null ? article.playInfo.umsId : "");
        return params;
    }
}

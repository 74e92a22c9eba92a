/*
 * Data bean that fastjson fills from a video payload: playInfo carries the stream details, playUrl
 * a separate URL string and content the raw JSON object left untyped. The unannotated fields
 * currentSeek, shouldShowCover and fromHistory start at 0, true and false. A freshly parsed
 * article therefore begins with no seek, with its cover shown and not marked as coming from
 * history. @Keep keeps both classes through shrinking, so the annotated fields stay reachable by
 * name.
 */
package com.alrivik.feature.solvirex.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class QkVideoPlayArticle {
    public static final String ID_TYPE_NOVEL = "novel";

    /**
     * PrepareSingleCardHelper.prepareArticle reads playInfo.url directly, so this must be set
     * before an article is passed there.
     */
    @JSONField(name = "playInfo")
    public PlayInfoBean playInfo;

    @JSONField(name = "playUrl")
    public String playUrl;

    /**
     * Kept as a generic fastjson JSONObject, so callers read its keys by name.
     */
    @JSONField(name = "content")
    public JSONObject content;

    public int currentSeek = 0;

    public boolean shouldShowCover = true;
    public boolean fromHistory = false;

    static {
        ReportUtil.addClassCallTime(1556411032);
    }

    /**
     * Nested play details. The boxed videoCanFullScreen stays null when the payload omits it,
     * while the primitive width, height, duration and expiry fields fall back to zero.
     */
    @Keep
    public static class PlayInfoBean {
        /**
         * 小说id
         */
        @JSONField(name = "novelVideoId")
        public String novelVideoId;

        /**
         * 来源的网站
         */
        @JSONField(name = "videoSite")
        public String videoSite;

        /**
         * 视频id，系统唯一标识
         */
        @JSONField(name = "umsId")
        public String umsId;

        /**
         * id类型
         */
        @JSONField(name = "idType")
        public String idType;

        /**
         * 视频链接
         */
        @JSONField(name = "url")
        public String url;

        /**
         * 视频链接过期时间
         */
        @JSONField(name = "expireDate")
        public long expireDate;

        /**
         * 视频清晰度
         */
        @JSONField(name = "definition")
        public String definition;

        /**
         * 视频封面
         */
        @JSONField(name = "cover")
        public String cover;

        /**
         * 视频标题
         */
        @JSONField(name = "videoTitle")
        public String videoTitle;

        /**
         * 视频录制的分辨率宽
         */
        @JSONField(name = "videoWidth")
        public double videoWidth;

        /**
         * 视频录制的分辨率高
         */
        @JSONField(name = "videoHeight")
        public double videoHeight;

        /**
         * 视频的总时长
         */
        @JSONField(name = "videoTotalTime")
        public int videoTotalTime;

        /**
         * 视频的简介
         */
        @JSONField(name = "introduction")
        public String introduction;

        /**
         * 视频的类目
         */
        @JSONField(name = "category")
        public String category;

        @JSONField(name = "status")
        public String status;

        @JSONField(name = "videoImage")
        public String videoImage;

        /**
         * 该视频源是否支持全屏
         */
        @JSONField(name = "videoCanFullScreen")
        public Boolean videoCanFullScreen;

        static {
            ReportUtil.addClassCallTime(1160424040);
        }
    }

}

/*
 * Gathers the string keys and numeric limits shared by the video-flow feature. The top section
 * names remote configuration switches (the cms_ keys) and two shared-preference keys. The nested
 * classes name the fields of JSONObject payloads: one set for page interaction and one for the
 * open-window init data. QkVFStatHelper reads keys from both nested sets out of a single payload
 * when it builds stat parameters, so the two sets are used side by side rather than apart.
 */
package com.alrivik.feature.solvirex;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QkVFConfigs {
    /************************************ 配置 Begin ************************************/
    /**
     * cms building
     * 是否使用ulog上报日志
     */
    public static final String CMS_QK_VF_ULOG_ENABLE = "cms_qk_vf_ulog_enable";
    /**
     * cms building
     * 是否使用VideoCover暂停遮罩
     */
    public static final String CMS_QK_VF_VIDEO_COVER_ENABLE = "cms_qk_vf_video_cover_enable";
    /**
     * cms building
     * 精准seek功能
     */
    public static final String CMS_QK_VF_PRECISE_SEEK_ENABLE = "cms_qk_vf_precise_seek_enable";

    /**
     * cms building
     * 短剧首页气泡开关
     */
    public static final String CMS_MINI_SERIES_HOME_PAGE_BUBBLE_ENABLE = "cms_mini_series_home_page_bubble_enable";

    /**
     * cms building
     * 短剧首页气泡配置
     */
    public static final String CMS_MINI_SERIES_HOME_PAGE_BUBBLE_CONFIG = "cms_mini_series_home_page_bubble_config";

    /**
     * cms building
     * 移动网络预加载
     */
    public static final String CMS_QK_VF_PRELOAD_MOBILE_ENABLE = "cms_qk_vf_preload_mobile_enable";

    /**
     * cms building
     * 开启/关闭 缓存key设置
     */
    public static final String CMS_QK_VF_SEARCH_VIDEO_SET_CACHE_KEY_SWITCH = "cms_qk_vf_search_video_set_cache_key_switch";
    /**
     * sp
     * 存放移动网络下视频流播放次数
     */
    public static final String SP_QK_VF_MOBILE_PLAY_TIMES = "C179B7EB3710EB28";
    /**
     * 存放视频流缓存文件路径
     */
    public static final String SP_QK_VF_VIDEO_FILE_PATH = "993AA987871CD8E2";

    /**
     * cms building
     * 换源视频地址
     */
    public static final String CMS_QK_VF_EXCHANGE_VIDEO_URL = "cms_qk_vf_exchange_video_url";
    /**
     * cms building
     * 首次缓冲时间
     */
    public static final String CMS_QK_VF_FIRST_BUFFER_TIME = "cms_qk_vf_first_buffer_time";

    /************************************ 配置 End ************************************/

    public static final String CMS_QK_VF_NOVEL_VIDEO_PLAY_URL = "cms_qk_vf_novel_video_play_url";
    public static final String CMS_QK_VF_MINI_SERIES_PLAY_URL = "cms_qk_vf_mini_series_play_url";

    public static final String CMS_QK_VF_VIDEO_EFFECTIVE_DURATION = "cms_qk_vf_video_effective_duration";
    public static final long VIDEO_VALIDITY_ERROR_RANGE = 60000L;
    /**
     * 视频预加载时长（秒）
     */
    public static final String CMS_QK_VF_VIDEO_PREPARED_SECONDS = "cms_qk_vf_video_prepared_seconds";
    /**
     * 上下文中存储的，最多的视频缓冲区数
     */
    public static final int MAX_BUFFER_ITEM_COUNT = 4;

    static {
        // Runs once when the class is initialized and registers it with ReportUtil; each class in
        // these files passes its own distinct number.
        ReportUtil.addClassCallTime(1546730069);
    }

    /**
     * 视频详情页和业务页面的交互入参key规定
     */
    public static class QkVFInteractParamKeys {
        /**
         * buildBaseParams copies bucket, frm, query and sc_name into the stat map under the same
         * names it reads them by.
         */
        public static final String BUCKET_KEY = "bucket";
        public static final String HEIGHT_RADIUS_KEY = "heightR";
        public static final String WIDTH_RADIUS_KEY = "widthR";
        public static final String START_MARGIN_RADIUS_KEY = "startMarginR";
        public static final String TOP_MARGIN_RADIUS_KEY = "topMarginR";
        /**
         * Holds "url", while OpenQkVFWindowParamKeys.VIDEO_URL_KEY holds "videoUrl"; the two
         * constants share a name, so importing the wrong nested class reads a different field.
         */
        public static final String VIDEO_URL_KEY = "url";
        public static final String ORIGIN_URL_KEY = "orgUrl";
        public static final String SUCCESS_RESULT_KEY = "succ";
        public static final String PAGE = "page";
        public static final String STATUS_KEY = "status";
        public static final String CURRENT_SYSTEM_VOLUME_KEY = "curVolume";
        public static final String VIDEO_TOTAL_TIME_KEY = "videoTotalTime";
        public static final String VIDEO_SITE_KEY = "videoSite";
        public static final String SC_NAME_KEY = "sc_name";
        /**
         * Holds "frm", a separate field from OpenQkVFWindowParamKeys.FROM_KEY ("from"); the stat
         * map keeps both, as frm and channel_from.
         */
        public static final String FRM_KEY = "frm";
        public static final String QUERY_KEY = "query";
        public static final String ACTION_KEY = "action";
        public static final String STATE = "state";
        public static final String ENABLE_PINCH_KEY = "enablePinch";
        public static final String PLAY_RATE_KEY = "playRate";
        public static final String SEEK_POSITION_KEY = "position";
        public static final String WINDOW_STYLE_KEY = "windowStyle";
        public static final String DEFINITION_KEY = "definition";
        public static final String DURATION_KEY = "duration";

        static {
            ReportUtil.addClassCallTime(90226382);
        }
    }

    /**
     * openQkVFWindow接口的 init data对象的keys
     */
    public static class OpenQkVFWindowParamKeys {
        /**
         * Keys of the init data passed when the window opens; buildBaseParams also reads from,
         * hid, id, videoTitle and umsId out of the same JSONObject as the interaction keys.
         */
        public static final String REC_URL_KEY = "recUrl";
        public static final String INIT_DATA_KEY = "initData";
        public static final String FROM_KEY = "from";
        public static final String SEEK_KEY = "seek";
        public static final String VIDEO_URL_KEY = "videoUrl";
        public static final String HID_KEY = "hid";
        /**
         * Holds "id"; the stat map stores it as vid, which buildParams replaces for search
         * articles.
         */
        public static final String ID_KEY = "id";
        public static final String VIDEO_MUTE_KEY = "muted";
        public static final String PLAY_URL_KEY = "playUrl";
        public static final String VIDEO_HEIGHT = "videoHeight";
        public static final String VIDEO_WIDTH = "videoWidth";
        public static final String UMS_ID_KEY = "umsId";
        public static final String VIDEO_TITLE_KEY = "videoTitle";
        public static final String CURRENT_VIDEO_INFO_KEY = "currentVideoInfo";

        static {
            ReportUtil.addClassCallTime(1778221564);
        }
    }
}

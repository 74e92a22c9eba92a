/*
 * Groups subtitle constants into nested classes. Cms holds default config values as strings:
 * counts, on/off flags written as "1", text size, cache limit, tip durations and a delay step.
 * FetchCode gives integer results for fetching a subtitle, and TextSize and TextPosition give
 * display sizes and a bottom offset. SubtitleType, SubtitleFormatType, DisplayType and
 * SubtitlePanelStatus list categories as small integers or strings. Each nested class runs its own
 * static block on its own first initialization.
 */
package com.alrivik.feature.video.subtitle;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class VideoSubtitleConstant {

    /**
     * Only a folder name, not a path.
     */
    public static final String CACHE_FOLDER_NAME = "subtitle_cache";

    static {
        // Runs once when the outer class initializes; the nested classes are not initialized by
        // it.
        ReportUtil.addClassCallTime(647823665);
    }

    /**
     * Numbers are stored as strings here too (for example "18" and "50").
     * DEFAULT_SUB_ERROR_NAME_LIST holds two names separated by a semicolon.
     * DEFAULT_SUB_BUBBLE_TIPS_TEXT is the only field that is not a compile-time constant: it is
     * read through ResHelper when Cms initializes and keeps that text afterwards. Reading the
     * other Cms fields does not trigger that read, because they are inlined.
     */
    public static class Cms {

        static {
            // Because DEFAULT_SUB_BUBBLE_TIPS_TEXT is assigned in Cms's static initialization, its
            // ResHelper lookup runs when this block does.
            ReportUtil.addClassCallTime(117035777);
        }

        /**
         * 自动加载字幕的文件数量的最大值
         */
        public static final String DEFAULT_AUTO_LOAD_MAX_COUNT = "50";

        /**
         * 每页的字幕文件的数量
         */
        public static final String DEFAULT_LOAD_PAGE_PER_COUNT = "10";

        /**
         * 字幕开关入口的显示开关
         */
        public static final String SHOW_ENTRY_ENABLE = "1";

        /**
         * 自动加载外挂字幕的开关
         */
        public static final String LOAD_EXTERNAL_SUBTITLE_ENABLE = "1";

        /**
         * 自动加载视频内联字幕的开关
         */
        public static final String LOAD_VIDEO_INLINE_SUBTITLE_ENABLE = "1";

        /**
         * 自动加载网页内联字幕的开关
         */
        public static final String LOAD_WEB_INLINE_SUBTITLE_ENABLE = "1";

        /**
         * UI字幕开关入口的默认显示开关
         */
        public static final String DEFAULT_SHOW_ENTRY_SWITCH = "1";

        /**
         * 默认自动加载外挂字幕的开关
         */
        public static final String DEFAULT_LOAD_EXTERNAL_SUBTITLE_SWITCH = "1";

        /**
         * 默认自动加载视频内联字幕的开关
         */
        public static final String DEFAULT_LOAD_VIDEO_INLINE_SUBTITLE_SWITCH = "1";

        /**
         * 默认自动加载网页内联字幕的开关
         */
        public static final String DEFAULT_LOAD_WEB_INLINE_SUBTITLE_SWITCH = "1";

        /**
         * 默认字幕大小
         */
        public static final String DEFAULT_SUB_TEXT_SIZE = "18";

        /**
         * 默认字幕存储上限
         */
        public static final String DEFAULT_MAX_SUB_CACHE_COUNT = "50";

        /**
         * 默认解析失败 结果中保存的名称
         */
        public static final String DEFAULT_SUB_ERROR_NAME_LIST = "unknown;und";

        /**
         * 默认更多菜单字幕入口的Tips 的文案
         */
        public static final String DEFAULT_SUB_BUBBLE_TIPS_TEXT = ResHelper.getString(R.string.video_subtitle_bubble_tips);

        /**
         * 字幕云控入口字幕Bubble Tips
         */
        public static final String DEFAULT_SUB_BUBBLE_TIPS_TIME = "5";

        /**
         * 字幕加载状态Tips
         */
        public static final String DEFAULT_LOAD_STATUS_TIPS_TIME = "3";

        /**
         * 字幕云控延时自动调节时差微调
         */
        public static final String DEFAULT_SUB_DELAY_TIME_CHANGE = "50";

    }

    /**
     * The codes run from 0 to 3, and 0 is the only success value, so any nonzero code is one of
     * the three failures.
     */
    public static class FetchCode {
        /**
         * 字幕加载成功
         */
        public static final int SUCCESS = 0;

        /**
         * 请求字幕失败
         */
        public static final int REQUEST_FAIL = 1;

        /**
         * 下载字幕到指定路径失败
         */
        public static final int DOWNLOAD_FAIL = 2;

        /**
         * 下载的字幕文件MD5相比对不上
         */
        public static final int MD5_NOT_MATCH = 3;

        static {
            ReportUtil.addClassCallTime(1190005736);
        }
    }

    /**
     * Each size has a main value and a MINOR value. The main sizes rise 16, 20, 26, 32 and the
     * minor ones 10, 12, 15, 18, in the same order from SMALL to LARGE.
     */
    public static class TextSize {
        public static final int SMALL = 16;
        public static final int SMALL_MINOR = 10;
        public static final int DEFAULT = 20;
        public static final int DEFAULT_MINOR = 12;
        public static final int BIG = 26;
        public static final int BIG_MINOR = 15;
        public static final int LARGE = 32;
        public static final int LARGE_MINOR = 18;

        static {
            ReportUtil.addClassCallTime(430271353);
        }
    }

    public static class TextPosition {
        /**
         * A float below 1 (0.09), unlike the int sizes above.
         */
        public static final float BOTTOM = 0.09f;

        static {
            ReportUtil.addClassCallTime(1921843412);
        }
    }

    /**
     * The types start at 1, so 0 matches no subtitle type.
     */
    public static class SubtitleType {

        /**
         * 视频内联字幕
         */
        public static final int VIDEO_INLINE = 1;

        /**
         * 网页内联字幕
         */
        public static final int WEB_INLINE = 2;

        /**
         * 外挂字幕
         */
        public static final int VIDEO_EXTERNAL = 3;

        /**
         * AI 字幕
         */
        public static final int AI = 4;

        static {
            ReportUtil.addClassCallTime(1005585557);
        }
    }

    /**
     * These format types are the strings "1" and "2", unlike the int SubtitleType values, so they
     * must be compared with equals rather than ==.
     */
    public static class SubtitleFormatType {

        /**
         * 字幕文本类型
         */
        public static final String TYPE_TEXT = "1";

        /**
         * 字幕图片类型
         */
        public static final String TYPE_GRAPHIC = "2";

        static {
            ReportUtil.addClassCallTime(326143195);
        }
    }

    /**
     * The values run from 1 to 4, so 0 matches no display type.
     */
    public static class DisplayType {

        /**
         * 头部
         */
        public static final int HEADER = 1;

        /**
         * 内容
         */
        public static final int CONTENT = 2;

        /**
         * 底部
         */
        public static final int FOOTER = 3;

        /**
         * 设置
         */
        public static final int SETTING = 4;

        static {
            ReportUtil.addClassCallTime(2004961783);
        }
    }

    /**
     * AI_AND_EXTERNAL equals AI | EXTERNAL (1 | 2 = 3), while REALTIME_AI (4) shares no bit with
     * the others and NONE is 0.
     */
    public static class SubtitlePanelStatus {

        /**
         * 无字幕面板
         */
        public static final int NONE = 0;

        /**
         * AI 字幕面板
         */
        public static final int AI = 1;

        /**
         * 外挂字幕面板
         */
        public static final int EXTERNAL = 2;

        /**
         * AI & 外挂面板
         */
        public static final int AI_AND_EXTERNAL = 3;

        /**
         * 实时字幕面板。
         */
        public static final int REALTIME_AI = 4;

        static {
            // Runs once when SubtitlePanelStatus initializes; reading its int constants elsewhere
            // does not trigger it, because they are inlined.
            ReportUtil.addClassCallTime(691987178);
        }
    }
}

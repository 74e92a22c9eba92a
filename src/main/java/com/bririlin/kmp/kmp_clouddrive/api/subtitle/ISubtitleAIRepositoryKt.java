/*
 * Holds integer constants for AI subtitles: generation status 0 to 2, a 0 or 1 monolingual or
 * bilingual parameter, and response codes where 0 is success and 100000 means no right. The class
 * has only static members and makes no instance.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public final class ISubtitleAIRepositoryKt {

    /**
     * 生成状态-无数据
     */
    public static final int GENERATE_STATUS_NO = 0;
    /**
     *  生成状态-生成中
     */
    public static final int GENERATE_STATUS_GENERATING = 1;
    /**
     * 生成状态-生成成功
     */
    public static final int GENERATE_STATUS_FINISHED  = 2;

    //单语
    public static final int PARAM_MONOLINGUAL  = 0;
    //双语
    public static final int PARAM_BILINGUAL  = 1;

    public static final int RESPONSE_CODE_NO_RIGHT = 100000;
    public static final int RESPONSE_CODE_SUCCESS = 0;

    static {
        ReportUtil.addClassCallTime(1532639119);
    }
}

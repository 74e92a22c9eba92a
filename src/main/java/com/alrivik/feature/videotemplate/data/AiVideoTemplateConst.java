/*
 * Shared integer constants for AI video template generation: task states, stat stage identifiers
 * for each step of the pipeline, error codes, and scene types. Nothing here holds state. Callers
 * compare against these values directly.
 */
package com.alrivik.feature.videotemplate.data;

public class AiVideoTemplateConst {

    /**
     * Task states 0 to 4, with 0 meaning no task yet.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_WAIT_FOREVER = 4;


    /**
     * Stage ids 0 to 8 used to tag timing or stat records; 0 covers the whole generation and the
     * rest cover individual download, upload and generation steps.
     */
    public static final int STAT_GEN_TOTAL = 0;
    public static final int STAT_GEN_PAG_DOWNLOAD = 1;
    /**
     * 上传到图片服务
     */
    public static final int STAT_GEN_PIC_UPLOAD = 2;
    /**
     * 获取PAG合成的图片
     */
    public static final int STAT_GEN_PIC_GEN = 3;
    /**
     * 下载合成后的图片
     */
    public static final int STAT_GEN_PIC_DOWNLOAD = 4;
    public static final int STAT_GEN_PAGLIBS_DOWNLOAD = 5;
    /**
     * PAG 合成视频数据
     */
    public static final int STAT_GEN_VIDEO_GEN = 6;
    public static final int STAT_GEN_VIDEO_DOWNLOAD = 7;
    public static final int STAT_FETCH_HISTORY = 8;


    /**
     * Error codes are distinct but neither contiguous nor uniform in width: the first nine and
     * ERR_GEN_RESP_UNKNOW have six digits, the rest seven, and ERR_PAG_CREATE_LOADFILE (1000020)
     * comes after 1000015 in declaration order. Match them by constant, not by numeric range.
     */
    public static final int ERR_PARAM_NULL = 100001;
    public static final int ERR_TEMPLATE_INVALID = 100002;
    public static final int ERR_MATERIAL_INVALID = 100003;
    public static final int ERR_SRC_MATERIAL_INVALID = 100004;
    public static final int ERR_DST_MATERIAL_INVALID = 100005;
    public static final int ERR_IMG_PICK_SIZE = 100006;
    public static final int ERR_GEN_REQ_INVALID = 100007;
    public static final int ERR_GEN_RESP_NULL = 100008;
    public static final int ERR_GEN_RESP_INVALID = 100009;
    public static final int ERR_GEN_RESP_HTTP_FAIL = 1000010;
    public static final int ERR_GEN_RESP_FAIL = 1000011;
    public static final int ERR_GEN_RESP_UNKNOW = 100012;
    public static final int ERR_HISTORY_NULL = 1000013;
    public static final int ERR_PAG_EXPORT_LOADFILE = 1000014;
    public static final int ERR_GEN_RESP_WAIT = 1000015;
    public static final int ERR_PAG_CREATE_LOADFILE = 1000020;
    public static final int ERR_PAG_EXPORT_EXPORTING = 1000016;
    public static final int ERR_PAG_VER_NOT_SUPPORT = 1000018;
    public static final int ERR_PAG_EXPORT_META = 1000019;
    public static final int ERR_DOWNLOAD_RES_FAIL = 1000017;




    /**
     * Scene types start at 1, so 0 is free to mean no scene.
     */
    public static final int SCENE_TYPE_PICKER = 1;
    public static final int SCENE_TYPE_HISTORY = 2;
    public static final int SCENE_TYPE_PUBLISH = 3;

}

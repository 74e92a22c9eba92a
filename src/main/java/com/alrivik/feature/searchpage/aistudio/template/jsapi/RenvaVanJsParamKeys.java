package com.alrivik.feature.searchpage.aistudio.template.jsapi;

/**
 * 创作中心-模板预览模块，JsApi常量参数key
 */
public class RenvaVanJsParamKeys {

    //<editor-fold desc="属性">
    /**
     * 高光图id
     */
    public static final String Key_UmsId = "ums_id";

    /**
     * 高光图详情的article
     */
    public static final String Key_Article = "article";

    /**
     * 播放状态，播放URL
     */
    public static final String Key_PlayUrl = "play_url";

    /**
     * 播放状态
     */
    public static final String Key_Show = "show";

    /**
     * 播放状态，loading
     */
    public static final String Key_Loading = "loading";

    /**
     * 播放状态，播放进度
     */
    public static final String Key_Progress = "progress";

    /**
     * 播放状态，完成时，视频的播放时长
     */
    public static final String Key_Duration = "duration";

    /**
     * 埋点：模板ID
     */
    public static final String Key_ArticleId = "article_id";

    /**
     * 埋点：是否人工触发
     */
    public static final String Key_IsManual = "is_manual";

    /**
     * 播放信息
     */
    public static final String Key_PlayInfo = "play_info";

    /**
     * 播放失败，提示信息
     */
    public static final String Key_Msg = "msg";

    /**
     * 播放失败, Code
     */
    public static final String Key_Code = "code";
    //</editor-fold>

    // <editor-fold desc="事件">
    /**
     * ContainerPage页面被展示 事件
     */
    public static final String EVENT_ContainerPageShow = "TEM_EVT_ContainerPageShow";

    /**
     * 卡片被选中 事件
     */
    public static final String EVENT_OnCardSelected = "TEM_EVT_OnCardSelected";

    /**
     * 播放状态,播放开始    事件
     */
    public static final String EVENT_OnPlayerStart = "TEM_EVT_OnPlayerStart";

    /**
     * 播放状态,播放暂停    事件
     */
    public static final String EVENT_OnPlayerPause = "TEM_EVT_OnPlayerPause";

    /**
     * 播放状态,进度    事件
     */
    public static final String EVENT_OnPlayerProgress = "TEM_EVT_OnPlayerProgress";

    /**
     * 播放状态,加载中    事件
     */
    public static final String EVENT_OnPlayerLoading = "TEM_EVT_OnPlayerLoading";

    /**
     * 播放状态,播放完成    事件
     */
    public static final String EVENT_OnPlayerComplete = "TEM_EVT_OnPlayerComplete";

    /**
     * 播放状态,播放失败，提示用户   事件
     */
    public static final String EVENT_OnPopWindow = "TEM_EVT_OnPopWindow";

    /**
     * 播放状态,播放错误    事件
     */
    public static final String EVENT_OnPlayerError = "TEM_EVT_OnPlayerError";

    /**
     * 数据 Article信息 事件
     */
    public static final String EVENT_SyncArticleInfo = "TEM_EVT_SyncArticleInfo";
    //</editor-fold>

}

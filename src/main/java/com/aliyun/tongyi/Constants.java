/*
 * Holds the app's endpoint URLs, H5 page addresses, deep links and preference keys, most of them
 * built at class initialisation by joining a base host from NetworkConst with a fixed path. Static
 * fields are initialised in textual order, so BASE_PHA_URL and BASE_HYBRID_CHAT_URL are set before
 * the page URLs that read them. A derived final captures its base once, so assigning a new value
 * to a non-final base later leaves it unchanged. Some strings carry %s slots or end in a bare
 * parameter name or '&', and callers finish them with String.format or by appending values.
 */
package com.aliyun.tongyi;

import com.aliyun.tongyi.network.NetworkConst;

public class Constants {
    /**
     * Fixed link with no NetworkConst prefix, so it stays the same whatever host NetworkConst
     * points at; the two literals are joined by the compiler into one constant.
     */
    public static final String APP_QR_CODE_URL = "https://m.velriria.com/app/tongyi/tongyi-hybrid/download-guide?" +
            "scheme=tongyi://page/mainChatCamera?loadFromLastUse=false&source=share";
    // h5
    public static String BASE_PHA_URL = NetworkConst.BASE_H5_URL + "/app/tongyi/tongyi-hybrid";
    /**
     * Base for the hybrid chat pages; URL_VIDEO_CHAT, URL_ORAL_PRACTICE and URL_TRANSLATE are
     * built from it, so it must stay declared above them or they would read null.
     */
    public static String BASE_HYBRID_CHAT_URL = NetworkConst.BASE_H5_URL + "/app/tongyi/tongyi-hybrid-chat";
    /**
     * Base for the image-creation H5 pages; WIDGET_AI_TO_IMAGE_URL reads it once at class
     * initialisation.
     */
    public static String BASE_AI_TO_IMAGE_URL = NetworkConst.BASE_H5_URL + "/app/tongyi/tongyi-linggan";

    // 猜你想问 AB测实验
    public static final String URL_GUIDE_AB = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/abMate";
    // 猜你想问 AB测实验列表接口
    public static final String URL_GUIDE_AB_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/abMate/list";
    // 用户冷启动
    public static final String URL_GUIDE_COLD_CHAT = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/guide/debut";
    // 用户冷启动
    public static final String URL_GUIDE_TOPIC_CHAT_250703 = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/guide/welcome";
    // 话题聊天上报冷启代表性话题
    public static final String URL_GUIDE_TOPIC_EXP = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/immerse/topic/exposure";
    //ppt切换模板
    public static final String URL_PPT_SWITCH_TEMPLATE = NetworkConst.BASE_H5_URL + "/app/tongyi-fe/tongyi-hybrid-next/aippt/fromRecommend";
    //ppt推荐模板详情
    public static final String URL_PPT_RECOMMEND = NetworkConst.BASE_H5_URL + "/app/tongyi-fe/tongyi-hybrid-next/aippt/fromRecommend?preview=true";
    // 单个报告ppt路径host
    public static final String URL_REPORT = Constants.BASE_PHA_URL + "/report?hideNavBar=true&";
    // 底部智能工座——AI指令
    public static final String URL_COMMAND_CENTER = NetworkConst.BASE_MOBILE_URL + "/promptList";
    //底部工作——兴趣领域
    public static final String URL_COMMAND_INTEREST_FIELD = BASE_PHA_URL + "/plugin/news_sector?pha=false&useForcedDark=true&wh_ttid=native";
    // 插件页：%s 为插件编码，末尾的 agentId 在格式化后拼上
    public static final String URL_CODE_PLUGIN = BASE_PHA_URL + "/plugin/%s?pha=false&useForcedDark=true&wh_ttid=native&agentId=";
    //新建会话分享
    public static final String URL_SHARE_CREATE = NetworkConst.BASE_MOBILE_URL_V2 + "/qianwen/share/appCreate";
    //播课和笔记
    public static final String URL_BOOK_PLAY_ACTION = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/play/action";
    // 发起对话 V2 接口
    public static final String URL_MESSAGE_FEEDBACK = NetworkConst.BASE_MOBILE_URL_V2 + "/qianwen/message_feedback";

    /**
     * Agent dislike list, on the V2 mobile host like most API paths in this class.
     */
    public static final String URL_AGENT_DISLIKE = NetworkConst.BASE_MOBILE_URL_V2 + "/qianwen/agent/dislike/list";

    /**
     * Main V2 conversation endpoint; URL_CONVERSATION_CONTINUE is the same path with /continue
     * appended.
     */
    public static final String URL_CONVERSATION_V2 = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/conversation";
    // 发起对话 V2 接口 - Continue 功能
    public static final String URL_CONVERSATION_CONTINUE = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/continue";
    // stop 生成 V2 接口
    public static final String URL_STOP_GENERATION_V2 = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/stop";

    // 上报用户意图补充接口
    public static final String URL_SESSION_APPEND = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/append";
    // 会话列表 V2 接口
    public static final String URL_QUERY_SESSION_LIST_V2 = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/list";
    // 会话详情分享
    public static final String URL_SHARE_H5 = BASE_PHA_URL + "/share?pha=false&useForcedDark=true&wh_ttid=native&shareFrom=%s&agentId=%s";
    /**
     * Share landing page on the BASE_H5_NEXT_URL host; format it with one value for shareId, so
     * String.format(URL_SHARE_H5_LANDING, "abc") ends in shareId=abc.
     */
    public static final String URL_SHARE_H5_LANDING = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/share-landing?type=chat&shareId=%s";
    /**
     * Meal variant of the landing page; it takes two %s values, sessionId first and msgId second,
     * and passing them the other way round swaps the parameters.
     */
    public static final String URL_SHARE_H5_LANDING_FOOD = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/share-landing?type=meal&sessionId=%s&msgId=%s";
    // 订阅管理
    public static final String URL_SUBSCRIBE_MANAGE = BASE_PHA_URL + "/subscription-manage?pha=false&useForcedDark=true&wh_ttid=native";
    // 4.“我的-协议信息”页
    public static final String URL_MINE_PROTICOL = BASE_PHA_URL + "/mine-protocol?pha=false&useForcedDark=true&hideNavBar=false";
    // 4.“我的-反馈”页
    public static final String URL_FEEDBACK = BASE_PHA_URL + "/mine-feedback?pha=false&useForcedDark=true&hideNavBar=false";
    //封禁申诉
    public static final String PAGE_BAN_APPEAL = URL_FEEDBACK + "&type=3";
    /**
     * Playback start and stop are sibling paths under /dialog/speech on the V2 host.
     */
    public static final String URL_VOICE_BROADCAST_PLAY = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/speech/play";
    public static final String URL_VOICE_BROADCAST_STOP = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/speech/stop";
    //注销账号
    public static final String PAGE_BAN_LOGOFF = BASE_PHA_URL + "/mine-account-logout?hideTitle=2&openNewPage=true";

    public static final String API_AGENT_INIT_RESOURCE = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/initResource";
    public static final String API_AGENT_CHAT_CONFIG = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/api/chat/config/get";
    //埋点接口
    public static final String API_EVENT_TRACK = NetworkConst.BASE_MOBILE_URL_V2 + "/qianwen/event/track";
    /**
     * Second tracking endpoint next to API_EVENT_TRACK, under /app/mobilelog rather than /qianwen.
     */
    public static final String API_EVENT_ONELOG = NetworkConst.BASE_MOBILE_URL_V2 + "/app/mobilelog/common/track";
    //AI视频智能体URL
    public static final String URL_AI_VIDEO_AGENT = NetworkConst.BASE_H5_URL + "/app/tongyi/tongyi-linggan/?inFullScreen=1/&spm=5176.selected.0.0&hideNavBar=true&agentId=A-APPQ3L-SSiMFBFR&spm=5176.selected.0.0#/pages/creator/index?route=text_to_video&taskType=image_to_video";
    /**
     * 发现页URL
     */
    public static String OPEN_DISCOVERY_URL = "tongyi://page/discovery";

    /**
     * Server list data for the discovery tab, as opposed to OPEN_DISCOVERY_URL, which is an in-app
     * deep link.
     */
    public static final String URL_DISCOVERY_FRAGMENT_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/exploreTab";

    // 视频聊天URL
    public static final String URL_VIDEO_CHAT = BASE_HYBRID_CHAT_URL + "/avatar-talk?pha=true";

    // 口语陪练页面URL (the avatar talk page; OralPracticeActivity appends its style and agentId)
    public static final String URL_ORAL_PRACTICE = BASE_HYBRID_CHAT_URL + "/avatar-talk?pha=true";

    // 词典工具（词卡与AI解释，事件流）
    public static final String API_DICTIONARY_AI_EXPLAIN = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/tool/dictionary/stream";

    // 翻译页面URL (the translate page's PHA manifest; TYTranslateActivity appends "&type=")
    public static final String URL_TRANSLATE = BASE_HYBRID_CHAT_URL + "/translate?pha=true";

    // 上报推送 token
    public static final String URL_REPORT_DEVICE_TOKEN = NetworkConst.BASE_MOBILE_URL_V2 + "/api/account/v2/reportUpushToken";

    // 首页营销活动弹窗
    public static String MARKETING_POP_WINDOW_NEW_USER_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/growth/popup/native";
    /**
     * Both popup endpoints are non-final and can be reassigned at run time; they differ only in
     * the /start suffix.
     */
    public static String MARKETING_POP_WINDOW_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/growth/popup/native/start";

    // 通用设置
    public static final String URL_GENERAL_CONFIG_UPDATE = NetworkConst.BASE_MOBILE_URL_V2 + "/api/general/config/update";

    // 部件相关
    // 雅思口语
    public static String WIDGET_SPEAKING_PRACTICE_URL = "tongyi://page/agentChat?agentId=A-B47885-82f29660&agentType=TOOL_CHAT&redirectUrl=tongyi%3A%2F%2Fpage%2FvideoChat%3FagentId%3DA-B47885-82f29660%26agentType%3DTOOL_CHAT%26name%3D%25E9%259B%2585%25E6%2580%259D%25E5%258F%25A3%25E8%25AF%25AD%25E4%25B8%2593%25E5%25AE%25B6%26profilePictureUrl%3Dhttps%253A%252F%252Fgw.alicdn.com%252Fimgextra%252Fi3%252FO1CN01FZqIFE1IWFRNbr7ny_!!6000000000900-0-tps-1125-2436.jpg";
    /**
     * Same link shape as WIDGET_SPEAKING_PRACTICE_URL with a different agentId in both the outer
     * query and the redirectUrl value, which is percent-encoded so it stays a single query
     * parameter of the outer link.
     */
    public static String WIDGET_SPEAKING_PRACTICE_DEV_URL = "tongyi://page/agentChat?agentId=A-B65583-eb221a93&agentType=TOOL_CHAT&redirectUrl=" +
            "tongyi%3A%2F%2Fpage%2FvideoChat%3FagentId%3DA-B65583-eb221a93%26agentType%3DTOOL_CHAT%26name" +
            "%3D%25E9%259B%2585%25E6%2580%259D%25E5%258F%25A3%25E8%25AF%25AD%25E4%25B8%2593%25E5%25AE%25B6%26profilePictureUrl" +
            "%3Dhttps%253A%252F%252Fgw.alicdn.com%252Fimgextra%252Fi3%252FO1CN01FZqIFE1IWFRNbr7ny_!!6000000000900-0-tps-1125-2436.jpg";
    // 图生图
    public static String WIDGET_AI_TO_IMAGE_URL = BASE_AI_TO_IMAGE_URL + "/?hideNavBar=true#/pages/aiToImage/index?inFullScreen=1";

    // 实时会议
    public static String WIDGET_REEL_TIME_MEETING_URL = "tongyi://page/startRecording";

    // 推送延迟 key
    public static String PUSH_LAST_POPUP_TIMESTAMP = "push_last_popup_timestamp";

    /**
     * These literal-only finals are compile-time constants, so Java copies their values into
     * calling classes, and those classes must be recompiled if a value here changes.
     */
    public static final String PARAM_MAIN_FIRST_START = "main_first_start";

    public static final String PARAM_LAUNCHER_ICON_CONFIG = "launcher_icon_config";

    public static final String PARAM_SEND_MSG = "sendMsg";

    /**
     * Fixed host for server-sent-event responses, independent of the NetworkConst bases.
     */
    public static final String URL_MOCK_SSE = "https://mock-server.example/openapi/tongyi/mock/sse";

    /**
     * Init configuration comes from BASE_MOBILE_URL, not the V2 host most endpoints use;
     * API_FEEDBACK_URL below uses the same base.
     */
    public static final String API_APP_INIT_CONFIG = NetworkConst.BASE_MOBILE_URL + "/app/api/init/config";
    //  反馈服务链接
    public static final String API_FEEDBACK_URL = NetworkConst.BASE_MOBILE_URL + "/app/api/feedback/service/link";

    /**
     * State of an asynchronously generated answer, under the conversation path.
     */
    public static final String API_ANSWER_TASK_STATE = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/async/answer/getTaskState";

    public static final String API_CHAT_DETAIL = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/chat/detail";

    public static final String API_REPORT_PODCAST = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/reporter/podcast/exposed";

    /**
     * Knowledge upload token, content signing and analysis start all share the
     * /assistant/api/selfcenter/knowledge prefix.
     */
    public static final String API_KNOWLEDGE_TOKEN = NetworkConst.BASE_MOBILE_URL_V2 + "/assistant/api/selfcenter/knowledge/ext/upload/token/get";
    public static final String API_KNOWLEDGE_CONTENT_TO_SIGN = NetworkConst.BASE_MOBILE_URL_V2 + "/assistant/api/selfcenter/knowledge/ext/contentToSign";
    public static final String API_KNOWLEDGE_ANALYSIS_START = NetworkConst.BASE_MOBILE_URL_V2 + "/assistant/api/selfcenter/knowledge/analysis/start";

    /**
     * Realtime audio translation records: list, detail, delete and rename, where rename maps to
     * the update path.
     */
    public static final String API_TRANSLATE_RECORD_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/translate/realtime/audio/queryRealtimeRecordList";
    public static final String API_TRANSLATE_RECORD_DETAIL = NetworkConst.BASE_MOBILE_URL_V2 + "/translate/realtime/audio/queryRealtimeRecordDetail";
    public static final String API_TRANSLATE_RECORD_DELETE = NetworkConst.BASE_MOBILE_URL_V2 + "/translate/realtime/audio/deleteRealtimeRecordDetail";
    public static final String API_TRANSLATE_RECORD_RENAME = NetworkConst.BASE_MOBILE_URL_V2 + "/translate/realtime/audio/updateRealtimeRecordDetail";
    //推荐模板
    public static final String API_PPT_TEMPLATE_RECOMMEND_LIST = NetworkConst.BASE_DOC_URL + "/v1/api/ppt/template2/recommend";

    // 视频特效
    public static final String API_VIDEO_EFFECT_IMAGE_CHECK_SUBMIT = NetworkConst.BASE_WANX_URL + "/wanx/api/video/effect/check/submit";
    /**
     * Paired with the submit call above, and like it built on BASE_WANX_URL rather than a mobile
     * host.
     */
    public static final String API_VIDEO_EFFECT_IMAGE_CHECK_RESULT = NetworkConst.BASE_WANX_URL + "/wanx/api/video/effect/check/result";

    // 新会员信息接口
    public static final String MINE_ACCOUNT_INFO = NetworkConst.BASE_MOBILE_URL_V2 + "/growth/user/benefit/user/member/info";

    // 录音转写：会议的创建、停止、信息、转写结果、翻译结果与配置更新，会议改名，总结模板列表与模板选择历史，录音权益
    public static final String RECORDING_CREATE_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/create";
    public static final String RECORDING_STOP_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/stop";
    public static final String RECORDING_INFO_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/info";
    public static final String RECORDING_TRANS_RESULT = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/transResult";
    public static final String RECORDING_TRANSLATION_RESULT = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/translationResult";
    public static final String RECORDING_CONFIG_UPDATE = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/config/update";
    public static final String RECORDING_GAIN_EQUITY_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/equity/gain";
    public static final String API_MODIFY_MEETING_NAME = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/name/modify";
    public static final String API_MEETING_TEMPLATE_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/template/list";
    public static final String API_SAVE_AND_GET_TEMPLATE_SELECTED_HISTORY = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/recording/template/history";
    // 最近录音记录：列表与删除
    public static final String RECORDS_LIST_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/records/list";
    public static final String RECORDS_DELETE_URL = NetworkConst.BASE_MOBILE_URL_V2 + "/efficiency/records/delete";

    // 负一屏：配置（头像、名字、入口），最近使用的红点与其点击上报
    public static final String URL_NEGATIVE_PAGE_CONFIG = NetworkConst.BASE_MOBILE_URL_V2 + "/negative/config";
    /**
     * The red-dot query and its click report share the /negative/recently/redDot path, the report
     * adding /click.
     */
    public static final String URL_GET_RECENTLY_RED_DOT = NetworkConst.BASE_MOBILE_URL_V2 + "/negative/recently/redDot";
    public static final String URL_REPORT_RED_DOT_CLICK = NetworkConst.BASE_MOBILE_URL_V2 + "/negative/recently/redDot/click";

}

/*
 * Runs each card type in a table through the chat's own path: a message is built from JSON as the
 * history list reads it, put after a fixed user question, turned into card data by
 * MessageListTransformer and PostTransformer, and handed to the view model. The adapter then makes
 * and binds holders in a real HybridFeedRecyclerView inside a Robolectric activity. The test walks
 * the bound holder's views, collecting visible text and counting images whose centre pixel is
 * magenta, and checks the holder class and the expected content. setUpList must run before each
 * case, because show and the other tests read the fields it fills. The smaller tests check single
 * cases: DX holders, an MCP card's gone flag, deep research clones, merged files, preview taps, a
 * doc search rebind and writing tabs.
 */
package com.aliyun.tongyi.hybridfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData;
import com.aliyun.tongyi.hybridfeed.bean.card.DeepResearchCardData;
import com.aliyun.tongyi.hybridfeed.bean.entity.AiWriteMultiResultPluginResult;
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType;
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType;
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType;
import com.aliyun.tongyi.hybridfeed.transform.PostTransformer;
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper;
import com.aliyun.tongyi.infra.util.MarkwonUtil;
import com.aliyun.tongyi.infra.util.MarkwonGlobalTheme;
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder;
import com.aliyun.tongyi.hybridfeed.vh.LoadTitleTabUpdateKt;
import com.aliyun.tongyi.hybridfeed.vh.NativeAiWriteMultiResultsVH;
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView;
import com.aliyun.tongyi.messagelist.MessageListTransformer;
import com.aliyun.tongyi.messagelist.model.message.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat feed's cards: each card type that an answer (or a question, or a row that the feed
 * appends) carries, after a question, turned into cards by the message transformer and listed by
 * the feed's post-transformer as the chat does, made by the feed's adapter through
 * HybridFeedViewHolderFactory and bound in the list, showing its content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HybridFeedCardsTest {

    /**
     * Shared state that setUpList rebuilds for every case, so cards from one case never stay in
     * the next. show and the single-case tests read these fields, so calling them before setUpList
     * leaves the fields null.
     */
    private ComponentActivity activity;
    private HybridFeedRecyclerView list;
    private HybridFeedViewModel viewModel;
    private HybridFeedListAdapter adapter;
    private MessageListTransformer transformer;


    /** A 4x4 magenta picture, the image that the cards' image fields name. */
    private static final String PICTURE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR42mP4z/AfjhiI4wAAPSEf4aXOOfwAAAAASUVORK5CYII=";

    /**
     * Card type; the message's sender, content type and content (%img: the picture); the holder the
     * factory makes for it; what the card shows: a text, or img/imgN (N images of the picture), or
     * null (it shows no data of its own); the message's other fields, as the history carries them.
     */
    private static final String[][] CASES = {
        {"MARKDOWN_TEXT_NATIVE", "BOT", "text", "{'contentType':'text','status':'finished','content':'北京今天晴，最高气温二十五度。'}", "NativeMarkdownRecyclerVH", "北京今天晴"},
        {"THINK_TEXT_NATIVE", "BOT", "text", "{'contentType':'think','status':'finished','content':'{\\\"content\\\":\\\"先看用户问的是天气。\\\",\\\"inferenceCost\\\":1200}'}", "NativeThinkTextVH", "先看用户问的是天气"},
        {"WEB_SEARCH", "BOT", "text", "{'contentType':'plugin','pluginCode':'tongyi_nlp_web_search','status':'finished','content':{'pluginResult':{'links':[{'title':'北京天气预报','url':'https://weather.example.com/beijing','source':'SEARCH'}]}}}", "NativeWebSearchVH", "找到 1 篇资料"},
        {"DEEP_THINK_COT_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-cot','status':'finished','content':'先列出行程，再查天气。'}", "NativeDeepThinkCOTVH", "已深度思考"},
        {"QUARK_MEDICINE_SEARCH_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'tongyi_quark_medicine_search','status':'finished','content':{'pluginResult':[{'title':'感冒诊疗指南','raw_url':'https://med.example.com/1','type':'guide_source'}]}}", "NativeQuarkMedicineCardVH", "找到 1 篇参考资料"},
        {"PLUGIN_CODE_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-code','status':'finished','content':'{\\\"identifier\\\":\\\"code-1\\\",\\\"url\\\":\\\"https://code.example.com/1\\\",\\\"title\\\":\\\"代码执行\\\"}','taskContent':'print(1)'}", "NativePluginCodeVH", "print(1)"},
        {"TIMESTAMP_NATIVE", "APPEND", "append_timestamp", "{'createTime':1718020800000}", "NativeTimestampVH", "2024年6月10日"},
        {"EXCEPTION_NATIVE", "APPEND", "append_exception", "{'errorMsg':'网络异常，请稍后重试','errorCode':'500'}", "NativeExceptionVH", "网络异常，请稍后重试"},
        {"DEFAULT", "BOT", "text", "{'contentType':'html','status':'finished','content':'<p>x</p>'}", "NativeNormalTextVH", "当前版本暂不支持查看该消息类型"},
        {"DEEP_THINK_INTENTION_NATIVE", "APPEND", "deep_think_intention", "{'content':'这个问题需要深度思考吗？'}", "NativeThinkIntentionVH", "这个问题需要深度思考吗"},
        {"TEXT2IMAGE_V2_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_text_to_image','status':'generating','content':'{\\\"pluginResult\\\":{\\\"status\\\":\\\"running\\\"}}','taskContent':'{\\\"status\\\":\\\"RUNNING\\\",\\\"taskRate\\\":\\\"40\\\"}'}", "NativeText2ImageV2VH", "40%", "{'sseId':'sse-1','receivedStatus':'onMessage','msgStatus':'generating'}"},
        {"VOICE_CHAT", "USER", "text", "{'contentType':'text','content':'明天北京天气怎么样'}", "NativeVoiceChatVH", "时长 01:05", "{'bizScene':'voice_chat','bizSceneInfo':{'id':'call-1','startTime':1718000000000,'finishTime':1718000065000}}"},
        {"MCP_PLUGIN_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'setFontSize','status':'finished','content':'{\\\"pluginResult\\\":{\\\"cardInfo\\\":{\\\"title\\\":\\\"字体已调大\\\",\\\"jumpLink\\\":\\\"tongyi://page/settings\\\"},\\\"executeLink\\\":\\\"tongyi://mcp/setFontSize?size=large\\\"}}'}", "NativeMcpVH", "字体已调大"},
        {"HEALTH_FOOT_ANALYSIS_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-food-analyze','status':'finished','content':'{\\\"content\\\":\\\"这顿饭营养均衡。\\\",\\\"mealInfo\\\":{\\\"detectedFoods\\\":[{\\\"sourceImageUrl\\\":\\\"https://img.example.com/1.jpg\\\",\\\"foods\\\":[{\\\"name\\\":\\\"米饭\\\",\\\"energy\\\":120},{\\\"name\\\":\\\"青菜\\\",\\\"energy\\\":80.5}]}],\\\"nutrition\\\":{\\\"carbohydrate\\\":\\\"30\\\",\\\"protein\\\":\\\"12\\\",\\\"fat\\\":\\\"5\\\"}}}'}", "NativeHealthFoodAnalysisVH", "预估总热量：200.5kcal"},
        {"FIRST_COLD_GUIDE", "BOT", "text", "{'contentType':'card','cardCode':'first_cold_guide','status':'finished','content':{'helloWord':{'prefix':'你好，我是','role':'旅行助手','suffix':'，想去哪里？'}}}", "NativeFirstColdGuideVH", "你好，我是旅行助手，想去哪里？"},
        {"IMMERSE_TOPIC_RECOMMEND", "BOT", "text", "{'contentType':'card','cardCode':'immerse_topic_recommed','status':'finished','content':{'text':'春天适合去哪里踏青？','cardType':'picture','cardContent':'{\\\"url\\\":\\\"%img\\\",\\\"size\\\":\\\"1:1\\\"}'}}", "NativeImmerseTopicRecommendVH", "春天适合去哪里踏青"},
        {"CARD_AGENT_ENTRY", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-agent-entry','status':'finished','content':{'mainTitle':'旅行助手','subTitle':'帮你规划行程','profilePictureUrl':'%img','schema':'tongyi://page/agentChat?agentId=a1'}}", "NativeAgentEntryVH", "帮你规划行程"},
        {"LOADING_NATIVE", "APPEND", "append_loading", "{}", "NativeLoadingVH", "#ivLoading"},
        {"NEW_SESSION_NATIVE", "APPEND", "append_new_session", "{}", "NativeNewSessionVH", "新建对话"},
        {"NEW_TOPIC", "APPEND", "append_new_topic", "{}", "NativeNewTopicVH", "聊聊新话题"},
        {"ANSWER_FOOTER_NATIVE", "BOT", "text", "{'contentType':'text','status':'finished','content':'好的。'}", "NativeAnswerFooterVH", "#ivShare", "{'sseId':'sse-1','receivedStatus':'onClosed','answerFeature':{'action':{'btnCodes':['copy','share']}}}"},
        {"SENDER_NORMAL_TEXT_NATIVE", "USER", "text", "{'contentType':'text','content':'北京天气怎么样'}", "NativeSenderTextVH", "北京天气怎么样"},
        {"SUGGEST_QUESTIONS_NATIVE", "APPEND", "append_question", "{'content':{'recommendedQuestions':['明天呢？','要带伞吗？']}}", "NativeSuggestQuestionsVH", "要带伞吗？"},
        {"TEXT2IMAGE_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_quark','status':'finished','content':{'pluginResult':'[{\\\"url\\\":\\\"%img\\\"}]'}}", "NativeText2ImageVH", null},
        {"SENDER_PHOTO_SOLVE_QUESTION_NATIVE", "USER", "image", "{'contentType':'image','content':'%img','ext':{'imageSource':'photoSolve'}}", "NativeSenderPhotoSolveQuestionVH", "img"},
        {"SENDER_PHOTO_TRANSLATE_NATIVE", "USER", "image", "{'contentType':'image','content':'%img','ext':{'imageSource':'translate.image_translate_chat'}}", "NativeSenderPhotoTranslateVH", "img"},
        {"SENDER_REFER_IMAGE_NATIVE", "USER", "image", "{'contentType':'image','content':'%img','ext':{'imageSource':'wanx_image_to_image.photo_retouch','imageDesc':'把背景换成海边'}}", "NativeSenderReferImageVH", "把背景换成海边"},
        {"SENDER_IMAGE_NATIVE", "USER", "image", "{'contentType':'image','content':'%img'}", "NativeSenderImageVH", "img"},
        {"SENDER_MULTI_IMAGE_NATIVE", "USER", "multi_image", "{'contentType':'multi_image','content':['%img','%img']}", "NativeSenderMultiImageVH", "img2"},
        {"SENDER_MULTI_FILE_NATIVE", "USER", "multi_file", "{'contentType':'multi_file','content':[{'fileName':'报告.pdf','fileSize':'2048'},{'fileName':'预算.xlsx','fileSize':'1024'}]}", "NativeSenderMultiFileVH", "预算.xlsx"},
        {"RECORD_CARD", "BOT", "card", "{'contentType':'card','cardCode':'record_profile','status':'finished','content':{'transId':'t1','title':'周会记录','createTime':1718000000000}}", "NativeRecordCardVH", "周会记录"},
        {"PHOTO_TRANSLATE_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'image_translate_chat','status':'finished','content':'{}'}", "NativePhotoTranslateVH", "图片翻译"},
        {"PHOTO_SOLVE_QUESTION_NATIVE", "USER", "html", "{'contentType':'html','content':'{\\\"answer\\\":\\\"x=2\\\"}'}", "NativePhotoSolveQuestionVH", "x=2"},
        {"AI_NOTE_CARD", "USER", "card", "{'contentType':'card','cardCode':'ainote_info','content':'{\\\"title\\\":\\\"笔记\\\"}'}", "NativeAiNoteCardVH", "笔记"},
        {"AI_NOTE_SAVED_MSG", "BOT", "card", "{'contentType':'card','cardCode':'ainote_profile','status':'finished','content':{'title':'笔记已保存'}}", "NativeAiNoteSavedMsgVH", null},
        {"TRANSLATION_CARD", "BOT", "card", "{'contentType':'card','cardCode':'translation_profile','status':'finished','content':{'translationSessionId':'ts1','title':'旅行对话翻译','sourceLanguage':'zh','targetLanguage':'en','createTime':1718000000000}}", "NativeTranslationCardVH", "旅行对话翻译"},
        {"SPEED_READING_CARD", "USER", "card", "{'contentType':'card','cardCode':'save_speed_reading','content':{'id':'d1','title':'年度报告','format':'pdf','size':2048}}", "NativeSpeedReadingCardVH", "pdf 2KB"},
        {"SENDER_AI_PPT_TEMPLATE_NATIVE", "USER", "append_ppt_send_template", "{'contentType':'append_ppt_send_template','content':'{}','ext':{'templateId':'tp1','templatePoster':'%img'}}", "NativeSenderPowerTemplateVH", "img"},
        {"AI_PPT_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-ai-ppt','status':'finished','content':{'status':'finished','title':'季度工作汇报','coverImage':'%img','contentImages':['%img','%img','%img']}}", "NativeAiPowerPointVH", "季度工作汇报"},
        {"SENDER_VIDEO_NATIVE", "USER", "video", "{'contentType':'video','content':'%img','ext':{'duration':65000,'thumbnailUrl':'%img'}}", "NativeSenderVideoVH", "01:05"},
        {"SENDER_FILE_NATIVE", "USER", "file", "{'contentType':'file','content':'https://files.example.com/1','ext':{'fileName':'报告.pdf','fileSize':'2048'}}", "NativeSenderFileVH", "报告.pdf"},
        {"REFERENCE_LINK", "BOT", "text", "{'contentType':'referenceLink','status':'finished','content':{'links':[{'title':'北京天气','url':'https://weather.example.com'},{'title':'出行提示','url':'https://travel.example.com'}]}}", "NativeReferenceLinkVH", "找到 2 篇资料作为参考"},
        {"DOC_SEARCH", "BOT", "text", "{'contentType':'plugin','pluginCode':'zhiwen_doc_search','status':'generating','content':'{}'}", "NativeDocSearchVH", "正在检索文档", "{'sseId':'sse-1','receivedStatus':'onMessage','msgStatus':'generating'}"},
        {"VIDEO_GEN_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_video_gen','status':'finished','content':{'pluginResult':{'remain':3,'taskId':'t1'},'pluginTaskResult':{'status':'SUCCESS','resolution':'720*1280','url':'%img'}}}", "NativeVideoGenVH", "img"},
        {"AI_RETOUCH_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_retouch','status':'finished','content':{'pluginResult':'{\\\"taskRate\\\":\\\"100\\\",\\\"taskResult\\\":[{\\\"downloadUrl\\\":\\\"%img\\\"}]}'}}", "NativeAIRetouchVH", "img"},
        {"AI_IMAGE_TO_IMAGE_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_image_to_image','status':'finished','content':{'pluginResult':{'taskId':'t1','status':'success','taskResult':{'imageToImage':{'imageList':[{'url':'%img','imageUrl':'%img','resolution':'4*4'}]}}}}}", "NativeAIImageToImageVH", "img"},
        {"REFER_RECOMMEND_FILES_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'edu_resource_recommend','status':'finished','content':{'pluginResult':'{\\\"title\\\":\\\"推荐资料\\\",\\\"files\\\":[{\\\"title\\\":\\\"三年级数学练习\\\",\\\"format\\\":\\\"pdf\\\",\\\"kb_id\\\":\\\"kb1\\\"}]}'}}", "NativeReferRecommendFilesVH", "三年级数学练习"},
        {"HEALTH_FOOT_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-food','status':'finished','content':{'mealInfo':{'summary':'这顿午餐搭配均衡','detectedFoods':[{'sourceImageUrl':'%img','foods':[{'type':'米饭','amount':'100','unit':'克','energy':116}]}]}}}", "NativeHealthFoodEntityVH", "116.0kcal"},
        {"HEALTH_ANALYSIS_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'heath_analysis','status':'finished','content':'{}'}", "NativeHealthAnalysisVH", null},
        {"FOOD_ANALYSIS_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'food_analysis','status':'finished','content':'{}'}", "NativeFoodAnalysisVH", null},
        {"EXERCISE_RECORD_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-exercise-record','status':'finished','content':{'content':'今天跑步五公里，消耗约三百千卡。'}}", "NativeExerciseRecordVH", "今天跑步五公里"},
        {"EXERCISE_RECORD_RECOMMEND_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-exercise-recommend','status':'finished','content':{'text':'运动已记录，去我的健康档案查看本周消耗的热量吧'}}", "NativeExerciseRecordRecommendVH", "运动已记录"},
        {"HEALTH_RECOMMEND_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-recommend','status':'finished','content':{'text':'这顿饭已记下，想了解更多可以去我的健康档案看看本周饮食'}}", "NativeHealthFoodRecommendVH", "这顿饭已记下"},
        {"SEARCH_BY_ENTITY_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'image_search_by_entity','status':'finished','content':{'pluginResult':'[{\\\"img\\\":\\\"%img\\\",\\\"url\\\":\\\"https://a.example.com\\\"},{\\\"img\\\":\\\"%img\\\",\\\"url\\\":\\\"https://b.example.com\\\"}]'}}", "NativeSearchByEntityVH", "img2"},
        {"DEEP_RESEARCH", "BOT", "research", "{'id':'dr-1','index':0,'contentType':'text','status':'finished','content':'我会从气候和交通两方面研究。'}", "NativeDeepResearchVH", "我会从气候和交通两方面研究"},
        {"DEEP_RESEARCH_CLARIFICATION", "BOT", "text", "{'contentType':'card','cardCode':'card-continue-query','status':'finished','content':'请研究北京春季出行'}", "NativeDeepResearchClarificationVH", "请研究北京春季出行"},
        {"TRANSLATE_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-doc-translate','status':'finished','content':{'status':'success','hint':'翻译完成','translateTaskResult':[{'filename':'合同.docx','content':'This contract is signed by both parties.'}]}}", "NativeTranslateVH", "合同.docx"},
        {"AI_WRITING_MULTI_RESULTS", "BOT", "text", "{'contentType':'plugin','pluginCode':'multi_ai_write_type','status':'finished','content':{'pluginResult':'[{\\\"id\\\":\\\"1\\\",\\\"title\\\":\\\"正式版\\\",\\\"content\\\":\\\"尊敬的老师：\\\"},{\\\"id\\\":\\\"2\\\",\\\"title\\\":\\\"亲切版\\\",\\\"content\\\":\\\"老师好！\\\"}]'}}", "NativeAiWriteMultiResultsVH", "亲切版"},
        {"SENDER_SMART_WRITE_TEXT_NATIVE", "USER", "text", "{'contentType':'text','content':'写一封信','ext':{'sceneLabel':'smart_writing'}}", "NativeSenderSmartWriteTextVH", "写一封信"},
        {"SENDER_AI_VIDEO_TEXT_NATIVE", "USER", "text", "{'contentType':'text','content':'生成一段视频','ext':{'sceneLabel':'ai_video'}}", "NativeSenderAIVideoTextVH", "生成一段视频"},
        {"MULTI_IMAGE_TRANSLATE_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'multi_images_translate_card','status':'finished','content':[{'index':0,'originImage':'%img','translateImage':'%img'},{'index':1,'originImage':'%img','translateImage':'%img'}]}", "NativePhotoTranslateMultiVH", "img2"},
        {"SMART_WRITE_SAVE_NATIVE", "BOT", "card", "{'contentType':'card','cardCode':'smart_writing_profile','status':'finished','content':{'title':'给老师的感谢信','numberOfWords':320}}", "NativeSmartWriteSaveVH", "给老师的感谢信"},
        {"AI_PODCAST_CARD", "BOT", "text", "{'contentType':'card','cardCode':'personal_podcast','status':'finished','content':[{'uuid':'e1','name':'早间新闻播报','duration':60000,'resultCover':'%img'}]}", "NativeAiPodcastVH", "早间新闻播报"},
        {"AI_PODCAST_CARD_UGC", "BOT", "text", "{'contentType':'plugin','pluginCode':'personal_podcast','status':'finished','content':{'pluginResult':{'taskId':'t1','status':'success','taskResult':{'personal_podcast':{'uuid':'u1','name':'我的旅行播客','duration':120000}}}}}", "NativeAiPodcastUGCVH", "我的旅行播客"},
        {"HEALTH_MSG_FILLING_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-info','status':'finished','content':[{'type':'health_info','data':'{\\\"gender\\\":1,\\\"height\\\":175,\\\"weight\\\":70}'}]}", "NativeHealthMsgFillinVH", "175"},
        {"HEALTH_MSG_CARD_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-info-saved','status':'finished','content':[{'type':'health_info','data':'{\\\"gender\\\":1,\\\"height\\\":175,\\\"weight\\\":70}'}]}", "NativeHealthMsgCardVH", "175"},
        {"HEALTH_FOOTER", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-hint','status':'finished','content':{'text':'以上内容仅供参考，详见健康声明','links':[{'text':'健康声明','url':'https://health.example.com'}]}}", "NativeHealthFooterVH", "以上内容仅供参考"},
        {"DICTIONARY_CARD", "BOT", "text", "{'contentType':'plugin','pluginCode':'tongyi_dictionary_translate','status':'finished','content':{'pluginResult':{'wordCard':{'word':'apple','language':'en'}}}}", "NativeDictionaryCardVH", "apple"},
        {"SPEED_READING_SEARCH", "BOT", "text", "{'contentType':'card','cardCode':'speed_reading_info','status':'finished','content':{'id':'r1','status':'FINISHED','content':'这份报告总结了全年的销售情况。'}}", "NativeSpeedReadingSearchVH", "这份报告总结了全年的销售情况"},
        {"WEB_CARD", "BOT", "card", "{'contentType':'card','cardCode':'gaode_mcp_card','status':'finished','content':'{}'}", "NativeWebCardVH", null},
        {"LOCATION_ACCESS_GRANT_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'location_access_grant','status':'finished','content':'{}'}", "NativeLocationVH", "开启定位权限"},
        {"CHOICE_QUESTION", "BOT", "text", "{'contentType':'card','cardCode':'ChoiceQuestion','status':'finished','content':{'value':{'title':'你想去哪个城市？','options':['北京','上海']}}}", "NativeChoiceQuestionVH", "上海"},
        {"VOICE_BUBBLE", "USER", "voiceBubble", "{'contentType':'voiceBubble','content':{'totalVoiceDuration':65}}", "NativeVoiceBubbleVH", "01:05"},
    };

    private void setUpList() {
        // setup() takes the activity through create, start and resume, so the list added below is
        // attached and can be measured and laid out.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // A new list for each call, so each case starts with no holders and no cards from an
        // earlier case.
        list = new HybridFeedRecyclerView(activity);
        // MATCH_PARENT gives the list the activity's full size. The shown walk skips views with
        // zero width or height, so an unsized list would report nothing.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view model holds the card list that the adapter reads and that show replaces. It
        // gets the list and null as its second argument.
        viewModel = new HybridFeedViewModel(list, null);
        // The event callback returns false for every event, so cards behave as if nothing handled
        // their events. The preview test swaps in a callback that records events.
        adapter = new HybridFeedListAdapter((event, cards, position) -> false, viewModel, activity);
        // A new layout manager for each list, built with fixed arguments, so holders are laid out
        // once the main looper idles.
        list.setLayoutManager(new HybridFeedLayoutManager(activity, 2400, 0f, 0f));
        list.setAdapter(adapter);
        // The transformer is given the same view model as the adapter, so the cards it makes
        // belong to the list being shown.
        transformer = new MessageListTransformer(viewModel);
        // As the chat's message list fragment sets it up before its list shows.
        MarkwonUtil.INSTANCE.initMarkwon(new MarkwonGlobalTheme(false, 45f, com.aliyun.tongyi.R.color.text_primary));
    }

    /** A message with one content, read as the chat's history list is read. */
    private static ChatMessage message(String senderType, String contentType, String content, String fields) {
        // Table entries use single quotes so they can be written inside Java strings without
        // escaping. Every single quote becomes a double quote here, and a missing fields entry
        // becomes an empty object.
        JSONObject json = JSON.parseObject(fields == null ? "{}" : fields.replace('\'', '"'));
        // These keys are put after the case's fields, so a case cannot override sender, content
        // type, id, session or create time. Only msgStatus below keeps a value the case gives.
        json.put("senderType", senderType);
        json.put("contentType", contentType);
        // The id comes from the content text, so the fixed question and the answer get different
        // ids whenever their content strings differ. Two messages with the same content would
        // share an id.
        json.put("msgId", "msg-" + Math.abs(content.hashCode()));
        json.put("sessionId", "session-1");
        // putIfAbsent keeps a case's msgStatus, such as 'generating' for TEXT2IMAGE_V2_NATIVE and
        // DOC_SEARCH. Every other message is finished.
        json.putIfAbsent("msgStatus", "finished");
        json.put("createTime", 1718000000000L);
        // The content is wrapped in brackets, so one case string may hold several comma-separated
        // contents; the two-files test passes two this way. Escaped inner quotes (\") stay escaped
        // after the quote swap, so a content can carry a JSON document as a string value. Each
        // %img becomes the picture's data URI.
        json.put("contents", JSON.parseArray("[" + content.replace('\'', '"').replace("%img", PICTURE) + "]"));
        // The object is parsed as a one-element array and read with toJavaList, then element 0 is
        // taken.
        ChatMessage message = JSON.parseArray("[" + json.toJSONString() + "]").toJavaList(ChatMessage.class).get(0);
        // A message that arrives on the answer's stream (its stream's id given) is no history.
        message.setSseId(json.getString("sseId"));
        // receivedStatus comes only from the case's fields, such as onMessage for a streaming card
        // or onClosed for the answer footer. It stays null when the case gives none.
        message.setReceivedStatus(json.getString("receivedStatus"));
        // APPEND rows, such as timestamps, loading and suggestions, are never history. Nor is a
        // message with an sseId. Everything else is marked as loaded from history.
        message.setHistory(!"APPEND".equals(senderType) && message.getSseId() == null);
        return message;
    }

    /** Shows the message's cards in the list as the feed's view model lists them, and hands back the holder of the expected type. */
    private IViewHolder show(ChatMessage message, CardType expected) {
        // Every shown message follows the same user question, so the card comes after a question
        // as in a chat. The question's own card is listed first.
        List<ChatMessage> messages = Arrays.asList(message("USER", "text", "{'contentType':'text','content':'你好'}", null), message);
        // Both transforms run in the chat's order: messages to cards, then the post-transformer's
        // pass over the list. The result replaces the view model's whole card list.
        viewModel.set_cardList(new PostTransformer(viewModel).transform(transformer.transform(messages)));
        // The whole data set changes because the card list was replaced. No range notification
        // would match the old list.
        adapter.notifyDataSetChanged();
        // Idling the main looper runs the pending layout pass, so holders are created and bound
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        List<BaseCardData> cards = viewModel.getCardList();
        // The search runs from the end backwards and stops at the first card that CardTypeMapper
        // maps to the expected type. This skips the question's card and any rows appended after
        // the answer. For example, with cards [question, answer, footer] and the answer expected,
        // it checks position 2, then stops at 1. If nothing matches, position ends at -1 and the
        // assertion fails.
        int position = cards.size() - 1;
        while (position >= 0 && CardTypeMapper.INSTANCE.map(cards.get(position)) != expected) position--;
        assertTrue(expected + " not among the listed cards", position >= 0);
        // RecyclerView returns null for a position with no laid-out holder, so a card beyond the
        // laid-out area fails the assertNotNull below.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(expected.name(), holder);
        // Every holder the factory makes is taken to be an IViewHolder; another holder class would
        // throw ClassCastException here.
        return (IViewHolder) holder;
    }

    /** Adds each shown text under the view, and counts the shown images of the picture. */
    private static int shown(View view, List<String> texts) {
        // A view that is not VISIBLE or has no size counts for nothing, and neither do its
        // children. This limits results to what the card actually shows.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) return 0;
        int pictures = 0;
        // Only non-empty texts are added. Every visible text view in the subtree is added, so one
        // card may add many entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        // An image counts as the picture only if it is a BitmapDrawable whose centre pixel is
        // exactly Color.MAGENTA. A placeholder or a scaled, tinted or vector drawable does not
        // count. For a 4x4 bitmap, the checked pixel is (2, 2).
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.MAGENTA) pictures++;
        }
        // Children are walked depth first, and each child's picture count is added to this view's
        // count.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pictures += shown(((ViewGroup) view).getChildAt(i), texts);
        }
        return pictures;
    }

    /** Whether the card shows what the table names: a text, the picture (img, imgN) or a view by its id (#id). */
    private static boolean shows(IViewHolder holder, String what, List<String> texts) {
        // The list is cleared on each call because the wait loop calls this repeatedly. Whatever
        // it holds afterwards is what the fault message reports.
        texts.clear();
        // The walk runs even for an id check, so the texts list is always filled for the fault
        // message.
        int pictures = shown(holder.itemView, texts);
        if (what.startsWith("#")) {
            // getIdentifier looks up an id resource by its name in the app's package and returns 0
            // when none exists. In that case findViewById(0) finds nothing, and the check fails.
            View view = holder.itemView.findViewById(holder.itemView.getResources().getIdentifier(what.substring(1), "id", holder.itemView.getContext().getPackageName()));
            // The view must be shown, meaning it and all its ancestors are visible and attached,
            // and it must have width. Being present in the layout is not enough.
            return view != null && view.isShown() && view.getWidth() > 0;
        }
        // "img" asks for at least one picture. "imgN" asks for at least N: for "img2", the length
        // 4 is over 3, so substring(3) gives "2" and at least two pictures are needed. Extra
        // pictures still pass.
        if (what.startsWith("img")) return pictures >= (what.length() > 3 ? Integer.parseInt(what.substring(3)) : 1);
        // A substring match, so an expected "北京今天晴" passes for the full bound text
        // "北京今天晴，最高气温二十五度。".
        return texts.stream().anyMatch(t -> t.contains(what));
    }

    @Test
    public void eachCardTypeIsMadeAndShowsItsContent() throws InterruptedException {
        // Content problems are collected, not thrown, so one run reports every failing type at
        // once. A wrong holder class, by contrast, fails at once through assertEquals.
        List<String> faults = new ArrayList<>();
        for (String[] c : CASES) {
            // Each case gets a new activity, list and adapter, so a card from an earlier case is
            // never counted.
            setUpList();
            // The table's first column must be an exact CardType name; a misspelling throws
            // IllegalArgumentException outside the try, which fails the test.
            CardType type = CardType.valueOf(c[0]);
            IViewHolder holder;
            try {
                // The seventh column, when a case has one, adds fields to the message, for example
                // an sseId that makes it a stream message rather than history.
                holder = show(message(c[1], c[2], c[3], c.length > 6 ? c[6] : null), type);
            } catch (Throwable e) {
                // Anything show throws is recorded as a fault, including a missing card type or a
                // missing holder, and the loop moves on.
                faults.add(c[0] + " throws " + e);
                continue;
            }
            // The factory's holder is checked by simple class name against the table's fifth
            // column.
            assertEquals(type.name(), c[4], holder.getClass().getSimpleName());
            // A null sixth column marks a card that shows no data of its own. Only its holder
            // class is checked.
            if (c[5] == null) continue;
            // Pictures arrive from the image loader's threads.
            List<String> texts = new ArrayList<>();
            // The check is retried up to 100 times with 20 ms sleeps, roughly two seconds at most.
            // Each retry idles the main looper so results posted from other threads get delivered.
            for (int wait = 0; wait < 100 && !shows(holder, c[5], texts); wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One last check after the loop, whose texts go into the fault message, shows what the
            // card did show.
            if (!shows(holder, c[5], texts)) faults.add(c[0] + " shows " + texts + ", not " + c[5]);
        }
        // All faults are joined one per line into the failure message; the test passes only when
        // the list is empty.
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // A DinamicX card: its template comes from the remote configuration, which names none here,
        // so no answer maps to it; made as the adapter makes it, it binds with nothing to render.
        setUpList();
        // The card data is built directly with a cardCode payload, without going through the
        // transformers.
        BaseCardData dx = new BaseCardData("BOT", "card", "dx", "g-dx", Collections.singletonMap("cardCode", "dx_demo"), new ConcurrentHashMap<>());
        // Feeding one card message gives the data the content that bind reads.
        dx.onMessage(JSON.parseObject("{\"contentType\":\"card\",\"cardCode\":\"dx_demo\",\"content\":\"{}\"}"), false);
        // The factory takes the CardType ordinal as its view type, so DX_UNIVERSAL.ordinal() picks
        // the DX holder.
        IViewHolder holder = HybridFeedViewHolderFactory.INSTANCE.onCreateViewHolder(adapter, list, CardType.DX_UNIVERSAL.ordinal());
        holder.bind(dx);
        // The class check comes after bind, so a throwing bind fails the test before the name is
        // compared.
        assertEquals("DxUniversalVH", holder.getClass().getSimpleName());
    }

    /** An MCP card whose content is no JSON is marked gone, as one without card info is. */
    @Test
    public void mcpCardWithoutJsonContentIsMarkedGone() {
        // The list is set up only so the transformers have a view model; no holder is shown.
        setUpList();
        List<ChatMessage> messages = Arrays.asList(message("USER", "text", "{'contentType':'text','content':'你好'}", null),
            message("BOT", "text", "{'contentType':'plugin','pluginCode':'setFontSize','status':'finished','content':'字体已调大'}", null));
        // The cards are taken straight from the transformers without binding. The first card
        // mapped to MCP_PLUGIN_NATIVE is read, and get() throws if the transformers made none.
        BaseCardData mcp = new PostTransformer(viewModel).transform(transformer.transform(messages)).stream()
            .filter(c -> CardTypeMapper.INSTANCE.map(c) == CardType.MCP_PLUGIN_NATIVE).findFirst().get();
        // The gone flag is stored as the string "true" in the payload params, keyed by
        // PayloadParamType.CARD_IS_GONE's type.
        assertEquals("true", mcp.getPayloadParams().get(PayloadParamType.CARD_IS_GONE.getType()));
    }

    /** A deep research card takes a search report without a step id, and its copy keeps a step's search report. */
    @Test
    public void deepResearchCardKeepsSearchReports() {
        // The card is used on its own, with no list, view model or transformer.
        DeepResearchCardData card = new DeepResearchCardData("BOT", "native", "g-dr", Collections.emptyMap(), new ConcurrentHashMap<>());
        // Two search reports: one whose metadata has only a plan_id and no step id, and one for
        // step 1.
        for (String msg : new String[] {
            "{'id':'r0','contentType':'plugin','pluginCode':'search_report','content':{},'metadata':{'plan_id':'p1'}}",
            "{'id':'r1','contentType':'plugin','pluginCode':'search_report','content':{},'metadata':{'step_id':1}}"}) {
            // Each message is passed to onMessage with false, the same flag the DX tests use.
            card.onMessage(JSON.parseObject(msg.replace('\'', '"')), false);
        }
        // The reference for step 1 must survive cloning, even though the report without a step id
        // came first.
        assertNotNull(card.clone().cardBodyData().getStepReference(1));
    }

    /** A question's two files, one of them without its details, are merged into one file list. */
    @Test
    public void twoFilesOneWithoutDetailsAreMergedIntoOneList() {
        // The two file contents are joined by a comma inside one string, so message() wraps them
        // into a two-element contents array. The first has only a file name in ext; the second has
        // no ext at all.
        ChatMessage message = message("USER", "file", "{'contentType':'file','content':'https://files.example.com/1','ext':{'fileName':'报告.pdf'}},"
            + "{'contentType':'file','content':'https://files.example.com/2'}", null).modifyContentsIfMultiFile();
        // One merged entry replaces the two contents.
        assertEquals(1, message.getContents().size());
        assertEquals("multi_file", message.getContents().get(0).getString("contentType"));
    }

    /** A DinamicX card's holder bound again without being recycled in between. */
    @Test
    public void aDxCardHolderBindsTwice() {
        // This test has no assertion; it passes if two binds in a row and a recycle throw nothing.
        setUpList();
        BaseCardData dx = new BaseCardData("BOT", "card", "dx", "g-dx", Collections.singletonMap("cardCode", "dx_demo"), new ConcurrentHashMap<>());
        dx.onMessage(JSON.parseObject("{\"contentType\":\"card\",\"cardCode\":\"dx_demo\",\"content\":\"{}\"}"), false);
        IViewHolder holder = HybridFeedViewHolderFactory.INSTANCE.onCreateViewHolder(adapter, list, CardType.DX_UNIVERSAL.ordinal());
        // The same data is bound twice with no onViewRecycled between, then recycled once.
        holder.bind(dx);
        holder.bind(dx);
        holder.onViewRecycled();
    }

    @Test
    public void tappingASentPictureOpensThePreviewAtThatPicture() {
        // setUpList builds a default adapter first; the one below replaces it so events can be
        // recorded.
        setUpList();
        List<String> previews = new ArrayList<>();
        // The callback keeps each NATIVE_PREVIEW_IMAGE event's object, cast to String, and still
        // returns false like the default adapter.
        adapter = new HybridFeedListAdapter((event, cards, position) -> {
            if (event.getAction() == EventType.NATIVE_PREVIEW_IMAGE) previews.add((String) event.getObj());
            return false;
        }, viewModel, activity);
        // The new adapter must be set before show, because show notifies and looks up holders
        // through the list's adapter.
        list.setAdapter(adapter);
        IViewHolder holder = show(message("USER", "image", "{'contentType':'image','content':'%img'}", null), CardType.SENDER_IMAGE_NATIVE);
        // The fixed question takes position 0, so the sent picture's holder is after it.
        assertTrue(holder.getBindingAdapterPosition() > 0);
        // The click goes to the view named ifv_content in the holder, found by resource name as in
        // shows.
        holder.itemView.findViewById(holder.itemView.getResources().getIdentifier("ifv_content", "id", holder.itemView.getContext().getPackageName())).performClick();
        assertEquals(1, previews.size());
        // The preview payload is JSON whose selectIndex, read as a string, must be "0", the single
        // picture's index.
        assertEquals("0", JSON.parseObject(previews.get(0)).getString("selectIndex"));
    }

    @Test
    public void aSpeedReadingCardWhoseContentIsPlainTextShowsWithoutCrashing() {
        // Plain text where the card's content would otherwise be JSON must still produce the
        // holder.
        setUpList();
        // show throws if no SPEED_READING_SEARCH card is listed or no holder is laid out, so
        // reaching the next line means it was made and bound.
        IViewHolder holder = show(message("BOT", "text", "{'contentType':'card','cardCode':'speed_reading_info','status':'finished','content':'not json'}", null), CardType.SPEED_READING_SEARCH);
        assertEquals("NativeSpeedReadingSearchVH", holder.getClass().getSimpleName());
    }

    @Test
    public void aDocSearchHolderThatShowedAFailureShowsTheLoadingStateForAStaticCard() {
        setUpList();
        // The card is first shown from a stream message with a failed content status, so the
        // holder binds a failure first.
        IViewHolder holder = show(message("BOT", "text", "{'contentType':'plugin','pluginCode':'zhiwen_doc_search','status':'failed','content':'{}'}",
            "{'sseId':'sse-1','receivedStatus':'onMessage','msgStatus':'generating'}"), CardType.DOC_SEARCH);
        // The same holder is then bound, without recycling, to new data marked isStatic "true"
        // that carries no content.
        holder.bind(new BaseCardData("BOT", "plugin", "native", "g-doc", Collections.singletonMap("isStatic", "true"), new ConcurrentHashMap<>()));
        TextView text = holder.itemView.findViewById(com.aliyun.tongyi.chatfeeds.R.id.iv_loading_text);
        // After the second bind, the loading text must read 正在检索文档.
        assertEquals("正在检索文档", text.getText().toString());
    }

    @Test
    public void twoWritingResultsWithTheSameTitleGetATabEach() {
        setUpList();
        // The first bind has a single result with id 1 and title 正式版.
        IViewHolder holder = show(message("BOT", "text", "{'contentType':'plugin','pluginCode':'multi_ai_write_type','status':'finished','content':{'pluginResult':'[{\\\"id\\\":\\\"1\\\",\\\"title\\\":\\\"正式版\\\"}]'}}", null), CardType.AI_WRITING_MULTI_RESULTS);
        // The tab update is called directly with two results that share the title 正式版 but have ids
        // 1 and 2, and with the holder's current card data.
        LoadTitleTabUpdateKt.loadTitleTabUpdate((NativeAiWriteMultiResultsVH) holder, Arrays.asList(
            new AiWriteMultiResultPluginResult("尊敬的老师：", "1", "finished", "正式版"),
            new AiWriteMultiResultPluginResult("老师您好：", "2", "finished", "正式版")), holder.getCurrentCardData());
        ViewGroup tabs = holder.itemView.findViewById(com.aliyun.tongyi.chatfeeds.R.id.tab_layout);
        // The tab layout must have two children, one for each result, even though their titles are
        // equal.
        assertEquals(2, tabs.getChildCount());
    }
}

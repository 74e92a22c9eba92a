package com.aliyun.tongyi.hybridfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData;
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType;
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper;
import com.aliyun.tongyi.infra.util.MarkwonUtil;
import com.aliyun.tongyi.infra.util.MarkwonGlobalTheme;
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder;
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView;
import com.aliyun.tongyi.messagelist.MessageListTransformer;
import com.aliyun.tongyi.messagelist.model.message.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat feed's cards: each card type that an answer (or a question, or a row that the feed
 * appends) carries, turned into its card by the message transformer as the chat's history does,
 * made by the feed's adapter through HybridFeedViewHolderFactory and bound in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridFeedCardsTest {

    private ComponentActivity activity;
    private HybridFeedRecyclerView list;
    private HybridFeedViewModel viewModel;
    private HybridFeedListAdapter adapter;
    private MessageListTransformer transformer;


    /**
     * Card type; the message's sender, content type and content; the holder the factory makes for it
     * and a text of the content that the card shows (null: made and bound, not checked further).
     */
    private static final String[][] CASES = {
        {"MARKDOWN_TEXT_NATIVE", "BOT", "text", "{'contentType':'text','status':'finished','content':'北京今天晴，最高气温二十五度。'}", "NativeMarkdownRecyclerVH", "北京今天晴"},
        {"THINK_TEXT_NATIVE", "BOT", "text", "{'contentType':'think','status':'finished','content':'{\\\"content\\\":\\\"先看用户问的是天气。\\\",\\\"inferenceCost\\\":1200}'}", "NativeThinkTextVH", "先看用户问的是天气"},
        {"WEB_SEARCH", "BOT", "text", "{'contentType':'plugin','pluginCode':'tongyi_nlp_web_search','status':'finished','content':{'pluginResult':{'links':[{'title':'北京天气预报','url':'https://weather.example.com/beijing','source':'SEARCH'}]}}}", "NativeWebSearchVH", "找到 1 篇资料"},
        {"DEEP_THINK_COT_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-cot','status':'finished','content':'{}'}", "NativeDeepThinkCOTVH", "已深度思考"},
        {"QUARK_MEDICINE_SEARCH_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'tongyi_quark_medicine_search','status':'finished','content':{'pluginResult':[{'title':'感冒诊疗指南','raw_url':'https://med.example.com/1','type':'guide_source'}]}}", "NativeQuarkMedicineCardVH", "找到 1 篇参考资料"},
        {"PLUGIN_CODE_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-code','status':'finished','content':'{\\\"identifier\\\":\\\"code-1\\\",\\\"url\\\":\\\"https://code.example.com/1\\\",\\\"title\\\":\\\"代码执行\\\"}','taskContent':'print(1)'}", "NativePluginCodeVH", "print(1)"},
        {"TIMESTAMP_NATIVE", "APPEND", "append_timestamp", "{'createTime':1718020800000}", "NativeTimestampVH", "2024年6月10日"},
        {"EXCEPTION_NATIVE", "APPEND", "append_exception", "{'errorMsg':'网络异常，请稍后重试','errorCode':'500'}", "NativeExceptionVH", "网络异常，请稍后重试"},
        {"DEFAULT", "BOT", "text", "{'contentType':'html','status':'finished','content':'<p>x</p>'}", "NativeNormalTextVH", "当前版本暂不支持查看该消息类型"},
        {"DEEP_THINK_INTENTION_NATIVE", "APPEND", "deep_think_intention", "{'content':'这个问题需要深度思考吗？'}", "NativeThinkIntentionVH", "这个问题需要深度思考吗"},
        {"TEXT2IMAGE_V2_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_text_to_image','status':'generating','content':'{\\\"pluginResult\\\":{\\\"status\\\":\\\"running\\\"}}','taskContent':'{\\\"status\\\":\\\"RUNNING\\\",\\\"taskRate\\\":\\\"40\\\"}'}", "NativeText2ImageV2VH", "40%"},
        {"VOICE_CHAT", "USER", "card", "{'contentType':'card','cardCode':'voice_chat','status':'finished','content':'{\\\"duration\\\":65}'}", "NativeVoiceChatVH", "再次通话"},
        {"MCP_PLUGIN_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'setFontSize','status':'finished','content':'{\\\"pluginResult\\\":{\\\"cardInfo\\\":{\\\"title\\\":\\\"字体已调大\\\",\\\"jumpLink\\\":\\\"tongyi://page/settings\\\"},\\\"executeLink\\\":\\\"tongyi://mcp/setFontSize?size=large\\\"}}'}", "NativeMcpVH", "字体已调大"},
        {"HEALTH_FOOT_ANALYSIS_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-food-analyze','status':'finished','content':'{\\\"content\\\":\\\"这顿饭营养均衡。\\\",\\\"mealInfo\\\":{\\\"detectedFoods\\\":[{\\\"sourceImageUrl\\\":\\\"https://img.example.com/1.jpg\\\",\\\"foods\\\":[{\\\"name\\\":\\\"米饭\\\",\\\"energy\\\":120},{\\\"name\\\":\\\"青菜\\\",\\\"energy\\\":80.5}]}],\\\"nutrition\\\":{\\\"carbohydrate\\\":\\\"30\\\",\\\"protein\\\":\\\"12\\\",\\\"fat\\\":\\\"5\\\"}}}'}", "NativeHealthFoodAnalysisVH", "预估总热量：200.5kcal"},
        {"FIRST_COLD_GUIDE", "BOT", "text", "{'contentType':'card','cardCode':'first_cold_guide','status':'finished','content':'{\\\"title\\\":\\\"你好，我是你的助手\\\"}'}", "NativeFirstColdGuideVH", null},
        {"IMMERSE_TOPIC_RECOMMEND", "BOT", "text", "{'contentType':'card','cardCode':'immerse_topic_recommed','status':'finished','content':'{\\\"title\\\":\\\"今日话题\\\"}'}", "NativeImmerseTopicRecommendVH", null},
        {"CARD_AGENT_ENTRY", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-agent-entry','status':'finished','content':'{\\\"title\\\":\\\"旅行助手\\\"}'}", "NativeAgentEntryVH", null},
        {"LOADING_NATIVE", "APPEND", "append_loading", "{}", "NativeLoadingVH", null},
        {"NEW_SESSION_NATIVE", "APPEND", "append_new_session", "{}", "NativeNewSessionVH", "新建对话"},
        {"NEW_TOPIC", "APPEND", "append_new_topic", "{}", "NativeNewTopicVH", "聊聊新话题"},
        {"ANSWER_FOOTER_NATIVE", "APPEND", "append_answer_footer", "{}", "NativeAnswerFooterVH", null},
        {"SENDER_NORMAL_TEXT_NATIVE", "USER", "text", "{'contentType':'text','content':'北京天气怎么样'}", "NativeSenderTextVH", "北京天气怎么样"},
        {"SUGGEST_QUESTIONS_NATIVE", "APPEND", "append_question", "{'content':['明天呢？','要带伞吗？']}", "NativeSuggestQuestionsVH", null},
        {"TEXT2IMAGE_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_quark','status':'finished','content':'{}'}", "NativeText2ImageVH", null},
        {"SENDER_PHOTO_SOLVE_QUESTION_NATIVE", "USER", "image", "{'contentType':'image','content':'https://img.example.com/q.jpg','ext':{'imageSource':'photoSolve'}}", "NativeSenderPhotoSolveQuestionVH", null},
        {"SENDER_PHOTO_TRANSLATE_NATIVE", "USER", "image", "{'contentType':'image','content':'https://img.example.com/t.jpg','ext':{'imageSource':'translate.image_translate_chat'}}", "NativeSenderPhotoTranslateVH", null},
        {"SENDER_REFER_IMAGE_NATIVE", "USER", "image", "{'contentType':'image','content':'https://img.example.com/r.jpg','ext':{'imageSource':'wanx_image_to_image.photo_retouch'}}", "NativeSenderReferImageVH", null},
        {"SENDER_IMAGE_NATIVE", "USER", "image", "{'contentType':'image','content':'https://img.example.com/i.jpg'}", "NativeSenderImageVH", null},
        {"SENDER_MULTI_IMAGE_NATIVE", "USER", "multi_image", "{'contentType':'multi_image','content':'[\\\"https://img.example.com/1.jpg\\\",\\\"https://img.example.com/2.jpg\\\"]'}", "NativeSenderMultiImageVH", null},
        {"SENDER_MULTI_FILE_NATIVE", "USER", "multi_file", "{'contentType':'multi_file','content':'[]'}", "NativeSenderMultiFileVH", null},
        {"RECORD_CARD", "BOT", "card", "{'contentType':'card','cardCode':'record_profile','status':'finished','content':'{\\\"title\\\":\\\"会议记录\\\"}'}", "NativeRecordCardVH", null},
        {"PHOTO_TRANSLATE_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'image_translate_chat','status':'finished','content':'{}'}", "NativePhotoTranslateVH", "图片翻译"},
        {"PHOTO_SOLVE_QUESTION_NATIVE", "USER", "html", "{'contentType':'html','content':'{\\\"answer\\\":\\\"x=2\\\"}'}", "NativePhotoSolveQuestionVH", "x=2"},
        {"AI_NOTE_CARD", "USER", "card", "{'contentType':'card','cardCode':'ainote_info','content':'{\\\"title\\\":\\\"笔记\\\"}'}", "NativeAiNoteCardVH", "笔记"},
        {"AI_NOTE_SAVED_MSG", "BOT", "card", "{'contentType':'card','cardCode':'ainote_profile','status':'finished','content':'{\\\"title\\\":\\\"笔记已保存\\\"}'}", "NativeAiNoteSavedMsgVH", null},
        {"TRANSLATION_CARD", "BOT", "card", "{'contentType':'card','cardCode':'translation_profile','status':'finished','content':'{\\\"title\\\":\\\"旅行\\\"}'}", "NativeTranslationCardVH", null},
        {"SPEED_READING_CARD", "USER", "card", "{'contentType':'card','cardCode':'save_speed_reading','content':'{\\\"title\\\":\\\"速读\\\"}'}", "NativeSpeedReadingCardVH", null},
        {"SENDER_AI_PPT_TEMPLATE_NATIVE", "USER", "append_ppt_send_template", "{'contentType':'append_ppt_send_template','content':'{}'}", "NativeSenderPowerTemplateVH", null},
        {"AI_PPT_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-ai-ppt','status':'finished','content':'{}'}", "NativeAiPowerPointVH", null},
        {"SENDER_VIDEO_NATIVE", "USER", "video", "{'contentType':'video','content':'https://v.example.com/1.mp4'}", "NativeSenderVideoVH", null},
        {"SENDER_FILE_NATIVE", "USER", "file", "{'contentType':'file','content':'{\\\"fileName\\\":\\\"报告.pdf\\\"}'}", "NativeSenderFileVH", null},
        {"REFERENCE_LINK", "BOT", "text", "{'contentType':'referenceLink','status':'finished','content':'[]'}", "NativeReferenceLinkVH", null},
        {"DOC_SEARCH", "BOT", "text", "{'contentType':'plugin','pluginCode':'zhiwen_doc_search','status':'finished','content':'{}'}", "NativeDocSearchVH", null},
        {"VIDEO_GEN_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_video_gen','status':'finished','content':'{}'}", "NativeVideoGenVH", null},
        {"AI_RETOUCH_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_retouch','status':'finished','content':'{}'}", "NativeAIRetouchVH", null},
        {"AI_IMAGE_TO_IMAGE_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'wanx_image_to_image','status':'finished','content':'{}'}", "NativeAIImageToImageVH", null},
        {"REFER_RECOMMEND_FILES_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'edu_resource_recommend','status':'finished','content':{'pluginResult':{'files':'[]'}}}", "NativeReferRecommendFilesVH", null},
        {"HEALTH_FOOT_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-food','status':'finished','content':'{}'}", "NativeHealthFoodEntityVH", null},
        {"HEALTH_ANALYSIS_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'heath_analysis','status':'finished','content':'{}'}", "NativeHealthAnalysisVH", null},
        {"FOOD_ANALYSIS_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'food_analysis','status':'finished','content':'{}'}", "NativeFoodAnalysisVH", null},
        {"EXERCISE_RECORD_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-exercise-record','status':'finished','content':'{}'}", "NativeExerciseRecordVH", null},
        {"EXERCISE_RECORD_RECOMMEND_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-exercise-recommend','status':'finished','content':'{}'}", "NativeExerciseRecordRecommendVH", null},
        {"HEALTH_RECOMMEND_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-recommend','status':'finished','content':'{}'}", "NativeHealthFoodRecommendVH", null},
        {"SEARCH_BY_ENTITY_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'image_search_by_entity','status':'finished','content':'{}'}", "NativeSearchByEntityVH", null},
        {"DEEP_RESEARCH", "BOT", "research", "{'contentType':'text','status':'finished','content':'研究报告'}", "NativeDeepResearchVH", null},
        {"DEEP_RESEARCH_CLARIFICATION", "BOT", "text", "{'contentType':'card','cardCode':'card-continue-query','status':'finished','content':'{}'}", "NativeDeepResearchClarificationVH", null},
        {"TRANSLATE_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-doc-translate','status':'finished','content':'{}'}", "NativeTranslateVH", "正在翻译中"},
        {"AI_WRITING_MULTI_RESULTS", "BOT", "text", "{'contentType':'plugin','pluginCode':'multi_ai_write_type','status':'finished','content':'{}'}", "NativeAiWriteMultiResultsVH", null},
        {"SENDER_SMART_WRITE_TEXT_NATIVE", "USER", "text", "{'contentType':'text','content':'写一封信','ext':{'sceneLabel':'smart_writing'}}", "NativeSenderSmartWriteTextVH", "写一封信"},
        {"SENDER_AI_VIDEO_TEXT_NATIVE", "USER", "text", "{'contentType':'text','content':'生成一段视频','ext':{'sceneLabel':'ai_video'}}", "NativeSenderAIVideoTextVH", "生成一段视频"},
        {"MULTI_IMAGE_TRANSLATE_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'multi_images_translate_card','status':'finished','content':'[]'}", "NativePhotoTranslateMultiVH", null},
        {"SMART_WRITE_SAVE_NATIVE", "BOT", "card", "{'contentType':'card','cardCode':'smart_writing_profile','status':'finished','content':'{}'}", "NativeSmartWriteSaveVH", null},
        {"AI_PODCAST_CARD", "BOT", "text", "{'contentType':'card','cardCode':'personal_podcast','status':'finished','content':'{}'}", "NativeAiPodcastVH", null},
        {"AI_PODCAST_CARD_UGC", "BOT", "text", "{'contentType':'plugin','pluginCode':'personal_podcast','status':'finished','content':'{}'}", "NativeAiPodcastUGCVH", null},
        {"HEALTH_MSG_FILLING_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-info','status':'finished','content':'{}'}", "NativeHealthMsgFillinVH", null},
        {"HEALTH_MSG_CARD_NATIVE", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-info-saved','status':'finished','content':'{}'}", "NativeHealthMsgCardVH", null},
        {"HEALTH_FOOTER", "BOT", "text", "{'contentType':'card','cardCode':'tongyi-plugin-health-hint','status':'finished','content':'{}'}", "NativeHealthFooterVH", null},
        {"DICTIONARY_CARD", "BOT", "text", "{'contentType':'plugin','pluginCode':'tongyi_dictionary_translate','status':'finished','content':'{}'}", "NativeDictionaryCardVH", null},
        {"SPEED_READING_SEARCH", "BOT", "text", "{'contentType':'card','cardCode':'speed_reading_info','status':'finished','content':'{}'}", "NativeSpeedReadingSearchVH", null},
        {"WEB_CARD", "BOT", "card", "{'contentType':'card','cardCode':'gaode_mcp_card','status':'finished','content':'{}'}", "NativeWebCardVH", null},
        {"LOCATION_ACCESS_GRANT_NATIVE", "BOT", "text", "{'contentType':'plugin','pluginCode':'location_access_grant','status':'finished','content':'{}'}", "NativeLocationVH", "开启定位权限"},
        {"CHOICE_QUESTION", "BOT", "text", "{'contentType':'card','cardCode':'ChoiceQuestion','status':'finished','content':'{}'}", "NativeChoiceQuestionVH", null},
        {"VOICE_BUBBLE", "USER", "voiceBubble", "{'contentType':'voiceBubble','content':'{}'}", "NativeVoiceBubbleVH", null},
    };

    private void setUpList() {
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        list = new HybridFeedRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewModel = new HybridFeedViewModel(list, null);
        adapter = new HybridFeedListAdapter((event, cards, position) -> false, viewModel, activity);
        list.setLayoutManager(new HybridFeedLayoutManager(activity, 2400, 0f, 0f));
        list.setAdapter(adapter);
        transformer = new MessageListTransformer(viewModel);
        // As the chat's message list fragment sets it up before its list shows.
        MarkwonUtil.INSTANCE.initMarkwon(new MarkwonGlobalTheme(false, 45f, com.aliyun.tongyi.R.color.text_primary));
    }

    /** A message of the chat's history with one content, as the session's message list carries it. */
    private static ChatMessage message(String senderType, String messageContentType, String content) {
        ChatMessage message = new ChatMessage();
        message.setHistory(!"APPEND".equals(senderType));
        message.setSenderType(senderType);
        message.setContentType(messageContentType);
        message.setMsgId("msg-" + Math.abs(content.hashCode()));
        message.setSessionId("session-1");
        message.setMsgStatus("finished");
        message.setCreateTime(1718000000000L);
        message.setContents(new ArrayList<>(Collections.singletonList(JSON.parseObject(content.replace('\'', '"')))));
        return message;
    }

    /** Shows the message's first card alone in the list and hands back its holder. */
    private IViewHolder show(ChatMessage message, CardType expected) {
        List<BaseCardData> cards = transformer.transform(Collections.singletonList(message));
        BaseCardData card = cards.get(0);
        // The list takes its view type from the mapper when it shows the card, its content in.
        assertEquals(expected, CardTypeMapper.INSTANCE.map(card));
        viewModel.set_cardList(Collections.singletonList(card));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertNotNull(expected.name(), holder);
        return (IViewHolder) holder;
    }

    private static List<String> shownTexts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) into.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) shownTexts(group.getChildAt(i), into);
        }
        return into;
    }

    private static void assertShows(IViewHolder holder, String text) {
        List<String> texts = shownTexts(holder.itemView, new ArrayList<>());
        assertTrue(holder.getClass().getSimpleName() + " shows " + texts + ", not " + text,
                texts.stream().anyMatch(t -> t.contains(text)));
    }

    @Test
    public void eachCardTypeIsMadeAndShowsItsContent() {
        for (String[] c : CASES) {
            setUpList();
            CardType type = CardType.valueOf(c[0]);
            IViewHolder holder = show(message(c[1], c[2], c[3]), type);
            assertEquals(type.name(), c[4], holder.getClass().getSimpleName());
            if (c[5] != null) {
                assertShows(holder, c[5]);
            }
        }
        // A DinamicX card: its template comes from the remote configuration, which names none here,
        // so no answer maps to it; made as the adapter makes it, it binds with nothing to render.
        setUpList();
        BaseCardData dx = new BaseCardData("BOT", "card", "dx", "g-dx", Collections.singletonMap("cardCode", "dx_demo"), new ConcurrentHashMap<>());
        dx.onMessage(JSON.parseObject("{\"contentType\":\"card\",\"cardCode\":\"dx_demo\",\"content\":\"{}\"}"), false);
        IViewHolder holder = HybridFeedViewHolderFactory.INSTANCE.onCreateViewHolder(adapter, list, CardType.DX_UNIVERSAL.ordinal());
        holder.bind(dx);
        assertEquals("DxUniversalVH", holder.getClass().getSimpleName());
    }
}

/*
 * Wires click listeners onto the action views of chat messages: copying, reporting, liking and
 * disliking, quick-filling the input, starting a conversation, highlighting selected text,
 * sharing, re-asking, saving images, retrying and voice playback. Each wiring method installs a
 * listener that reads the MsgBeanV2 at click time and does its work, such as a clipboard write, a
 * web page, a feedback POST, an EventBus post or a dialog. Most of them then send a tracking
 * event, and most run the optional Action last. approve and disapprove share the bean's feedback
 * string as state: they paint the icons from it when wired, then change it on click. disapprove
 * reads cached reason lists from shared preferences into the dislikeLists field before it shows
 * its dialog.
 */
package com.aliyun.tongyi.agent;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.Constants;
import com.aliyun.tongyi.QianWenApplication;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agent.conversation.ConversationUtils;
import com.aliyun.tongyi.agent.msgview.AnswerView;
import com.aliyun.tongyi.agent.widget.AnswerPopMenu;
import com.aliyun.tongyi.agent.widget.ThumbDownDialog;
import com.aliyun.tongyi.beans.AgentDislikeBean;
import com.aliyun.tongyi.beans.Content;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.browser.TYWebViewActivity;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.SpUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.widget.imageview.ImageSaveHandler;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息内容相关操作处理类
 */
public class ActionManager {

    /**
     * The string stored under this preferences key is itself used as the cache key for the dislike
     * list in agent text chats.
     */
    public static final String AGENT_DISLIKE_ID_KEY = "agents_item_id";
    /**
     * Prefix for dislike-list cache keys. disapprove appends the bizType, so vision answers read
     * the prefix followed by "image_chat_feedback".
     */
    public static final String CONVERSATION_DISLIKE_LIST_KEY = "conversation_dislike_list_key_";
    private static final String TAG = "ActionManager";
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static ActionManager manager;
    /**
     * Holds the dislike reasons for the current disapprove click. Each click replaces it with the
     * list read from the cache, which is then handed to ThumbDownDialog.
     */
    private List<AgentDislikeBean> dislikeLists = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActionManager getInstance() {
        if (manager == null) {
            manager = new ActionManager();
        }
        return manager;
    }

    /**
     * Static flag shared by all callers. copySelected sets it to true, and no method in this class
     * sets it back to false.
     */
    public static boolean showSelectedTextPopupWindow = false;


    /**
     * 复制消息到剪切板
     *
     * @param bean
     * @param action
     * @param view
     */
    public void copyAnswer(View view,
                           MsgBeanV2 bean,
                           Action action) {

        // The context is checked when the view is clicked, not when it is wired. If it is not an
        // AppCompatActivity, the click does nothing at all, and the Action does not run either.
        view.setOnClickListener(v -> {
            if (!(view.getContext() instanceof AppCompatActivity)) {
                return;
            }
            AppCompatActivity activity = (AppCompatActivity) view.getContext();
            StringBuilder info = new StringBuilder();
            // Only "text" and "queryUrl" parts are joined, with the type compared
            // case-insensitively. For example, parts text "Hi", an image and queryUrl "u" give
            // "Hiu".
            for (Content content : bean.getContents()) {
                if (content.getContentType().equalsIgnoreCase("text")) {
                    info.append(content.getContent());
                } else if (content.getContentType().equalsIgnoreCase("queryUrl")) {
                    info.append(content.getContent());
                }
            }
            String str = info.toString();
            // An empty join, such as an answer made only of images, shows the no-data snackbar and
            // skips the clipboard and tracking. The Action still runs afterwards.
            if (!TextUtils.isEmpty(str)) {
                TLogger.error(ActionManager.TAG, str);
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("aliyun_tongyi_copy_key", str);
                // 将ClipData内容放到系统剪贴板里。
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                    KAliyunUI.INSTANCE.showSnackBar(activity, v.getContext().getString(R.string.action_copy_to_clipboard),
                            KAliyunUI.ToastType.SUCCESS);
                }
                // Tracking sends c1 as the message id, or "" when it is missing, and c2 as the
                // current agent id.
                HashMap<String, String> map = new HashMap<>();
                map.put("c1", getDefaultNotNull(bean.getMsgId()));
                map.put("c2", ConversationUtils.INSTANCE.getAgentId()); // 智能体的id
                // 统计
                if (bean.getSenderType().equals("BOT")) {
                    map.put("c3", "answer");
                    UTTrackerHelper.viewClickReporter(activity,
                            "Qwen-App-Page-Chat",
                            "copyContent", map);
                } else if (bean.getSenderType().equals("USER")) {

                    map.put("c3", "query");
                    UTTrackerHelper.viewClickReporter(activity,
                            "Qwen-App-Page-Chat",
                            "copyContent", map);
                }
            } else {
                KAliyunUI.INSTANCE.showSnackBar(activity, v.getContext().getString(R.string.action_copy_to_clipboard_no_data),
                        KAliyunUI.ToastType.SUCCESS);
            }

            // Runs on both the copied and the empty path, after the snackbar.
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * 举报
     *
     * @param view
     * @param bean
     * @param action
     */
    public void report(Context context,
                       View view,
                       MsgBeanV2 bean,
                       Action action) {
        // The URL is built at click time, so it uses the agent id current at the click, not the
        // one current at wiring time.
        view.setOnClickListener(v -> {
            // With agent id "a1" the tail becomes "&agentId=a1&from=agent_chat". With no agent it
            // is only "&from=main_chat".
            String agentStr = TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId()) ? "" : "&agentId=" + ConversationUtils.INSTANCE.getAgentId();
            String fromStr = TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId()) ? "&from=main_chat" : "&from=agent_chat";
            // Parameters are concatenated exactly as given after Constants.URL_REPORT. A missing
            // session or message id becomes an empty value.
            String url = Constants.URL_REPORT
                    + "sessionId=" + getDefaultNotNull(bean.getSessionId())
                    + "&msgId=" + getDefaultNotNull(bean.getMsgId())
                    + agentStr
                    + fromStr;

            // 统计
            HashMap<String, String> map = new HashMap<>();
            // 问题消息Id
            map.put("c1", getDefaultNotNull(bean.getMsgId()));
            // Unlike copyAnswer, every content part is joined whatever its type, so the tracked c2
            // text can include non-text parts.
            StringBuilder info = new StringBuilder();
            for (Content content : bean.getContents()) {
                info.append(content.getContent());
            }
            // 问题内容
            map.put("c2", info.toString());
            // 智能体的id
            map.put("c3", ConversationUtils.INSTANCE.getAgentId());
            UTTrackerHelper.viewClickReporter(context,
                    "reportFeedback",
                    map);

            // Opens the page on the application's top activity rather than on the context that was
            // passed in.
            TYWebViewActivity.launch(QianWenApplication.getInstance().getTopActivity(), url);
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * @param bean
     * @param view
     * @param action
     */
    public void approve(MsgBeanV2 bean,
                        View view,
                        LinearLayout ll_up,
                        LinearLayout ll_down,
                        ImageView iv_up,
                        ImageView iv_down,
                        Action action,
                        int useIcon,
                        int dontUseIcon,
                        String reportPosition) {
        // Before any click, the views are painted from the saved feedback: ll_up is hidden when
        // the message is already disliked. These checks ignore case, while the click handler's
        // checks do not.
        if(ll_up!=null){
            ll_up.setVisibility(   "thumbsDown".equalsIgnoreCase(bean.getFeedback())? View.GONE : View.VISIBLE);
        }
        // The selected drawable is shown only for "thumbsUp". Every other state shows the caller's
        // useIcon.
        iv_up.setImageResource("thumbsUp".equalsIgnoreCase(bean.getFeedback()) ? R.drawable.ic_thumb_up_selected : useIcon);
        view.setOnClickListener(v -> {
            if (!(view.getContext() instanceof AppCompatActivity)) {
                return;
            }
            AppCompatActivity activity = (AppCompatActivity) view.getContext();
            // A click on an already liked message cancels the like. It shows ll_down again,
            // restores useIcon, stores "thumbsCancel" and posts that rating, with no tracking
            // event and no snackbar.
            if (Objects.equals(bean.getFeedback(), "thumbsUp")) {
                //取消
                if (ll_down != null) {
                    ll_down.setVisibility(View.VISIBLE);
                }
                iv_up.setImageResource(useIcon);
                bean.setFeedback("thumbsCancel");

                // 数据上报
                HashMap<String, String> map = new HashMap<>();
                map.put("sessionId", getDefaultNotNull(bean.getSessionId()));
                map.put("msgId", getDefaultNotNull(bean.getMsgId()));
                map.put("rating", "thumbsCancel");
                callFeedbackApi(JSON.toJSONString(map));

                if (action != null) {
                    action.apply();
                }
                return;
            }
            // Any other state (none, cancelled or disliked) becomes a like. ll_down is hidden and
            // the bean is updated before the request is sent.
            if (ll_down != null) {
                ll_down.setVisibility(View.GONE);
            }
            bean.setFeedback("thumbsUp");

            // 数据上报
            HashMap<String, String> map = new HashMap<>();
            map.put("sessionId", getDefaultNotNull(bean.getSessionId()));
            map.put("msgId", getDefaultNotNull(bean.getMsgId()));
            map.put("rating", "thumbsUp");
            // The POST body is a JSON object with sessionId, msgId and rating. The UI does not
            // wait for the response.
            callFeedbackApi(JSON.toJSONString(map));

            // 统计
            HashMap<String, String> mapSpm = new HashMap<>();
            mapSpm.put("c1", getDefaultNotNull(bean.getMsgId()));
            mapSpm.put("c2", reportPosition);
            mapSpm.put("c3", ConversationUtils.INSTANCE.getAgentId());
            UTTrackerHelper.viewClickReporter(activity,
                    "Qwen-App-Page-Chat",
                    "likeBtn",
                    mapSpm);

            iv_up.setImageResource(R.drawable.ic_thumb_up_selected);
            iv_up.setImageState(new int[]{1},true);
            // Resets the dislike icon to the caller's dontUseIcon, so an earlier dislike no longer
            // shows as selected.
            iv_down.setImageResource(dontUseIcon);
            KAliyunUI.INSTANCE.showSnackBar(activity, activity.getString(R.string.feedback_thumb_up),
                    KAliyunUI.ToastType.SUCCESS);

            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * Asynchronous POST to the feedback endpoint, shared by approve and disapprove. A failure is
     * only logged at debug level, and the view and bean changes made before the call stay in
     * place.
     */
    private void callFeedbackApi(String info) {
        // 数据上报
        ApiCaller.getInstance().callApiAsync(Constants.URL_MESSAGE_FEEDBACK,
                "POST",
                info,
                new ApiCaller.ApiCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        super.onFailure(call, e);
                        TLogger.debug(ActionManager.TAG, "callFeedback fail, error = " + e.getMessage());
                    }
                });
    }

    /**
     * 不喜欢
     *
     * @param bean
     * @param view
     * @param action
     */
    public void disapprove(MsgBeanV2 bean,
                           View view,
                           LinearLayout ll_down,
                           LinearLayout ll_up,
                           ImageView iv_down,
                           ImageView iv_up,
                           Action action,
                           int deSelectIcon,
                           int selectIcon,
                           String reportPosition) {
        // In this method ll_up is hidden when the bean is already liked. The dislike icon shows
        // selected only for "thumbsDown", and both checks ignore case.
        if(ll_up!=null){
            ll_up.setVisibility( "thumbsUp".equalsIgnoreCase(bean.getFeedback())? View.GONE : View.VISIBLE);
        }

        iv_down.setImageResource("thumbsDown".equalsIgnoreCase(bean.getFeedback()) ? R.drawable.ic_thumb_down_select : deSelectIcon);

        view.setOnClickListener(v -> {
            if (!(view.getContext() instanceof AppCompatActivity)) {
                return;
            }
            AppCompatActivity activity = (AppCompatActivity) view.getContext();
            // A click on an already disliked message cancels the dislike. It restores ll_down and
            // deSelectIcon, stores "thumbsCancel" and posts it immediately, with no dialog.
            if (Objects.equals(bean.getFeedback(), "thumbsDown")) {
                //取消
                if (ll_down != null) {
                    ll_down.setVisibility(View.VISIBLE);
                }
                iv_down.setImageResource(deSelectIcon);
                bean.setFeedback("thumbsCancel");

                // 数据上报
                HashMap<String, String> map = new HashMap<>();
                map.put("sessionId", getDefaultNotNull(bean.getSessionId()));
                map.put("msgId", getDefaultNotNull(bean.getMsgId()));
                map.put("rating", "thumbsCancel");
                callFeedbackApi(JSON.toJSONString(map));

                if (action != null) {
                    action.apply();
                }
                return;
            }
            // Otherwise the dislike is applied to the views and the bean right away, before a
            // reason is chosen. A POST carrying rating "thumbsDown" is sent only when the dialog
            // is submitted.
            if (ll_down != null) {
                ll_down.setVisibility(View.GONE);
            }
            iv_down.setImageResource(R.drawable.ic_thumb_down_select);
            iv_up.setImageResource(selectIcon);
            bean.setFeedback("thumbsDown");

            // Content origin maps to bizType: empty or "text" gives text_chat_feedback,
            // "text2image" gives text_2_image_chat_feedback, and "vision" gives
            // image_chat_feedback. Any other value keeps the text default, and the dialog receives
            // contentType rather than bizType.
            String contentType = TextUtils.isEmpty(bean.getContentFrom()) ? "text" : bean.getContentFrom();
            String bizType = "text_chat_feedback";
            switch (contentType) {
                case "text":
                    bizType = "text_chat_feedback";
                    break;
                case "text2image":
                    bizType = "text_2_image_chat_feedback";
                    break;
                case "vision":
                    bizType = "image_chat_feedback";
                    break;
                default:
                    break;
            }

            //agent
            dislikeLists.clear();
            // Without an agent the key is the prefix plus bizType. With an agent, the two image
            // bizTypes still use the prefix plus bizType, while text uses the key stored under
            // AGENT_DISLIKE_ID_KEY.
            if (TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId())) {
                dislikeLists = getDislikeCacheList(activity, CONVERSATION_DISLIKE_LIST_KEY + bizType);
            } else {
                if (bizType.equals("text_2_image_chat_feedback") || bizType.equals("image_chat_feedback")) {
                    dislikeLists = getDislikeCacheList(activity, CONVERSATION_DISLIKE_LIST_KEY + bizType);
                } else {
                    dislikeLists = getDislikeCacheList(activity, SharedPreferencesUtils.getString(AGENT_DISLIKE_ID_KEY));
                }
            }

            // Effectively final copy of bizType so the dialog lambda can capture it.
            String finalBizType = bizType;
            // With no cached reasons, a retry hint is shown and the listener returns early. The
            // bean and icons are already marked disliked, no feedback is posted, and neither the
            // Action nor the click tracking runs.
            if (dislikeLists == null || dislikeLists.isEmpty()) {
                //缓存列表为空的时候
                KAliyunUI.INSTANCE.showSnackBar(activity, "请稍后重试",
                        KAliyunUI.ToastType.WARNING);
                return;
            }

            // The dialog callback receives the chosen reason ids and free text. It sends bizType,
            // rating, tags and text in one POST, then tracks the submission and shows a success
            // snackbar.
            ThumbDownDialog thumbDownDialog = new ThumbDownDialog(activity, contentType, dislikeLists, (ids, content) -> {
                HashMap<String, Object> map = new HashMap<>();
                map.put("sessionId", getDefaultNotNull(bean.getSessionId()));
                map.put("msgId", getDefaultNotNull(bean.getMsgId()));
                map.put("bizType", finalBizType);
                map.put("rating", "thumbsDown");
                map.put("tags", ids);
                map.put("text", content);
                callFeedbackApi(JSON.toJSONString(map));

                // 统计
                HashMap<String, String> mapSpm = new HashMap<>();
                mapSpm.put("c1", getDefaultNotNull(bean.getMsgId()));
                mapSpm.put("c2", JSON.toJSONString(ids));
                mapSpm.put("c3", content);
                mapSpm.put("c4", ConversationUtils.INSTANCE.getAgentId());
                UTTrackerHelper.viewClickReporter(activity,
                        "Qwen-App-Page-Chat",
                        "dontLikeBtnSend",
                        mapSpm);
                KAliyunUI.INSTANCE.showSnackBar(activity, activity.getString(R.string.feedback_success),
                        KAliyunUI.ToastType.SUCCESS);
            });
            // The click tracking and the Action below run right after the dialog is shown, not
            // after it is submitted.
            thumbDownDialog.showMenu();

            // 统计
            HashMap<String, String> mapSpm = new HashMap<>();
            mapSpm.put("c1", getDefaultNotNull(bean.getMsgId()));
            mapSpm.put("c2", reportPosition);
            mapSpm.put("c3", ConversationUtils.INSTANCE.getAgentId());
            UTTrackerHelper.viewClickReporter(activity,
                    "Qwen-App-Page-Chat",
                    "dontLikeBtn",
                    mapSpm);

            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * 快速填入
     *
     * @param bean
     * @param view
     * @param action
     */
    public void fastFill(Context context,
                         TextView view,
                         MsgBeanV2 bean,
                         Action action) {

        // Joins the same "text" and "queryUrl" parts as copyAnswer and posts them as an
        // "event_fast_fill_input" event. The payload may be an empty string when no such parts
        // exist.
        view.setOnClickListener(v -> {
            StringBuilder info = new StringBuilder();
            for (Content content : bean.getContents()) {
                if (content.getContentType().equalsIgnoreCase("text")) {
                    info.append(content.getContent());
                } else if (content.getContentType().equalsIgnoreCase("queryUrl")) {
                    info.append(content.getContent());
                }
            }
            EventBus.getDefault().post(new MessageEvent("event_fast_fill_input", info.toString()));
            HashMap<String, String> map = new HashMap<>();
            // Here the message id is stored without getDefaultNotNull, so a missing id goes into
            // the map as null. saveImg and retryMessage do the same.
            map.put("c1", bean.getMsgId());
            map.put("c2", ConversationUtils.INSTANCE.getAgentId()); // 智能体的id
            UTTrackerHelper.viewClickReporter(context,
                    "flashFillClk",
                    map);

            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * 新建对话
     *
     * @param bean
     * @param view
     * @param action
     */
    public void createConversation(Context context,
                                   TextView view,
                                   MsgBeanV2 bean,
                                   Action action) {

        view.setOnClickListener(v -> {
            // Only posts an "event_create_conversation" event with an empty payload. The context
            // and bean arguments are not read.
            EventBus.getDefault().post(new MessageEvent("event_create_conversation", ""));

            if (action != null) {
                action.apply();
            }
        });
    }


    /**
     * 复制选择内容
     */
    public void copySelected(TextView view, TextView tv_content, Action action) {
        // Without an Action nothing happens: the highlight and the flag are set only when an
        // Action is given.
        view.setOnClickListener(v -> {
            if (action != null) {
                // 设置文字选中样式的背景
                updateSelectionBackground(tv_content);
                // 标记文字选中，不移除 pop
                showSelectedTextPopupWindow = true;

                action.apply();
            }
        });
    }

    /**
     * 移除文字选中样式的背景
     *
     * @param tv_content
     */
    public static void removeColoredSpan(TextView tv_content) {
        // Empty text returns early and leaves selection and cursor state as they were.
        CharSequence text = tv_content.getText();
        if (text == null || TextUtils.isEmpty(text) || text.length() < 1) {
            return;
        }
        tv_content.setTextIsSelectable(false);
        tv_content.setCursorVisible(false);
        // The copy keeps the existing spans. Only BackgroundColorSpans are stripped before it is
        // set back, so other styling survives.
        SpannableString spannableString = new SpannableString(text);
        BackgroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            spannableString.removeSpan(span);
        }
        tv_content.setText(spannableString);
    }

    /**
     * 更新文字选中样式的背景
     *
     * @param tv_content
     */
    public static void updateSelectionBackground(TextView tv_content) {
        // Enables selection and the cursor, drops earlier background spans, then covers the whole
        // text with one fixed-color span. For text of length 10 the span covers offsets 0 to 10.
        CharSequence text = tv_content.getText();
        if (text == null || TextUtils.isEmpty(text) || text.length() < 1) {
            return;
        }
        tv_content.setTextIsSelectable(true);
        tv_content.setCursorVisible(true);
        SpannableString spannableString = new SpannableString(text);
        BackgroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            spannableString.removeSpan(span);
        }
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#CCADAAFF"));
        // The inclusive-inclusive flag makes text inserted at either end of the span take the same
        // background.
        spannableString.setSpan(backgroundSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content.setText(spannableString);
    }

    /**
     * 更新文字选中样式的背景(修改原样式)
     *
     * @param tv_content
     */
    public static void updateSelectionBackground(TextView tv_content, int selectStart, int selectEnd) {
        // Range version of the method above. It uses a different fixed color and highlights only
        // part of the text.
        CharSequence text = tv_content.getText();
        if (text == null || TextUtils.isEmpty(text) || text.length() < 1) {
            return;
        }
        tv_content.setTextIsSelectable(true);
        tv_content.setCursorVisible(true);
        SpannableString spannableString = new SpannableString(text);
        // Spans are looked up with the range as given, before the swap below, so background spans
        // outside that range stay in place.
        BackgroundColorSpan[] spans = spannableString.getSpans(selectStart, selectEnd, BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            spannableString.removeSpan(span);
        }
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#FFE7E4FE"));
        // Swapping lets callers pass the selection in either direction, so start 8 and end 3
        // become 3 to 8. The bounds are not clamped, and setSpan rejects offsets beyond the text
        // length.
        if (selectEnd < selectStart) {
            int temp = selectEnd;
            selectEnd = selectStart;
            selectStart = temp;
        }
        spannableString.setSpan(backgroundSpan, selectStart, selectEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content.setText(spannableString);
    }

    /**
     * 分享
     *
     * @param view
     * @param action
     */
    public void share(TextView view, Action action) {
        // Only forwards the click to the Action. No other work is done here.
        view.setOnClickListener(v -> {
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * 再次回答
     *
     * @param view
     * @param action
     */
    public void reAnswer(TextView view,
                         AnswerPopMenu.PopupListener listener,
                         Action action) {
        // listener.ask() runs first, and the Action runs only when a listener exists.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.ask();
                if (action != null) {
                    action.apply();
                }
            }
        });
    }

    /**
     * 保存图片
     *
     * @param view
     * @param action
     */
    public void saveImg(Context context,
                        TextView view,
                        MsgBeanV2 bean,
                        Action action) {
        view.setOnClickListener(v -> {
            // 匹配通用图片
            String mdImageRegex = "!\\[([^\\]]*)\\]\\(([^\\s]+)(?:\\s+\"([^\"]+)\")?\\)";
            Pattern pattern = Pattern.compile(mdImageRegex);
            for (Content content : bean.getContents()) {
                Matcher matcher = pattern.matcher(content.getContent());
                // find() is called once per content part, so only the first image in each part is
                // saved.
                if (matcher.find()) {
                    // 提取图片的 URL
                    String imageUrl = matcher.group(2);
                    // 保存图片
                    ImageSaveHandler.getInstance().saveDirectly(imageUrl, context);
                }
            }

            // 统计
            HashMap<String, String> map = new HashMap<>();
            // Tracking is sent even when no image matched in any part.
            map.put("c1", bean.getMsgId());
            map.put("c2", "answer_long_press_layer"); // 来源
            map.put("c3", ConversationUtils.INSTANCE.getAgentId()); // 智能体的id
            UTTrackerHelper.viewClickReporter(context,
                    "saveImageClk",
                    map);
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * Reads the list of AgentDislikeBean stored under the key. disapprove treats a null or empty
     * result as "no reasons cached".
     */
    public static List<AgentDislikeBean> getDislikeCacheList(Context context, String key) {
        return SpUtils.getDataList(context, key, AgentDislikeBean.class);
    }

    /**
     * Maps null and "" to "", so the wrapped values never go into request or tracking maps as
     * null.
     */
    private static String getDefaultNotNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 重新回答
     *
     * @param activity
     * @param answerView
     * @param bean
     * @param reportPosition
     */
    public void retryMessage(Activity activity,
                             AnswerView answerView,
                             MsgBeanV2 bean,
                             String reportPosition) {

        // Posts "event_retry_message" with the bean's from-voice flag and a callback. The answer
        // view is reset only when the callback reports success.
        answerView.getRetryIV().setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent("event_retry_message",
                    bean.isFromVoice(), new MessageCallback() {
                @Override
                public void onCallback(boolean isSuccess, String requestId) {
                    if (isSuccess) {
                        // Clears the old answer, switches to waiting mode and shows both thumb
                        // rows again.
                        answerView.getMsgView().removeAllViews();
                        answerView.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER);
                        answerView.getThumbDownLL().setVisibility(View.VISIBLE);
                        answerView.getThumbUpLL().setVisibility(View.VISIBLE);
                        // 停止语音播报
                        if (bean.getMsgId()
                                .equals(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)) {
                            VoiceBroadcastUtils.pause();
                        }
                        // The broadcast controls are hidden after a successful retry.
                        answerView.getVoiceBroadcastLayout().setVisibility(View.GONE);

                        // 统计
                        HashMap<String, String> map = new HashMap<>();
                        map.put("c1", bean.getMsgId());
                        map.put("c2", ConversationUtils.INSTANCE.getAgentId()); // 智能体的id
                        UTTrackerHelper.viewClickReporter(activity,
                                "Qwen-App-Page-Chat",
                                "re_generate_answer",
                                map);
                    }
                }
            }));
        });
    }

    /**
     * 语音播报
     *
     * @param bean
     * @param view
     * @param action
     */
    public void voiceBroadcast(Context context,
                               TextView view,
                               MsgBeanV2 bean,
                               Action action) {
        view.setOnClickListener(v -> {
            // The message id is the only payload of the event.
            EventBus.getDefault().post(new MessageEvent("event_voice_broadcast", bean.getMsgId()));

            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * Callback run after a wired action. Every wiring method that takes one checks it for null
     * before calling it.
     */
    public interface Action {
        void apply();
    }

    /**
     * Value holder for a thumbs string. The constructor is private, so instances come only from
     * create.
     */
    public static class Evaluation {
        public String thumbs;

        private Evaluation(String thumbs) {
            this.thumbs = thumbs;
        }

        public static Evaluation create(String thumbs) {
            return new Evaluation(thumbs);
        }
    }
}

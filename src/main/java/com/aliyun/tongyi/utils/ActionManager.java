/*
 * Binds click handlers for the actions on a chat message: copy, report, thumbs up and down, fast
 * fill, new conversation, text selection, share, re-answer, image save, retry and voice broadcast.
 * Each handler reads the MsgBeanV2 and does its work through the clipboard, a web page, a feedback
 * POST or an EventBus event. Most also send a tracking click and then run an optional Action
 * callback. The thumb handlers share the bean's feedback string ("thumbsUp", "thumbsDown",
 * "thumbsCancel") as state. The thumbs-down dialog needs a dislike-reason list that must already
 * be cached, for example by requestAgentDislikeList, or the click only shows a warning.
 */
package com.aliyun.tongyi.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.aliyun.tongyi.beans.AgentDislikeBean;
import com.aliyun.tongyi.beans.Content;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.browser.TYWebViewActivity;
import com.aliyun.tongyi.conversation.ConversationUtils;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils;
import com.aliyun.tongyi.widget.actionbar.AnswerPopMenu;
import com.aliyun.tongyi.widget.actionsheet.ThumbDownDialog;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.widget.imageview.ImageSaveView;
import com.aliyun.tongyi.widget.msgview.AnswerView;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ActionManager {

    private static final String TAG = "ActionManager";
    /**
     * Created lazily by getInstance and shared by every caller, so the dislikeLists field below is
     * shared as well.
     */
    private static ActionManager manager;
    /**
     * Replaced on each thumbs-down click by the cached reason list for the current chat type, then
     * handed to ThumbDownDialog.
     */
    private List<AgentDislikeBean> dislikeLists = new ArrayList<>();

    /**
     * Builds the instance on the first call; every later call returns that same object.
     */
    public static ActionManager getInstance() {
        if (manager == null) {
            manager = new ActionManager();
        }
        return manager;
    }

    /**
     * Hook that the binders run after a click's own work; callers may pass null to skip it.
     */
    public interface Action {
        void apply();
    }

    /**
     * Only installs a click listener; the copy happens on each click and reads msgBean's contents
     * at that moment, not at bind time.
     */
    public void copyAnswer(View btn, MsgBeanV2 msgBean, Action action) {
        btn.setOnClickListener(v -> {
            // Without an AppCompatActivity context, the snackbar and tracking have nowhere to go,
            // so the click does nothing at all, not even the action.
            if (!(btn.getContext() instanceof AppCompatActivity)) {
                return;
            }
            AppCompatActivity activity = (AppCompatActivity) btn.getContext();
            StringBuilder copyContent = new StringBuilder();

            // Joins the content of items typed "text" or "queryUrl" (case-insensitive) in list
            // order and skips other types. Example: [text "Hi ", image, queryUrl "u"] gives "Hi
            // u".
            for (Content content : msgBean.getContents()) {
                if (content.getContentType().equalsIgnoreCase("text")) {
                    copyContent.append(content.getContent());
                } else if (content.getContentType().equalsIgnoreCase("queryUrl")) {
                    copyContent.append(content.getContent());
                }
            }

            String text = copyContent.toString();
            if (!TextUtils.isEmpty(text)) {
                TLogger.error(TAG, text);
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("aliyun_tongyi_copy_key", text);
                // A null clipboard only skips the copy and its success snackbar; the tracking
                // below is still sent.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    KAliyunUI.INSTANCE.showSnackBar(activity, v.getContext().getString(R.string.action_copy_to_clipboard), KAliyunUI.ToastType.SUCCESS);
                }

                HashMap<String, String> copyAnswerUT = new HashMap<>();
                copyAnswerUT.put("c1", getDefaultNotNull(msgBean.getMsgId()));
                copyAnswerUT.put("c2", ConversationUtils.INSTANCE.getAgentId());

                // Tracking is sent only for BOT or USER senders, with c3 marking answer versus
                // query; other sender types copy without a report.
                if (msgBean.getSenderType().equals("BOT")) {
                    copyAnswerUT.put("c3", "answer");
                    UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Chat", "copyContent", copyAnswerUT);
                } else if (msgBean.getSenderType().equals("USER")) {
                    copyAnswerUT.put("c3", "query");
                    UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Chat", "copyContent", copyAnswerUT);
                }
            } else {
                // Empty text shows the no-data snackbar, and the action below still runs.
                KAliyunUI.INSTANCE.showSnackBar(activity, v.getContext().getString(R.string.action_copy_to_clipboard_no_data), KAliyunUI.ToastType.SUCCESS);
            }
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * Value holder for a thumbs string; the private constructor leaves create as the only way to
     * build one.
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

    /**
     * Builds the report URL on click: agentId is appended only when non-empty, and from reflects
     * whether an agent is set. Example: agent "a1" gives
     * "...sessionId=s&msgId=m&agentId=a1&from=agent_chat"; no agent gives
     * "...sessionId=s&msgId=m&from=main_chat".
     */
    public void report(Context context, View reportBtn, MsgBeanV2 bean, Action action) {
        reportBtn.setOnClickListener(v -> {
            //举报功能
            // 使用自己写的WebView来实现,在H5中完成举报功能
            String agentId = TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId()) ? "" : "&agentId=" + ConversationUtils.INSTANCE.getAgentId();
            String from = TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId()) ? "&from=main_chat" : "&from=agent_chat";
            String url = Constants.URL_REPORT + "sessionId=" + getDefaultNotNull(bean.getSessionId()) + "&msgId=" + getDefaultNotNull(bean.getMsgId()) + agentId + from;

            HashMap<String, String> reportUT = new HashMap<>();
            reportUT.put("c1", getDefaultNotNull(bean.getMsgId()));
            StringBuilder reportContent = new StringBuilder();

            // Unlike copy, every content item is joined here whatever its type, and the result is
            // sent as tracking field c2.
            for (Content entity : bean.getContents()) {
                reportContent.append(entity.getContent());
            }
            reportUT.put("c2", reportContent.toString());
            reportUT.put("c3", ConversationUtils.INSTANCE.getAgentId());
            UTTrackerHelper.viewClickReporter(context, "reportFeedback", reportUT);

            // Opens on the application's top activity rather than the passed context.
            TYWebViewActivity.launch(QianWenApplication.getInstance().getTopActivity(), url);
            if (action != null) {
                action.apply();
            }
        });

    }

    /**
     * Sets the initial look from bean.getFeedback(): the thumbs-up container is hidden when the
     * message is already thumbed down, and the icon shows selected only for "thumbsUp". unSelected
     * and selected are drawable resource ids supplied by the caller.
     */
    public void approve(MsgBeanV2 bean, View thumbUPBtn, LinearLayout thumbUpLL, LinearLayout thumbDownLL, ImageView thumb_up_iv, ImageView thumb_down_iv, Action action, int unSelected, int selected, String type) {
        //点赞

        if (thumbUpLL != null) {
            thumbUpLL.setVisibility("thumbsDown".equalsIgnoreCase(bean.getFeedback()) ? View.GONE : View.VISIBLE);
        }
        thumb_up_iv.setImageResource("thumbsUp".equalsIgnoreCase(bean.getFeedback()) ? R.drawable.ic_thumb_up_selected : unSelected);

        thumbUPBtn.setOnClickListener(v -> {
            if (!(v.getContext() instanceof AppCompatActivity)) {
                return;
            }
            Context activity = (AppCompatActivity) v.getContext();
            //取消点赞
            if (Objects.equals(bean.getFeedback(), "thumbsUp")) {
                if (thumbDownLL != null) {
                    thumbDownLL.setVisibility(View.VISIBLE);
                }
                thumb_up_iv.setImageResource(unSelected);
                bean.setFeedback("thumbsCancel");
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
            // Hides the opposite container so only one rating shows. The posted body is
            // {sessionId, msgId, rating:"thumbsUp"}.
            if (thumbDownLL != null) {
                thumbDownLL.setVisibility(View.GONE);
            }
            bean.setFeedback("thumbsUp");
            HashMap<String, String> map = new HashMap<>();
            map.put("sessionId", getDefaultNotNull(bean.getSessionId()));
            map.put("msgId", getDefaultNotNull(bean.getMsgId()));
            map.put("rating", "thumbsUp");
            callFeedbackApi(JSON.toJSONString(map));

            HashMap<String, String> thumbUPBtnFeedback = new HashMap<>();
            thumbUPBtnFeedback.put("c1", getDefaultNotNull(bean.getMsgId()));
            thumbUPBtnFeedback.put("c2", type);
            thumbUPBtnFeedback.put("c3", ConversationUtils.INSTANCE.getAgentId());

            UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Chat", "likeBtn", thumbUPBtnFeedback);
            //切换icon
            thumb_up_iv.setImageResource(R.drawable.ic_thumb_up_selected);
            thumb_up_iv.setImageState(new int[]{1}, true);
            thumb_down_iv.setImageResource(selected);
            KAliyunUI.INSTANCE.showSnackBar(activity, activity.getString(R.string.feedback_thumb_up), KAliyunUI.ToastType.SUCCESS);
            if (action != null) {
                action.apply();
            }

        });
    }

    /**
     * Posts the JSON body asynchronously to the feedback URL. The caller has already updated the
     * bean and icons, so a failure changes nothing on screen and is only logged at debug level.
     */
    private void callFeedbackApi(String body) {
        ApiCaller.getInstance().callApiAsync(Constants.URL_MESSAGE_FEEDBACK, "POST", body, new ApiCaller.ApiCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                super.onFailure(call, e);
                TLogger.debug(TAG, "callFeedback fail, error = " + e.getMessage());
            }
        });
    }

    /**
     * Mirror of approve: the thumb-down container is hidden when the message is thumbed up, and
     * the icon shows selected only for "thumbsDown".
     */
    public void disapprove(MsgBeanV2 bean, View thumbDownBtn, LinearLayout thumbUpLL, LinearLayout thumbDownLL, ImageView thumb_down_iv, ImageView thumb_up_iv, Action action, int unSelected, int selected, String type) {
        if (thumbDownLL != null) {
            thumbDownLL.setVisibility("thumbsUp".equalsIgnoreCase(bean.getFeedback()) ? View.GONE : View.VISIBLE);
        }
        thumb_down_iv.setImageResource("thumbsDown".equalsIgnoreCase(bean.getFeedback()) ? R.drawable.ic_thumb_down_select : unSelected);

        thumbDownBtn.setOnClickListener(v -> {
            if (!(v.getContext() instanceof AppCompatActivity)) {
                return;
            }
            AppCompatActivity activity = (AppCompatActivity) v.getContext();
            //取消点踩
            if (Objects.equals(bean.getFeedback(), "thumbsDown")) {
                if (thumbUpLL != null) {
                    thumbUpLL.setVisibility(View.VISIBLE);
                }
                thumb_down_iv.setImageResource(unSelected);
                bean.setFeedback("thumbsCancel");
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
            // The icons and bean switch to thumbs-down before the reason list is checked, so they
            // stay switched even when the empty-list return below fires.
            if (thumbUpLL != null) {
                thumbUpLL.setVisibility(View.GONE);
            }
            thumb_down_iv.setImageResource(R.drawable.ic_thumb_down_select);
            thumb_up_iv.setImageResource(selected);
            bean.setFeedback("thumbsDown");
            // Maps contentFrom to the feedback bizType: empty or "text" gives text_chat_feedback,
            // "text2image" gives text_2_image_chat_feedback and "vision" gives
            // image_chat_feedback. Any other value keeps text_chat_feedback, but the raw value
            // still goes to the dialog.
            String bizType = "text_chat_feedback";
            String contentFrom = TextUtils.isEmpty(bean.getContentFrom()) ? "text" : bean.getContentFrom();
            switch (contentFrom) {
                case "text":
                    break;
                case "text2image":
                    bizType = "text_2_image_chat_feedback";
                    break;
                case "vision":
                    bizType = "image_chat_feedback";
                    break;
            }

            //给不喜欢的消息,从本地获取。
            dislikeLists.clear();

            // Chooses the cache key. With no agent, or with an agent in an image chat, the key is
            // "conversation_dislike_list_key_" plus bizType; for example, a vision chat gives
            // "conversation_dislike_list_key_image_chat_feedback". Agent text chats use the stored
            // agents_item_id, the key under which requestAgentDislikeList saves its list.
            if (TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId())) {

                dislikeLists = getDislikeCacheList(activity, "conversation_dislike_list_key_" + bizType);
            } else {
                if (bizType.equals("text_2_image_chat_feedback") || bizType.equals("image_chat_feedback")) {
                    dislikeLists = getDislikeCacheList(activity, "conversation_dislike_list_key_" + bizType);
                } else {
                    //获取agents_item_id
                    String agentId = SharedPreferencesUtils.getString("agents_item_id");
                    dislikeLists = getDislikeCacheList(activity, agentId);
                }
            }
            // A null or empty list shows a warning snackbar and stops, so no dialog, tracking or
            // action follows.
            if (dislikeLists == null || dislikeLists.isEmpty()) {
                KAliyunUI.INSTANCE.showSnackBar(activity, "请稍后重试", KAliyunUI.ToastType.WARNING);
                return;
            }

            // Effectively final copy so the dialog lambda can capture it.
            String finalBizType = bizType;
            // The dialog callback gets the chosen labels and free text. It posts a thumbsDown
            // rating with bizType, tags and text, and tracks the labels as JSON in c2.
            ThumbDownDialog dialog = new ThumbDownDialog(activity, contentFrom, dislikeLists, (thumbDownLables, thumbDownInput) -> {
                HashMap<String, Object> map = new HashMap<>();
                map.put("sessionId", getDefaultNotNull(bean.getSessionId()));
                map.put("msgId", getDefaultNotNull(bean.getMsgId()));
                map.put("bizType", finalBizType);
                map.put("rating", "thumbsDown");
                map.put("tags", thumbDownLables);
                map.put("text", thumbDownInput);
                callFeedbackApi(JSON.toJSONString(map));

                HashMap<String, String> thumbDownSend = new HashMap<>();
                thumbDownSend.put("c1", getDefaultNotNull(bean.getMsgId()));
                thumbDownSend.put("c2", JSON.toJSONString(thumbDownLables));
                thumbDownSend.put("c3", thumbDownInput);
                thumbDownSend.put("c4", ConversationUtils.INSTANCE.getAgentId());
                UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Chat", "dontLikeBtnSend", thumbDownSend);
                KAliyunUI.INSTANCE.showSnackBar(activity, activity.getString(R.string.feedback_success), KAliyunUI.ToastType.SUCCESS);
            });
            // The dontLikeBtn tracking and the action run as soon as the dialog opens, before the
            // user submits anything.
            dialog.showMenu();
            HashMap<String, String> thumbDownBtnSend = new HashMap<>();
            thumbDownBtnSend.put("c1", getDefaultNotNull(bean.getMsgId()));
            thumbDownBtnSend.put("c2", type);
            thumbDownBtnSend.put("c3", ConversationUtils.INSTANCE.getAgentId());
            UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Chat", "dontLikeBtn", thumbDownBtnSend);
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * Uses the same text/queryUrl joining as copyAnswer and posts the result as
     * event_fast_fill_input, even when it is empty. There is no activity check, so this works with
     * any context.
     */
    public void fastFill(Context context, TextView fastFillBtn, MsgBeanV2 bean, Action action) {
        fastFillBtn.setOnClickListener(v -> {
            StringBuilder fastFillContent = new StringBuilder();

            for (Content content : bean.getContents()) {
                if (content.getContentType().equalsIgnoreCase("text")) {
                    fastFillContent.append(content.getContent());
                } else if (content.getContentType().equalsIgnoreCase("queryUrl")) {
                    fastFillContent.append(content.getContent());
                }
            }
            EventBus.getDefault().post(new MessageEvent("event_fast_fill_input", fastFillContent.toString()));

            HashMap<String, String> msgFastFill = new HashMap<>();
            msgFastFill.put("c1", bean.getMsgId());
            msgFastFill.put("c2", ConversationUtils.INSTANCE.getAgentId());
            UTTrackerHelper.viewClickReporter(context, "flashFillClk", msgFastFill);
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * Posts event_create_conversation with an empty payload; the bean is not read.
     */
    public void createConversation(Context context, TextView createBtn, MsgBeanV2 bean, Action action) {
        createBtn.setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent("event_create_conversation", ""));
            if (action != null) {
                action.apply();
            }

        });
    }

    /**
     * Static flag set true when a selection is started through copySelected; it is shared across
     * the whole app process.
     */
    public static boolean showSelectedTextPopupWindow = false;

    /**
     * The highlight, the flag and the action all depend on a non-null action; with null, the click
     * does nothing.
     */
    public void copySelected(TextView selectBtn, TextView contentTV, Action action) {
        selectBtn.setOnClickListener(v -> {
            if (action != null) {
                updateSelectionBackground(contentTV);
                showSelectedTextPopupWindow = true;
                action.apply();

            }
        });
    }

    /**
     * Turns selection off and strips every BackgroundColorSpan over the whole text. Other span
     * types carry over into the new SpannableString. Null or empty text leaves the view untouched.
     */
    public static void removeColoredSpan(TextView tv) {
        CharSequence text = tv.getText();
        if (text != null && !TextUtils.isEmpty(text) && text.length() >= 1) {
            tv.setTextIsSelectable(false);
            tv.setCursorVisible(false);
            SpannableString spannableString = new SpannableString(text);
            BackgroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans) {
                spannableString.removeSpan(span);
            }
            tv.setText(spannableString);
        }
    }

    /**
     * Makes the view selectable, clears all existing background spans, then covers the full text
     * with one span from 0 to length.
     */
    public static void updateSelectionBackground(TextView tv) {
        CharSequence text = tv.getText();
        if (text != null && !TextUtils.isEmpty(text) && text.length() >= 1) {
            tv.setTextIsSelectable(true);
            tv.setCursorVisible(true);
            SpannableString spannableString = new SpannableString(text);
            BackgroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans) {
                spannableString.removeSpan(span);
            }
            spannableString.setSpan(
                    new BackgroundColorSpan(Color.parseColor("#CCADAAFF")),
                    0,
                    text.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            tv.setText(spannableString);
        }
    }

    /**
     * Range version: only background spans overlapping start..end are removed. Reversed bounds are
     * swapped, so start 10 and end 4 highlight 4..10. Both bounds must lie within 0..length, or
     * setSpan throws.
     */
    public static void updateSelectionBackground(TextView tv, int start, int end) {
        CharSequence text = tv.getText();
        if (text != null && !TextUtils.isEmpty(text) && text.length() >= 1) {
            tv.setTextIsSelectable(true);
            tv.setCursorVisible(true);
            SpannableString spannableString = new SpannableString(text);
            BackgroundColorSpan[] spans = spannableString.getSpans(start, end, BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans) {
                spannableString.removeSpan(span);
            }
            BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#FFE7E4FE"));
            int finalStart = start;
            int fianlEnd = end;
            if (end < start) {
                finalStart = end;
                fianlEnd = start;
            }
            spannableString.setSpan(
                    span,
                    finalStart,
                    fianlEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            tv.setText(spannableString);
        }
    }

    /**
     * The click only runs the action; a null action makes it a no-op.
     */
    public void share(TextView shareBtn, Action action) {
        shareBtn.setOnClickListener(v -> {
            if (action != null) {
                action.apply();
            }

        });
    }

    /**
     * The regenerate request goes through listener.ask(). If the listener is null, neither it nor
     * the action runs.
     */
    public void reAnswer(TextView reAnswerBtn, AnswerPopMenu.PopupListener listener, Action action) {
        reAnswerBtn.setOnClickListener(v -> {
            //重新回答
            if (listener != null) {
                listener.ask();
                if (action != null) {
                    action.apply();
                }
            }
        });
    }


    public void saveImg(Context context, TextView saveBtn, MsgBeanV2 bean, Action action) {
        saveBtn.setOnClickListener(v -> {
            // Matches Markdown images of the form ![alt](url "title") with an optional title;
            // group 2 is the URL. Example: "![a](img.png)" gives "img.png".
            String regex = "!\\[([^\\]]*)\\]\\(([^\\s]+)(?:\\s+\"([^\"]+)\")?\\)";
            Pattern pattern = Pattern.compile(regex);
            for (Content content : bean.getContents()) {
                Matcher matcher = pattern.matcher(content.getContent());
                // find() is called once, so each content item saves at most its first image.
                // Tracking and the action run even when nothing matched.
                if (matcher.find()) {
                    // 捕获到的图片链接
                    String imageUrl = matcher.group(2);
                    ImageSaveView.getInstance().saveDirectly(imageUrl, context);
                }
            }

            HashMap<String, String> saveImage = new HashMap<>();
            saveImage.put("c1", bean.getMsgId());
            saveImage.put("c2", "answer_long_press_layer");
            saveImage.put("c3", ConversationUtils.INSTANCE.getAgentId());

            UTTrackerHelper.viewClickReporter(context, "saveImageClk", saveImage);
            if (action != null) {
                action.apply();
            }
        });
    }

    /**
     * Stores agentId synchronously as agents_item_id before the request, so a later agent
     * text-chat thumbs-down reads the same key. On success, the data array is parsed into
     * AgentDislikeBean items and cached under agentId.
     */
    public void requestAgentDislikeList(Context context, @NotNull String agentId) {
        SharedPreferencesUtils.setStringSync("agents_item_id", agentId);
        HashMap<String, String> map = new HashMap<>();
        map.put("agentId", agentId);
        ApiCaller.getInstance().callApiAsync(Constants.URL_AGENT_DISLIKE, "POST", JSON.toJSONString(map), new ApiCaller.ApiCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    boolean success = response.getBoolean("success");
                    // A false success flag, a missing data array or a parse error is only logged
                    // and leaves the old cache as it was.
                    if (success) {

                        String data = response.getJSONArray("data").toJSONString();
                        List<AgentDislikeBean> list = JSON.parseArray(data, AgentDislikeBean.class);
                        SpUtils.setDataList(context, agentId, list);
                    } else {
                        TLogger.error("mark", "requestAgentDislikeList server api fail");
                    }
                } catch (Exception e) {
                    TLogger.error("mark", "requestAgentDislikeList server api fail");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                TLogger.error("mark", "requestAgentDislikeList net error " + e.getMessage());
            }
        });
    }

    /**
     * Returns whatever SpUtils holds for the key; disapprove treats a null result and an empty
     * list the same way.
     */
    public static List<AgentDislikeBean> getDislikeCacheList(Context context, String _agentId) {
        return SpUtils.getDataList(context, _agentId, AgentDislikeBean.class);
    }

    /**
     * Maps both null and "" to "", so URLs get "" rather than "null" and request maps hold no null
     * values.
     */
    private static String getDefaultNotNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Binds the answer's retry icon to post event_retry_message with the message's voice origin.
     * Only a successful callback changes the view: it clears the message content, switches to
     * waiting mode, reshows both thumb containers, hides the broadcast layout and tracks the
     * click. A failed callback leaves the view as it was.
     */
    public void retryMessage(Activity activity, AnswerView answerView, MsgBeanV2 msgBean, String agentIdSafe) {
        answerView.getRetryIV().setOnClickListener(view -> {
            EventBus.getDefault().post(new MessageEvent("event_retry_message", msgBean.isFromVoice(), new MessageCallback() {
                @Override
                public void onCallback(boolean success, String content) {
                    if (success) {
                        // 重新生成成功之后，将AnswerView的布局改为等待回答
                        answerView.getMsgView().removeAllViews();
                        answerView.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER);
                        answerView.getThumbDownLL().setVisibility(View.VISIBLE);
                        answerView.getThumbUpLL().setVisibility(View.VISIBLE);

                        // Pauses playback only when this message is the one currently being
                        // broadcast, so playback of other messages is not cut off.
                        if (msgBean.getMsgId().equals(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)) {
                            VoiceBroadcastUtils.pause();
                        }
                        answerView.getVoiceBroadcastLayout().setVisibility(View.GONE);

                        HashMap<String, String> re_generate_answerUT = new HashMap<>();
                        re_generate_answerUT.put("c1", msgBean.getMsgId());
                        re_generate_answerUT.put("c2", ConversationUtils.INSTANCE.getAgentId());
                        UTTrackerHelper.viewClickReporter(activity, "Qwen-App-Page-Chat", "re_generate_answer", re_generate_answerUT);
                    }
                }
            }));
        });
    }

    // event_voice_broadcast
    public void voiceBroadcast(Context context, TextView voiceBroadcastBtn, MsgBeanV2 bean, Action action) {
        // Posts event_voice_broadcast with the msgId as payload, then runs the action.
        voiceBroadcastBtn.setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent("event_voice_broadcast", bean.getMsgId()));
            if (action != null) {
                action.apply();
            }
        });
    }

}

/*
 * Backs the conversation screen's RecyclerView with one list of message beans. Each bean's sender
 * type picks a view type, and the adapter binds question cards, answer cards, live answer views,
 * divider lines, guide questions and prompt recommendations. Streamed answers arrive through
 * onStreamStatus and onResponseUpdate: state -1 appends a new "BOT_TYPING" bean and starts a
 * MagicTextTask on a shared Timer, state 1 copies each update onto the last bean, and state -3
 * replaces the last bean with a regenerated answer. Regenerated answers of the current turn are
 * kept in retryAnswers, so the pager arrows can swap the last list item between them. The messages
 * list, the static typeTask and the TypingState snapshot are shared by binding, the stream
 * callbacks and delayed main-thread posts, and most of those updates touch only the last item.
 */
package com.aliyun.tongyi;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.beans.ConversationRequest;
import com.aliyun.tongyi.beans.ConversationResponseV2;
import com.aliyun.tongyi.beans.GuideMsgBean;
import com.aliyun.tongyi.beans.GuideResponse;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.errors.ErrorCodeWhitelist;
import com.aliyun.tongyi.guide.GuideManager;
import com.aliyun.tongyi.guide.GuideMsgCallback;
import com.aliyun.tongyi.guide.GuideQuestionView;
import com.aliyun.tongyi.guide.RecommendView;
import com.aliyun.tongyi.markdown.MarkdownFactory;
import com.aliyun.tongyi.markdown.MessageViewHelper;
import com.aliyun.tongyi.ut.UserTrackReporter;
import com.aliyun.tongyi.utils.ActionManager;
import com.aliyun.tongyi.utils.AppLogger;
import com.aliyun.tongyi.utils.ConversationConfig;
import com.aliyun.tongyi.utils.DensityUtils;
import com.aliyun.tongyi.utils.MainThreadHelper;
import com.aliyun.tongyi.widget.msgview.AnswerCardView;
import com.aliyun.tongyi.widget.msgview.AnswerView;
import com.aliyun.tongyi.widget.msgview.DividerView;
import com.aliyun.tongyi.widget.msgview.MagicTextTask;
import com.aliyun.tongyi.widget.msgview.QuestionCardView;
import com.aliyun.tongyi.widget.poplayer.PopLayerManager;
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView;

import io.noties.markwon.Markwon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.Vector;

import org.commonmark.node.u;

/**
 * Both child attach callbacks are empty, and item ids come from each bean's timeId because stable
 * ids are turned on in the constructor.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * View type constants returned by getItemViewType; TYPE_SAY is also the fallback for positions
     * past the end of the list and for unknown sender types.
     */
    public static final int TYPE_SAY = 0;

    public static final int TYPE_ANSWER = 1;
    public static final int TYPE_DIVIDER = 2;
    public static final int TYPE_NEW_GUIDE = 3;
    public static final int TYPE_PROMPTS = 4;
    public static final int TYPE_ANSWER_TYPING = 5;
    /**
     * List backing the adapter, where adapter position i is index i; Vector synchronizes each
     * single call, but sequences such as remove-last-then-add are separate calls.
     */
    private Vector<MsgBeanV2> messages = new Vector<>();
    /**
     * Answers generated for the latest turn, in order, so that index + 1 equals the answerTime set
     * when each was added; a new answer (state -1) clears it, and its size drives the retry pager
     * and the limit of five regenerations.
     */
    private Vector<MsgBeanV2> retryAnswers = new Vector<>();
    private RecyclerView recyclerView;
    /**
     * Set after a new answer bean is added in state -1 or -3, and cleared by the first state 1
     * update after it has rebound the last item, so that update causes exactly one
     * notifyItemChanged.
     */
    private boolean typingPending = false;

    private TypingState typingState = new TypingState();
    /**
     * Current typing task, static and so shared by every adapter instance; null when the current
     * answer does not need typing, and handed to the AnswerView each time a typing answer is
     * bound.
     */
    public static MagicTextTask typeTask;
    private Markwon markwon;
    private ConversationActivity activity;
    private LayoutInflater inflater;
    private boolean historyHeaderAdded = false;
    /**
     * Created lazily by the first answer and then reused, so every typing task is scheduled on the
     * same timer thread.
     */
    private Timer typingTimer = null;
    private OnNewSessionListener newSessionListener;
    private RetryAnswerLister retryListener;
    /**
     * Starts at 0, becomes 1 after the guide callback fires, and goes back to 0 in clearMessages;
     * each new GuideMsgBean takes the current value.
     */
    private int guideIndex = 0;
    /**
     * Runs when a guide question is chosen: it shows the question as a user message under the
     * fixed guide session id, then appends the next guide item with guideIndex set to 1;
     * onBindViewHolder registers it with GuideManager on every guide bind.
     */
    private GuideMsgCallback guideCallback = new GuideMsgCallback() {
        @Override
        public void onNewGuideMsg(String content, GuideResponse.GuideBean data) {
            ConversationRequest request = new ConversationRequest();
            request.setAction("next");
            request.setSessionId("FAKE_SESSION_FOR_GUIDE");
            ConversationRequest.Content con = new ConversationRequest.Content();
            con.setContentType("text");
            con.setContent(content);
            ArrayList<ConversationRequest.Content> contents = new ArrayList<>();
            contents.add(con);
            request.setContents(contents);
            request.setTimeout(17);
            request.setOpenSearch(true);
            request.setUserAction("chat");
            addUserMessage(request);

            guideIndex = 1;
            addGuideMessage(data);
        }
    };

    /**
     * Stable ids mean getItemId must give each bean a distinct value, which is why
     * onResponseUpdate stamps timeId with the current time.
     */
    public ConversationListAdapter(ConversationActivity activity) {
        this.activity = activity;
        if (markwon == null) {
            markwon = MarkdownFactory.create(activity);
        }
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is cached on first use, but every item view below is built in code rather
        // than inflated.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
          case TYPE_ANSWER:
            AnswerCardView cardView = new AnswerCardView(parent.getContext());
            cardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Pads the answer card by 1 dp on each side, converted to pixels for the screen
            // density.
            int padding = DensityUtils.dp2px(parent.getContext(), 1.0f);
            cardView.setPadding(padding,padding,padding,padding);
            return new AnswerCardViewHolder(cardView);
          case TYPE_ANSWER_TYPING:
              AnswerView answerView = new AnswerView(parent.getContext());
              answerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              return new AnswerViewHolder(answerView);
          case TYPE_DIVIDER:
              DividerView dividerView = new DividerView(parent.getContext());
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
              params.gravity = Gravity.CENTER_HORIZONTAL;
              dividerView.setLayoutParams(params);
              return new DividerViewHolder(dividerView);
          case TYPE_NEW_GUIDE:
              GuideQuestionView guideQuestionView = new GuideQuestionView(parent.getContext());
              return new GuideViewHolder(guideQuestionView);
          case TYPE_PROMPTS:
              RecommendView recommendView = new RecommendView(parent.getContext());
              return new RecommendViewHolder(recommendView);
          case TYPE_SAY:
          default:
              QuestionCardView questionCardView = new QuestionCardView(parent.getContext());
              questionCardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              return new QuestionViewHolder(questionCardView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds nothing when the position lies past the end of messages, matching the TYPE_SAY
        // fallback in getItemViewType.
        if (position >= messages.size()) {
            return;
        }

        MsgBeanV2 bean = messages.get(position);
        // Dispatch goes by holder class; onCreateViewHolder creates exactly one holder class for
        // each view type.
        if (holder instanceof DividerViewHolder) {
            DividerView view = (DividerView) holder.itemView;
            view.bindData(bean);
        } else if (holder instanceof QuestionViewHolder) {
            QuestionCardView view = (QuestionCardView) holder.itemView;
            view.bindData(bean);
            bindItemClick(holder.itemView, bean, position);
        } else if (holder instanceof AnswerCardViewHolder) {
            bindItemClick(holder.itemView, bean, position);
            // The retry content is worked out from the whole message list and handed to the card
            // together with the bean.
            String contentBeforeRetry  = MessageViewHelper.getRetryContent(bean, messages);
            ((AnswerCardViewHolder) holder).bindContent(markwon, bean, activity, contentBeforeRetry);
        } else if (holder instanceof GuideViewHolder) {
            GuideQuestionView guideQuestionView = (GuideQuestionView) holder.itemView;
            // Items with sender type "GUIDE" are created only by addGuideMessage as GuideMsgBean,
            // which makes this cast hold; the callback is re-registered on every bind.
            GuideManager.getInstance().bindGuideView(guideQuestionView, ((GuideMsgBean)bean).getGuideBean());
            GuideManager.getInstance().setGuideMsgCallback(guideCallback);
        } else if (holder instanceof RecommendViewHolder) {
            RecommendView recommendView = (RecommendView) holder.itemView;
            GuideManager.getInstance().bindRecommendView(recommendView);
        } else if (holder instanceof AnswerViewHolder) {
            AnswerView itemView = (AnswerView) holder.itemView;
            if (bean == null) {
                return;
            }

            // isChecked is set through PopLayerManager in updatePopState, which then refreshes
            // every item, so the selected background follows the selection.
            itemView.getContainer().setBackgroundResource(bean.isChecked ? R.drawable.bg_msg_answer_selected : R.drawable.bg_msg_answer);
            bindItemClick(itemView, bean, position);
            // Answers still being typed switch mode by state, with -1 for waiting and 1 for
            // answering; other states only log and keep the current mode, and the task then
            // receives this view so it can write into it.
            if (bean.needTyping) {
                if (bean.state == -1) {
                    itemView.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER, bean);
                    AppLogger.debug("ConversationListAdapter", "SSE - MESSAGE_INIT");
                } else if (bean.state == 1) {
                    itemView.switchAnswerMode(AnswerView.Mode.ANSWERING, bean);
                    AppLogger.debug("ConversationListAdapter", "SSE - GOING UI");
                } else {
                    AppLogger.debug("ConversationListAdapter", "SSE - OTHER UI");
                }
                if (typeTask != null) {
                    typeTask.bindAnswerView(itemView);
                }
            } else {
                AppLogger.debug("ConversationListAdapter", "SSE - LAST UI");
                itemView.switchAnswerMode(AnswerView.Mode.LAST);
                // Error answers in a closed session replace their content with the error message
                // and hide the actions, except for the LOGIN_TICKET_INVALID code (any case); when
                // the message is empty nothing is rendered here.
                if (bean.getErrorCode() != null && !bean.isSessionOpen() && !"LOGIN_TICKET_INVALID".equalsIgnoreCase(bean.getErrorCode())) {
                    if (!TextUtils.isEmpty(bean.getErrorMsg())) {
                        bean.setContent(activity, bean.getErrorMsg());
                        MessageViewHelper.renderAnswer(activity, itemView, markwon, bean, bean.nodes);
                        itemView.getActionContainer().setVisibility(View.GONE);
                    }
                } else {
                    // Renders from parsed content when present, otherwise from raw contents; for a
                    // closed session both paths show the inner divider and hide the action row.
                    if (bean.getParsedContent() != null) {
                        MessageViewHelper.renderAnswer(activity, itemView, markwon, bean, bean.nodes);
                        if (!bean.isSessionOpen()) {
                            itemView.getInnerDivider().setVisibility(View.VISIBLE);
                            itemView.getActionContainer().setVisibility(View.GONE);
                        }
                    } else if (bean.getContents() != null) {
                        MessageViewHelper.renderAnswer(activity, itemView, markwon, bean, bean.nodes);
                        if (!bean.isSessionOpen()) {
                            itemView.getInnerDivider().setVisibility(View.VISIBLE);
                            itemView.getActionContainer().setVisibility(View.GONE);
                        }
                    }
                }
                // Once the conversation count reaches the configured maximum, the inner divider is
                // shown whatever the session state.
                if(ConversationConfig.conversationTimes >= ConversationConfig.MAX_CONVERSATIONS){
                    itemView.getInnerDivider().setVisibility(View.VISIBLE);
                }
            }

            // Actions are bound for every answer view, including ones still typing.
            bindActions(itemView, bean);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= messages.size()) {
            return TYPE_SAY;
        }
        String senderType = messages.get(position).getSenderType();
        switch (senderType) {
          case "LINE":
              return TYPE_DIVIDER;
          case "BOT":
              return TYPE_ANSWER;
          case "GUIDE":
              return TYPE_NEW_GUIDE;
          case "PROMPT":
              return TYPE_PROMPTS;
          case "BOT_TYPING":
              return TYPE_ANSWER_TYPING;
          // default sits just before "USER" and falls through to it, so unknown types show as
          // question cards.
          default:
          case "USER":
              return TYPE_SAY;
        }
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).timeId;
    }

    /**
     * The click listener exists only while the pop layer is active; otherwise it is cleared so a
     * rebound view keeps no earlier listener. The position is captured at bind time.
     */
    private void bindItemClick(View itemView, MsgBeanV2 bean, int position) {
        if (bean == null || bean.getSenderType() == null) {
            return;
        }
        boolean popLayerOpen = PopLayerManager.INSTANCE.isActive();
        if (!popLayerOpen) {
            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(v -> ConversationListAdapter.this.handleItemClick(position, bean, v));
        }
    }

    private void handleItemClick(int position, MsgBeanV2 bean, View view) {
        // Hands the whole list, the clicked position and this adapter to PopLayerManager, which
        // may later call updatePopState.
        PopLayerManager.INSTANCE.onItemClick(messages, position, bean, this, view);
    }

    private void bindActions(AnswerView itemView, MsgBeanV2 bean) {
        ActionManager.getInstance().bindCopyAction(activity, itemView.getCopyIV(), bean, null);
        ActionManager.getInstance().bindReportAction((Context)activity, (View)itemView.getReportIV(), bean, (ActionManager.Action)null);

        ImageView thumbUpIV = itemView.getThumbUpIV();
        ImageView thumbDownIV = itemView.getThumbDownIV();
        LinearLayout thumbUpLL = itemView.getThumbUpLL();
        LinearLayout thumbDownLL = itemView.getThumbDownLL();
        // Each thumb binding receives both containers and both icons so it can update the opposite
        // button; the drawable arguments are swapped between the two calls.
        ActionManager.getInstance().bindThumbUp(activity, bean, thumbUpLL, thumbUpLL, thumbDownLL, thumbUpIV, thumbDownIV, null, R.drawable.ic_thumb_up, R.drawable.ic_thumb_down, "chat");
        ActionManager.getInstance().bindThumbDown(activity, bean, thumbDownLL, thumbUpLL, thumbDownLL, thumbDownIV, thumbUpIV, null, R.drawable.ic_thumb_down, R.drawable.ic_thumb_up, "chat");

        itemView.getShareView().setOnClickListener((v) -> shareMessage(bean, (View)v));
        itemView.getCreateNewIV().setOnClickListener((v) -> onNewChatClick(bean, (View)v));
        itemView.getInnerDivider().setOnClickListener((v) -> onCreateNewClick((View)v));

        // The retry content is computed when the view is bound and captured in the listener, not
        // read again at click time.
        String contentBeforeRetry  = MessageViewHelper.getRetryContent(bean, messages);
        itemView.getRetryIV().setOnClickListener((v) -> retryAnswer(contentBeforeRetry, itemView, bean, v));

        // The pager shows only when more than one answer exists for this turn and the answer has
        // finished typing. Example: with 3 answers and answerTime 3 it reads "3" of "3", the right
        // arrow dims to 0.3 and the left stays at 1.0.
        if(!retryAnswers.isEmpty() && retryAnswers.size() > 1 && !bean.needTyping){
            itemView.getRetryPager().setVisibility(View.VISIBLE);
            itemView.getRetryMaxIndexTV().setText(String.valueOf(retryAnswers.size()));
            itemView.getRetryCurrentIndexTV().setText(String.valueOf(bean.getAnswerTime()));
            float enableRight = bean.getAnswerTime() == retryAnswers.size() ? 0.3f : 1.0f;
            itemView.getRetryRightArrow().setAlpha(enableRight);
            float enableLeft = bean.getAnswerTime() == 1 ? 0.3f : 1.0f;
            itemView.getRetryLeftArrow().setAlpha(enableLeft);
        }else{
            itemView.getRetryPager().setVisibility(View.GONE);
        }

        // Regeneration turns off once five answers exist for the current turn.
        if(retryAnswers.size() >= 5){
            itemView.getRetryIV().setEnabled(false);
            itemView.getRetryIV().setAlpha(0.3f);
        }else{
            itemView.getRetryIV().setEnabled(true);
            itemView.getRetryIV().setAlpha(1.0f);
        }
        itemView.getRetryLeftArrow().setOnClickListener((v) -> switchToPreviousAnswer(bean,itemView,v));
        itemView.getRetryRightArrow().setOnClickListener((v)-> switchToNextAnswer(bean,itemView,v));
    }

    private void shareMessage(MsgBeanV2 bean,View v) {
        // Logs the share click with the message id and the kind "answer", then opens the
        // activity's share mode for this bean.
        HashMap<String, String> map = new HashMap();
        map.put("c1", bean.getMsgId());
        map.put("c2", "answer");
        UserTrackReporter.track(activity, "Qwen-App-Page-Chat", "shareClk", map);
        activity.openShareMode(bean);
    }

    /**
     * Both the new session and its tracking event happen only when a listener is set.
     */
    private void onNewChatClick(MsgBeanV2 bean,View v) {
        if (newSessionListener != null) {
            newSessionListener.onNewSession();

            HashMap<String, String> map = new HashMap();
            map.put("c1", bean.getSessionId());
            UserTrackReporter.track(activity, "Qwen-App-Page-Chat", "newChatBtn", map);
        }
    }

    /**
     * Unlike onNewChatClick, the tracking event is sent even when no listener is set.
     */
    private void onCreateNewClick(View v) {
        if (newSessionListener != null) {
            newSessionListener.onNewSession();
        }
        UserTrackReporter.track(activity, "Qwen-App-Page-Chat", "clkMeCrtNewSess", null);

    }

    /**
     * Asks MessageViewHelper to resend the earlier content, clears the rendered message, shows the
     * waiting mode, turns off input and restores both thumb buttons before logging the event.
     */
    private void retryAnswer(String contentBeforeRetry, AnswerView itemView, MsgBeanV2 bean,View v) {
        MessageViewHelper.retryAnswer(activity, contentBeforeRetry);
        itemView.getMsgView().removeAllViews();
        itemView.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER);
        activity.tyInputView.setEnabledInput(false);
        itemView.getThumbDownLL().setVisibility(View.VISIBLE);
        itemView.getThumbUpLL().setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap();
        map.put("c1", bean.getMsgId());
        UserTrackReporter.track(activity, "Qwen-App-Page-Chat", "re_generate_answer", map);
    }
    /**
     * Moves to the earlier answer, clamped at index 0, by replacing the last list item, so it
     * relies on the shown bean being the last message. Example: a bean at index 2 shows index 1
     * (answerTime 2); at index 0 the same bean is put back.
     */
    private void switchToPreviousAnswer(MsgBeanV2 bean,AnswerView itemView, View v){
        if(!retryAnswers.isEmpty() && retryAnswers.contains(bean)){
            int currentIndex = Math.max(0,retryAnswers.indexOf(bean)  - 1);
            messages.remove(messages.size()-1);
            messages.add(retryAnswers.get(currentIndex));
            notifyItemChanged(messages.size()-1);
            retryListener.onSwitchRetryAnswer(retryAnswers.get(currentIndex));
            updateFeedbackState(itemView,currentIndex);
        }
    }
    /**
     * Moves to the later answer, clamped at the last index; as above, the last list item is
     * replaced, the listener is told which answer is now shown, and the thumb buttons are updated.
     */
    private void switchToNextAnswer(MsgBeanV2 bean,AnswerView itemView, View v){
        if(!retryAnswers.isEmpty() && retryAnswers.contains(bean)){
            int currentIndex = Math.min(retryAnswers.indexOf(bean) + 1,retryAnswers.size() - 1);
            messages.remove(messages.size()-1);
            messages.add(retryAnswers.get(currentIndex));
            notifyItemChanged(messages.size()-1);
            retryListener.onSwitchRetryAnswer(retryAnswers.get(currentIndex));
            updateFeedbackState(itemView,currentIndex);
        }
    }

    /**
     * thumbsDown shows only the down button, thumbsUp only the up button, and any other feedback
     * shows both; a feedback string can equal at most one value, so only one of the three branches
     * applies.
     */
    private void updateFeedbackState(AnswerView itemView, int currentIndex){
        boolean thumbDowned = Objects.equals(retryAnswers.get(currentIndex).getFeedback(),"thumbsDown");
        boolean thumbUped = Objects.equals(retryAnswers.get(currentIndex).getFeedback(),"thumbsUp");
        if(thumbDowned){
            itemView.getThumbUpLL().setVisibility(View.GONE);
            itemView.getThumbDownLL().setVisibility(View.VISIBLE);
        }if(thumbUped){
            itemView.getThumbUpLL().setVisibility(View.VISIBLE);
            itemView.getThumbDownLL().setVisibility(View.GONE);
        }if (!thumbDowned && !thumbUped){
            itemView.getThumbDownLL().setVisibility(View.VISIBLE);
            itemView.getThumbUpLL().setVisibility(View.VISIBLE);
        }
    }
    /**
     * Needed before any answer arrives, since scrolling, typing tasks and updateBottomGif all use
     * this view.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Rebinds the last item, for example after its bean was changed in place.
     */
    public void refreshLastItem() {
        notifyItemChanged(messages.size() - 1);
    }

    /**
     * Builds a LINE bean whose text comes from the given key. "down_pull_for_more" is added only
     * to an empty list, and an unknown key still appends a line with no lineType or text.
     */
    public void addLineMessage(String line) {
        MsgBeanV2 bean = createLineMessage();

        switch (line) {
          case "above_is_history":
              bean.lineType = "above_is_history";
              bean.setContent(activity, activity.getString(R.string.conversation_the_above_all_history));
              break;
          case "has_open_new_see_up":
              bean.lineType = "has_open_new_see_up";
              bean.setContent(activity, activity.getString(R.string.conversation_open_new_push_down));
              break;
          case "down_pull_for_more":
              bean.lineType = "down_pull_for_more";
              bean.setContent(activity, activity.getString(R.string.conversation_push_down_more_history));
              if (messages != null && messages.size() > 0) {
                  return;
              }
              break;
          default:
              break;
        }

        messages.add(bean);
        notifyItemInserted(messages.size() - 1);
    }

    public void updateBottomGif(boolean show) {
        // Acts only when the first item is a LINE of one of these two kinds.
        if (messages.size() > 0 && "LINE".equalsIgnoreCase(messages.get(0).getSenderType()) &&
                ("down_pull_for_more".equalsIgnoreCase(messages.get(0).lineType) ||
                        "has_open_new_see_up".equalsIgnoreCase(messages.get(0).lineType))) {
            // Uses child index 1 of the RecyclerView, which counts attached views and is not an
            // adapter position, and does nothing when fewer than two children are attached.
            if (recyclerView.getChildCount() < 2) {
                return;
            }
            View lineView = recyclerView.getChildAt(1);
            if (lineView instanceof DividerView) {
                DividerView dividerView = (DividerView) lineView;
                if (show) {
                    dividerView.showBottomGif();
                } else {
                    dividerView.hideBottomGif();
                }
            }
        }
    }

    /**
     * On the first call only, the "above is history" line is appended to the caller's own list, so
     * it ends up between the history and the existing messages. Later calls insert the history
     * without it.
     */
    public void prependHistory(List<MsgBeanV2> history) {
        if (!historyHeaderAdded) {
            MsgBeanV2 lineMsg = createLineMessage();
            lineMsg.lineType = "above_is_history";
            lineMsg.setContent(activity, activity.getString(R.string.conversation_the_above_all_history));
            history.add(lineMsg);
            historyHeaderAdded = true;
        }
        messages.addAll(0, history);
        notifyItemRangeInserted(0, history.size());

        // If the item right after the inserted block is a LINE, it is removed 100 ms later.
        // Example: 5 history items plus the header give pos 6, so a line at messages[6] goes.
        int pos = history.size();
        if (messages.size() > pos && "LINE".equalsIgnoreCase(messages.get(pos).getSenderType())) {
            MainThreadHelper.Companion.getHandler().postDelayed(() -> removeItem(pos), 100);
        }
    }

    /**
     * The index is applied to the list as it is when the delayed post runs.
     */
    private void removeItem(int pos) {
        messages.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * First turns a typing answer into a finished one; its view type changes only when that item
     * is next rebound. Text, type and role are copied from each request content into the user
     * bean, and the request's contents must be non-null for the loop.
     */
    public void addUserMessage(ConversationRequest request) {
        finishTypingMessage();

        MsgBeanV2 bean = new MsgBeanV2();
        List<MsgBeanV2.Content> retContents = new ArrayList<>();
        for (ConversationRequest.Content item : request.getContents()) {
            MsgBeanV2.Content retContent = new MsgBeanV2.Content();
            retContent.setContent(item.getContent());
            retContent.setContentType(item.getContentType());
            retContent.setRole(item.getRole());
            retContents.add(retContent);
        }
        bean.setContents(retContents);
        bean.setSenderType("USER");
        bean.setMsgId(request.getRequestId());
        bean.setParentMsgId(request.getParentMsgId());
        bean.setSessionId(request.getSessionId());
        messages.add(bean);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Turns "BOT_TYPING" into "BOT" so the last answer is drawn as a card instead of a live
     * AnswerView.
     */
    private void finishTypingMessage() {
        MsgBeanV2 lastMessage = getLastMessage();
        if (lastMessage != null && "BOT_TYPING".equals(lastMessage.getSenderType())) {
            lastMessage.setSenderType("BOT");
        }
    }

    /**
     * Statuses 0 and 1 are passed on to onResponseUpdate as the state. Statuses 2, 3 and 4 set the
     * last bean's state and the typing status: 4 at once, 2 and 3 after 1000 ms on the main
     * thread. Any other status is ignored.
     */
    public void onStreamStatus(int status, ConversationResponseV2 response, ConversationRequest request) {
        if (status == 0) {
            onResponseUpdate(response, 0);
            AppLogger.debug("ConversationListAdapter", "SSE - STATUS_OPEN_CODE");
        } else if (status == 1) {
            onResponseUpdate(response, 1);
            AppLogger.debug("ConversationListAdapter", "SSE - STATUS_GOING_CODE");
        } else if (status == 2
                || status == 3
                || status == 4) {
            // The bean is captured now, so the delayed update applies to it even if the list
            // changes meanwhile; TypingState ignores 4, so status 4 reaches only the bean and
            // typeTask.
            final MsgBeanV2 lastMessage = getLastMessage();
            if (lastMessage != null) {
                AppLogger.debug("ConversationListAdapter", "SSE - STATUS: " + lastMessage.state + ", sseState: " + status);
                if (status == 4) {
                    lastMessage.state = status;
                    setTypingStatus(status);
                } else {
                    MainThreadHelper.Companion.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastMessage.state = status;
                            setTypingStatus(status);
                        }
                    }, 1000);
                }
            }
            AppLogger.debug("ConversationListAdapter", "SSE - STATUS_CLOSE|FAILURE|STOP_CODE");
        }
    }

    /**
     * Typing is needed unless the bean carries an error code that is in the whitelist. Example: a
     * whitelisted code gives false, so the answer is shown as final straight away.
     */
    private boolean needsTyping(MsgBeanV2 bean) {
        return bean.getErrorCode() == null || !ErrorCodeWhitelist.INSTANCE.getErrorCodes().contains(bean.getErrorCode());
    }

    /**
     * Synchronized on the adapter. Requires a non-empty list, because the last item is read
     * without a check.
     */
    public synchronized void onResponseUpdate(ConversationResponseV2 response, int state) {
        if (response == null) {
            return;
        }

        // A last bean with no contents that has reached state 2 or 3 is dropped before the new
        // answer is handled.
        MsgBeanV2 lastMessage = messages.get(messages.size() - 1);
        if (lastMessage != null && lastMessage.getContents() == null &&
                (lastMessage.state == 2 || lastMessage.state == 3)) {
            messages.remove(messages.size() - 1);
            notifyItemRemoved(messages.size());
        }
        AppLogger.info("ConversationListAdapter", response.toString());
        MsgBeanV2 bean = new MsgBeanV2();
        bean.setMsgId(response.getMsgId());
        bean.state = state;
        bean.setErrorCode(response.getErrorCode());
        bean.setErrorMsg(response.getErrorMsg());
        bean.setCanShow(response.isCanShow());
        bean.setCanFeedback(response.isCanFeedback());
        bean.setCanRegenerate(response.isCanRegenerate());
        bean.setParentMsgId(response.getParentMsgId());
        bean.setContentFrom(response.getContentFrom());
        bean.setCanShare(response.isCanShare());
        bean.setSessionOpen(response.isSessionOpen());
        bean.setSessionWarnNew(response.isSessionWarnNew());
        bean.setContentType(response.getContentType());
        bean.setSessionId(response.getSessionId());
        // Every bean built here starts as a typing answer, and the fields above are copied from
        // the response.
        bean.setSenderType("BOT_TYPING");
        if (response.getContents() != null && response.getContents().size() > 0) {
            // setContent is called once for each non-empty content, in order.
            for (ConversationResponseV2.Content ansContent : response.getContents()) {
                if (!TextUtils.isEmpty(ansContent.getContent())) {
                    bean.setContent(activity, ansContent.getContent());
                }
            }
        }
        bean.needTyping = needsTyping(bean);
        // The current time becomes the stable item id.
        bean.timeId = System.currentTimeMillis();
        // The parent id is overridden with the id of the latest user message, when one exists.
        MsgBeanV2 userBean = findLastUserMessage();
        if (userBean != null) {
            bean.setParentMsgId(userBean.getMsgId());
        }

        // The snapshot is taken before the branches, so the state 1 branch tests the typing state
        // as it was on entry.
        Pair<String,Integer> pair = typingState.getSnapshot();
        // A new answer: empty text, appended, and the retry list reset so this answer is number 1.
        // After 500 ms the list scrolls by Integer.MAX_VALUE to reach the bottom.
        if (state == -1) {
            bean.setContent(activity,"");
            messages.add(bean);
            retryAnswers.clear();
            bean.setAnswerTime(retryAnswers.size() + 1);
            retryAnswers.add(bean);
            notifyItemInserted(messages.size() - 1);
            MainThreadHelper.Companion.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollBy(0, Integer.MAX_VALUE);
                }
            }, 500);
            if(typingTimer == null){
                typingTimer = new Timer();
            }
            // The typing task starts after 1000 ms and then runs every 42 ms; purge drops
            // cancelled tasks from the timer's queue before the new one is scheduled.
            if(bean.needTyping){
                typeTask = new MagicTextTask(bean, typeTaskCallback, recyclerView);
                typingState.startSession(response.getSessionId());
                typingTimer.purge();
                typingTimer.schedule(typeTask, 1000,42);
                AppLogger.debug("ConversationListAdapter", "run: add typeIndex = "+ typingTimer.toString() +typeTask.toString());
            } else {
                typeTask = null;
            }
            typingPending = true;
        } else if (state == 1) {
            int lastIndex = messages.size() - 1;
            // Updates are copied onto the existing last bean only while the snapshot state is 0 or
            // 1.
            if(pair.second == 0 || pair.second == 1){
                MsgBeanV2 lastBean = messages.get(lastIndex);
                lastBean.setMsgId(bean.getMsgId());
                lastBean.state = bean.state;
                lastBean.setCanShow(bean.isCanShow());
                lastBean.setCanFeedback(bean.isCanFeedback());
                lastBean.setCanRegenerate(bean.isCanRegenerate());
                lastBean.setCanShare(bean.isCanShare());
                lastBean.setErrorMsg(bean.getErrorMsg());
                lastBean.setErrorCode(bean.getErrorCode());
                lastBean.setSessionOpen(bean.isSessionOpen());
                lastBean.setSessionWarnNew(bean.isSessionWarnNew());
                lastBean.setSessionId(bean.getSessionId());
                lastBean.setSenderType(bean.getSenderType());
                lastBean.setContentFrom(bean.getContentFrom());
                lastBean.setContentType(bean.getContentType());
                if (bean.getContents() != null) {
                    // Joins each content's show text, or its raw text when the show text is empty.
                    // Example: ["a" with no show text, "b" shown as "B"] gives "aB".
                    StringBuilder content = new StringBuilder();
                    for(MsgBeanV2.Content con : bean.getContents()){
                        if(TextUtils.isEmpty(con.getShowContent())){
                            content.append(con.getContent());
                        }else{
                            content.append(con.getShowContent());
                        }
                    }
                    lastBean.setContent(activity, content.toString());

                } else {
                    lastBean.setContent(activity, "");
                }
                lastBean.needTyping = bean.needTyping;
            }

            // The session id is recorded only while the snapshot holds an empty one.
            if (TextUtils.isEmpty(pair.first)) {
                typingState.updateSession(response.getSessionId(), state);
            }
            // typeTask is null when no typing task was created for this answer.
            if (typeTask != null) {
                typeTask.updateState(1);
            }
            if (typingPending) {
                notifyItemChanged(lastIndex);
                typingPending = false;
            }
        } else if(state == -3){
            int lastIndex = messages.size() - 1;
            MsgBeanV2 lastBean = messages.get(lastIndex);
            messages.remove(lastBean);
            bean.setContents(null);
            bean.setAnswerTime(retryAnswers.size()+1);
            retryAnswers.add(bean);
            messages.add(bean);
            notifyItemChanged(messages.size() - 1);
            MainThreadHelper.Companion.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollBy(0, Integer.MAX_VALUE);
                }
            }, 500);
            if(typingTimer == null){
                typingTimer = new Timer();
            }
            if(bean.needTyping){
                typeTask = new MagicTextTask(bean, typeTaskCallback, recyclerView);
                typingState.startSession(response.getSessionId());
                typingTimer.purge();
                typingTimer.schedule(typeTask, 1000,42);

            } else {
                typeTask = null;
            }
            AppLogger.debug("ConversationListAdapter", "run: add typeIndex = "+ typingTimer.toString() + typeTask);
            typingPending = true;
        } else {
            // Other states only update the typing state, which keeps values from 0 to 3.
            typingState.setState(state);
        }
    }

    /**
     * Refreshes every item because selecting or clearing can change the background of many items.
     */
    public void updatePopState(boolean isChecked, MsgBeanV2 bean) {
        if (isChecked) {
            PopLayerManager.INSTANCE.selectMessage(messages, bean);
        } else {
            PopLayerManager.INSTANCE.clearSelection(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Guide items use the fixed guide session id, so removeGuideMessages can find them.
     */
    public synchronized void addGuideMessage(GuideResponse.GuideBean data) {
        GuideMsgBean bean = new GuideMsgBean();
        bean.setIndex(guideIndex);
        bean.setSessionId("FAKE_SESSION_FOR_GUIDE");
        bean.setSenderType("GUIDE");
        bean.setGuideBean(data);
        messages.add(bean);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Prompt items share the guide session id and have no content.
     */
    public synchronized void addPromptMessage() {
        MsgBeanV2 bean = new MsgBeanV2();
        bean.setSessionId("FAKE_SESSION_FOR_GUIDE");
        bean.setSenderType("PROMPT");
        messages.add(bean);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Collects every item with the guide session id, scanning from the end so minIndex ends up at
     * the lowest one, then reports one removed range starting there. Example: guides at 3 and 4
     * give range (3, 2).
     */
    public synchronized void removeGuideMessages() {
        if (messages.size() == 0) {
            return;
        }

        ArrayList<MsgBeanV2> guideMessages = new ArrayList<>();
        int minIndex = -1;
        for (int i = messages.size() - 1; i >= 0; i--) {
            MsgBeanV2 msg = messages.get(i);
            if (msg.getSessionId() != null && msg.getSessionId().equals("FAKE_SESSION_FOR_GUIDE")) {
                guideMessages.add(msg);
                minIndex = i;
            }
        }

        if (guideMessages.size() > 0 && minIndex != -1) {
            messages.removeAll(guideMessages);
            notifyItemRangeRemoved(minIndex, guideMessages.size());
        }
    }

    /**
     * TypingState keeps only states 0 to 3, while the task receives any code.
     */
    public void setTypingStatus(int statusCode) {
        typingState.setState(statusCode);
        if (typeTask != null) {
            typeTask.updateState(statusCode);
        }
    }

    public MsgBeanV2 getLastMessage() {
        if (messages != null && messages.size() > 0) {
            return messages.get(messages.size() - 1);
        }
        return null;
    }

    /**
     * True as soon as any user or bot item exists; LINE, GUIDE and PROMPT items alone give false.
     */
    public boolean hasReplies() {
        if (messages != null && messages.size() > 0) {
            for (MsgBeanV2 msg : messages) {
                if ("BOT_TYPING".equalsIgnoreCase(msg.getSenderType()) ||
                        "USER".equalsIgnoreCase(msg.getSenderType()) ||
                        "BOT".equalsIgnoreCase(msg.getSenderType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every sender type it reaches must be non-null, because equals is called on it.
     */
    private MsgBeanV2 findLastUserMessage() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getSenderType().equals("USER")) {
                return messages.get(i);
            }
        }
        return null;
    }

    /**
     * The item count is captured now and passed to the fly-out 50 ms later.
     */
    public void scrollToEnd() {
        if (messages.size() > 0) {
            int itemCount = messages.size();
            MainThreadHelper.Companion.getHandler().postDelayed(() -> flyOutItem(itemCount), 50);
        }
    }

    private void flyOutItem(int itemCount) {
        // Only a TYLRecyclerView gets the fly-out; other views ignore the call.
        if (recyclerView instanceof TYLRecyclerView) {
            ((TYLRecyclerView)recyclerView).itemFlyOut(Integer.MAX_VALUE, itemCount);
        }
    }

    /**
     * Resets the history header flag, so the next prependHistory adds the divider again, and
     * resets the guide index.
     */
    public void clearMessages() {
        messages.clear();
        historyHeaderAdded = false;
        notifyDataSetChanged();
        guideIndex = 0;
    }

    private MsgBeanV2 createLineMessage() {
        MsgBeanV2 bean = new MsgBeanV2();
        bean.setSenderType("LINE");
        return bean;
    }

    public String getPopLayerSnapshot() {
        return PopLayerManager.INSTANCE.getSelectedText(messages);
    }

    public void setOnNewSessionListener(OnNewSessionListener listener) {
        newSessionListener = listener;
    }

    public void setRetryAnswerListener(RetryAnswerLister listener){
        this.retryListener = listener;
    }

    /**
     * When typing stops, the final spanned text is stored on the last message, which must exist,
     * and the session id and answer number are sent to the activity.
     */
    private final MagicTextTask.TaskCallback typeTaskCallback = new MagicTextTask.TaskCallback() {
        @Override
        public void onStopGenerate(Spanned s, String sessionId, int answerTime) {
            getLastMessage().setParsedContent(s);
            if (activity != null) {
                activity.retrieveDataToServer(sessionId, answerTime);
            }
        }
    };

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public QuestionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AnswerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Answer views are never recycled, so the view bound to a typing task and its listeners
         * stay with one item.
         */
        public AnswerViewHolder(AnswerView itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    public static class AnswerCardViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout allContainer;
        public final ViewGroup container;
        /**
         * Number of children the card's own layout has at construction; bindContent removes only
         * the views added after them.
         */
        private final int layoutChildCount;
        public AnswerCardViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            allContainer = (LinearLayout) itemView.findViewById(R.id.all_container);
            layoutChildCount = allContainer.getChildCount();
        }

        public void bindContent(Markwon markwon,MsgBeanV2 bean, ConversationActivity activity,String s){
            // Example: with 2 layout children and 5 present, the 3 added views from index 2 are
            // removed.
            allContainer.removeViews(layoutChildCount, allContainer.getChildCount() - layoutChildCount);
            // With null contents the card keeps only its layout children and its background is not
            // updated.
            if (bean.getContents() != null) {
                allContainer.setBackgroundResource(bean.isChecked ? R.drawable.bg_msg_answer_selected : R.drawable.bg_msg_answer);
                List<u> nodes = bean.getNodes();
                // Without parsed nodes, one text view shows the parsed markdown; otherwise the
                // nodes are rendered into the container.
                if(nodes == null){
                    // plain text
                    TextView plainTextView = MessageViewHelper.createTextView(activity,bean,null);
                    markwon.setParsedMarkdown(plainTextView,bean.getParsedContent());
                    allContainer.addView(plainTextView);
                }else{
                    MessageViewHelper.renderNodes(activity,allContainer,markwon,bean,nodes);
                }
            }
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Session id and stream state of the answer that is being typed out.
    private static class TypingState {
        /**
         * Held as an empty string rather than null, so callers can test it with TextUtils.isEmpty.
         */
        private String sessionId;

        private int state = 0;

        private TypingState() {
            sessionId = "";
        }

        /**
         * Reads both fields under the lock so the session id and state come from the same moment.
         */
        public Pair<String,Integer> getSnapshot(){
            synchronized(this){
                return new Pair<>(sessionId, state);
            }
        }

        /**
         * A new session always starts from state 0, with null stored as "".
         */
        public void startSession(String sessionId){
            synchronized(this){
                this.sessionId = (sessionId == null) ? "" : sessionId;
                state = 0;
            }
        }

        /**
         * The session id is always replaced, while the state changes only for values 0 to 3.
         */
        public void updateSession(String sessionId, int state) {
            synchronized(this){
                this.sessionId = (sessionId == null) ? "" : sessionId;
                if(state >= 0 && state <= 3) {
                    this.state = state;
                }
            }
        }
        /**
         * Values outside 0 to 3, such as 4 or -1, leave the previous state unchanged.
         */
        public void setState(int state) {
            synchronized(this){
                if(state >= 0 && state <= 3) {
                    this.state = state;
                }
            }
        }
    }

    /**
     * Called when the user asks for a new chat from an answer view or the inner divider.
     */
    interface OnNewSessionListener {
        void onNewSession();
    }

    /**
     * Told which stored answer now replaces the last list item after a pager arrow is tapped.
     */
    interface RetryAnswerLister {
        void onSwitchRetryAnswer(MsgBeanV2 bean);
    }
    public static class RecommendViewHolder extends RecyclerView.ViewHolder{

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GuideViewHolder extends RecyclerView.ViewHolder{

        public GuideViewHolder(View itemView) {
            super(itemView);
        }
    }

}

/*
 * Builds a popup menu of actions for one chat message and places it near the point where the user
 * touched. The constructor inflates the layout, hides items based on showFeedBack and the
 * message's content type, measures the result, and wires each item to an ActionManager handler
 * that dismisses the popup once the action completes. Approve and disapprove also copy the new
 * feedback onto the message row's thumb views, but only if setItemContainer has supplied that row.
 * Each show() call refreshes the feedback icons and the voice broadcast item, measures again, and
 * picks a position from the screen quadrant of the touch.
 */
package com.aliyun.tongyi.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.conversation.ConversationUtils;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.ActionManager;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils;
import com.aliyun.tongyi.widget.msgview.AnswerView;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class AnswerPopMenu extends PopupWindow {
    private static final String TAG = "AnswerPopMenu";
    /**
     * Kept for show(), which needs display size and dp conversion, and for the share tracking
     * report.
     */
    private final Context context;
    /**
     * Message whose content type, feedback and message id decide which items appear and what each
     * action acts on.
     */
    private final MsgBeanV2 bean;
    /**
     * Measured height of the content view after its items are hidden as needed. show() uses it to
     * place the menu above the touch point.
     */
    int height;
    /**
     * May stay null; the feedback callbacks then skip syncing the row and only dismiss.
     */
    private AnswerView itemContainer;
    /**
     * Kept as fields because show() resets these icons from the current feedback every time the
     * menu opens.
     */
    private final ImageView ivApprove;
    private final ImageView ivDisapprove;
    private final TextView tvApprove;
    private final TextView tvDisapprove;
    /**
     * Its visibility, activated state and text are all refreshed on each show().
     */
    private final TextView mVoiceBroadcastView;

    /**
     * 用于同步消息条目上的点赞、点踩状态
     */
    public void setItemContainer(AnswerView itemContainer) {
        // The feedback lambdas read this field when clicked rather than at construction, so
        // setting it any time before the tap is enough.
        this.itemContainer = itemContainer;
    }

    public interface PopupListener {

        void ask();

        /**
         * Receives this message's playing status, read at the moment the item is clicked.
         */
        void voiceBroadcast(int playingStatus);

    }

    public AnswerPopMenu(@NonNull Context context, @NonNull MsgBeanV2 bean, boolean showFeedBack, PopupListener listener, TextView voiceBroadcastView) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_answer_layout, null);
        int displayWidth = UiKitUtils.getDisplayWidth(context);
        setContentView(view);
        // Menu width is three fifths of the display, e.g. 648 px on a 1080 px screen; show()
        // relies on this to leave equal side margins.
        setWidth(displayWidth * 3 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bean = bean;
        // Focusable plus outside-touchable lets a touch outside the menu dismiss it; the
        // transparent background gives the window a background without changing the layout's look.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimation);

        // message actions view
        TextView tvCopy = (TextView) view.findViewById(R.id.tv_pop_copy_all_text);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_pop_share);
        TextView tvCreateConversation = (TextView) view.findViewById(R.id.tv_pop_create_conversation);
        TextView tvRequestion = (TextView) view.findViewById(R.id.tv_pop_reanswer);
        TextView tvSaveImg = (TextView) view.findViewById(R.id.tv_save_img);
        // Save image appears only when the content type is exactly "text2image"; an empty or null
        // type hides it.
        if (!TextUtils.isEmpty(bean.getContentType()) && bean.getContentType().equals("text2image")) {
            tvSaveImg.setVisibility(View.VISIBLE);
        } else {
            tvSaveImg.setVisibility(View.GONE);
        }
        RelativeLayout rlApprove = (RelativeLayout) view.findViewById(R.id.rl_pop_approve);
        tvApprove = (TextView) view.findViewById(R.id.tv_pop_approve);
        ivApprove = (ImageView) view.findViewById(R.id.iv_pop_approve);
        RelativeLayout rlDisapprove = (RelativeLayout) view.findViewById(R.id.rl_pop_disapprove);
        tvDisapprove = (TextView) view.findViewById(R.id.tv_pop_disapprove);
        ivDisapprove = (ImageView) view.findViewById(R.id.iv_pop_disapprove);
        TextView tvReport = (TextView) view.findViewById(R.id.tv_pop_report);
        TextView tvFill = (TextView) view.findViewById(R.id.tv_pop_fill);

        View div2 = view.findViewById(R.id.v_divider_2);
        View div4 = view.findViewById(R.id.v_divider_4);
        View div5 = view.findViewById(R.id.v_divider_5);
        View div6 = view.findViewById(R.id.v_divider_6);
        View div7 = view.findViewById(R.id.v_divider_7);
        mVoiceBroadcastView = (TextView) view.findViewById(R.id.tv_pop_voice_broadcast);

        // 隐藏重新作答；不展示反馈时隐藏点赞、点踩和举报
        tvRequestion.setVisibility(View.GONE);
        div2.setVisibility(View.GONE);
        // With feedback shown, quick fill and its divider are hidden; without it, approve,
        // disapprove, report and their dividers go, leaving quick fill.
        if (showFeedBack) {
            tvFill.setVisibility(View.GONE);
            div4.setVisibility(View.GONE);
        } else {
            div5.setVisibility(View.GONE);
            rlApprove.setVisibility(View.GONE);
            div6.setVisibility(View.GONE);
            rlDisapprove.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
            div7.setVisibility(View.GONE);
        }

        // 图片答案，不需要复制按钮
        if (!TextUtils.isEmpty(bean.getContentType()) && bean.getContentType().equalsIgnoreCase("text2image")) {
            tvCopy.setVisibility(View.GONE);
            div5.setVisibility(View.GONE);
        }

        // 测量尺寸
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = view.getMeasuredHeight();

        // Each action gets dismiss as its completion step, so the menu closes after the action
        // runs.
        ActionManager.getInstance().copyAnswer(tvCopy, bean, this::dismiss);
        ActionManager.getInstance().share(tvShare, () -> {
            // Share goes through an EventBus event; only a successful callback reports the click
            // and closes the menu, so on failure the menu stays open.
            EventBus.getDefault().post(new MessageEvent("event_open_share_panel", bean, new MessageCallback() {
                @Override
                public void onCallback(boolean success, String err) {
                    if (success) {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("c1", bean.getMsgId());
                        // c2 tells a user query from an answer; c4 is "main_chat" when there is no
                        // agent id, otherwise "agent_chat".
                        extra.put("c2", bean.getSenderType().equals("USER") ? "query_long_press_layer" : "answer_long_press_layer");
                        extra.put("c3", ConversationUtils.INSTANCE.getAgentId());
                        extra.put("c4", TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId()) ? "main_chat" : "agent_chat");
                        UTTrackerHelper.viewClickReporter(context, "shareClk", extra);
                        dismiss();
                    }
                }
            }));
        });
        ActionManager.getInstance().reAnswer(tvRequestion, listener, this::dismiss);
        // After feedback changes, the row is synced: on "thumbsUp" its up icon is selected, its
        // thumb-down group hidden and thumb-up group shown; otherwise the up icon is reset and the
        // down group shown. The down icon is always reset. The locals shadow the popup's fields
        // and refer to the row's views.
        ActionManager.getInstance().approve(bean, tvApprove, null, null, ivApprove, ivDisapprove, () -> {
            if (itemContainer != null) {
                ImageView ivApprove = itemContainer.getThumbUpIV();
                ImageView ivDisapprove = itemContainer.getThumbDownIV();
                View tvApprove = itemContainer.getThumbUpLL();
                View tvDisapprove = itemContainer.getThumbDownLL();

                if (Objects.equals(bean.getFeedback(), "thumbsUp")) {
                    ivApprove.setImageResource(R.drawable.ic_thumb_up_selected);
                    tvDisapprove.setVisibility(View.GONE);
                    tvApprove.setVisibility(View.VISIBLE);
                } else {
                    ivApprove.setImageResource(R.drawable.ic_thumb_up);
                    tvDisapprove.setVisibility(View.VISIBLE);
                }
                ivDisapprove.setImageResource(R.drawable.ic_thumb_down);
            }
            dismiss();
        }, R.drawable.ic_pop_approve, R.drawable.ic_pop_disapprove, "long_press_layer");
        // Mirror of approve: "thumbsDown" selects the row's down icon and hides its thumb-up
        // group; otherwise the down icon is reset and the up group shown; the up icon is always
        // reset.
        ActionManager.getInstance().disapprove(bean, tvDisapprove, null, null, ivDisapprove, ivApprove, () -> {
            if (itemContainer != null) {
                ImageView ivApprove = itemContainer.getThumbUpIV();
                ImageView ivDisapprove = itemContainer.getThumbDownIV();
                View tvApprove = itemContainer.getThumbUpLL();
                View tvDisapprove = itemContainer.getThumbDownLL();

                if (Objects.equals(bean.getFeedback(), "thumbsDown")) {
                    ivDisapprove.setImageResource(R.drawable.ic_thumb_down_select);
                    tvApprove.setVisibility(View.GONE);
                    tvDisapprove.setVisibility(View.VISIBLE);
                } else {
                    ivDisapprove.setImageResource(R.drawable.ic_thumb_down);
                    tvApprove.setVisibility(View.VISIBLE);
                }
                ivApprove.setImageResource(R.drawable.ic_thumb_up);
            }
            dismiss();
        }, R.drawable.ic_pop_disapprove, R.drawable.ic_pop_approve, "long_press_layer");
        ActionManager.getInstance().report(context, tvReport, bean, this::dismiss);
        ActionManager.getInstance().fastFill(context, tvFill, bean, this::dismiss);
        ActionManager.getInstance().saveImg(context, tvSaveImg, bean, this::dismiss);
        ActionManager.getInstance().createConversation(context, tvCreateConversation, bean, this::dismiss);
        // 设置语音播报
        mVoiceBroadcastView.setOnClickListener(v ->{
            if(listener!=null) listener.voiceBroadcast(VoiceBroadcastUtils.getPlayingStatus(bean.getMsgId()));
            dismiss();
        });
    }

    public void show(View anchorView, MotionEvent event) {
        // Raw coordinates are screen-relative, which matches the absolute placement used by the
        // overload below.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        show(anchorView, x, y);
    }

    public void show(View anchorView, int xPos, int yPos) {
        // 设置点赞点踩状态图标
        if (Objects.equals(bean.getFeedback(), "thumbsUp")) {
            ivApprove.setImageResource(R.drawable.ic_thumb_up_selected);
        } else {
            ivApprove.setImageResource(R.drawable.ic_pop_approve);
        }
        if (Objects.equals(bean.getFeedback(), "thumbsDown")) {
            ivDisapprove.setImageResource(R.drawable.ic_thumb_down_select);
        } else {
            ivDisapprove.setImageResource(R.drawable.ic_pop_disapprove);
        }

        if (bean.getContents() == null) {
            TLogger.error(TAG, "bean.getContents() == null");
        }

        //设置语音播报状态
        mVoiceBroadcastView.setVisibility(VoiceBroadcastUtils.showPopMenuItemVoiceBroadcast(bean)? View.VISIBLE:  View.GONE);
        View contentView = getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Replaces the constructor's height, since the visible items may differ now.
        height = contentView.getMeasuredHeight();

        TLogger.error(TAG, "anchorWidth = " + anchorView.getWidth() + ", anchorHeight = " + anchorView.getHeight());
        int[] location = new int[2];
        // anchorY is used only in the log below.
        anchorView.getLocationOnScreen(location);
        int anchorY = location[1];
        TLogger.error(TAG, "touchX = " + xPos + ", touchY = " + yPos);

        int displayWidth = UiKitUtils.getDisplayWidth(context);
        int displayHeight = UiKitUtils.getDisplayHeight(context);
        TLogger.error(TAG, "displayWidth = " + displayWidth + ", displayHeight = " + displayHeight);
        TLogger.error(TAG, "height = " + height + ", anchorY = " + anchorY + ", anchorCenterY = " + yPos);

        int popWindowX;
        int popWindowY;

        // 根据点击位置所在的屏幕象限决定弹窗位置：
        // 上半区时弹窗在点击处下方，下半区时弹窗在点击处上方；
        // 左半区时弹窗靠左，右半区时弹窗靠右
        if (xPos < displayWidth / 2 && yPos < displayHeight / 2) {
            popWindowX = getPixel();
            // In the top half the menu's top sits 12 dp above the touch and it extends downward.
            popWindowY = yPos - getPixel();
        } else if (xPos < displayWidth / 2 && yPos >= displayHeight / 2) {
            popWindowX = getPixel();
            popWindowY = yPos - height - getPixel();
        } else if (xPos >= displayWidth / 2 && yPos < displayHeight / 2) {
            // Right half: x = two fifths of the width minus 12 dp, so with the three-fifths width
            // the right edge stays 12 dp inside the screen.
            popWindowX = displayWidth * 2 / 5 - getPixel();
            popWindowY = yPos - getPixel();
        } else if (xPos >= displayWidth / 2 && yPos >= displayHeight / 2) {
            popWindowX = displayWidth * 2 / 5 - getPixel();
            popWindowY = yPos - height - getPixel();
        } else {
            popWindowX = 0;
            popWindowY = 0;
        }

        TLogger.error(TAG, "popWindowX = " + popWindowX + ", popWindowY = " + popWindowY);
        // With NO_GRAVITY, x and y are absolute screen offsets; the anchor supplies only the
        // window to attach to.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, popWindowX, popWindowY);

        // Activated state and label show whether this message is being broadcast right now.
        mVoiceBroadcastView.setActivated(VoiceBroadcastUtils.isCurrentMsgIdPlaying(bean.getMsgId()));
        mVoiceBroadcastView.setText(VoiceBroadcastUtils.getPlayingStatusText(bean.getMsgId()));
    }

    /**
     * 12 dp in pixels: the side margin from the screen edge and the vertical gap from the touch
     * point.
     */
    private int getPixel() {
        return UiKitUtils.dp2px(context, 12.0F);
    }
}

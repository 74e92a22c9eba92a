/*
 * Builds the long-press action menu for one chat message as a PopupWindow that is three fifths of
 * the screen wide. The constructor inflates the layout and hides rows and dividers based on the
 * screen, the message content type and the showAddButton flag. It then wires each row to an
 * ActionManager binding or a local click handler, and each of these ends by dismissing the menu.
 * show() refreshes the feedback icons and the voice-broadcast row from the bean, measures the
 * height again and places the popup in a corner relative to the touch point. An optional
 * AnswerView, set through setItemContainer, gets its thumb icons updated after an approve or
 * disapprove action.
 */
package com.aliyun.tongyi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iicbaselib.utils.MessageCallback;
import com.aliyun.iicbaselib.utils.OpenSharePanelEvent;
import com.aliyun.tongyi.QianWenApplication;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agent.view.AgentConversationActivity;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.conversation.AgentConversationManager;
import com.aliyun.tongyi.ut.UtTracker;
import com.aliyun.tongyi.utils.ActionManager;
import com.aliyun.tongyi.utils.DisplayUtils;
import com.aliyun.tongyi.utils.LogUtils;
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils;
import com.aliyun.tongyi.widget.msgview.AnswerView;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 长按回答项后的操作
 */
public class AnswerPopMenu extends PopupWindow {
    private static final String TAG = "AnswerPopMenu";
    private final Context context;
    /**
     * The message whose feedback, content type and id decide which rows show, which icons are
     * selected and what every action works on.
     */
    private final MsgBeanV2 bean;
    private final ImageView ivApprove;
    private final ImageView ivDisapprove;
    /**
     * Row that starts or stops voice playback; show() sets its activated state to record whether
     * this message is the one being broadcast now.
     */
    private final TextView mVoiceBroadcastView;

    /**
     * Inline answer view whose thumb icons are kept in step after feedback actions; if it stays
     * null, the feedback callbacks only dismiss the menu.
     */
    private AnswerView itemContainer;

    /**
     * Call this before the user can tap approve or disapprove, because the callbacks read the
     * field when they run.
     */
    public void setItemContainer(AnswerView itemContainer) {
        this.itemContainer = itemContainer;
    }

    /**
     * showAddButton chooses between the fill row and the feedback rows (approve, disapprove,
     * report). listener receives reanswer and voice-broadcast requests and may be null for the
     * voice row. statusTips is not read here.
     */
    public AnswerPopMenu(Context context, MsgBeanV2 bean, boolean showAddButton, PopupListener listener, TextView statusTips) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_answer_layout, null);
        int displayWidth = DisplayUtils.getScreenWidth(context);
        setContentView(contentView);
        // Three fifths of the screen width; show() relies on this when it places right-side menus
        // at two fifths of the width.
        setWidth(displayWidth * 3 / 5);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.bean = bean;

        // Because the popup is focusable and accepts outside touches, a tap outside the menu
        // dismisses it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopupAnimation);
        TextView tv_pop_copy_all_text = contentView.findViewById(R.id.tv_pop_copy_all_text);
        TextView tv_pop_share = contentView.findViewById(R.id.tv_pop_share);
        TextView tv_pop_create_conversation = contentView.findViewById(R.id.tv_pop_create_conversation);
        TextView tv_pop_reanswer = contentView.findViewById(R.id.tv_pop_reanswer);
        TextView tv_save_img = contentView.findViewById(R.id.tv_save_img);
        // Image-generation answers get a save-image row; every other content type, including an
        // empty one, hides it.
        if (!TextUtils.isEmpty(bean.getContentType()) && bean.getContentType().equals("text2image")) {
            tv_save_img.setVisibility(View.VISIBLE);
        } else {
            tv_save_img.setVisibility(View.GONE);
        }
        RelativeLayout rl_pop_approve = contentView.findViewById(R.id.rl_pop_approve);
        TextView tv_pop_approve = contentView.findViewById(R.id.tv_pop_approve);
        ivApprove = contentView.findViewById(R.id.iv_pop_approve);
        RelativeLayout rl_pop_disapprove = contentView.findViewById(R.id.rl_pop_disapprove);
        TextView tv_pop_disapprove = contentView.findViewById(R.id.tv_pop_disapprove);
        ivDisapprove = contentView.findViewById(R.id.iv_pop_disapprove);
        ImageView finalIvDisApprove = ivDisapprove;
        TextView tv_pop_report = contentView.findViewById(R.id.tv_pop_report);
        TextView tv_pop_fill = contentView.findViewById(R.id.tv_pop_fill);
        ImageView finalIvApprove = ivApprove;
        View v_divider_0 = contentView.findViewById(R.id.v_divider_0);
        View v_divider_1 = contentView.findViewById(R.id.v_divider_1);
        View v_divider_2 = contentView.findViewById(R.id.v_divider_2);
        View v_divider_3 = contentView.findViewById(R.id.v_divider_3);
        View v_divider_4 = contentView.findViewById(R.id.v_divider_4);
        View v_divider_5 = contentView.findViewById(R.id.v_divider_5);
        View v_divider_6 = contentView.findViewById(R.id.v_divider_6);
        View v_divider_7 = contentView.findViewById(R.id.v_divider_7);
        mVoiceBroadcastView = contentView.findViewById(R.id.tv_pop_voice_broadcast);

        // The reanswer row and its divider are hidden here whatever the flags are.
        tv_pop_reanswer.setVisibility(View.GONE);
        v_divider_2.setVisibility(View.GONE);

        // When opened inside the agent conversation screen, the create-conversation row is hidden.
        boolean isAgentConversationScene = context instanceof AgentConversationActivity;
        if (isAgentConversationScene) {
            tv_pop_create_conversation.setVisibility(View.GONE);
            v_divider_0.setVisibility(View.GONE);
        }

        // true keeps the feedback and report rows and hides fill; false does the reverse.
        if (showAddButton) {
            tv_pop_fill.setVisibility(View.GONE);
            v_divider_4.setVisibility(View.GONE);
        } else {
            v_divider_5.setVisibility(View.GONE);
            rl_pop_approve.setVisibility(View.GONE);
            v_divider_6.setVisibility(View.GONE);
            rl_pop_disapprove.setVisibility(View.GONE);
            tv_pop_report.setVisibility(View.GONE);
            v_divider_7.setVisibility(View.GONE);
        }
        // Image answers have no text to copy, so the copy row and the divider after it are hidden.
        // This check ignores case, unlike the save-image check above.
        if (!TextUtils.isEmpty(bean.getContentType())) {
            if (bean.getContentType().equalsIgnoreCase("text2image")) {
                tv_pop_copy_all_text.setVisibility(View.GONE);
                v_divider_5.setVisibility(View.GONE);
            }
        }
        // Measuring with UNSPECIFIED specs gives the natural height of the rows that are still
        // visible.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 通过隐藏各个子项计算pop的高度
        height = contentView.getMeasuredHeight();

        // The copy, approve and disapprove bindings use the top activity instead of the
        // constructor's context.
        Activity topActivity = QianWenApplication.getInstance().getTopActivity();
        ActionManager.getInstance().bindCopyAction(
                topActivity,
                tv_pop_copy_all_text,
                bean,
                this::dismiss);

        // Sharing goes through an EventBus event; the menu closes only when the receiver reports
        // success through the callback.
        ActionManager.getInstance().setOnClickAction(tv_pop_share, () -> {
            EventBus.getDefault().post(new OpenSharePanelEvent("event_open_share_panel", bean, new MessageCallback() {
                @Override
                public void onCallback(boolean isSuccess, String errorMsg) {
                    if (isSuccess) {
                        HashMap<String, String> args = new HashMap<>();
                        args.put("c1", bean.getMsgId());
                        // c2 records whether a user query or an answer was shared; c4 is main_chat
                        // when no agent id is current and agent_chat otherwise.
                        args.put("c2", bean.getSenderType().equals("USER") ? "query_long_press_layer" : "answer_long_press_layer");
                        args.put("c3", AgentConversationManager.INSTANCE.getCurrentAgentId());
                        args.put("c4", TextUtils.isEmpty(AgentConversationManager.INSTANCE.getCurrentAgentId()) ? "main_chat" : "agent_chat");
                        UtTracker.trackEvent(context, "shareClk", args);
                        AnswerPopMenu.this.dismiss();
                    }
                }
            }));
        });

        ActionManager.getInstance().bindReanswerAction(tv_pop_reanswer, listener, this::dismiss);

        // 点赞
        ActionManager.getInstance().bindApproveAction(
                topActivity,
                bean,
                tv_pop_approve,
                null,
                null,
                finalIvApprove,
                finalIvDisApprove,
                () -> {
                    // Copies the new feedback onto the inline thumbs. After a thumbs-up, only the
                    // up row shows, with the selected icon; otherwise the up icon is reset and the
                    // down row is shown. The down icon is reset in both cases.
                    if (itemContainer != null) {
                        ImageView currentThumbUpIV = itemContainer.getThumbUpIV();
                        ImageView currentThumbDownIV = itemContainer.getThumbDownIV();
                        LinearLayout thumbUpLL = itemContainer.getThumbUpLL();
                        LinearLayout thumbDownLL = itemContainer.getThumbDownLL();
                        if (Objects.equals(bean.getFeedback(), "thumbsUp")) {
                            currentThumbUpIV.setImageResource(R.drawable.ic_thumb_up_selected);
                            thumbUpLL.setVisibility(View.VISIBLE);
                            thumbDownLL.setVisibility(View.GONE);
                        } else {
                            currentThumbUpIV.setImageResource(R.drawable.ic_thumb_up);
                            thumbDownLL.setVisibility(View.VISIBLE);
                        }
                        currentThumbDownIV.setImageResource(R.drawable.ic_thumb_down);
                    }
                    dismiss();
                },
                R.drawable.ic_pop_approve,
                R.drawable.ic_pop_disapprove,
                "long_press_layer");

        // 点踩
        ActionManager.getInstance().bindDisapproveAction(
                topActivity,
                bean,
                tv_pop_disapprove,
                null,
                null,
                finalIvDisApprove,
                finalIvApprove,
                () -> {
                    // Mirror of the approve callback. After a thumbs-down, only the down row
                    // shows, with the selected icon; otherwise the down icon is reset and the up
                    // row is shown again. The up icon is reset in both cases.
                    if (itemContainer != null) {
                        ImageView currentThumbUpIV = itemContainer.getThumbUpIV();
                        ImageView currentThumbDownIV = itemContainer.getThumbDownIV();
                        LinearLayout thumbUpLL = itemContainer.getThumbUpLL();
                        LinearLayout thumbDownLL = itemContainer.getThumbDownLL();
                        if (Objects.equals(bean.getFeedback(), "thumbsDown")) {
                            currentThumbDownIV.setImageResource(R.drawable.ic_thumb_down_select);
                            thumbUpLL.setVisibility(View.GONE);
                            thumbDownLL.setVisibility(View.VISIBLE);
                        } else {
                            currentThumbDownIV.setImageResource(R.drawable.ic_thumb_down);
                            thumbUpLL.setVisibility(View.VISIBLE);
                        }
                        currentThumbUpIV.setImageResource(R.drawable.ic_thumb_up);
                    }
                    dismiss();
                },
                R.drawable.ic_pop_disapprove,
                R.drawable.ic_pop_approve,
                "long_press_layer");

        ActionManager.getInstance().bindReportAction(context,
                tv_pop_report,
                bean,
                this::dismiss);

        ActionManager.getInstance().bindFillAction(context,
                tv_pop_fill,
                bean,
                this::dismiss);

        ActionManager.getInstance().bindSaveImageAction(context,
                tv_save_img,
                bean,
                this::dismiss);

        ActionManager.getInstance().bindCreateConversationAction(context,
                tv_pop_create_conversation,
                bean,
                this::dismiss);

        // Toggles playback: isActivated() is true when this message is the one being broadcast, so
        // the listener gets false (stop) for it and true (start) for any other message.
        mVoiceBroadcastView.setOnClickListener(v -> {
            if (listener != null) {
                listener.voiceBroadcast(!mVoiceBroadcastView.isActivated());
            }
            dismiss();
        });

    }

    /**
     * Passes the touch's raw screen coordinates, not coordinates local to the anchor.
     */
    public void show(View anchor, MotionEvent event) {
        show(anchor, (int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * 显示弹窗
     *
     * @param anchor 锚点View
     * @param touchX 触摸点x
     * @param touchY 触摸点y
     */
    public void show(View anchor, int touchX, int touchY) {
        // Feedback may have changed since the menu was built, so the popup icons are refreshed
        // every time it is shown.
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
            LogUtils.d(TAG, "bean.getContents() == null");
        }
        // Whether the voice row shows depends on the bean when the menu opens, which is why the
        // content is measured again right after; an old height would put a menu opened in the
        // lower half in the wrong place.
        mVoiceBroadcastView.setVisibility(VoiceBroadcastUtils.canVoiceBroadcast(bean) ? View.VISIBLE : View.GONE);
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = getContentView().getMeasuredHeight();
        LogUtils.d(TAG, "anchorWidth = " + anchor.getWidth() +
                ", anchorHeight = " + anchor.getHeight());

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorY = location[1];
        LogUtils.d(TAG, "touchX = " + touchX +
                ", touchY = " + touchY);

        int displayWidth = DisplayUtils.getScreenWidth(context);
        int displayHeight = DisplayUtils.getScreenHeight(context);
        LogUtils.d(TAG, "displayWidth = " + displayWidth +
                ", displayHeight = " + displayHeight);

        LogUtils.d(TAG, "height = " + height +
                ", anchorY = " + anchorY +
                ", anchorCenterY = " + touchY);

        // The four branches cover every touch point, so both values are always replaced. Example:
        // on a 1080x2340 screen at density 3, 12dp is 36px. A touch at (900, 1800) falls in the
        // bottom-right branch, giving x = 432 - 36 = 396, so the 648px menu ends 36px from the
        // right edge. It also gives y = 1800 - height - 36, so the menu sits above the finger.
        int popWindowX = 0, popWindowY = 0;

        if (touchX < displayWidth / 2 && touchY < displayHeight / 2) {
            // 左上角
            popWindowX = getPixel();
            // Upper half: the menu opens downward from just above the touch point.
            popWindowY = touchY - getPixel();
        } else if (touchX < displayWidth / 2 && touchY >= displayHeight / 2) {
            // 左下角
            popWindowX = getPixel();
            // Lower half: the whole menu height is subtracted, so the menu ends just above the
            // touch point.
            popWindowY = touchY - height - getPixel();
        } else if (touchX >= displayWidth / 2 && touchY < displayHeight / 2) {
            // 右上角
            popWindowX = displayWidth * 2 / 5 - getPixel();
            popWindowY = touchY - getPixel();
        } else if (touchX >= displayWidth / 2 && touchY >= displayHeight / 2) {
            // 右下角
            popWindowX = displayWidth * 2 / 5 - getPixel();
            popWindowY = touchY - height - getPixel();
        }

        LogUtils.d(TAG, "popWindowX = " + popWindowX +
                ", popWindowY = " + popWindowY);
        showAtLocation(anchor, Gravity.NO_GRAVITY, popWindowX, popWindowY);
        // The activated state and label are set after showing, from whether this message id
        // matches the one being broadcast; the voice row's click handler reads this state to pick
        // start or stop.
        mVoiceBroadcastView.setActivated(bean.getMsgId().equals(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId));
        mVoiceBroadcastView.setText(mVoiceBroadcastView.isActivated() ? R.string.voice_broadcast_stop : R.string.voice_broadcast);
    }

    /**
     * 12dp in pixels, used both as the margin from the screen edge and as the vertical gap from
     * the touch point.
     */
    private int getPixel() {
        return DisplayUtils.dp2px(context, 12.0f);
    }

    /**
     * Content height, measured in the constructor and again in show() after it sets the voice
     * row's visibility.
     */
    int height;

    /**
     * Callbacks to the message list: the reanswer binding receives the listener, and
     * voiceBroadcast receives the requested start (true) or stop (false).
     */
    public interface PopupListener {
        void ask();

        void voiceBroadcast(boolean activate);
    }
}

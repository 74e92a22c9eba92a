/*
 * Builds and shows the long-press menu for one chat message as a popup whose width is three fifths
 * of the screen. The constructor inflates the layout and hides items according to fill mode and
 * content type. It then binds each item to an ActionManager action that closes the menu when it
 * finishes. Each show call refreshes the feedback icons and the voice-broadcast item, measures the
 * content again and places the popup in one of four screen quadrants around the touch point. If an
 * AnswerView was set through setItemContainer, the approve and disapprove callbacks also update
 * that view's inline thumb buttons so both places show the same feedback.
 */
package com.aliyun.tongyi.agent.widget;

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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agent.ActionManager;
import com.aliyun.tongyi.agent.conversation.ConversationUtils;
import com.aliyun.tongyi.agent.msgview.AnswerView;
import com.aliyun.tongyi.beans.MsgBeanV2;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class AnswerPopMenu extends PopupWindow {
    /**
     * Every method except the constructor reads this flag first. When InstrumentAPI.support
     * accepts the method's key, the call and its arguments are handed to the surgeon object and
     * the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "AnswerPopMenu";

    private final Context context;
    private final MsgBeanV2 bean;
    /**
     * Natural height of the content in pixels. It is measured in the constructor and again in each
     * show call, and it is needed to place the menu above the touch point in the lower half of the
     * screen.
     */
    int height;
    private final ImageView ivApprove;
    private final ImageView ivDisapprove;
    private final TextView mVoiceBroadcastView;
    /**
     * Optional. While it is null, the approve and disapprove callbacks only dismiss the menu.
     */
    private AnswerView itemContainer;

    /**
     * The approve and disapprove lambdas read this field when they run, not when they are created.
     * Setting it after construction but before the user taps still links the inline buttons.
     */
    public void setItemContainer(AnswerView itemContainer) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"-373942619")) {
            surgeon.surgeon$dispatch("-373942619",new Object[]{this, itemContainer});
            return;
        }
        this.itemContainer = itemContainer;
    }

    public interface PopupListener {
       void ask();

       void voiceBroadcast(int status);
    }

    public AnswerPopMenu(@NonNull Context context, @NonNull MsgBeanV2 bean, boolean isFillMode, PopupListener listener, TextView shareEntry) {
        super(context);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_answer_layout, null);
        int screenWidth = UiKitUtils.getDisplayWidth(context);

        setContentView(contentView);
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 3 / 5 = 648 px.
        int width = screenWidth * 3 / 5;
        setWidth(width);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bean = bean;
        // 设置PopupWindow是否可获得焦点
        setFocusable(true);
        // 设置PopupWindow是否能响应点击事件
        setTouchable(true);
        // 设置PopupWindow之外区域的点击是否有响应
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow的进入和退出的动画
        setAnimationStyle(R.style.PopupAnimation);
        TextView tvCopyAllText = contentView.findViewById(R.id.tv_pop_copy_all_text);
        TextView tvShare = contentView.findViewById(R.id.tv_pop_share);
        TextView tvCreateConversation = contentView.findViewById(R.id.tv_pop_create_conversation);
        TextView tvReanswer = contentView.findViewById(R.id.tv_pop_reanswer);
        TextView tvSaveImg = contentView.findViewById(R.id.tv_save_img);
        // Save image is shown only for an exact, case-sensitive "text2image" match.
        if (!TextUtils.isEmpty(bean.getContentType()) && bean.getContentType().equals("text2image")) {
            tvSaveImg.setVisibility(View.VISIBLE);
        } else {
            tvSaveImg.setVisibility(View.GONE);
        }

        RelativeLayout rlApprove = contentView.findViewById(R.id.rl_pop_approve);
        TextView tvApprove = contentView.findViewById(R.id.tv_pop_approve);
        ivApprove = contentView.findViewById(R.id.iv_pop_approve);
        RelativeLayout rlDisapprove = contentView.findViewById(R.id.rl_pop_disapprove);
        TextView tvDisapprove = contentView.findViewById(R.id.tv_pop_disapprove);
        ivDisapprove = contentView.findViewById(R.id.iv_pop_disapprove);
        TextView tvReport = contentView.findViewById(R.id.tv_pop_report);
        TextView tvFastFill = contentView.findViewById(R.id.tv_pop_fill);

        View vDivider0 = contentView.findViewById(R.id.v_divider_0);
        View vDivider1 = contentView.findViewById(R.id.v_divider_1);
        View vDivider2 = contentView.findViewById(R.id.v_divider_2);
        View vDivider3 = contentView.findViewById(R.id.v_divider_3);
        View vDivider4 = contentView.findViewById(R.id.v_divider_4);
        View vDivider5 = contentView.findViewById(R.id.v_divider_5);
        View vDivider6 = contentView.findViewById(R.id.v_divider_6);
        View vDivider7 = contentView.findViewById(R.id.v_divider_7);

        mVoiceBroadcastView = contentView.findViewById(R.id.tv_pop_voice_broadcast);

        // Re-answer and its divider are always hidden here, though the item is still bound to
        // reAnswer below.
        tvReanswer.setVisibility(View.GONE);
        vDivider2.setVisibility(View.GONE);

        // In fill mode, fast fill is hidden. Otherwise approve, disapprove, report and their
        // dividers are hidden.
        if (isFillMode) {
            tvFastFill.setVisibility(View.GONE);
            vDivider4.setVisibility(View.GONE);
        } else {
            vDivider5.setVisibility(View.GONE);
            rlApprove.setVisibility(View.GONE);
            vDivider6.setVisibility(View.GONE);
            rlDisapprove.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
            vDivider7.setVisibility(View.GONE);
        }

        // This check ignores case, unlike the save-image check. A content type of "Text2Image"
        // hides the copy item but leaves save image hidden.
        if (!TextUtils.isEmpty(bean.getContentType()) && bean.getContentType().equalsIgnoreCase("text2image")) {
            tvCopyAllText.setVisibility(View.GONE);
            vDivider5.setVisibility(View.GONE);
        }

        // UNSPECIFIED specs give the unconstrained natural height. The voice-broadcast item's
        // visibility is only decided in show, so show measures again.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = contentView.getMeasuredHeight();
        // Each binding receives this::dismiss so that the menu closes once its action completes.
        ActionManager.getInstance().copyAnswer(tvCopyAllText, bean, this::dismiss);
        // Share posts an event for the share panel together with a callback. Only a successful
        // result reports the click and closes the menu; on failure the menu stays open.
        ActionManager.getInstance().share(tvShare, () -> EventBus.getDefault().post(new MessageEvent("event_open_share_panel", bean, new MessageCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCallback(boolean isSuccess, String errMsg) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon,"207014521")) {
                    surgeon.surgeon$dispatch("207014521",new Object[]{this, isSuccess, errMsg});
                    return;
                }
                if (isSuccess) {
                    Map<String, String> utMap = new HashMap<>();
                    utMap.put("c1", bean.getMsgId());
                    String c2 = "";
                    // c2 records whether the long-pressed message was the user's query or an
                    // answer.
                    if (bean.getSenderType().equals("USER")) {
                        c2 = "query_long_press_layer";
                    } else {
                        c2 = "answer_long_press_layer";
                    }
                    utMap.put("c2", c2);
                    utMap.put("c3", ConversationUtils.INSTANCE.getAgentId());
                    // An empty agent id counts as the main chat, so c3 is blank and c4 is
                    // "main_chat".
                    utMap.put("c4", TextUtils.isEmpty(ConversationUtils.INSTANCE.getAgentId()) ? "main_chat" : "agent_chat");
                    UTTrackerHelper.viewClickReporter(context, "shareClk", utMap);
                    dismiss();
                }
            }
        })));

        ActionManager.getInstance().reAnswer(tvReanswer, listener, this::dismiss);
        // The popup's own approve and disapprove icons are passed in with their drawables. After
        // the action, the callback syncs the inline buttons: "thumbsUp" selects the up icon and
        // hides the down button, anything else resets the up icon and shows the down button. The
        // down icon is reset in both cases.
        ActionManager.getInstance().approve(bean, tvApprove, null, null, ivApprove, ivDisapprove, () -> {
            if (itemContainer != null) {
                ImageView thumbUpIV = itemContainer.getThumbUpIV();
                ImageView ivThumbDown = itemContainer.getThumbDownIV();
                View llLeftRateBtn = itemContainer.getThumbUpLL();
                View llRightRateBtn = itemContainer.getThumbDownLL();

                if (Objects.equals(bean.getFeedback(), "thumbsUp")) {
                    thumbUpIV.setImageResource(R.drawable.ic_thumb_up_selected);
                    llRightRateBtn.setVisibility(View.GONE);
                    llLeftRateBtn.setVisibility(View.VISIBLE);
                } else {
                    thumbUpIV.setImageResource(R.drawable.ic_thumb_up);
                    llRightRateBtn.setVisibility(View.VISIBLE);
                }

                ivThumbDown.setImageResource(R.drawable.ic_thumb_down);
            }
            dismiss();
        }, R.drawable.ic_pop_approve, R.drawable.ic_pop_disapprove, "long_press_layer"
        );
        // Mirrors the approve binding: "thumbsDown" selects the down icon and hides the up button,
        // anything else resets it and shows the up button. The up icon is always reset.
        ActionManager.getInstance().disapprove(bean, tvDisapprove, null, null, ivDisapprove, ivApprove, () -> {
            if (itemContainer != null) {
                ImageView thumbUpIV = itemContainer.getThumbUpIV();
                ImageView ivThumbDown = itemContainer.getThumbDownIV();
                View llLeftRateBtn = itemContainer.getThumbUpLL();
                View llRightRateBtn = itemContainer.getThumbDownLL();

                if (Objects.equals(bean.getFeedback(), "thumbsDown")) {
                    ivThumbDown.setImageResource(R.drawable.ic_thumb_down_select);
                    llLeftRateBtn.setVisibility(View.GONE);
                    llRightRateBtn.setVisibility(View.VISIBLE);
                } else {
                    ivThumbDown.setImageResource(R.drawable.ic_thumb_down);
                    llLeftRateBtn.setVisibility(View.VISIBLE);
                }
                thumbUpIV.setImageResource(R.drawable.ic_thumb_up);
            }
            dismiss();
        }, R.drawable.ic_pop_disapprove, R.drawable.ic_pop_approve, "long_press_layer");
        ActionManager.getInstance().report(context, tvReport, bean, this::dismiss);
        ActionManager.getInstance().fastFill(context, tvFastFill, bean, this::dismiss);
        ActionManager.getInstance().saveImg(context, tvSaveImg, bean, this::dismiss);
        ActionManager.getInstance().createConversation(context, tvCreateConversation, bean, this::dismiss);

        // Passes this message's current playing status to the listener and then closes the menu,
        // even when there is no listener.
        mVoiceBroadcastView.setOnClickListener(v -> {
            if (listener != null) {
                listener.voiceBroadcast(VoiceBroadcastUtils.getPlayingStatus(bean.getMsgId()));
            }
            dismiss();
        });
    }

    /**
     * Raw coordinates are screen-relative, so they can be compared with the display size in the
     * quadrant test.
     */
    public void show(View anchor, MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1276849390")) {
            surgeon.surgeon$dispatch("1276849390",new Object[]{this, anchor, event});
            return;
        }
        show(anchor, ((int) event.getRawX()), (int) event.getRawY());
    }

    public void show(View anchor, int touchX, int touchY) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"-794571207")) {
            surgeon.surgeon$dispatch("-794571207",new Object[]{this, anchor, touchX, touchY});
            return;
        }
        // Feedback can change after construction, so the popup icons are set from the bean again
        // on every show.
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

        // Only logged; showing continues.
        if (bean.getContents() == null) {
            TLogger.error(TAG, "bean.getContents() == null");
        }

        // Visibility is set before measuring so that the height includes or excludes this item.
        mVoiceBroadcastView.setVisibility(VoiceBroadcastUtils.showPopMenuItemVoiceBroadcast(bean) ? View.VISIBLE : View.GONE);
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = getContentView().getMeasuredHeight();

        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        TLogger.error(TAG, "anchorWidth = " + anchorWidth + ", anchorHeight = " + anchorHeight);

        // anchorTop is only logged; placement uses the touch point.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorTop = location[1];
        TLogger.error(TAG, "touchX = " + touchX + ", touchY = " + touchY);
        // 以触点作为弹窗定位的参考点
        int anchorCenterX = touchX;
        int anchorCenterY = touchY;

        int displayWidth = UiKitUtils.getDisplayWidth(context);
        int displayHeight = UiKitUtils.getDisplayHeight(context);
        TLogger.error(TAG, "displayWidth = " + displayWidth + ", displayHeight = " + displayHeight);
        TLogger.error(TAG, "height = " + height + ", anchorY = " + anchorTop + ", anchorCenterY = " + anchorCenterY);
        final int popWindowX;
        final int popWindowY;
        // Each axis splits at half the display size, and the four branches together cover every
        // touch point. In the upper half the menu's top sits one margin above the touch and the
        // menu opens downward. In the lower half its bottom sits one margin above the touch.
        // Example: on a 1080x2340 display with a 36 px margin, a touch at (900, 1800) is lower
        // right. x = 2*1080/5 - 36 = 396, so the 648 px menu ends at 1044, which is 36 px from the
        // right edge. y = 1800 - height - 36.
        if (anchorCenterX < displayWidth / 2 && anchorCenterY < displayHeight / 2) {
            // 触点在屏幕左上
            popWindowX = getPixel();
            popWindowY = anchorCenterY - getPixel();
        } else if (anchorCenterX < displayWidth / 2 && anchorCenterY >= displayHeight / 2) {
            // 触点在屏幕左下
            popWindowX = getPixel();
            popWindowY = anchorCenterY - height - getPixel();
        } else if (anchorCenterX >= displayWidth / 2 && anchorCenterY < displayHeight / 2) {
            // 触点在屏幕右上
            popWindowX = 2 * displayWidth / 5 - getPixel();
            popWindowY = anchorCenterY - getPixel();
        } else if (anchorCenterX >= displayWidth / 2 && anchorCenterY >= displayHeight / 2) {
            // 触点在屏幕右下
            popWindowX = 2 * displayWidth / 5 - getPixel();
            popWindowY = anchorCenterY - height - getPixel();
        } else {
            popWindowX = 0;
            popWindowY = 0;
        }

        TLogger.error(TAG, "popWindowX = " + popWindowX + ", popWindowY = " + popWindowY);
        // With NO_GRAVITY, x and y are offsets from the top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, popWindowX, popWindowY);
        // The activated state and label reflect playback status at the moment the menu is shown
        // and are not refreshed while it stays open.
        mVoiceBroadcastView.setActivated(VoiceBroadcastUtils.isCurrentMsgIdPlaying(bean.getMsgId()));
        mVoiceBroadcastView.setText(VoiceBroadcastUtils.getPlayingStatusText(bean.getMsgId()));
    }

    /**
     * A 12 dp margin converted to pixels. It serves as both the horizontal inset from the screen
     * edge and the vertical gap from the touch point.
     */
    private int getPixel() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1842183385")) {
            return (Integer) surgeon.surgeon$dispatch("1842183385",new Object[]{this});
        }
        return UiKitUtils.dp2px(context, 12.0F);
    }
}

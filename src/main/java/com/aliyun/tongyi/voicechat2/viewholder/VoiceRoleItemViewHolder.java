/*
 * Binds one selectable voice-role row in a RecyclerView list and provides helpers for animating
 * its views. initData copies a VoiceRoleItem onto the row's title, color dot and check mark.
 * moveTextView and setCircleViewVisibilityAnimation animate views passed in by the caller.
 * transformColor and colorStringToRGBArray convert between a packed color int, an RGB array and a
 * hex string. The Context kept at construction is used only to turn dp values into pixels.
 */
package com.aliyun.tongyi.voicechat2.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.voicechat.R;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem;
import com.aliyun.tongyi.setting.enmu.VoiceTimbreSource;
import com.aliyun.tongyi.voicechat2.widget.CircleView;

public class VoiceRoleItemViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootView;

    private CircleView circleView;

    private TextView actionTv;

    private ImageView ivCheck;

    public View split1;

    private Context mContext;

    /**
     * The child views are looked up once here, so the item layout must contain all five ids; a
     * missing id leaves that field null.
     */
    public VoiceRoleItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        rootView = itemView.findViewById(R.id.root_view);
        circleView = itemView.findViewById(R.id.cv_tag);
        actionTv = itemView.findViewById(R.id.actionTv);
        ivCheck = itemView.findViewById(R.id.iv_voice_role_check);
        split1 = itemView.findViewById(R.id.split1);
    }

    /**
     * Selection drives both the row's selected state and whether the check mark is shown.
     * User-sourced voices get a 14sp title and all other sources 15sp. Any exception, including
     * one from a null source, is logged and the remaining steps are skipped.
     */
    public void initData(VoiceRoleItem data) {
        try {
            itemView.setSelected(data.isSelected());
            actionTv.setText(data.getTitle());
            circleView.setCircleColor(data.getColor());
            ivCheck.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
            if (data.getSource().equals(VoiceTimbreSource.USER.getValue())) {
                actionTv.setTextSize(14);
            } else {
                actionTv.setTextSize(15);
            }
        } catch (Exception e) {
            Log.e("VoiceRoleItemViewHolder", e.getMessage());
        }
    }

    /**
     * Expects three components from 0 to 255, such as the output of colorStringToRGBArray; for
     * example {255, 128, 0} gives "#FF8000".
     */
    public String transformColor(int[] rgbValues) {
        return String.format("#%02X%02X%02X", rgbValues[0], rgbValues[1], rgbValues[2]);
    }

    /**
     * With isNormal true the text jumps to 40dp and slides back to 0. With isNormal false it
     * starts at 0 and slides to 30dp. isSlow picks a 600ms decelerating slide; otherwise the move
     * is instant.
     */
    public void moveTextView(TextView textView, boolean isNormal, boolean isSlow) {
        if (!isNormal) {
            textView.setTranslationX(0);
        } else {
            textView.setTranslationX(UiKitUtils.dp2px(mContext, 40));
        }
        float targetX = isNormal ? 0 : UiKitUtils.dp2px(mContext, 30);
        ViewPropertyAnimator animator = textView.animate()
                .translationX(targetX);
        if (isSlow) {
            animator.setDuration(600);
        } else {
            animator.setDuration(0);
        }
        animator.setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Acts on the CircleView passed in, not on the holder's own field, and scales both axes
     * together over 500ms.
     */
    public void setCircleViewVisibilityAnimation(final CircleView circleView, boolean isVisible) {
        float startScaleX = isVisible ? 0.f : 1.f; // 如果放大，则从0开始；如果缩小，则从1开始
        float endScaleX = isVisible ? 1.f : 0.f;   // 如果放大，则到1结束；如果缩小，则到0结束

        float startScaleY = isVisible ? 0.f : 1.f; // 如果放大，则从0开始；如果缩小，则从1开始
        float endScaleY = isVisible ? 1.f : 0.f;   // 如果放大，则到1结束；如果缩小，则到0结束

        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(circleView, "scaleX", startScaleX, endScaleX);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(circleView, "scaleY", startScaleY, endScaleY);

        scaleAnimX.setDuration(500); // 设置动画持续时间
        scaleAnimY.setDuration(500); // 设置动画持续时间

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimX, scaleAnimY);
        // When showing, the view is made visible before it grows from zero. When hiding, it stays
        // visible while it shrinks and becomes GONE only at the end, so the shrink can be seen.
        if (!isVisible) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 动画结束后设置可见性为 GONE
                    circleView.setVisibility(View.GONE);
                }
            });
        } else {
            circleView.setVisibility(View.VISIBLE);
        }
        animatorSet.start(); // 开始动画
    }

    /**
     * Alpha bits are dropped; for example 0xFF3366CC gives {51, 102, 204}.
     */
    public int[] colorStringToRGBArray(int colorInt) {
        // 从颜色整数中提取RGB分量
        int red = (colorInt >> 16) & 0xFF;
        int green = (colorInt >> 8) & 0xFF;
        int blue = colorInt & 0xFF;
        return new int[]{red, green, blue};
    }

}

/*
 * Shows a list of roles in a RecyclerView, each with a name, a coloured circle and a rounded
 * background. Each bind chooses the item's look from the role's select flag and the adapter's
 * selectedPosition and pendingPosition. The selected role at selectedPosition grows its circle and
 * slides its text. Other selected roles get a faint tint of their colour. Unselected roles hide
 * the circle, and only the one at pendingPosition animates it out. The caller sets roles and both
 * positions, and clicks go with their position to an optional listener.
 */
package com.aliyun.tongyi.voicechat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.taobao.windvane.util.DPUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleResponse;
import com.aliyun.tongyi.voicechat2.widget.CircleView;

import java.util.List;

public class VoiceRoleAdapter extends RecyclerView.Adapter<VoiceRoleAdapter.RoleViewHolder> {

    /**
     * Set by setRoles; it must be non-null before the list is laid out, because getItemCount calls
     * size() on it.
     */
    private List<VoiceRoleResponse.DataBean> roles;
    /**
     * -1 means no item is selected; the caller sets it and bindHolder compares each position with
     * it.
     */
    private int selectedPosition = -1;  // 记录当前选中项
    /**
     * Position whose circle shrinks away and whose text slides back on its next bind while
     * unselected; -1 means none.
     */
    private  int pendingPosition = -1;

    /**
     * Bound to the looper of the thread that built the adapter; it resets the selected item's text
     * colour 350 ms after the animation starts.
     */
    private Handler handler = new Handler();

    @NonNull
    @Override
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public void setRoles(List<VoiceRoleResponse.DataBean> roles) {
        this.roles = roles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceRoleAdapter.RoleViewHolder holder, int position) {
         bindHolder(holder,position);
    }

    public static class RoleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private CircleView tagView;
        private TextView actionText;

        public RoleViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            tagView = itemView.findViewById(R.id.cv_tag);
            actionText = itemView.findViewById(R.id.actionTv);
        }
    }

    public RoleViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_role, parent, false);
        return new RoleViewHolder(view);
    }

    public void bindHolder(@NonNull RoleViewHolder holder, int position) {
        // 设置选中项
        holder.itemView.setSelected(position == selectedPosition);
        // The modulo keeps the index inside the list; for any position below getItemCount it
        // equals the position itself.
        VoiceRoleResponse.DataBean roleData = roles.get(position % roles.size());
        holder.actionText.setText(roleData.getName());  // 角色名称

        // 设置外圈圆形的颜色
        holder.tagView.setCircleColor(Color.parseColor(toHexColor(roleData.getColor())));

        if (roleData.isSelect()) {
            // Selected role at selectedPosition: the circle grows in and the text slides from 0 to
            // 30 dp over 600 ms. The text shows the checked colour, then turns back to the normal
            // colour 350 ms later.
            if (selectedPosition == position) {
                // 进入二级状态
                holder.actionText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.voicechat_role_checked));
                animateCircle(holder.tagView, true);
                animateSlide(holder.actionText, false, true);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.actionText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.general_text_1));
                    }
                },350);
            } else {
                // With nothing selected, a selected role's text is placed at 30 dp with no
                // animation.
                if (selectedPosition == -1) {
                    animateSlide(holder.actionText, false , false);
                }
                // 进入一级选中状态（白色背景）
                holder.rootView.setBackgroundDrawable(createBackground("#FFFFFF"));  // 白色背景
                holder.actionText.setTypeface(null, Typeface.BOLD);
                holder.actionText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.general_text_1));
            }
            // Runs in both selected branches and replaces the white background set just above, so
            // every selected role ends with its own colour at about 5% alpha.
            holder.rootView.setBackgroundDrawable(createBackground(toHexColor(roleData.getColor())));  // 背景色
            holder.actionText.setTypeface(null, Typeface.BOLD);
        } else {
            // 进入未选中(背景不透明)
            if(pendingPosition == position) {
                // Only the pending position animates the circle out and slides the text from 40 dp
                // back to 0. Other unselected items hide the circle and jump to 0.
                animateCircle(holder.tagView, false);
                animateSlide(holder.actionText, true, true);
            } else{
                holder.tagView.setVisibility(View.GONE);
                animateSlide(holder.actionText, true, false);
            }

            // 白色背景
            holder.rootView.setBackgroundDrawable(createBackground("#FFFFFF"));
            holder.actionText.setTypeface(null, Typeface.BOLD);
            holder.actionText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.general_text_1));
        }

        // The position captured here is the one from bind time, and the listener receives it
        // unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);  // 回调点击事件
                }
            }
        });
    }

    /**
     * Jumps the text to a start offset, then animates to the end offset. endState false goes from
     * 0 to 30 dp and true goes from 40 dp to 0; with animate false the duration is 0, so it lands
     * at once.
     */
    public void animateSlide(final TextView textView, final boolean endState, boolean animate) {
        if (endState==false){
            textView.setTranslationX(0);
        }else {
            textView.setTranslationX(DPUtil.dip2px(40));
        }
        float endX = endState ? 0 : DPUtil.dip2px(30);
        ViewPropertyAnimator animator = textView.animate().translationX(endX);
        if (animate){
            animator.setDuration(600);
        }else {
            animator.setDuration(0);
        }

        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Scales the circle on both axes between 0 and 1 over 500 ms. It is made visible before
     * growing and hidden only after shrinking ends.
     */
    public void animateCircle(final CircleView circleView, final boolean show) {
        float startScale = show ? 0f : 1f;
        float endScale = show ? 1f : 0f;

        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(circleView, "scaleX", startScale, endScale);
        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(circleView, "scaleY", startScale, endScale);

        scaleAnimationX.setDuration(500);
        scaleAnimationY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimationX, scaleAnimationY);

        if (!show) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    circleView.setVisibility(View.GONE);  // 隐藏
                }
            });
        } else {
            circleView.setVisibility(View.VISIBLE);  // 显示
        }

        animatorSet.start();
    }


    @Override
    public int getItemCount() {
        return roles.size();
    }

    // 定义RecyclerView 点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);  // 通知点击的item
    }
    // 回调监听器对象
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;  // 设置点击监听
    }

    // 背景颜色+透明度+50圆角
    public GradientDrawable createBackground(String colorHex) {
        // Only the exact string "#FFFFFF" stays opaque, and toHexColor writes uppercase, so
        // [255,255,255] matches. Any other colour gets alpha (int)(255*0.05) = 12.
        int alpha = colorHex.equals("#FFFFFF") ? (int) (255 * 1) : (int) (255 * 0.05);  // 白色不透明，其它颜色透明度约0.05
        // The parsed colour's own alpha is masked off and replaced: "#336699" with alpha 12
        // becomes 0x0C336699.
        int color = (alpha << 24) | (0xFFFFFF & Color.parseColor(colorHex));

        int borderColor = 0xFF000000 | (0xFFFFFF & Color.parseColor(colorHex));
        int borderWidth = DPUtil.dip2px(0);  // 外圈宽度

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);  // 背景颜色
        gradientDrawable.setStroke(borderWidth,borderColor);
        // The radius is given in pixels, not dp.
        gradientDrawable.setCornerRadius(50);  // 50圆角
        return gradientDrawable;
    }

    // 将int类型的颜色数组转换为Hex字符串
    public String toHexColor(int[] color) {
        // 将int数组 [R, G, B] 转换为十六进制字符串
        return String.format("#%02X%02X%02X", color[0], color[1], color[2]);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value; items show it after the caller notifies the adapter and they rebind.
     */
    public void setSelectedPosition (int position) {
         selectedPosition = position;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    /**
     * Only stores the value, which bindHolder reads on each item's next bind.
     */
    public void setPendingPosition(int position) {
        pendingPosition = position;
    }






}

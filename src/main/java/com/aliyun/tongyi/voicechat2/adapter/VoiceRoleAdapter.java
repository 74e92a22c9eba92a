/*
 * Shows voice roles as pill-shaped RecyclerView items, each a colored dot plus a name, and
 * animates the change when the selection moves. Data arrives through setData. selectedPosition and
 * pendingPosition are set from outside through their setters. bindItem compares each position with
 * these two indices and with the item's own select flag. From that it decides whether the dot
 * grows or shrinks and whether the text slides or snaps. Clicks are only forwarded to the listener
 * with the bound position; the adapter itself never changes the two indices.
 */
package com.aliyun.tongyi.voicechat2.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.voicechat.R;
import com.aliyun.tongyi.voicechat2.utils.DensityUtils;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleResponse;
import com.aliyun.tongyi.voicechat2.widget.CircleView;

import java.util.List;

public class VoiceRoleAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData runs; getItemCount and bindItem dereference it, so setData must come
     * before the list is laid out.
     */
    private List<VoiceRoleResponse.DataBean> dataList;

    private OnItemClickListener itemClickListener;

    /**
     * Position of the item being shown as newly selected; bindItem plays the grow-in animation
     * there. NO_POSITION means none, and then selected items are placed without animation.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Position of the item being deselected; bindItem plays the shrink-out animation there once
     * its data is no longer selected.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    private Handler uiHandler = new Handler();

    /**
     * Used by the dp-to-px conversions in the animations and background; it is set only in
     * setData.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        bindItem(itemViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载item布局文件，创建ItemViewHolder对象
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Keeps the given list by reference and redraws every item, so later changes to that list need
     * another notify call to show.
     */
    public void setData(Context context, List<VoiceRoleResponse.DataBean> dataList) {
        this.dataList = dataList;
        this.context = context;
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // 加载item布局文件，创建ItemViewHolder对象
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_voice_role, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // 绑定数据到item视图上
        holder.itemView.setSelected(position == selectedPosition);

        // With getItemCount equal to the list size, position is already in range, so the modulo
        // leaves it unchanged, e.g. position 3 of 5 gives index 3.
        VoiceRoleResponse.DataBean data = dataList.get(position % dataList.size());

        holder.actionTextView.setText(data.getName());
        // The color comes as a red, green, blue int array; toHexColor turns e.g. {255, 128, 0}
        // into "#FF8000" for parseColor.
        holder.tagView.setCircleColor(Color.parseColor(toHexColor(data.getColor())));

        // A selected item animates only at selectedPosition; when no position is selected, its
        // text is moved to 30dp at once without animation.
        if (data.isSelect()) {
            if (selectedPosition == position) {
                animateCircleScale(holder.tagView, true);
                animateTextTranslation(holder.actionTextView,false, true);
            }else{
                if(selectedPosition == RecyclerView.NO_POSITION){
                    animateTextTranslation(holder.actionTextView, false, false);
                }
                holder.rootView.setBackgroundDrawable(createBackground("#FFFFFF"));
            }
            // Whatever the branch above did, a selected item ends with a faint tint of its own
            // color.
            holder.rootView.setBackgroundDrawable(createBackground(toHexColor(data.getColor())));
        } else {
            // Only the pending position animates the dot out and slides the text from 40dp back to
            // 0; other unselected items hide the dot at once and snap the text to 0.
            if (pendingPosition == position) {
                animateCircleScale(holder.tagView, false);
                animateTextTranslation(holder.actionTextView,true, true);
            } else {
                holder.tagView.setVisibility(View.GONE);
                animateTextTranslation(holder.actionTextView,true, false);
            }
            holder.rootView.setBackgroundDrawable(createBackground("#FFFFFF"));

        }


        // A new listener is made on each bind and captures the bound position, which it reports
        // instead of the holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

    }

    /**
     * With reverse, the text starts at 40dp and eases back to 0; otherwise it starts at 0 and
     * eases right to 30dp. The start value is set first so the animator always begins from a known
     * offset. With run false the duration is 0, so the end value applies at once.
     */
    public void animateTextTranslation(final TextView textView, boolean reverse, boolean run) {
        float xFrom = reverse ? DensityUtils.dpToPx(context, 40) : 0;
        float xTo = reverse ? 0 : DensityUtils.dpToPx(context, 30);

        if (reverse) {
            textView.setTranslationX(xFrom);
        } else {
            textView.setTranslationX(xFrom);

        }
        ViewPropertyAnimator animator1 = textView.animate().translationX(xTo);


        if(run) {
            animator1.setDuration(600);
        }else{
            animator1.setDuration(0);
        }
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.start();

    }

    /**
     * Scales the dot on both axes together over 500 ms. Showing makes it visible before it grows
     * from 0 to 1. Hiding shrinks it from 1 to 0 and sets GONE only when the animation ends, so
     * the dot stays on screen while it shrinks.
     */
    public void animateCircleScale(final CircleView view, boolean isShow) {
        float scaleFrom = isShow ? 0f : 1f;
        float scaleTo = isShow ? 1f : 0f;

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo);
        scaleXAnimator.setDuration(500);
        scaleYAnimator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);

        if (!isShow) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
        animatorSet.start();
    }


    @Override
    public int getItemCount() {
        // 返回数据集合的大小
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Builds a rounded rectangle with a 50-pixel corner radius. White is filled opaque; any other
     * color keeps its RGB with alpha 12 (255 * 0.05 = 12.75, truncated). For example, "#FF8000"
     * gives the fill 0x0CFF8000. The border uses the same RGB fully opaque, but its width is 0dp.
     * The white check is an exact string match.
     */
    public GradientDrawable createBackground(String bgColor) {
        int rgb = android.graphics.Color.parseColor(bgColor) & 0xFFFFFF;
        int alpha = bgColor.equals("#FFFFFF") ? 255 : (int) (255 * 0.05);
        int color = rgb | (alpha << 24);
        int borderColor = rgb | (255 << 24);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(color);

        background.setStroke(DensityUtils.dpToPx(context, 0), borderColor);
        float borderRadius = 50;
        background.setCornerRadius(borderRadius);

        return background;
    }

    /**
     * Reads only the first three entries, so the array needs at least three; each value in 0 to
     * 255 yields exactly two hex digits.
     */
    public String toHexColor(int[] rgb) {
        // 将 RGB 值转换为十六进制表示
        return String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
    }


    /**
     * Caches the root layout, dot and label of item_voice_role so bindItem does not look views up
     * on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootView;

        private CircleView tagView;

        private TextView actionTextView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            tagView = itemView.findViewById(R.id.cv_tag);
            actionTextView = itemView.findViewById(R.id.actionTv);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

}

/*
 * Binds a list of recommendation items to rows that each show the item's name next to a circular
 * colored badge. setData replaces the list and redraws every row. Badge colors cycle by position.
 * A tap hands the bound item to the listener set through setItemClickListener, if there is one.
 * The view holder clips its two image views to circles with a shared outline provider.
 */
package com.aliyun.tongyi.recommend;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.RecommendBean;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

import java.util.List;

public class QuickPhraseAdapter extends RecyclerView.Adapter<QuickPhraseAdapter.PhraseViewHolder> {
    /**
     * Badge colors, reused in a cycle so that any number of rows can be colored.
     */
    private final int[] phraseColors = {R.color.quick_phrase_1, R.color.quick_phrase_2, R.color.quick_phrase_3,
            R.color.quick_phrase_4};
    private List<RecommendBean.DataBean> data;
    private ItemClick itemClickListener;

    /**
     * Keeps the caller's list itself and refreshes all rows; passing null shows an empty list.
     */
    public void setData(List<RecommendBean.DataBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuickPhraseAdapter.PhraseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhraseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_phrase, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuickPhraseAdapter.PhraseViewHolder holder, int position) {
        // Position picks the color cyclically: with four colors, position 5 gives index 1, the
        // second color.
        int color = phraseColors[position % phraseColors.length];
        final RecommendBean.DataBean dataBean = data.get(position);
        // The color resource is resolved as a drawable so it can serve as the view background.
        Drawable drawable = AppCompatResources.getDrawable(holder.imageView.getContext(), color);
        holder.imageView.setBackground(drawable);
        holder.contentView.setText(dataBean.getName());
        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter may be attached before setData is called.
        return data == null ? 0 : data.size();
    }

    public void setItemClickListener(ItemClick listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClick {
        void onItemClick(RecommendBean.DataBean data);
    }

    public static class PhraseViewHolder extends RecyclerView.ViewHolder {

        private KAliyunImageView imageView;
        private KAliyunImageView ringImageView;
        private TextView contentView;

        public PhraseViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            contentView = itemView.findViewById(R.id.item_content);
            //兼容小尺寸方形图片按圆形显示
            imageView.setClipToOutline(true);
            // Clipping plus the oval outline makes even a small square image display as a circle.
            imageView.setOutlineProvider(new CircleOutlineProvider());
            ringImageView = itemView.findViewById(R.id.item_image_ring);
            ringImageView.setClipToOutline(true);
            ringImageView.setOutlineProvider(new CircleOutlineProvider());

        }
    }

    private static class CircleOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            // Centers the largest circle that fits: for a 120 by 80 view, size is 80, horizontal
            // padding is 20 and vertical padding is 0, so the oval spans from 20,0 to 100,80.
            int size = Math.min(view.getWidth(), view.getHeight());
            int padding = (view.getWidth() - size) / 2;
            int paddingVertical = (view.getHeight() - size) / 2;
            outline.setOval(padding, paddingVertical, padding + size, paddingVertical + size);
        }
    }
}

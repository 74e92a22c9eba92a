/*
 * Adapter that shows a list of RecommendBean.DataBean names, each beside a circular image whose
 * background cycles through four colour resources. setData swaps the whole list and redraws every
 * row. Taps are looked up by position and forwarded to an optional ItemClick listener, and nothing
 * happens when no listener is set.
 */
package com.aliyun.tongyi.guide;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.beans.RecommendBean;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

import java.util.List;

public class QuickPhraseAdapter extends RecyclerView.Adapter {

    /**
     * Builds the largest circle that fits the view, centred: a 100x60 view gives size 60, x 20 and
     * y 0, so the oval spans 20,0 to 80,60.
     */
    private static class CircleOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            int size = Math.min(view.getWidth(), view.getHeight());
            int x = (view.getWidth() - size) / 2;
            int y = (view.getHeight() - size) / 2;
            outline.setOval(x, y, x + size, y + size);
        }
    }

    public static class PhraseViewHolder extends RecyclerView.ViewHolder {
        private KAliyunImageView image;
        private TextView content;

        public PhraseViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            content = view.findViewById(R.id.item_content);

            // Clipping has to be turned on, or the oval outline would shape only the shadow and
            // not the drawn image.
            image.setClipToOutline(true);
            image.setOutlineProvider(new CircleOutlineProvider());

        }
    }

    public interface ItemClick {
        void onItemClick(RecommendBean.DataBean bean);
    }
    private List<RecommendBean.DataBean> data;
    private ItemClick itemClickListener;
    private final int[] colors = new int[] {
            R.color.quick_phrase_1,
            R.color.quick_phrase_2,
            R.color.quick_phrase_3,
            R.color.quick_phrase_4
    };
    public void setData(List<RecommendBean.DataBean> items) {
        data = items;
        notifyDataSetChanged();
    }

    public PhraseViewHolder createPhraseHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new PhraseViewHolder(layoutInflater.inflate(R.layout.item_quick_phrase, parent, false));
    }

    public void bindPhrase(PhraseViewHolder holder, int pos) {
        // Loads a colour resource as a drawable for the background, picked by position modulo
        // four: position 5 uses quick_phrase_2.
        Drawable drawable = AppCompatResources.getDrawable(holder.image.getContext(), colors[pos % colors.length]);
        holder.image.setBackground(drawable);
        holder.content.setText(data.get(pos).getName());
        // The lambda captures the position at bind time, and the tap looks up data at that index.
        holder.itemView.setOnClickListener(v -> {
            onPhraseClick(pos, v);
        });
    }

    private void onPhraseClick(int pos, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(data.get(pos));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter works before setData is first called.
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhraseHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder n, int pos) {
        bindPhrase((PhraseViewHolder) n, pos);
    }

    public void setItemClick(ItemClick click) {
        itemClickListener = click;
    }
}

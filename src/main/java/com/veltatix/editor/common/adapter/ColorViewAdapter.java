/*
 * Feeds colour swatches to a RecyclerView. setData replaces the list. setSelectedColor and
 * setSelectedPosition move the single selection and redraw only the rows they touch. Each bound
 * view keeps its position as a tag, and the click handler reads it back.
 */
package com.veltatix.editor.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.third.adpater.BaseViewHolder;
import com.veltatix.editor.common.view.SelectCircleColorImageView;
import com.veltatix.editor.common.view.colorpick.ColorItem;
import com.veltatix.engine.bean.EffectColor;

import java.util.List;

/**
 * The list of colour swatches (size pixels each): a tap reports the item and its position; one
 * swatch at a time is shown selected, found by its colour or set by position.
 */
public class ColorViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Width and height in pixels of every swatch, and the base for the size of a resource image.
     */
    private final int size;
    private List<ColorItem> colorItems;
    /**
     * -1 means no swatch is selected.
     */
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;

    public ColorViewAdapter(int size) {
        this.size = size;
    }

    /**
     * Redraws the whole list; the selection index is kept as it was.
     */
    public void setData(List<ColorItem> data) {
        colorItems = data;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int last = selectedPosition;
        selectedPosition = position;
        // Redraws the old row so it loses its mark, then the new one when it lies inside the list;
        // -1 clears the selection with only the first step.
        if (last >= 0) {
            notifyItemChanged(last);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /** Selects the first swatch of exactly this colour; none when null or not found. */
    public void setSelectedColor(EffectColor color) {
        if (color != null && colorItems != null) {
            for (int i = 0; i < colorItems.size(); i++) {
                ColorItem.ColorInfo info = colorItems.get(i).colorInfo;
                // All four channels must match; the first match wins, so identical swatches at 2
                // and 5 select 2. Nothing is redrawn when that swatch is already selected.
                if (info != null && info.r == color.r && info.g == color.g && info.b == color.b && info.a == color.a) {
                    if (selectedPosition != i) {
                        setSelectedPosition(i);
                    }
                    return;
                }
            }
        }
        // A null colour, no list or no match clears the selection.
        setSelectedPosition(-1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectCircleColorImageView view = new SelectCircleColorImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setOnClickListener(v -> {
            // The position comes from the tag set in onBindViewHolder, so a tap reports the row
            // that view last showed.
            int position = (int) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(colorItems.get(position), position);
            }
        });
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ColorItem item = colorItems.get(position);
        SelectCircleColorImageView view = (SelectCircleColorImageView) holder.itemView;
        // Clears any image left from a recycled row before choosing what to draw.
        view.setImageRcs(0, 0);
        // A resource icon wins over a colour and is drawn at size minus the padding on both sides;
        // size 40 with padding 6 gives 28.
        if (item.resId > 0) {
            view.setImageRcs(item.resId, size - item.resPadding * 2);
        } else if (item.colorInfo != null) {
            ColorItem.ColorInfo info = item.colorInfo;
            // Only colour swatches show the selected mark.
            view.setColor(info.r, info.g, info.b, info.a, selectedPosition == position);
        } else {
            // An item with neither an icon nor a colour is drawn fully transparent and unselected.
            view.setColor(0, 0, 0, 0, false);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Zero before setData.
        return colorItems == null ? 0 : colorItems.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(ColorItem item, int position);
    }
}

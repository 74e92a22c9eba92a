/*
 * Feeds a RecyclerView grid of lab entries, with an optional header view at position 0 and an
 * optional footer view at the last position. getItemViewType and toDataPosition map adapter
 * positions to view types and list indices, and both depend on which of the two extra views are
 * set. Once the adapter is attached to a GridLayoutManager, a span lookup makes the header and
 * footer fill a whole row while each lab takes one cell. Each lab row shows its title and
 * description in fixed colours and loads a background image with Glide. Clicks on items report the
 * list index to ClickListener, clicks on the footer call onFooterClick, and clicks on the header
 * are ignored.
 */
package com.alrivik.feature.setting.view.settingview.quarklab;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririlin.browser.R;
import com.alrivik.feature.setting.model.quarklab.LabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实验室adapter
 */
public class QuarkLabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private List<LabBean> labs = new ArrayList<>();
    private ClickListener listener;
    private View headerView;
    private View footerView;

    public QuarkLabAdapter(Context context) {
        this.context = context;
    }

    public void setFooterView(View footerView) {
        // Nothing is notified here, so a header or footer change only shows after the next data
        // refresh.
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setLabs(List<LabBean> labs) {
        // The old list object is emptied, and then the caller's list becomes the backing list
        // itself, without a copy.
        this.labs.clear();
        this.labs = labs;
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * 获取条目数量（含头部和尾部）
     */
    @Override
    public int getItemCount() {
        // For example, 5 labs with both a header and a footer give a count of 7.
        int count = labs.size();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // With a header, a footer and 5 labs, the footer is at position 6. The header check comes
        // first, so position 0 is always the header when one is set.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * 头部和尾部占整行
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a GridLayoutManager. If no layout manager is set yet, no span lookup
        // is installed and every row takes one cell.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                if (type == TYPE_ITEM) {
                    return 1;
                }
                // Header and footer take every span, for example both columns of a 2-column grid.
                return layoutManager.getSpanCount();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        // With a header, data index = position - 1, so the header itself maps to -1. That value is
        // only used for TYPE_ITEM rows.
        int dataPosition = toDataPosition(position);
        if (type == TYPE_ITEM) {
            LabItemViewHolder holder = (LabItemViewHolder) viewHolder;
            LabBean bean = labs.get(dataPosition);
            holder.titleView.setText(bean.getTitle());
            holder.subTitleView.setText(bean.getDesc());
            holder.titleView.setTextColor(Color.parseColor("#ffffffff"));
            holder.subTitleView.setTextColor(Color.parseColor("#cc5b5e95"));
            Glide.with(context)
                    .load(bean.getActionUrl())
                    .into(holder.bgImageView);
        }
        // The click handler is attached at bind time, so a listener set later only reaches rows
        // bound after that.
        if (listener != null)
            viewHolder.itemView.setOnClickListener(v -> dispatchClick(type, dataPosition, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        if (type == TYPE_HEADER) {
            // Header and footer holders wrap the one view instance that was supplied to the
            // adapter.
            holder = new HeaderViewHolder(headerView);
        } else if (type == TYPE_FOOTER) {
            holder = new FooterViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quark_lab_item_new, viewGroup, false);
            holder = new LabItemViewHolder(view);
        }
        return holder;
    }

    private int toDataPosition(int position) {
        return headerView != null ? position - 1 : position;
    }

    private void dispatchClick(int type, int dataPosition, View v) {
        // Header clicks fall through both branches and do nothing.
        if (type == TYPE_FOOTER) {
            listener.onFooterClick();
        } else if (type == TYPE_ITEM) {
            listener.onClick(dataPosition);
        }
    }

    /**
     * ViewHolder
     */
    static class LabItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subTitleView;
        ImageView bgImageView;

        public LabItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // These IDs must exist in the quark_lab_item_new layout inflated in
            // onCreateViewHolder.
            titleView = itemView.findViewById(R.id.title_textView);
            subTitleView = itemView.findViewById(R.id.subTitle_textView);
            bgImageView = itemView.findViewById(R.id.item_bg_imageView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ClickListener {
        /**
         * item 点击监听
         *
         * @param position 点击位置
         */
        void onClick(int position);

        /**
         * footer 点击监听
         */
        void onFooterClick();
    }
}

/*
 * RecyclerView adapter that shows RecentToolRecord rows with a title, an optional pin badge and an
 * icon loaded through Glide. The adapter itself is the click and long-click listener for every
 * row. Each bind stores the row's record as the view tag, and the handlers read that tag back,
 * find its index in the list and pass both to the Listener. The list is held by reference, and
 * setRecords and refreshList only trigger a full rebind.
 */
package com.alrivik.feature.recent.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririlin.browser.R;
import com.alrivik.feature.recent.RecentHelper;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class RecentToolsDetailAdapter extends RecyclerView.Adapter<RecentToolsDetailAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public interface Listener {
        void onToolItemClick(RecentToolRecord item, int position);
        void onToolItemLongClick(RecentToolRecord item, int position);
    }

    /**
     * Null until setRecords is called. getItemCount reports 0 while it is null, so
     * onBindViewHolder is not called with a null list.
     */
    private List<RecentToolRecord> records;
    private Context context;
    private Listener listener;

    public RecentToolsDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Listeners are attached once per created view, not on each bind. The record to act on
        // comes from the tag set in onBindViewHolder.
        View view = inflater.inflate(R.layout.layout_recent_tools_detail_item, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RecentToolRecord item = records.get(position);
        // Background, title color and icon container are set again on every bind because the
        // holder may be recycled from another record.
        holder.itemView.setBackgroundDrawable(ResHelper.getItemBackground());
        holder.iconContainer.setBackground(RecentHelper.createRoundRectDrawable(ResHelper.dpToPx(25.0F), ResHelper.getColor("onpage_bg_grey")));
        holder.titleView.setText(item.getToolName());
        holder.titleView.setTextColor(ResHelper.getColor("text_black"));
        // Both branches set visibility because a recycled holder may come from a pinned row whose
        // badge is still visible.
        if (item.isPinned()) {
            holder.pinView.setImageDrawable(ResHelper.getDrawable("recent_tool_pin.png"));
            holder.pinView.setVisibility(View.VISIBLE);
        } else {
            holder.pinView.setVisibility(View.GONE);
        }
        // The value of getToolTitle() is what Glide loads as the icon. A failure or null resource
        // shows the default tool icon. The holder's earlier load is cleared first, and a cleared
        // load takes its icon off the view, so a recycled holder shows no icon until the load ends.
        if (holder.iconTarget != null) {
            Glide.with(context).clear(holder.iconTarget);
        }
        // The target is stored on the holder so the next bind of this holder can clear it before
        // starting a new load.
        holder.iconTarget = Glide.with(context)
                .asDrawable()
                .load(item.getToolTitle())
                .into(new SimpleTarget<Drawable>() {
                    // Left empty, so no placeholder is applied when a load starts.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        holder.iconView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        holder.iconView.setImageDrawable(ResHelper.getDrawable("tool_default_icon.png"));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (resource == null) {
                            holder.iconView.setImageDrawable(ResHelper.getDrawable("tool_default_icon.png"));
                        } else {
                            holder.iconView.setImageDrawable(resource);
                        }
                    }
                });
        // Set on every bind so onClick and onLongClick read the record this row shows now.
        holder.itemView.setTag(item);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void setRecords(List<RecentToolRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    public List<RecentToolRecord> getItems() {
        return records;
    }

    /**
     * indexOf compares with equals and returns -1 if the tagged record is no longer in the current
     * list, for example after setRecords replaced it. That -1 is passed to the listener unchanged.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            RecentToolRecord item = (RecentToolRecord) v.getTag();
            int pos = records.indexOf(item);
            listener.onToolItemClick(item, pos);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            RecentToolRecord item = (RecentToolRecord) v.getTag();
            int pos = records.indexOf(item);
            listener.onToolItemLongClick(item, pos);
        }
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private View iconContainer;
        private ImageView pinView;
        /**
         * Glide target of the icon load last started for this holder; null before the first bind.
         */
        private SimpleTarget<Drawable> iconTarget;

        private ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
            pinView = itemView.findViewById(R.id.iv_pin);
            iconContainer = itemView.findViewById(R.id.rel_icon);
        }
    }
}

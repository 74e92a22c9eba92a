/*
 * Shows MellaZoFeatureData entries as full-width rows of a fixed height, each with a bold title
 * and an icon, and marks one selected row with a rounded grey background. The selection starts at
 * 0 and changes through a tap, setSelectedPosition or selectById. The two setters only change
 * state, so the caller must notify afterwards. A tap stores the holder's position, rebinds every
 * row with SELECTION_PAYLOAD and then calls the listener with the item and its position. Only the
 * payload overload of onBindViewHolder does any work.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel;
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QkEvoMellaZoFuncSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MellaZoFeatureData> items = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as selected before any tap or setter call.
     */
    private int selectedPosition = 0;
    private static final int SELECTION_PAYLOAD = 1;
    /**
     * Worked out once, when the class is initialised.
     */
    private static final int ITEM_HEIGHT = ResHelper.dpToPxI(34);

    public QkEvoMellaZoFuncSelectAdapter() {
        // Ids are positions (see getItemId), which keeps them unique for any list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_page_ai_pic_select_item, parent, false);
        return new ContentViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position, @NonNull @NotNull List<Object> payloads) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // A position past the end gives a null item, and bindData then returns without touching
        // the views or the holder's stored position.
        MellaZoFeatureData item = items.size() > position ? items.get(position) : null;
        viewHolder.bindData(selectedPosition, position, item);

        // 非选中态刷新时设置高度
        if (payloads.isEmpty() || ((Integer) payloads.get(0)).intValue() != SELECTION_PAYLOAD) {
            // The width fills the parent, and the WRAP_CONTENT height is replaced at once by
            // ITEM_HEIGHT. Selection refreshes skip this step.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ITEM_HEIGHT;
            viewHolder.rootView.setLayoutParams(layoutParams);
        }

        // Installed again on each bind, so the captured position always matches the latest bind.
        viewHolder.rootView.setOnClickListener(v -> {
            onItemClick(viewHolder, position, v);
        });
    }

    /**
     * Empty because RecyclerView calls the overridden payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void onItemClick(ContentViewHolder holder, int position, View v) {
        selectedPosition = holder.position;
        // Every row is rebound with SELECTION_PAYLOAD before the listener runs. getItem gives null
        // for an out-of-range position.
        notifyAllItemsChanged();
        if (null != listener) {
            listener.onItemSelectChange(getItem(position), holder.position);
        }
    }

    public MellaZoFeatureData getItem(int position) {
        if (null == items || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public View rootView;
        public MellaZoFeatureData item;
        public int position;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.title_textView);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            iconView = itemView.findViewById(R.id.icon_imageView);
        }

        public void bindData(int selectedPosition, int position, MellaZoFeatureData item) {
            // Returns before storing anything, so for a null item the holder keeps the position
            // and item from its previous bind.
            if (null == item) return;
            this.position = position;
            this.item = item;

            titleView.setText(StringUtils.isEmpty(item.title) ? "" : item.title);

            // 背景
            if (selectedPosition == position) {
                // The selected row gets a 5dp rounded "OnPage_Bg_Grey" fill, and every other row
                // gets no background.
                rootView.setBackground(ResHelper.createRoundDrawable(ResHelper.dpToPxI(5), ResHelper.getColor("OnPage_Bg_Grey")));
            } else {
                rootView.setBackground(null);
            }

            // The tint applies to every icon, whether it loads from a URL or from a local file.
            iconView.setColorFilter(ResHelper.getColorWithAlpha("Text_Black", 1));
            titleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1));

            String data;
            // A non-empty iconUrl takes priority. Otherwise the path is the CMS resource
            // directory, the platform separator and the icon name, so "dir" and "a.png" give
            // "dir/a.png" on Android.
            if (StringUtils.isNotEmpty(item.iconUrl)) {
                data = item.iconUrl;
            } else {
                data = MellaZoCmsModel.getInstance().getResourceDir() + File.separator + item.icon;
            }
            // Loaded through Glide with the application context, so the request follows the
            // application's lifecycle rather than the host screen's.
            Glide.with(ContextManager.getApplicationContext())
                    .load(data)
                    .into(iconView);
        }
    }


    /**
     * Optional, because onItemClick checks for null before calling it.
     */
    private OnFuncItemSelectChangeListener listener;

    public void setData(List<MellaZoFeatureData> data) {
        // Stores the caller's list directly and does not notify.
        items = data;
    }

    public void setOnItemSelectChangeListener(OnFuncItemSelectChangeListener listener) {
        this.listener = listener;
    }

    public void notifyAllItemsChanged() {
        if (getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                // One partial change per row keeps the fixed height untouched during selection
                // refreshes. An empty list sends nothing.
                notifyItemChanged(i, SELECTION_PAYLOAD);
            }
        }
    }

    public void setSelectedPosition(int position) {
        // Any out-of-range value, including a negative one or any value on an empty list, falls
        // back to 0. No refresh is sent.
        if (position >= 0 && position < items.size()) {
            selectedPosition = position;
        } else {
            selectedPosition = 0;
        }
    }

    public void selectById(String id) {
        // With duplicate ids the last match wins, because the loop does not stop at the first one.
        // An id with no match leaves the selection unchanged, and an id that StringUtils treats as
        // empty resets it to 0. No refresh is sent.
        if (StringUtils.isNotEmpty(id)) {
            for (int i = 0; i < items.size(); i++) {
                MellaZoFeatureData item = items.get(i);
                if (null != item && id.equals(item.id)) {
                    selectedPosition = i;
                }
            }
        } else {
            selectedPosition = 0;
        }
    }
}
